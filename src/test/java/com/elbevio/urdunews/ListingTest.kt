/*
 * Exercises a category listing opened from the home drawer. A row already read gets a light grey
 * background and a grey picture. The list asks for its next page of ten when scrolled to its end,
 * and it starts again from page 0 on refresh. A row opens its article, and each row's heart adds
 * or deletes a stored favourite. It also checks that a failed refresh stops the spinner and that a
 * listing left before its reply keeps its progress bar showing.
 */
package com.elbevio.urdunews

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elbevio.urdunews.fragments.FavoritesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Category listing (Pakistan, from the drawer) and the bookmarks on its rows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListingTest : AppTest() {
    private fun openPakistan(): RecyclerView {
        // Menu entry 1 gives this listing; its first page holds ten rows, so a count of ten means
        // that page has arrived.
        val list = launchHome().tapMenu(1)!!.requireView().findViewById<RecyclerView>(R.id.list)
        idleUntil { list.adapter?.itemCount == 10 }
        return list
    }

    /**
     * Background colour of a row; the cast expects the container's background to be a plain
     * colour.
     */
    private fun RecyclerView.background(position: Int) =
        (findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.container).background as ColorDrawable).color

    /**
     * Drawable resource that the heart icon was created from, read through Robolectric's shadow,
     * so the on and off icons can be told apart.
     */
    private fun RecyclerView.heart(position: Int) =
        shadowOf(findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.book_mart).drawable).createdFromResId

    /** The row's picture, once loaded, as its centre pixel's red, green and blue. */
    private fun RecyclerView.picture(position: Int): List<Int> {
        val image = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.image_new)
        idleUntil { image.drawable is BitmapDrawable }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // Samples only the centre pixel. A pixel whose red, green and blue are equal gives a
        // one-element list after distinct(), which is how a grey picture is told from a coloured
        // one.
        val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        return listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
    }

    @Test
    fun listingPagesGreysReadNewsAndOpensDetails() {
        dao.insertNews(section("1002", read = 1))
        val list = openPakistan()
        // Row 0 has view type 0 and the later rows type 1; row 1 is entity 1002, stored as read
        // above.
        assertEquals(listOf(0, 1), (0..1).map { list.adapter!!.getItemViewType(it) })
        assertEquals(Color.LTGRAY, list.background(1))
        assertEquals(Color.TRANSPARENT, list.background(2))
        assertEquals(1, list.picture(1).distinct().size)
        assertNotEquals(1, list.picture(2).distinct().size)

        list.scrollToPosition(9)
        // A count of 11 marks the second page's arrival. The later scroll to position 10 must not
        // start a third request, as the exact request list shows.
        idleUntil { list.adapter!!.itemCount == 11 }
        list.scrollToPosition(10)
        idleUntil { true }
        assertEquals(listOf("GET /section/81/10/0", "GET /section/81/10/1"), requests().filter { it.startsWith("GET /section") })

        (list.parent as SwipeRefreshLayout).pull(false)
        // The refresh resets paging: the last request is page 0 again, and the list is back to ten
        // rows.
        idleUntil { requests().last() == "GET /section/81/10/0" && list.adapter!!.itemCount == 10 }

        list.tapRow(1, R.id.label)
        val details = nextStarted()!!
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        assertEquals("1002", details.getStringExtra("entityID"))
    }

    @Test
    fun failedRefreshStopsItsSpinnerAndALeftListingTakesNoLateReply() {
        val list = openPakistan()
        val home = list.context as HomeActivity
        val swipe = list.parent as SwipeRefreshLayout
        serverDown {
            swipe.pull()
            idleUntil { home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
        }
        assertFalse(swipe.isRefreshing)

        // Back before the listing arrives: its reply no longer reaches the views left behind.
        val progress = home.tapMenu(1, idle = false)!!.requireView().findViewById<View>(R.id.pb)
        home.onBackPressed()
        home.supportFragmentManager.executePendingTransactions()
        idleUntil { "GET /section/81/10/0" in requests() && home.findViewById<RecyclerView>(R.id.list).adapter != null }
        // The sleep gives the server thread time to answer, and the following idle runs whatever
        // that reply posts before the progress bar is checked.
        Thread.sleep(200)
        idleUntil { true }
        assertEquals(View.VISIBLE, progress.visibility)
    }

    @Test
    fun heartStoresTheFavouriteKeepingItsReadMarkOrRemovesIt() {
        dao.insertNews(section("1002", read = 1))
        val list = openPakistan()
        list.tapRow(1, R.id.book_mart)
        assertEquals(1, dao.getNews("1002").favorite)
        assertEquals(1, dao.getNews("1002").read)
        assertEquals(R.drawable.ic_favorite_on_landing, list.heart(1))
        list.tapRow(1, R.id.book_mart)
        assertNull(dao.getNews("1002"))
        assertEquals(R.drawable.ic_favorite_off_landing, list.heart(1))

        // Row 0 was not in the store. Marking it inserts it with read 0, and it is the only
        // favourite left, since 1002 was deleted.
        list.tapRow(0, R.id.book_mart)
        assertEquals(0, dao.getNews("1001").read)
        val home = list.context as HomeActivity
        val favourites = (home.tapMenu(9) as FavoritesFragment).requireView().findViewById<RecyclerView>(R.id.favorites_list)
        assertEquals(1, favourites.adapter!!.itemCount)
        assertFalse(dao.fetchAllFavorites().any { it.entityID == "1002" })
    }
}
