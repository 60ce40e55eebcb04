/*
 * Response body of the about-us call, holding its text in data.
 */
package com.elbevio.urdunews.models

class About {
    /**
     * Gson writes this field by reflection, so the private setter does not block it.
     */
    var data: String? = null
        private set
}
