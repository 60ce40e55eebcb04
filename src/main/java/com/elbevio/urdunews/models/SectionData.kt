/*
 * Section listing payload read from the api_term_page key.
 */
package com.elbevio.urdunews.models

import com.google.gson.annotations.SerializedName

class SectionData {
    @SerializedName("api_term_page")
    val apiTermPage: List<Section> = ArrayList<Section>()
}
