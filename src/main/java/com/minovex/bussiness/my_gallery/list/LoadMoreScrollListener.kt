/*
 * Calls the view's mLoadMore when scrolling stops close to the end of the list, and passes each
 * vertical scroll step to mScroller. Loading is attempted only while isCanLoadMore is true.
 */
package com.minovex.bussiness.my_gallery.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(private val view: CommonRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (view.mLoadMore != null && view.isCanLoadMore) {
            if (view.adapter != null) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs once scrolling has
                // stopped and not during a fling.
                if (newState == 0) {
                    if (view.layoutManager != null) {
                        if (view.layoutManager is LinearLayoutManager) {
                            val layoutManager = view.layoutManager as LinearLayoutManager
                            val lastAdapterPosition = layoutManager.findLastVisibleItemPosition()
                            // Example: with 50 items and preloadLimit 5, loading starts once the
                            // last visible position reaches 44.
                            if (lastAdapterPosition >= view.adapter!!.getItemCount() - 1 - view.preloadLimit) {
                                view.mLoadMore?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        view.mScroller?.invoke(dy)
    }
}
