/*
 * Grid of search result images that fills itself from a list of entries and reports which results
 * are seen. populateItems wraps each entry in a ColorImgViewItem and adds a full-width end item
 * when the results outnumber the columns. It then scrolls to the top, swaps the adapter's items
 * and returns ids for the first eight results. The span count follows OrientationManager through
 * an observer registered only while the view is attached, and each scroll asks the fully visible
 * image items to report themselves.
 */
package com.minovex.bussiness.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.getColumnCount
import app.extensions.setPaddingBottom
import app.gallery.ColorImageItem
import app.gallery.ColorImgViewItem
import app.orientation.OrientationManager
import app.res.StringIds
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.lazyValue
import app.util2.toPx
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.library.entity.ImgEntityList

open class SearchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {
    val mAdapter by lazy { createAdapter(context) }
    private val mLayoutManager by lazy { createLayoutManager(context, this) }

    private val screenRotateObserver by lazyValue { createRotateObserver(this) }

    /**
     * Captured by each item when populateItems builds it, so a new value only reaches items built
     * afterwards.
     */
    var clickCallback: ((ImgEntityList, FloatArray, IntArray, String, Int) -> Unit)? = null

    init {
        // Without an item animator, replacing all items redraws with no change animations.
        itemAnimator = null
        setAdapter(mAdapter)
        mAdapter.setSourceScreen("search")
        setLayoutManager(mLayoutManager)

    }

    fun populateItems(paintList: List<ImgEntityList>): List<String> {
        val exposeResultId = mutableListOf<String>()

        val items = paintList.mapIndexed { index, info ->
            if (index < 8) {
                exposeResultId += info.imgEntity?.id ?: "void"
            }

            ColorImgViewItem(
                info,
                context,
                clickCallback = clickCallback
            ).apply { setSourceScreen("search_scr") }
        }.let {
            mutableListOf<ListItem<*, *>>().apply {
                addAll(it)
                // With more results than columns a footer spanning the whole row is appended;
                // otherwise no footer is added and the bottom padding is set to 15 (via toPx).
                if (it.size > getColumnCount()) {
                    add(ColorImageItem(context = context, textSource = StringIds.loading_end))
                } else {
                    setPaddingBottom(15.toPx())
                }
            }
        }
        // Scrolls back to the top before the new items replace the old ones.
        scrollToPosition(0)
        mAdapter.replaceAll(items)
        return exposeResultId
    }

    private companion object {
        private fun createAdapter(context: Context): ItemAdapter2<ListItem<*, *>> {
            return ItemAdapter2<ListItem<*, *>>(context, ArrayList())
        }

        private fun createLayoutManager(
            context: Context,
            view: SearchRecyclerView,
        ): ScrollSlowGridLayoutManager {
            return ScrollSlowGridLayoutManager(context, OrientationManager.adjustedScreenType).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // End items take the full span count, all 3 spans when spanCount is 3,
                        // while each image item takes one span.
                        return when (view.mAdapter.getItem(position)) {
                            is ColorImageItem -> this@apply.spanCount
                            else -> 1
                        }
                    }
                }
            }
        }

        private fun createRotateObserver(view: SearchRecyclerView): Observer<Int> =
            Observer { updateSpanCount(view, it) }

        /**
         * Reads the column count from OrientationManager rather than the observed value, then
         * relayouts and returns to the top.
         */
        private fun updateSpanCount(view: SearchRecyclerView, value: Int) = view.run {
            val newCount = OrientationManager.adjustedScreenType
            mLayoutManager.spanCount = newCount
            requestLayout()
            scrollToPosition(0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lazily created observer is the same instance in both calls, so removal matches
        // registration.
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationListener(screenRotateObserver)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        if (mAdapter.itemCount > 0) {
            // Both finders return -1 when no item is fully visible; the first is raised to 0, and
            // a last of -1 leaves the range empty.
            val firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition().coerceAtLeast(0)
            val lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition()
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                val item = mAdapter.items[i]
                if (item is ColorImgViewItem) {
                    item.reportShowIfVisible()
                }
            }
        }
    }
    fun release() {
        mAdapter.items?.forEach {
            (it as? ColorImgViewItem)?.onCreate()
        }
    }
}
