/*
 * Makes loading footers, banners and title rows span every column of a ScrollSlowGridLayoutManager
 * grid, while all other items take one column. The item at each position is read from the adapter.
 */
package com.minovex.bussiness.daily.ui

import androidx.recyclerview.widget.GridLayoutManager
import app.daily.recommend2.DailyTitle
import app.toast.LoadingFooterAdapter
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager

class ScrollSlowSpanSizeLookup(
    private val recyclerView: DailyRecyclerView,
    private val layoutManager: ScrollSlowGridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val item = recyclerView.getMyAdapter().getItem(position)

        when (item) {
            is LoadingFooterAdapter, is DailyBannerDelegate, is DailyTitle -> {
                return layoutManager.spanCount
            }
            else -> return 1
        }
    }
}
