/*
 * Grid layout manager whose smooth scrolls place the target item's start a fixed s120 offset below
 * the start of the visible area, ignoring the snap preference.
 */
package com.minovex.bussiness.library.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.minovex.App
import app.res.DimenIds

class StartTopLayoutManager : GridLayoutManager {
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    private var scrollDurationMs = 200

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // A new scroller is created for each call.
        val smoothScroller = TopSnapScroller(AppContextHolder.context, scrollDurationMs)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private class TopSnapScroller(context: Context?, private val durationMs: Int) : LinearSmoothScroller(context) {

        /**
         * The returned distance moves the view to boxStart + offset. Example: viewStart 500,
         * boxStart 0 and an offset of 360 give −140, moving the item to 360.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return boxStart - viewStart + App.utils.application.resources.getDimensionPixelOffset(DimenIds.s120)
        }

    }

}
