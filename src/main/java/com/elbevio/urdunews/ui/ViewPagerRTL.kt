package com.elbevio.urdunews.ui

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager for right-to-left content. Callers already reverse the page order and mirror
 * positions themselves, so this only records the orientation and never re-maps positions.
 */
class ViewPagerRTL(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var rtlOriented = false

    fun setRtlOriented(rtlOriented: Boolean) {
        this.rtlOriented = rtlOriented
    }
}
