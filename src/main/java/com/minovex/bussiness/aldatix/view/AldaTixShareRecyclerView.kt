/*
 * Builds a shareable copy of the detail grid from another adapter. showShareItems copies its rows,
 * rebuilding each image row as an AldaTixImageAdapter at a size computed from screen width and
 * span count. Header and footer rows span the full width, and every other row takes one span. The
 * span count comes from the screen type once, when the layout manager is first created, and
 * nothing here updates it on rotation.
 */
package com.minovex.bussiness.aldatix.view

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.gallery.ColorImgViewItem
import app.orientation.OrientationManager
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.toPx
import app.aldatix.view.AldaTixImageAdapter

import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager

import aldatix.detail.ZenLifeDetailFooter
import aldatix.detail.ZenLifeDetailHeader

class AldaTixShareRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
    defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {


    /**
     * Created lazily. The init block reads it before setting the layout manager, so the span
     * lookup can find it.
     */
    val mAdapter by lazy { createAdapter(context) }
    private val mLayoutManager by lazy { createLayoutManager(context, this) }

    private fun createAdapter(context: Context): ItemAdapter2<ListItem<*, *>> {
        return ItemAdapter2(context, arrayListOf())
    }

    private fun createLayoutManager(context: Context, view: AldaTixShareRecyclerView): ScrollSlowGridLayoutManager {
        val layoutManager = ScrollSlowGridLayoutManager(context, OrientationManager.screenType)
        layoutManager.setSpanSizeLookup(AldaTixShareSpanLookup(view, layoutManager))
        return layoutManager
    }

    /**
     * Subtracts this view's horizontal margins and padding, plus 20dp per column, from the screen
     * width, then divides by the span count. For example, a 1080px screen with no margins or
     * padding, 3 spans and 20dp as 40px gives (1080 - 120) / 3 = 320px.
     */
    private fun getShareItemImageSize(): Int {
        val traceSize = toPx(20) * mLayoutManager.spanCount
        var baseWidth = DisplayUtil.getScreenWidth()
        baseWidth -= marginStart
        baseWidth -= marginEnd
        baseWidth -= paddingStart + paddingEnd
        return (baseWidth - traceSize) / mLayoutManager.spanCount
    }

    init {
        itemAnimator = null
        adapter = mAdapter
        mAdapter.setSourceScreen("zen life")
        layoutManager = mLayoutManager
    }


    fun showShareItems(source: ItemAdapter2<ListItem<*, *>>?){
        // A null source, or one with no items, leaves the current list as it is.
        if(source?.items.isNullOrEmpty()){
            return
        }
        val list = ArrayList<ListItem<*, *>>()
        // The size is computed once per call, so all image rows in this list share it.
        val imgSize = getShareItemImageSize()

        source?.items?.forEach {
            // Null entries in the source are skipped.
            if(it != null){

                // Image rows are rebuilt as AldaTixImageAdapter items at the fixed size, while the
                // header, footer and any other rows are reused as the same objects.
                if(it is ColorImgViewItem){
                    list.add(AldaTixImageAdapter(it.data, context, imgSize))
                }else{
                    list.add(it)
                }
            }

        }

        mAdapter.setItemsSilently(list)

    }

    // Header and footer take the whole row, images one span each
    private class AldaTixShareSpanLookup(val orientation: AldaTixShareRecyclerView, val layoutManager: ScrollSlowGridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        /**
         * The header and footer return the full span count, and every other row returns 1.
         */
        override fun getSpanSize(position: Int): Int {
            val item = orientation.mAdapter.getItem(position)

            return if (item is ZenLifeDetailHeader || item is ZenLifeDetailFooter) {
                layoutManager.spanCount
            } else {
                1
            }
        }
    }

}
