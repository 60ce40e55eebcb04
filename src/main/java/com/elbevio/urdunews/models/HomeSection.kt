/*
 * One home block, holding its own list of Section items.
 */
package com.elbevio.urdunews.models

class HomeSection {
    val data: List<Section> = ArrayList<Section>()
}
