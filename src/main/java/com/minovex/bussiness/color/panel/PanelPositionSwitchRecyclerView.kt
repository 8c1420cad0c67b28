/*
 * Shows three panel position choices (left, bottom, right) in a three-column grid. The adapter and
 * grid layout manager are created lazily, but init reads both at once to attach them.
 * updatePositionItems builds a fresh list of holders, each carrying the shared callback, and
 * replaces the adapter contents.
 */
package com.minovex.bussiness.color.panel

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.colorpanel2.PanelSwitchData
import app.colorpanel2.PanelSwitchHolder
import app.res.DrawableIds
import app.res.StringIds
import app.ui2.ItemAdapter2
import app.util2.pick
import com.minovex.bussiness.color.color_panel.PanelOrientation
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.library.entity.ImgEntityList

open class PanelPositionSwitchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {

    var clickCallback: ((ImgEntityList, FloatArray, IntArray, String, Int) -> Unit)? = null

    private val adapterLazy = lazy {
        createAdapter(context)
    }

    /**
     * Starts empty; it is filled only by updatePositionItems.
     */
    private fun createAdapter(context: Context) = ItemAdapter2<PanelSwitchHolder>(context, ArrayList())

    private val layoutManagerLazy = lazy {
        createLayoutManager(context)
    }

    /**
     * Three spans, so the three options fit side by side in one row.
     */
    private fun createLayoutManager(context: Context) = ScrollSlowGridLayoutManager(context, 3)

    val mAdapter by adapterLazy
    private val mLayoutManager by layoutManagerLazy

    init {
        overScrollMode = OVER_SCROLL_NEVER
        // Without an item animator, replaceAll swaps the items with no change animation.
        itemAnimator = null
        adapter = mAdapter
        mAdapter.sourceType = "PanelPositionSwitchRecyclerView"
        layoutManager = mLayoutManager
    }

    /**
     * Builds the options in the fixed order LEFT, BOTTOM, RIGHT and marks only the one equal to
     * selectedPos. For example, BOTTOM selects just the middle item.
     */
    fun updatePositionItems(isDialog: Boolean, selectedPos: PanelOrientation, callback: (PanelOrientation) -> Unit) {
        // The resulting type is passed unchanged to all three holders.
        val type = isDialog.pick(1, 2)
        val items = ArrayList<PanelSwitchHolder>()
        var holder = PanelSwitchHolder(
            PanelSwitchData(
                context.getString(StringIds.left),
                DrawableIds.ic_panel_layout_left,
                PanelOrientation.LEFT
            ).also { it.selected = (selectedPos == PanelOrientation.LEFT) },
            context,
            type,
            callback
        )
        items.add(holder)
        holder = PanelSwitchHolder(
            PanelSwitchData(
                context.getString(StringIds.bottom),
                DrawableIds.ic_panel_layout_bottom,
                PanelOrientation.BOTTOM
            ).also { it.selected = (selectedPos == PanelOrientation.BOTTOM) },
            context,
            type,
            callback
        )
        items.add(holder)
        holder = PanelSwitchHolder(
            PanelSwitchData(
                context.getString(StringIds.right),
                DrawableIds.ic_panel_layout_right,
                PanelOrientation.RIGHT
            ).also {
                it.selected = (selectedPos == PanelOrientation.RIGHT)
                it.selected = (selectedPos == PanelOrientation.RIGHT)
            },
            context,
            type,
            callback
        )
        items.add(holder)
        // All previous items are discarded, so calling again with another selectedPos redraws the
        // selection from scratch.
        mAdapter.replaceAll(items)
    }
}
