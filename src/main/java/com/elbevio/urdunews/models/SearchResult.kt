/*
 * Top-level search response wrapping SearchData with a total count.
 */
package com.elbevio.urdunews.models

class SearchResult {
    var data: SearchData? = null
        private set
    var total: Int? = null
        private set
}
