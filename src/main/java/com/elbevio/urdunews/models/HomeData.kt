/*
 * Home payload listing HomeSection blocks under the api_term_page key.
 */
package com.elbevio.urdunews.models

import com.google.gson.annotations.SerializedName

class HomeData{
    @SerializedName("api_term_page")
    public val apiTermPage: List<HomeSection> = ArrayList<HomeSection>()
}
