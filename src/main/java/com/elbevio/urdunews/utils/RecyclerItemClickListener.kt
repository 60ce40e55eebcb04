package com.elbevio.urdunews.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap or a long press on a RecyclerView row with the row's adapter position.
 */
class RecyclerItemClickListener(context: Context, private val listener: OnItemClickListener) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongPress(childView: View, position: Int)
    }

    /**
     * The list being touched, kept for the long press, which arrives after the touch events.
     */
    private lateinit var recyclerView: RecyclerView

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val childView = recyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                listener.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView))
            }
        }
    })

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = view
        val childView = view.findChildViewUnder(e.x, e.y)
        // The detector sees every event, so it can time a long press, but only a tap on a row
        // becomes a click.
        if (gestureDetector.onTouchEvent(e) && childView != null) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView))
        }
        // Events are never taken from the list, so it still scrolls.
        return false
    }

    // Never called, since onInterceptTouchEvent never claims the touch.
    override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
