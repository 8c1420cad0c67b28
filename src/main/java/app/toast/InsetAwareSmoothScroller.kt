/*
 * Smooth scroller that shrinks the target box by the given insets on the axis being resolved, so a
 * scrolled-to item lands clear of them. It also caps each scroll's duration at the constructor's
 * time.
 */
package app.toast

import android.content.Context
import android.view.View
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 考虑Inset的滑动器
 */
open class InsetAwareSmoothScroller(context: Context, time: Int = 200) : LinearSmoothScroller(context) {

    private var maxDuration = time

    private var insets: Insets? = null
    /**
     * Set to 1 while resolving the horizontal delta, 2 for the vertical delta, and 0 otherwise;
     * calculateDtToFit reads it.
     */
    private var insetAxis = 0

    fun setInsets(insets: Insets) {
        this.insets = insets
    }

    companion object {
        /**
         * Shared by all instances: it holds the duration most recently computed by any of them.
         */
        private var scrollDuration = 200
        fun getScrollDuration(): Int {
            return scrollDuration
        }
    }

    /**
     * E.g. a box of 0..1000 with top 50 and bottom 80 insets on the vertical axis becomes 50..920.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        val rIns = this.insets
        return if (rIns == null) {
            super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
        } else if (insetAxis == 1) {
            // 水平
            super.calculateDtToFit(viewStart, viewEnd, boxStart + rIns.left, boxEnd - rIns.right, snapPreference)
        } else if (insetAxis == 2) {
            // 垂直
            super.calculateDtToFit(viewStart, viewEnd, boxStart + rIns.top, boxEnd - rIns.bottom, snapPreference)
        } else {
            super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
        }
    }

    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
        insetAxis = 1
        return super.calculateDxToMakeVisible(view, snapPreference).also {
            insetAxis = 0
        }
    }

    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        insetAxis = 2
        return super.calculateDyToMakeVisible(view, snapPreference).also {
            insetAxis = 0
        }
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // E.g. a super time of 350 with the default cap of 200 gives 200.
        scrollDuration = super.calculateTimeForScrolling(dx).coerceAtMost(maxDuration)
        return scrollDuration
    }

}
