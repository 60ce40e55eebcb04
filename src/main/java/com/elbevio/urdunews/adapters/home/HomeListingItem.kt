package com.elbevio.urdunews.adapters.home

import com.elbevio.urdunews.models.HomeSection

/**
 * One row of the home feed: a category title, or a section of news.
 */
class HomeListingItem(val title: String?, val section: HomeSection?)
