/*
 * Checks the right-to-left tab pager. It has seven tabs whose labels use the
 * hintednotonastaliqurdu font. The pager's positions run opposite to the tabs, so tab 0 is page 6
 * and page 0 selects tab 6.
 */
package com.elbevio.urdunews

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.elbevio.urdunews.fragments.TabFragment
import com.elbevio.urdunews.ui.ViewPagerRTL
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TabsTest : AppTest() {
    @Test
    fun tabsAndMirroredPagesFollowEachOther() {
        val home = launchHome()
        // The tab fragment replaces the home frame with commitNow, so its views exist for the
        // lookups that follow.
        home.supportFragmentManager.beginTransaction().replace(R.id.frame, TabFragment()).commitNow()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        val pager = home.findViewById<ViewPagerRTL>(R.id.pager)
        assertEquals(7, tabs.tabCount)
        assertEquals(app.getString(R.string.pakistan), tabs.getTabAt(0)!!.text)
        // Tab views are the children of the tab layout's first child, and each label is the first
        // TextView inside a tab view.
        val label = (0 until (tabs.getChildAt(0) as ViewGroup).childCount).mapNotNull { j ->
            val tab = (tabs.getChildAt(0) as ViewGroup).getChildAt(j) as ViewGroup
            (0 until tab.childCount).map { tab.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
        }
        assertEquals(7, label.size)
        assertSame(ResourcesCompat.getFont(app, R.font.hintednotonastaliqurdu), label[0].typeface)

        // instantiateItem gives the fragment at a pager position; its id argument names the
        // category ids that page is for.
        fun page(position: Int) = pager.adapter!!.instantiateItem(pager, position) as androidx.fragment.app.Fragment
        assertEquals(0, tabs.selectedTabPosition)
        assertEquals(6, pager.currentItem)
        assertEquals("81", page(6).requireArguments().getString("id"))
        tabs.getTabAt(1)!!.select()
        assertEquals(5, pager.currentItem)
        assertEquals("161, 151", page(5).requireArguments().getString("id"))
        pager.currentItem = 0
        assertEquals(6, tabs.selectedTabPosition)
        assertEquals("215581", page(0).requireArguments().getString("id"))
    }
}
