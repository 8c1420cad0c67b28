/*
 * Shows one detail page as a grid. showDetail turns an AldaTixDetail into a header row, one
 * ColorImgViewItem per paint and a footer row, then swaps them into the adapter in one call. While
 * the view is attached, an orientation observer keeps the span count in step with the screen.
 */
package com.minovex.bussiness.aldatix.view

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.gallery.ColorImgViewItem
import app.orientation.OrientationManager
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.lazyValue

import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.aldatix.bean.AldaTixDetail

import aldatix.detail.ZenLifeDetailFooter
import aldatix.detail.ZenLifeDetailHeader

/**
 * 禅意生活详情页 recyclerView
 */
open class AldaTixRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Created lazily on first access. The init block touches it before setting the layout manager,
     * so it exists before any span lookup reads it.
     */
    val mAdapter: ItemAdapter2<ListItem<*, *>> by lazy {
        createAdapter(context)
    }

    private val mLayoutManager by lazy { createLayoutManager(context, this) }

    var reportCallback: ((ListItem<*, *>, Boolean) -> Unit)? = null

    /**
     * Both callbacks are read when showDetail builds items. Set them before calling showDetail,
     * because setting them later does not reach items already built.
     */
    var clickCallback: ((ImgEntityList, FloatArray?, IntArray?, String?, Int) -> Unit)? = null

    /**
     * Kept as one instance so that the observer added on attach is the same one removed on detach.
     */
    private val screenRotateObserver by lazyValue {
        createScreenRotateObserver(this)
    }

    private fun createAdapter(context:Context):ItemAdapter2<ListItem<*, *>>{
        return ItemAdapter2<ListItem<*, *>>(context, ArrayList())
    }

    private fun createLayoutManager(context: Context, view: AldaTixRecyclerView):ScrollSlowGridLayoutManager{
        val layoutManager =  ScrollSlowGridLayoutManager(context, OrientationManager.adjustedScreenType)
        layoutManager.setSpanSizeLookup(AldaTixRecyclerSpanLookup(orientation = view, layoutManager = layoutManager))
        return layoutManager
    }

    /**
     * On each rotation event the span count follows the new adjusted screen type and layout is
     * requested so cells resize. The list then jumps back to the first item. The received Int is
     * not used.
     */
    private fun createScreenRotateObserver(view: AldaTixRecyclerView):Observer<Int>{
        return Observer<Int> {
            view.mLayoutManager.spanCount = OrientationManager.adjustedScreenType
            view.requestLayout()
            view.scrollToPosition(0)
        }
    }

    init {


        itemAnimator = null


        adapter = mAdapter
        mAdapter.setSourceScreen("zen life")

        layoutManager = mLayoutManager

    }



    fun showDetail(data: AldaTixDetail?) {

        // A null detail or an empty paint list leaves the current items unchanged.
        if (data == null || data.paintList.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<ListItem<*, *>>()
        list.add(ZenLifeDetailHeader(data.content, context))

        // Each paint and its image entity are tagged with the detail content before the view item
        // wraps them.
        for (s in data.paintList) {
            s.activityInfo = data.content
            s.imgEntity?.related_activity = data.content
            val colorImgViewItem = ColorImgViewItem(s, context, reportCallback = reportCallback, clickCallback = clickCallback)
            colorImgViewItem.setSourceScreen("aldatix_scr")
            list.add(colorImgViewItem)
        }

        list.add(ZenLifeDetailFooter(data.content, context))
        // For example, three paints yield five items: the header at 0, images at 1 to 3 and the
        // footer at 4.
        mAdapter.replaceAll(list)

    }

    /**
     * Rebinds only the first and last positions, which showDetail fills with the header and
     * footer.
     */
    fun refreshBoundaryItems() {
        mAdapter.notifyItemChanged(0)
        mAdapter.notifyItemChanged(mAdapter.items.size - 1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationListener(screenRotateObserver)
    }

    fun release() {
        mAdapter.items?.forEach {
            if (it is ColorImgViewItem) {
                it.onCreate()
            }
        }
    }

    // Header and footer take the whole row, images one span each
    private class AldaTixRecyclerSpanLookup(val orientation: AldaTixRecyclerView, val layoutManager: ScrollSlowGridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        /**
         * With a span count of 3, the header at position 0 returns 3 and fills its row, while each
         * image returns 1, so three images share a row.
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
