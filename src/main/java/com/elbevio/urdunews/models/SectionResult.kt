/*
 * Top-level section listing response wrapping SectionData with a total count.
 */
package com.elbevio.urdunews.models

class SectionResult {
    var data: SectionData? = null
        private set
    var total: Int? = null
        private set
}
