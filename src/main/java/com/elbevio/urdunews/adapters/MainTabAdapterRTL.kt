/*
 * Hands a fragment pager its pages from a fixed Tab array, taking each page's fragment and its
 * title from the same mirrored index so the two stay paired.
 */
package com.elbevio.urdunews.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.elbevio.urdunews.models.Tab

class MainTabAdapterRTL(fm: FragmentManager, private val tabs: Array<Tab>) : FragmentStatePagerAdapter(fm) {

    // Tabs are served in reverse order for right-to-left display
    override fun getItem(position: Int): Fragment {
        // With 3 tabs, position 0 maps to index 2 and position 2 maps to index 0.
        return tabs[tabs.size - position - 1].fragment
    }

    override fun getCount(): Int {
        return tabs.size
    }


    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[tabs.size - position - 1].title
    }
}
