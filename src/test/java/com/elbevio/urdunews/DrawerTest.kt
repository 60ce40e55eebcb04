/*
 * Drives the navigation drawer of a launched HomeActivity. The tests cover opening and closing it
 * from the icon, the twelve menu groups with their shared font and arrows, which fragment each
 * group or child puts in the frame and with which id argument, expanding the one group that has a
 * child, and how back moves from an open drawer to home and then out. Taps go through tapMenu from
 * AppTest. settledOpen advances the drawer's slide, because no frames are drawn.
 */
package com.elbevio.urdunews

import android.view.Gravity
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.elbevio.urdunews.fragments.AboutFragment
import com.elbevio.urdunews.fragments.FavoritesFragment
import com.elbevio.urdunews.fragments.MainHomeFragment
import com.elbevio.urdunews.fragments.MainListingFragment
import com.elbevio.urdunews.fragments.SettingsFragment
import com.elbevio.urdunews.fragments.VideoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawerTest : AppTest() {
    /** The drawer settles as frames are drawn; Robolectric draws none, so each check runs one. */
    private fun DrawerLayout.settledOpen() = computeScroll().let { isDrawerOpen(Gravity.END) }

    @Test
    fun drawerShowsTwelveGroupsAndOpensEachSection() {
        val home = launchHome()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        val icon = home.findViewById<View>(R.id.navigation_icon)
        icon.performClick()
        // idleUntil calls settledOpen again and again, and each call moves the slide one step
        // until the drawer counts as open.
        idleUntil { drawer.settledOpen() }
        icon.performClick()
        idleUntil { !drawer.settledOpen() }

        val menu = home.findViewById<ExpandableListView>(R.id.navigation_menu)
        val adapter = menu.expandableListAdapter
        assertEquals(12, adapter.groupCount)
        // assertSame needs every group row to hold the very Typeface instance that ResourcesCompat
        // returns for the font, not just an equal one.
        val font = ResourcesCompat.getFont(app, R.font.hintednotonastaliqurdu)
        for (group in 0 until 12) {
            val row = adapter.getGroupView(group, false, null, menu)
            assertSame(font, row.findViewById<TextView>(R.id.menu_name).typeface)
            // Only group 2 shows its arrow. The other groups keep theirs INVISIBLE, so the arrow
            // keeps its space without being drawn.
            val arrow = if (group == 2) View.VISIBLE else View.INVISIBLE
            assertEquals(arrow, row.findViewById<View>(R.id.arrow).visibility)
        }

        // Maps each group index to the id argument its MainListingFragment must receive. For
        // example, tapping group 1 must give id 81.
        val sections = mapOf(1 to "81", 3 to "208776", 4 to "106831", 5 to "71", 6 to "106", 7 to "215581")
        for ((group, id) in sections) {
            val listing = home.tapMenu(group) as MainListingFragment
            assertEquals(id, listing.requireArguments().getString("id"))
        }
        // Groups 8 to 11 each open their own fragment type, and tapping group 0 last brings back
        // the home fragment.
        assertTrue(home.tapMenu(8) is VideoFragment)
        assertTrue(home.tapMenu(9) is FavoritesFragment)
        assertTrue(home.tapMenu(10) is SettingsFragment)
        assertTrue(home.tapMenu(11) is AboutFragment)
        assertTrue(home.tapMenu(0) is MainHomeFragment)
    }

    @Test
    fun groupWithChildExpandsAndItsChildOpensSaudiArabia() {
        val home = launchHome()
        val menu = home.findViewById<ExpandableListView>(R.id.navigation_menu)
        // Reads the arrow drawable of group 2's row as it is currently laid out, offset by the
        // first visible position.
        fun arrow() = shadowOf(menu.getChildAt(2 - menu.firstVisiblePosition).findViewById<ImageView>(R.id.arrow).drawable).createdFromResId
        // Tapping group 2 expands it and turns the arrow up, rather than opening a fragment.
        home.tapMenu(2)
        assertTrue(menu.isGroupExpanded(2))
        assertEquals(R.drawable.ic_menu_subjects_arrow_up, arrow())
        assertEquals(1, menu.expandableListAdapter.getChildrenCount(2))
        // The group's only child, index 0, opens a listing with id 151.
        val listing = home.tapMenu(2, 0) as MainListingFragment
        assertEquals("151", listing.requireArguments().getString("id"))
        // A second tap collapses the group and turns the arrow back down.
        home.tapMenu(2)
        assertFalse(menu.isGroupExpanded(2))
        assertEquals(R.drawable.ic_menu_subjects_arrow_down, arrow())
    }

    @Test
    fun backClosesTheDrawerThenReturnsHomeThenLeaves() {
        val home = launchHome()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        home.tapMenu(11)
        drawer.openDrawer(Gravity.END)
        idleUntil { drawer.settledOpen() }
        // The first back only closes the drawer, and the about page stays in the frame.
        home.onBackPressed()
        idleUntil { !drawer.settledOpen() }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame) is AboutFragment)
        // The second back returns to the home fragment instead of leaving.
        home.onBackPressed()
        idleUntil { home.supportFragmentManager.findFragmentById(R.id.frame) is MainHomeFragment }
        assertFalse(home.isFinishing)
        // Only from the home fragment does back finish the activity.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
