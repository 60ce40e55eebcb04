/*
 * Drives the search screen, reached from the home search button. Typed text is trimmed before the
 * request. Results come ten to a page under a count heading, and the search box hides while
 * results show and returns on back. Back from the box closes the screen. Empty text gives a toast
 * and sends no request, and a query with no result leaves the box shown.
 */
package com.elbevio.urdunews

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTest() {
    private fun openSearch(): SearchActivity {
        launchHome().findViewById<View>(R.id.search).performClick()
        // Under Robolectric the click only records the intent, so the screen is built from that
        // intent, and its extras reach the activity.
        return Robolectric.buildActivity(SearchActivity::class.java, nextStarted()).setup().get()
    }

    private fun SearchActivity.search(text: String) {
        findViewById<EditText>(R.id.search_text).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchListsResultsPagesAndOpensOne() {
        val search = openSearch()
        val list = search.findViewById<RecyclerView>(R.id.list)
        // The surrounding spaces are dropped: the request path below uses just p.
        search.search("  p ")
        idleUntil { list.visibility == View.VISIBLE && list.adapter != null }
        // The heading carries the total of 13, while only the first ten rows are loaded.
        assertEquals(app.getString(R.string.search_results, "13"), search.findViewById<TextView>(R.id.number_search_results).text.toString())
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_layout).visibility)
        assertEquals(10, list.adapter!!.itemCount)
        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 13 }
        assertEquals(listOf("GET /search/p/10/0", "GET /search/p/10/1"), requests().filter { it.startsWith("GET /search") })

        list.scrollToPosition(10)
        list.tap(10)
        val details = nextStarted()!!
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        assertEquals("1010", details.getStringExtra("entityID"))

        search.onBackPressed()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_layout).visibility)
        assertEquals(View.GONE, list.visibility)
        // A new search starts over: its first page, its own results.
        search.search("cricket")
        idleUntil { list.visibility == View.VISIBLE }
        assertEquals("GET /search/cricket/10/0", requests().last())
        list.tap(0)
        assertEquals("1003", nextStarted()!!.getStringExtra("entityID"))
        // A longer search after that short one asks for its own second page, and its row without
        // a picture shows none.
        search.onBackPressed()
        // This query's second page brings rows 10 to 12. Row 12 has no picture, so its image view
        // keeps no drawable.
        search.search("میں")
        list.idleUntilPictures()
        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 13 }
        assertEquals("GET /search/میں/10/1", requests().last())
        list.idleUntilPictures()
        list.scrollToPosition(12)
        idleUntil { list.findViewHolderForAdapterPosition(12) != null }
        assertNull(list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<ImageView>(R.id.news_image).drawable)
        // The first back returns to the search box; the second closes the screen.
        search.onBackPressed()
        search.onBackPressed()
        assertTrue(search.isFinishing)
    }

    /**
     * Waits until the list shows and every attached row's picture has a drawable.
     */
    private fun RecyclerView.idleUntilPictures() = idleUntil {
        visibility == View.VISIBLE && childCount > 0 && (0 until childCount).all { getChildAt(it).findViewById<ImageView>(R.id.news_image).drawable != null }
    }

    /**
     * Does no scrolling itself. It waits until the row is laid out, then sends a down and an up
     * with the same timestamp, five pixels inside the row's top left, so the list's own touch
     * handling decides which row opens.
     */
    private fun RecyclerView.tap(position: Int) {
        idleUntil { layoutManager!!.findViewByPosition(position) != null }
        val row = layoutManager!!.findViewByPosition(position)!!
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, row.left + 5f, row.top + 5f, 0))
        }
    }

    @Test
    fun emptyTextAsksForTextAndNoResultKeepsTheSearchBox() {
        val search = openSearch()
        // Clearing the requests made while opening lets the empty search be judged on its own.
        server!!.requests.clear()
        search.search("   ")
        assertEquals(app.getString(R.string.enter_text_search), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), requests())
        search.search("zzzz")
        idleUntil { requests().isNotEmpty() && search.findViewById<View>(R.id.pb).visibility == View.GONE }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_layout).visibility)
        assertEquals(View.GONE, search.findViewById<View>(R.id.number_search_results).visibility)
    }
}
