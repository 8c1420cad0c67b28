/*
 * Makes every smooth scroll take a fixed duration, whatever the distance, by using a scroller
 * whose time calculations return a constant.
 */
package com.minovex.bussiness.library.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder

class StartLayoutManager : LinearLayoutManager {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /**
     * Duration in milliseconds passed to each new scroller.
     */
    private var scrollDurationMs = 250

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // Uses the application context from AppContextHolder, not the RecyclerView's context.
        val smoothScroller = FixedTimeSmoothScroller(AppContextHolder.context, scrollDurationMs)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * Both time hooks return the same value, so short and long scrolls take the same time.
     */
    private class FixedTimeSmoothScroller(context: Context?, private val durationMs: Int) : LinearSmoothScroller(context) {

        override fun calculateTimeForDeceleration(dx: Int): Int {
            return durationMs
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            return durationMs
        }
    }
}
