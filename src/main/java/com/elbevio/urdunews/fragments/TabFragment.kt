/*
 * Builds a seven-page tab screen in which each page is a MainListingFragment for one category id.
 * The pages are handed to a right-to-left pager, and the tab strip is filled with the same labels
 * in the same order. Two listeners keep the strip and the pager in sync by mirroring positions
 * between them. Last, the tab labels get a custom font and are flipped horizontally.
 */
package com.elbevio.urdunews.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elbevio.urdunews.R
import com.elbevio.urdunews.adapters.MainTabAdapterRTL
import com.elbevio.urdunews.models.Tab
import com.elbevio.urdunews.ui.ViewPagerRTL

class TabFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.tab_fragment, container, false)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        val viewPager = view.findViewById<ViewPagerRTL>(R.id.pager)

        // add your tab names here
        val tabs = arrayOf<Tab>(
            object : Tab(getString(R.string.pakistan)) {
                // The getter builds a new fragment with a new arguments Bundle on each access, so
                // no page instance is shared between calls.
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "81")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.east)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        // This id is passed as one string with a comma and a space in it;
                        // MainListingFragment sends it to the service unchanged.
                        bundle.putString("id", "161, 151")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.world)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "208776")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.trend)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "106831")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.shobs)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "71")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.kheil)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "106")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }, object : Tab(getString(R.string.multi_media)) {
                override val fragment: Fragment
                    get() {
                        val bundle = Bundle()
                        bundle.putString("id", "215581")
                        val fragment = MainListingFragment()
                        fragment.arguments = bundle
                        return fragment
                    }
            }
        )

        // pass tabs to PagerAdapter via constructor
        val tabAdapter = MainTabAdapterRTL(childFragmentManager, tabs)
        // The adapter receives the tabs array in the order declared above, and both listeners
        // below depend on that order.
        viewPager.adapter = tabAdapter
        viewPager.setRtlOriented(true)

        // set active tab text color here
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"))
        // The labels are added in the same order as the tabs array, so tab position n and array
        // index n name the same category. Passing true selects the first tab.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.pakistan)), true)
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.east)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.world)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.trend)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.shobs)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.kheil)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.multi_media)))
        // tabs and pages run in opposite directions, so positions are mirrored
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // With seven tabs, selecting tab 0 shows page 6, and selecting tab 6 shows page 0.
                viewPager.setCurrentItem(tabs.size - tab.position - 1)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The inverse of the tab mapping: page 6 selects tab 0. The non-null assertion
                // holds only while the strip has as many tabs as the tabs array.
                tabLayout.getTabAt(tabs.size - position - 1)!!.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // apply the Urdu font to the tab labels
        changeTabsFont(tabLayout)
        return view
    }

    /**
     * Reaches into the TabLayout's own view tree and takes its first child as the container of tab
     * views. It works only on tabs that already exist, which is why it runs after all addTab
     * calls.
     */
    private fun changeTabsFont(tabLayout: TabLayout) {
        val vg = tabLayout.getChildAt(0) as ViewGroup
        val tabsCount = vg.childCount
        for (j in 0 until tabsCount) {
            // Each child of the strip is cast to ViewGroup; its TextView children are the visible
            // labels.
            val vgTab = vg.getChildAt(j) as ViewGroup
            val tabChildsCount = vgTab.childCount
            for (i in 0 until tabChildsCount) {
                val tabViewChild = vgTab.getChildAt(i)
                if (tabViewChild is TextView) {
                    val font =
                        ResourcesCompat.getFont(context!!, R.font.hintednotonastaliqurdu)
                    // The font is looked up again for every label that is found, and a missing
                    // context throws here.
                    tabViewChild.typeface = font
                    // Turns each label 180 degrees about the vertical axis, which mirrors its text
                    // horizontally.
                    tabViewChild.rotationY = 180F
                }
            }
        }
    }
}
