/*
 * Top-level home response pairing the HomeData payload with a total count.
 */
package com.elbevio.urdunews.models

class HomeResult {
    var data: HomeData? = null
        private set
    /**
     * Both properties stay null when the JSON omits them.
     */
    var total: Int? = null
        private set
}
