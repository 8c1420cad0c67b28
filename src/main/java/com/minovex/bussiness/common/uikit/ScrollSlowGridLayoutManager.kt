/*
 * Grid layout manager that stops layout-pass exceptions from propagating and runs smooth scrolls
 * through InsetAwareSmoothScroller, with or without insets.
 */
package com.minovex.bussiness.common.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.toast.InsetAwareSmoothScroller

class ScrollSlowGridLayoutManager : GridLayoutManager {

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    constructor(
        context: Context?,
        spanCount: Int,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Exceptions are printed and dropped, ending that pass without crashing.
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
        // A new scroller is made for each call; the state argument is not used.
        InsetAwareSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        }.also {
            startSmoothScroll(it)
        }
    }

    /**
     * This is not an override, so RecyclerView.smoothScrollToPosition reaches the method above
     * instead. Callers that need insets must call this one on the layout manager directly. The
     * recyclerView is used only for its context.
     */
    fun smoothScrollToPositionWithInsets(
        recyclerView: RecyclerView,
        position: Int,
        insets: Insets,
    ){
        InsetAwareSmoothScroller(recyclerView.context).apply {
            targetPosition = position
            setInsets(insets)
        }.also {
            startSmoothScroll(it)
        }

    }
}
