/*
 * Keeps a chosen item centered in a linear RecyclerView, for both instant jumps and animated
 * scrolls. scrollToPosition clamps the index, stores it in pendingPosition and lets the base class
 * bring the item on screen. The next onLayoutChildren that finds that view scrolls by the gap
 * between its center and the list's center, then clears the pending value. smoothScrollToPosition
 * instead starts a private LinearSmoothScroller that aims the target's center at the list's
 * center, with a time that setDuration can fix.
 */
package com.minovex.bussiness.common.uikit.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterScrollLinearLayoutManager(private val context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    // Position to center once its view has been laid out, -1 when none
    private var pendingPosition: Int = -1

    /**
     * Fixed smooth-scroll time in milliseconds; null keeps the base scroller's distance-based
     * timing.
     */
    private var duration: Int? = null

    /**
     * Returns this so calls can be chained; each scroller copies the value when it is created, so
     * only smooth scrolls started afterwards use it.
     */
    fun setDuration(duration: Int): CenterScrollLinearLayoutManager {
        this.duration = duration
        return this
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)

        // The pending position survives layout passes where the list or target view has no size
        // yet, so centering waits for a pass with real sizes.
        if (pendingPosition != -1 && width > 0 && height > 0) {
            val target = findViewByPosition(pendingPosition)
            if (target != null && target.width > 0 && target.height > 0) {
                pendingPosition = -1
                if (canScrollVertically()) {
                    // For example, height 1000 with a target at top 600 and height 200 gives 600 +
                    // 100 - 500 = 200, which moves the target's center to 500.
                    scrollVerticallyBy(target.top + target.height / 2 - height / 2, recycler, state)
                } else {
                    scrollHorizontallyBy(target.left + target.width / 2 - width / 2, recycler, state)
                }
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        // With zero items there is nothing to scroll to, so the call is ignored.
        if (itemCount == 0) return
        // With 10 items, 12 becomes 9 and -3 becomes 0.
        pendingPosition = position.coerceIn(0 until itemCount)
        super.scrollToPosition(pendingPosition)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        if (itemCount == 0) return
        val smoothScroller = DurationSmoothScroller(recyclerView.context, duration)
        smoothScroller.targetPosition = position.coerceIn(0 until itemCount)
        startSmoothScroll(smoothScroller)
    }

    private class DurationSmoothScroller(context: Context, private val duration: Int?) :
        LinearSmoothScroller(context) {

        override fun calculateTimeForScrolling(dx: Int): Int {
            // A set duration is returned for any distance, so short and long scrolls take the same
            // time.
            duration?.let {
                return duration
            }
            return super.calculateTimeForScrolling(dx)
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_ANY
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_ANY
        }

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            return layoutManager?.run {
                when {
                    // For example, a view at left 700 and width 100 in a 1000-wide list gives -700
                    // - 50 + 500 = -250, which moves its center from 750 to 500.
                    canScrollHorizontally() -> -view.left - view.width / 2 + width / 2
                    else -> 0
                }
            } ?: 0
        }

        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            return layoutManager?.run {
                when {
                    canScrollVertically() -> -view.top - view.height / 2 + height / 2
                    else -> 0
                }
            } ?: 0
        }
    }
}
