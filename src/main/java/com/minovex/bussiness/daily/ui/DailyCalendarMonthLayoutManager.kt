/*
 * Lays out items in a fixed seven-column grid that fills the RecyclerView, with no scroll
 * handling. The first seven positions form a header row as tall as its tallest item. All later
 * positions fill rows that split the remaining height evenly. Each pass scraps the current views
 * and lays out every item again.
 */
package com.minovex.bussiness.daily.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class DailyCalendarMonthLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Below seven items the header row can't be filled, so all views are recycled and the grid
        // stays empty.
        if (state.itemCount < 7) {
            removeAndRecycleAllViews(recycler)
            return
        }
        detachAndScrapAttachedViews(recycler)
        val spanCount = 7

        // Integer division, e.g. width 700 gives 100 per column, and any leftover pixels stay
        // empty at the right.
        val widthSpace = width / spanCount
        // Passed as the used width, leaving one column for each child
        val widthSpec = width - widthSpace
        var maxHeight = 0
        // The first 7 items form the header row, sized to their own height
        for (j in 0 until 7) {
            val view: View = recycler.getViewForPosition(j)
            addView(view)
            measureChildWithMargins(view, widthSpec, 0)
            val height = getDecoratedMeasuredHeight(view)
            layoutDecoratedWithMargins(
                view, 0 + widthSpace * j,
                0,
                0 + widthSpace * j + widthSpace,
                height
            )
            maxHeight = max(maxHeight, height)
        }
        // Counts the rows below the header, e.g. 42 items gives ceil(6) - 1 = 5, and 40 items also
        // gives 5 with a short last row.
        val rv = Math.ceil((itemCount * 1f / spanCount).toDouble()) - 1
        // Remaining rows share the height left below the header row
        if (rv.toInt() == 0) return
        // Splits the height left below the header, e.g. (600 - 100) / 5 = 100, and heightSpec is
        // passed as the used height so each child is measured to one row.
        val heightSpace = (height - maxHeight) / rv.toInt()
        val heightSpec = height - heightSpace
        for (row in 0 until rv.toInt()) {
            for (column in 0 until spanCount) {
                val position = row * spanCount + 7 + column
                // Ends the partial last row once the items run out.
                if (position >= state.itemCount) {
                    break
                }
                val view: View = recycler.getViewForPosition(position)
                addView(view)
                measureChildWithMargins(view, widthSpec, heightSpec)
                layoutDecoratedWithMargins(
                    view, column * widthSpace,
                    maxHeight + row * heightSpace,
                    column * widthSpace + widthSpace,
                    maxHeight + row * heightSpace + heightSpace
                )
            }

        }
    }
}
