/*
 * Payload wrapper holding a list of Section items under data.
 */
package com.elbevio.urdunews.models

class ApiTermPage{
    /**
     * Starts as an empty list, so a missing key leaves it empty rather than null.
     */
    val data: List<Section> = ArrayList<Section>()
}
