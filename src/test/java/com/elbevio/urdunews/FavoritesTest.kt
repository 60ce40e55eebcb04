/*
 * Checks the favourites grid opened from the home menu: of three stored rows, only the two marked
 * favourite are listed, in two columns, and the first shows its stored time as an English date.
 * Tapping a title opens that article, and tapping its heart deletes the row from both the store
 * and the grid. With no favourite stored, a no-content toast appears.
 */
package com.elbevio.urdunews

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.util.Date

class FavoritesTest : AppTest() {
    /**
     * Menu entry 9 gives the favourites fragment, and the grid is taken from its view.
     */
    private fun openFavourites() = launchHome().tapMenu(9)!!.requireView().findViewById<RecyclerView>(R.id.favorites_list)

    @Test
    fun favouritesShowInTwoColumnsOpenAndAreRemoved() {
        dao.insertNews(section("1", favorite = 1).apply { date = Date(1768900000000) })
        dao.insertNews(section("2", favorite = 1))
        dao.insertNews(section("3"))
        val grid = openFavourites()
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, grid.adapter!!.itemCount)
        // The adapter can report items before any holder exists at position 0, so the test waits
        // for one before reading its views.
        idleUntil { grid.findViewHolderForAdapterPosition(0) != null }
        val row = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("label 1", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("20 January 2026", row.findViewById<TextView>(R.id.date_english).text.toString())

        grid.tapRow(1, R.id.title)
        assertEquals("2", nextStarted()!!.getStringExtra("entityID"))
        grid.tapRow(0, R.id.book_mart)
        // The heart deletes the entry outright rather than clearing its mark, as the null lookup
        // shows.
        assertNull(dao.getNews("1"))
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun noFavouritesShowsNoContent() {
        dao.insertNews(section("3"))
        openFavourites()
        assertEquals(app.getString(R.string.no_content), ShadowToast.getTextOfLatestToast())
    }
}
