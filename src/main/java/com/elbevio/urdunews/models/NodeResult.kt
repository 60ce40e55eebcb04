/*
 * Top-level article-detail response wrapping NodeData with a total count.
 */
package com.elbevio.urdunews.models

class NodeResult {
    var data: NodeData? = null
        private set
    var total: Int? = null
        private set
}
