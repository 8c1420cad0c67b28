/*
 * Gives span sizes for the library grid. AldaTix cards take one column inside the AldaTix category
 * and otherwise up to two. Loading-footer, colour-image and footer items fill the whole row, and
 * other or out-of-range positions take one. Example: with spanCount 3, a card outside that
 * category spans 2; with spanCount 1, it spans 1.
 */
package com.minovex.bussiness.library.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import footer.FooterItem
import app.toast.LoadingFooterAdapter
import app.gallery.ColorImageItem
import aldatix.card.AldaTixCardItem

class LibrarySpanSizeLookup(
    private val recyclerView: LibraryRecyclerView,
    private val layoutManager: ScrollSlowGridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Guards against lookups for positions outside the adapter's range.
        if (position < LibraryRecyclerView.getAdapter(recyclerView).getItemCount() && position >= 0) {
            when (LibraryRecyclerView.getAdapter(recyclerView).getItem(position)) {
                is AldaTixCardItem -> {
                    return if (LibraryRecyclerView.getCategory(recyclerView)?.isAldaTixCategory == true) {
                        1
                    } else {
                        layoutManager.spanCount.coerceAtMost(2)
                    }
                }
                is LoadingFooterAdapter, is ColorImageItem, is FooterItem -> {
                    return layoutManager.spanCount
                }
            }
        }
        return 1
    }
}
