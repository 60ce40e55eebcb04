/*
 * Drives the home feed. One composed POST asks for every category at once, and the list's rows
 * alternate a category header with a nested list of that category's sections. A swipe refresh
 * sends a second request and installs a new adapter. A failed load must hide the progress bar and
 * clear the window's not-touchable flag, both after a plain refresh and after a user pull.
 */
package com.elbevio.urdunews

import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test

class HomeFeedTest : AppTest() {
    private fun HomeActivity.refresh() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).pull(false)

    @Test
    fun feedHeadsEachCategoryChangeThenListsItsSections() {
        val home = launchHome()
        assertEquals(listOf("POST /composed multiterm=81,161,208776,106831,71,106,215581"), requests())
        val list = home.findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter!!
        // Each row is created and bound straight from the adapter rather than read from the
        // laid-out list, so every position is covered. A header row is a TextView and yields its
        // text; a nested RecyclerView yields its item count.
        val rows = (0 until adapter.itemCount).map { i ->
            val row = adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
            (row as? TextView)?.text?.toString() ?: (row as RecyclerView).adapter!!.itemCount.toString()
        }
        // World and Trend sections both start with a World item: one header for both.
        assertEquals(listOf("پاکستان", "11", "مشرق وسطیٰ", "2", "دنیا", "3", "1", "شوبز", "1", "کھیل", "1", "ملٹی میڈیا", "2"), rows)

        home.refresh()
        // Waiting for a different adapter instance shows that the refresh replaced the list rather
        // than updating it in place.
        idleUntil { list.adapter !== adapter }
        assertEquals(2, requests().size)
        assertNotSame(adapter, list.adapter)
    }

    @Test
    fun failedLoadHidesProgressAndGivesTouchesBack() {
        val home = launchHome()
        val progress = home.findViewById<ProgressBar>(R.id.pb)
        serverDown {
            home.refresh()
            assertEquals(View.VISIBLE, progress.visibility)
            // While loading, the window ignores touches; the flag is masked out of the window
            // flags, so other bits don't affect the check.
            assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            idleUntil { progress.visibility == View.GONE }
            assertEquals(0, home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // A failed pull to refresh stops its spinner.
            val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipe.pull()
            idleUntil { home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
            assertFalse(swipe.isRefreshing)
        }
    }
}
