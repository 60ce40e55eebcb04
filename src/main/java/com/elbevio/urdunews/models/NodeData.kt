/*
 * Article-detail payload listing Section items under api_node_page.
 */
package com.elbevio.urdunews.models

import com.google.gson.annotations.SerializedName

class NodeData {
    @SerializedName("api_node_page")
    val apiNodePage: List<Section> = ArrayList<Section>()
}
