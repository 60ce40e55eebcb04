package com.elbevio.urdunews.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled near its end: onLoadMore gets page 1, then 2,
 * and so on, once for each page of items that has arrived.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    /**
     * How many items from the end the last visible one may be before the next page is asked for.
     */
    private val visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    /**
     * True until the item count grows past previousTotalItemCount, so one page is asked for at a
     * time; it starts true so the first items to arrive only end it.
     */
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // Fewer items than before means the list was reloaded, so paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = 0
            loading = true
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage += 1
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }

    /** Starts paging over, for a list whose items were all replaced. */
    fun resetState() {
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
