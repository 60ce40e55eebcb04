/*
 * Search payload, reading the api_search_page key into apiTermPage.
 */
package com.elbevio.urdunews.models

import com.google.gson.annotations.SerializedName

class SearchData {
    @SerializedName("api_search_page")
    val apiTermPage: List<Section> = ArrayList<Section>()
}
