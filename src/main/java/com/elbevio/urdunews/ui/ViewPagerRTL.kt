package com.elbevio.urdunews.ui

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager for right-to-left content. Callers already reverse the page order and mirror
 * positions themselves, so positions are never re-mapped here; right-to-left, the pager starts
 * at its last page, the first one read.
 */
class ViewPagerRTL(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    fun setRtlOriented(rtlOriented: Boolean) {
        if (rtlOriented) currentItem = (adapter?.count ?: 0) - 1
    }
}
