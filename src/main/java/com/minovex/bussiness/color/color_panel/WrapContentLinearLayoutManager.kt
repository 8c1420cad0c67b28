package com.minovex.bussiness.color.color_panel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The colour panel's list layout, which can stop a scroll still running before the next one. */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var list: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        list = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        list = null
    }

    /** Stops the scroll in progress, so a new smooth scroll starts from where the list stands. */
    fun cancelPendingScroll() {
        list?.stopScroll()
    }
}
