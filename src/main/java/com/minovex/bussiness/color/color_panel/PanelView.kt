/*
 * Horizontal-or-vertical RecyclerView of color panel items, with selection, lookup and scrolling
 * helpers that subclasses build on through initPanel and startRipple, whose base bodies are empty.
 * setItems replaces the adapter contents; lookups then find the selected item, an item by number,
 * or the nearest item whose data does not flag a success animation. selectItem clears the old
 * selection, marks the new one and can scroll its neighbours into view. Scroll helpers either jump
 * near a distant target and then smooth-scroll, or jump and then center the view after a post.
 * Layout direction follows the panel side: LEFT and RIGHT are vertical, every other side is
 * horizontal.
 */
package com.minovex.bussiness.color.color_panel

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beltavo.BeltaVoMediator
import app.beltavo.VibratorManager
import app.res.DimenIds
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import kotlin.math.abs

abstract class PanelView : RecyclerView {
    /**
     * Starts with an empty list and is forced into existence by the init block.
     */
    val mAdapter by lazy { ItemAdapter2<ListItem<*, *>>(context, ArrayList()) }
    /**
     * Starts horizontal and is built from the application context rather than the view's context.
     */
    protected val mLayoutManager by lazy {
        WrapContentLinearLayoutManager(
            App.application,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * Set to true by every selectItem call, even one that returns false, and never reset in this
     * class.
     */
    var selectedNum = false

    private var selectedColorId = 0

    /**
     * With clipping off, children may draw past their own bounds and into the padding area.
     */
    init {
        adapter = mAdapter
        layoutManager = mLayoutManager
        clipChildren = false
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    open fun initPanel(
        activity: FragmentActivity,
        colorPanels: List<ColorOfPanel>,
        imgDetailEntity: ImgDetailEntity,
        beltaVoMediator: BeltaVoMediator
    ) {
    }

    fun setItems(list: List<ListItem<*, *>>) {
        mAdapter.replaceAll(list)
    }

    open fun getCurrentSelectItem(): ColorPanelItem<*>? =
        mAdapter.items?.firstOrNull { it is ColorPanelItem<*> && it.data.isSelected } as? ColorPanelItem<*>

    /**
     * Returns null when the first adapter entry is not a ColorPanelItem, even if the list is not
     * empty.
     */
    fun getFirstItem(): ColorPanelItem<*>? {
        return if (!mAdapter.items.isNullOrEmpty()) {
            mAdapter.items[0] as? ColorPanelItem<*>
        } else {
            null
        }
    }

    /**
     * For LEFT or RIGHT panels this gives the left edge at the view's vertical middle, otherwise
     * the horizontal middle at the top edge; e.g. a 60x80 view at window (100, 500) on a LEFT
     * panel gives (100, 540).
     */
    fun getFirstItemPosCenter(): Point? {
        val firstVisiblePos: Int = mLayoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePos < mAdapter.itemCount) {
            val view = mLayoutManager.findViewByPosition(firstVisiblePos)
            if (view != null) {
                val location = IntArray(2)
                view.getLocationInWindow(location)
                return when (ColorPanelController.getSavedOrientation()) {
                    PanelOrientation.LEFT, PanelOrientation.RIGHT -> {
                        Point(
                            location[0],
                            location[1] + view.height / 2
                        )
                    }
                    else -> {
                        Point(location[0] + view.width / 2, location[1])
                    }
                }
            }
        }
        return null
    }

    /**
     * Gives -1 when the item is absent or the adapter has no list.
     */
    fun indexOfItem(item: ColorPanelItem<*>): Int =
        mAdapter.items?.indexOf(item) ?: -1

    /**
     * When several items share a number, the first one in adapter order wins.
     */
    fun findItemById(num: Int): ColorPanelItem<*>? =
        mAdapter.items?.firstOrNull { it is ColorPanelItem<*> && it.data.number == num } as? ColorPanelItem<*>

    /** 查找自动切换颜色 */
    fun findAutoSwitchItem(
        currentPos: Int,
        autoSwitchColor: Boolean
    ): ColorPanelItem<*>? {
        // The bounds check keeps findNextUnselectedItem from indexing outside the adapter.
        return if (autoSwitchColor && currentPos < mAdapter.itemCount && currentPos >= 0) {
            findNextUnselectedItem(currentPos)
        } else {
            null
        }
    }

    /**
     * An item counts as a candidate when shouldPlaySuccessAnim is false or null. The scan moves
     * forward, then backward; e.g. with 5 items, currentPos 2 and items 2–4 flagged, it returns
     * item 1.
     */
    private fun findNextUnselectedItem(currentPos: Int): ColorPanelItem<*>? {
        // 从当前位置开始向后查找
        for (i in currentPos until mAdapter.itemCount) {
            val item = mAdapter.getItem(i) as? ColorPanelItem<*>
            if (item != null && item.data?.shouldPlaySuccessAnim != true) {
                return item
            }
        }

        // 如果从当前位置到末尾都没找到，则从当前位置向前查找到开头
        for (i in currentPos downTo 0) {
            val item = mAdapter.getItem(i) as? ColorPanelItem<*>
            if (item != null && item.data?.shouldPlaySuccessAnim != true) {
                return item
            }
        }

        // 如果都没找到，返回null
        return null
    }

    /**
     * A null pos is always false; with nothing laid out, both bounds are NO_POSITION (-1).
     */
    fun isFullyVisible(pos: Int?): Boolean {
        val firstVisiblePos = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePos = mLayoutManager.findLastCompletelyVisibleItemPosition()
        return pos != null && pos in firstVisiblePos..lastVisiblePos
    }

    fun isPartiallyVisible(pos: Int?): Boolean {
        val firstVisiblePos: Int = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos: Int = mLayoutManager.findLastVisibleItemPosition()
        return pos != null && pos in firstVisiblePos..lastVisiblePos
    }

    /** 忽略布局过程中抛出的异常 */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        try {
            super.onLayout(changed, l, t, r, b)
        } catch (e: Exception) {
        }
    }

    /**
     * The base body is empty, so completeCallBack is not invoked unless a subclass calls it.
     */
    open fun startRipple(
        colorPanelItem: ColorPanelItem<*>,
        rippleTime: Long,
        autoSwitchColor: Boolean,
        mediator: BeltaVoMediator,
        completeCallBack: () -> Unit
    ) {
    }



    /**
     * Does nothing when there is no selected item or it is no longer in the adapter.
     */
    fun scrollToSelected() {
        getCurrentSelectItem()
            ?.let {
                indexOfItem(it)
                    .takeIf { index -> index >= 0 }
                    ?.let { scrollToPositionCentered(it) }
            }
    }

    /**
     * Far targets jump to 4 positions short of the goal, then smooth-scroll the rest after 20 ms,
     * so the animation spans at most a few items. E.g. with first visible 2 and target 20, it
     * jumps to 16 and then glides to 20; for target 1 from 10, it jumps to 5. Any Throwable falls
     * back to an instant scroll.
     */
    fun scrollToItem(item: ColorPanelItem<*>) {
        val position = indexOfItem(item)
        if (position < 0) return
        val firstVisibleItemPos = mLayoutManager.findFirstVisibleItemPosition()
        val offset = position - firstVisibleItemPos

        try {
            if (abs(offset) > 4) {
                scrollToPosition(
                    if (offset > 0) {
                        position - 4
                    } else {
                        position + 4
                    }.coerceIn(0, mLayoutManager.itemCount - 1)
                )

                postDelayed({
                    smoothScrollAfterLayout(this, position)
                }, 20)
            } else {
                mLayoutManager.cancelPendingScroll()
                smoothScrollToPosition(position)
            }
        } catch (e: Throwable) {
            scrollToPosition(position)
        }
    }

    /**
     * Runs from postDelayed, after the preceding scrollToPosition has had time to lay out.
     */
    private fun smoothScrollAfterLayout(panelView: PanelView, position: Int) {
        panelView.mLayoutManager.cancelPendingScroll()
        panelView.smoothScrollToPosition(position)
    }

    /**
     * Only changes the layout manager; getFirstItemPosCenter and scrollItemIntoView read
     * ColorPanelController's saved orientation instead, so the two must agree.
     */
    open fun setPanelOrientation(orientation: PanelOrientation) {
        when (orientation) {
            PanelOrientation.LEFT, PanelOrientation.RIGHT -> {
                mLayoutManager.orientation = RecyclerView.VERTICAL
            }
            PanelOrientation.BOTTOM, PanelOrientation.DEFAULT, PanelOrientation.UNKNOWN -> {
                mLayoutManager.orientation = RecyclerView.HORIZONTAL
            }
        }
    }

    /**
     * Returns false, with no vibration, state change or scroll, when the item is already selected.
     * Order: vibrate, unselect the old item, select the new one, then scroll. Items are animated
     * only when partly visible. If cancelCurrent is false, the previous item keeps its selected
     * state.
     */
    fun selectItem(
        colorImgViewItem: ColorPanelItem<*>,
        scrollNext: Boolean,
        cancelCurrent: Boolean,
        needVibrate: Boolean
    ): Boolean {
        selectedNum = true
        val current = getCurrentSelectItem()
        if (current == colorImgViewItem) {
            return false
        }
        if (needVibrate) {
            VibratorManager.vibrate(2)
        }
        cancelCurrent.takeIf { it && current != null }?.let {
            current?.updateSelected(
                false,
                isPartiallyVisible(current.position2)
            )
        }
        selectedColorId = colorImgViewItem.position2
        colorImgViewItem.updateSelected(
            true,
            isPartiallyVisible(colorImgViewItem.position2)
        )

        if (scrollNext) {
            scrollItemIntoView(colorImgViewItem)
        }

        return true
    }

    /**
     * An item at a visible edge is scrolled by s60; one clipped or beyond the edge is scrolled by
     * s85. The end side is checked first and the first match wins. E.g. visible 3..8 with 4..7
     * fully visible: index 7 → +s60, 8 → +s85, 4 → -s60, 3 → -s85, 5 → no scroll.
     */
    private fun scrollItemIntoView(colorPanelItem: ColorPanelItem<*>) {
        val index = indexOfItem(colorPanelItem)
        if (index >= 0) {
            // If resources is null, both sizes become 0 and no scroll happens.
            val widthOrHeight = resources?.getDimensionPixelSize(DimenIds.s60) ?: 0
            val biggerWidthOrHeight = resources?.getDimensionPixelSize(DimenIds.s85) ?: 0
            val lastCompletelyVisiblePos: Int =
                mLayoutManager.findLastCompletelyVisibleItemPosition()
            val lastVisiblePos: Int = mLayoutManager.findLastVisibleItemPosition()
            val firstCompletelyVisiblePos: Int =
                mLayoutManager.findFirstCompletelyVisibleItemPosition()
            val firstVisiblePos: Int = mLayoutManager.findFirstVisibleItemPosition()
            val isVertical = when (ColorPanelController.getSavedOrientation()) {
                PanelOrientation.LEFT, PanelOrientation.RIGHT -> true
                else -> false
            }
            var offset = 0
            when {
                index == lastCompletelyVisiblePos -> offset = widthOrHeight
                lastVisiblePos <= index -> offset = biggerWidthOrHeight
                index == firstCompletelyVisiblePos -> offset = -widthOrHeight
                firstVisiblePos >= index -> offset = -biggerWidthOrHeight
            }
            if (offset != 0) {
                if (isVertical) {
                    smoothScrollBy(0, offset)
                } else {
                    smoothScrollBy(offset, 0)
                }
            }
        }
    }

    /**
     * 滚动到指定位置，并使得该位置的项居中显示在panel中
     */
    private fun scrollToPositionCentered(position: Int) {
        // Returns without scrolling when the layout manager is not a LinearLayoutManager.
        val layoutManager = this.layoutManager as? LinearLayoutManager ?: return

        // 首先滚动到指定位置
        layoutManager.scrollToPositionWithOffset(position, 0)

        // 通过post延后执行居中调整
        post {
            // Deferred so the jump above has laid out the target view before it is measured.
            centerViewInPanel(layoutManager, position, this)
        }
    }

    /**
     * 将指定位置的View居中显示在panel中
     */
    private fun centerViewInPanel(layoutManager: LinearLayoutManager, position: Int, panelView: PanelView) {
        // If the view still is not laid out, the item stays at the start edge.
        val targetView = layoutManager.findViewByPosition(position) ?: return

        // Padding start plus half the inner size; e.g. width 400 with 20 px padding on each side
        // gives 180 + 20 = 200.
        val panelCenter = if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            (panelView.height - panelView.paddingTop - panelView.paddingBottom) / 2
        } else {
            (panelView.width - panelView.paddingLeft - panelView.paddingRight) / 2
        } + if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            panelView.paddingTop
        } else {
            panelView.paddingLeft
        }

        val targetViewCenter = if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            targetView.top + targetView.height / 2
        } else {
            targetView.left + targetView.width / 2
        }

        // E.g. a view at left 300 with width 60 has center 330; with panel center 200 it scrolls
        // by 130 instantly, moving content toward the start.
        val scrollOffset = targetViewCenter - panelCenter

        if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            panelView.scrollBy(0, scrollOffset)
        } else {
            panelView.scrollBy(scrollOffset, 0)
        }
    }
}
