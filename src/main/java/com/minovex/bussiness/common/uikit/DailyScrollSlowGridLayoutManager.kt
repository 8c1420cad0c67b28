/*
 * Grid layout manager whose layout passes swallow exceptions and whose smooth scrolls use one of
 * two scrollers, chosen on each call from DailyV2Fragment.useSlowScroll. The slow scroller centers
 * the target item with a fixed shift instead of only bringing it into view.
 */
package com.minovex.bussiness.common.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import daily.DailyV2Fragment
import app.toast.InsetAwareSmoothScroller
import app.util2.toPx

class DailyScrollSlowGridLayoutManager : GridLayoutManager {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes,
    )

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // An exception in a layout pass is printed and dropped, ending that pass without crashing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int,
    ) {
        val linearSmoothScroller: RecyclerView.SmoothScroller
        val slow = DailyV2Fragment.useSlowScroll()
        linearSmoothScroller = if(slow){
            SlowSmoothScroller(recyclerView.context)
        }else {
            InsetAwareSmoothScroller(recyclerView.context)
        }
        linearSmoothScroller.apply { targetPosition = position }
        startSmoothScroll(linearSmoothScroller)
    }

    private class SlowSmoothScroller(context: Context) : InsetAwareSmoothScroller(context, 500) {
        private val startOffset = 52.toPx()
        private val endOffset = 70.toPx()

        // 将目标项滚动到列表中间，再减去两个偏移量的差值
        override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
            // Moving the view by the result puts its center (endOffset - startOffset) above the
            // list's center. For example, top 300, height 100 in a 1000-high list gives -300 - 50
            // + 500 = 150, minus that difference. Horizontal lists get 0.
            val layoutManager = layoutManager
            return if (layoutManager!= null && layoutManager.canScrollVertically()) {
                -view.top - view.height / 2 + layoutManager.height / 2 - (endOffset - startOffset)
            } else {
                0
            }
        }

        /**
         * The override above ignores snapPreference, so this value does not change its result.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_ANY
        }
    }
}
