/*
 * Turns the picture's color list into a panel of numbered color items and animates an item when
 * its color is finished. initPanel builds one NormalColorPanelItem per ColorOfPanel, numbered from
 * 1. Unfinished items come first, in input order. Finished colors found in completeNum follow in
 * completeNum order, unless the guide is showing. initPanel then sizes the view height from the
 * scaled s64 dimension and, on a later message, asks the mediator to force completion when every
 * color is done. startRipple scrolls a finished item into view, plays its ripple, then removes it
 * (guide) or moves it to the end, and hands selection to the mediator.
 */
package com.minovex.bussiness.color.color_panel.normal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.animation.PendingItemAnimator
import app.beltavo.BeltaVoInitHelper
import app.beltavo.BeltaVoMediator
import app.beltavo.ThemeColors
import app.colorpanel.ColorPanelData
import app.log.Log
import app.res.DimenIds
import app.res.ViewIds
import analytics.colornum.ColorEventType
import analytics.colornum.NumCostTimeAnalyzer
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.minovex.App
import com.minovex.bussiness.color.color_panel.ColorPanelItem
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.entity.ImgDetailEntity
import java.lang.ref.SoftReference
import kotlin.math.ceil

class NormalColorPanelView(context: Context) : PanelView(context) {
    /**
     * Held softly so the bitmap can be reclaimed under memory pressure; onDetachedFromWindow
     * recycles it only if it is still referenced.
     */
    private var cachedBitmap: SoftReference<Bitmap>? = null

    private val lazyPaint = lazy { createPaint() }
    /**
     * Evaluated during init, because initPadding reads space from the constructor.
     */
    private val lazySpace = lazy { computeSpace() }
    /**
     * Stays 0 until initPanel calls updateLayoutHeight, so onDraw paints nothing visible before
     * then.
     */
    private var rectHeight = 0f
    private val lazyScale = lazy { computeScale() }

    private val mScale: Float
        get() = lazyScale.value

    private val space: Int
        get() = lazySpace.value

    init {
        // A ViewGroup skips onDraw by default; without this the bottom band would never be
        // painted.
        setWillNotDraw(false)
        initPadding()
    }

    fun initPadding() {
        // Only the left and right padding come from the item-size setting; top and bottom keep
        // their current values.
        setPadding(space, paddingTop, space, paddingBottom)
    }

    private fun updateLayoutHeight() {
        // Rounded up, so s64 resolving to 128 px at scale 1.1 gives ceil(140.8) = 141 px.
        val itemHeightWithScale =
            ceil(resources.getDimensionPixelSize(DimenIds.s64) * mScale)
                .toInt()

        layoutParams.apply {
            height = itemHeightWithScale
            // Assigning the params back is what makes the new height take effect, since
            // setLayoutParams requests a new layout.
            layoutParams = this
        }
        // The painted band is exactly one row tall and fills the whole view height.
        setRectHeight(itemHeightWithScale)
    }

    private fun setRectHeight(height: Int) {
        rectHeight = height.toFloat()
    }

    private fun createPaint() = Paint().apply {
        color = ThemeColors.getPaletteBackgroundAlt()
    }

    fun getMPaint() = lazyPaint.value

    override fun initPanel(
        activity: FragmentActivity,
        colorPanels: List<ColorOfPanel>,
        imgDetailEntity: ImgDetailEntity,
        beltaVoMediator: BeltaVoMediator
    ) {
        val dataListSize = colorPanels.size
        // Receives unfinished items first; finished items are appended after the loop.
        val dataList = ArrayList<ColorPanelItem<*>>(dataListSize)
        // completed colors, ordered by the position of their number in completeNum
        val completeList = arrayOfNulls<ColorPanelItem<*>>(dataListSize)
        // Counts every finished color, including those absent from completeNum, which get no item
        // at all.
        var completeCount = 0
        colorPanels.forEachIndexed { index, colorOfPanel ->
            val colorNumber = index + 1
            val colorPanelData = ColorPanelData(
                index,
                colorOfPanel.color,
                colorNumber,
                colorOfPanel.progress,
                colorOfPanel.subColor
            )
            // Remaining regions for this color, e.g. 20 regions with 15 filled leaves 5.
            colorPanelData.remainCount = colorOfPanel.regionsCount - colorOfPanel.filledCount
            // Only unfinished items get a click handler; createPanelItem passes null for finished
            // ones.
            val item = createPanelItem(
                colorPanelData,
                activity,
                mScale,
                !colorOfPanel.complete(),
                beltaVoMediator
            )

            if (colorOfPanel.complete()) {
                if (imgDetailEntity.completeNum.contains(colorNumber)) {
                    // The slot is the number's position in completeNum, clamped to the last slot.
                    // With 5 colors and position 7 the item lands in slot 4. Two colors sharing a
                    // slot leave only the later one.
                    var indexPosition = imgDetailEntity.completeNum.indexOf(colorNumber)
                    colorPanelData.isToRemove = true
                    colorPanelData.shouldPlaySuccessAnim = true
                    if (indexPosition > dataListSize - 1) {
                        indexPosition = dataListSize - 1
                    }
                    completeList[indexPosition] = item

                }
                completeCount++
            } else {
                dataList.add(item)
            }
        }
        // While the guide is shown, finished items are left out of the panel entirely.
        if (!NormalColorPanelItem.showGuide) {
            completeList.filterNotNull().forEach {
                dataList.add(it)
            }
        }
        setItems(dataList)
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        // Prefetch is off and the size is fixed before the height is set, so item count changes
        // don't resize the view.
        mLayoutManager.isItemPrefetchEnabled = false
        setHasFixedSize(true)
        updateLayoutHeight()
        // Matches the startRipple branch: removals during the guide, moves to the end otherwise.
        val itemAnimator = if (NormalColorPanelItem.showGuide)
            PanelItemAnimator() else PendingItemAnimator(this)
        setItemAnimator(itemAnimator)
        // Deferred to the message queue so the mediator hears about completion only after this
        // setup returns. An empty color list also counts as complete, since 0 == 0.
        post {
            checkCompletion(completeCount, colorPanels.size, beltaVoMediator)
        }
    }

    private fun checkCompletion(
        completeCount: Int,
        colorPanelSize: Int,
        beltaVoMediator: BeltaVoMediator
    ) {
        if (completeCount == colorPanelSize) {
            beltaVoMediator.forceFillComplete()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Recycles the bitmap only if the soft reference still holds it.
        cachedBitmap?.get()?.recycle()
    }

    private fun computeScale(): Float {
        return BeltaVoInitHelper.getDensityScale(resources)
    }

    override fun onDraw(canvas: Canvas) {
        // Fills the bottom rectHeight pixels across the full width before super.onDraw, so
        // anything the parent draws lands on top of the band.
        canvas.drawRect(
            0f, height - rectHeight,
            width.toFloat(), height.toFloat(), getMPaint()
        )

        super.onDraw(canvas)
    }

    /**
     * Any item-size value other than "small" or "large" falls back to the s16 spacing.
     */
    private fun computeSpace() =
        when (App.utils.getItemSize()) {
            "small" -> resources.getDimensionPixelOffset(DimenIds.s48)
            "large" -> resources.getDimensionPixelOffset(DimenIds.s80)
            else -> resources.getDimensionPixelOffset(DimenIds.s16)
        }


    private fun createPanelItem(
        data: ColorPanelData, context: Context, scale: Float, addClick: Boolean,
        beltaVoMediator: BeltaVoMediator
    ): ColorPanelItem<*> =
        NormalColorPanelItem(data, context, scale, panelClick = if (addClick)
            { colorImgViewItem: ColorPanelItem<*> ->
                onPanelItemClicked(
                    this,
                    beltaVoMediator, colorImgViewItem
                )
            } else null
        )


    override fun startRipple(
        colorPanelItem: ColorPanelItem<*>,
        rippleTime: Long,
        autoSwitchColor: Boolean,
        mediator: BeltaVoMediator,
        completeCallBack: () -> Unit
    ) {
        // A negative index means the item is no longer in the adapter; the ripple is skipped and
        // only an error is logged.
        var indexPosition = indexOfItem(colorPanelItem)
        if (indexPosition < 0) {
            Log.error("numComplete", "index==-1")
            return
        }
        // When the item isn't even partly visible, a smooth scroll starts and the ripple waits 300
        // ms for it; otherwise it runs at once.
        val preTime = if (!isPartiallyVisible(indexPosition) && indexPosition >= 0) {
            smoothScrollToPosition(indexPosition)
            300L
        } else {
            0L
        }
        postDelayed({
            // The next item is chosen from the index before the ripple, while the finished item is
            // still in place.
            val nextItem = findAutoSwitchItem(indexPosition, autoSwitchColor)
            colorPanelItem.runRipple(rippleTime) {
                // Looked up again because the list may have changed while the ripple ran; if the
                // item is gone, nothing more happens.
                indexPosition = indexOfItem(colorPanelItem)
                if (indexPosition < 0) {
                    return@runRipple
                }

                if (NormalColorPanelItem.showGuide) {
                    // while the guide is shown, completed items are removed instead of moved to the end
                    removeItem(
                        indexPosition,
                        mediator,
                        colorPanelItem,
                        nextItem,
                        completeCallBack
                    )
                } else {
                    moveItemToEnd(
                        indexPosition,
                        mediator,
                        colorPanelItem,
                        nextItem,
                        rippleTime,
                        completeCallBack
                    )
                }
            }
        }, preTime)


    }


    private fun moveItemToEnd(
        indexPosition: Int,
        beltaVoMediator: BeltaVoMediator,
        colorPanelItem: ColorPanelItem<*>,
        nextItem: ColorPanelItem<*>?,
        rippleTime: Long,
        completeCallBack: () -> Unit
    ) {
        // The move is given 500 ms, and the completion callback fires 50 ms after that, at 550 ms.
        val toBottomTime = 500L
        // An item that is not fully on screen is scrolled into view first, then handled as usual.
        if (!isFullyVisible(indexPosition)) {
            scrollToPosition(indexPosition)
        }

        val lastIndex = mAdapter.itemCount - 1
        // An item already in the last position needs no move; it is only rebound so its finished
        // state shows.
        if (indexPosition >= lastIndex) {
            // 如果是最后
            if (colorPanelItem is NormalColorPanelItem) {
                mAdapter.notifyItemChanged(lastIndex)
            }
            setEnabled(true)
        } else {
            setEnabled(false)
            // Puts the adapter/scale pair on the item's root view as its tag before the move
            // animation runs.
            tagItemView(colorPanelItem)
            // The animation is announced first, then the backing list is updated by removing and
            // re-appending. With 5 items, index 1 ends at position 4 and items 2 to 4 shift left
            // by one.
            mAdapter.notifyItemMoved(
                indexPosition,
                lastIndex
            )
            mAdapter.getItems()?.removeAt(indexPosition)
            mAdapter.getItems()?.add(colorPanelItem)
            // Keeps the list scrolled to the start when the first item moved away.
            if (indexPosition == 0) {
                scrollToPosition(0)
            }
            setEnabled(true)
        }
        postDelayed({
            completeCallBack()
        }, toBottomTime + 50)
        // The next color is selected only after rippleTime; with no next item, the mediator flips
        // the finished item instead.
        postDelayed({
            if (nextItem != null) {
                beltaVoMediator.selectColorItem(
                    nextItem,
                    true
                )
                NumCostTimeAnalyzer.post(ColorEventType.AUTO_SELECT_NUM)
            } else {
                beltaVoMediator.flipCurColorItem(colorPanelItem)
            }
        }, rippleTime)
    }

    private fun removeItem(
        indexPosition: Int,
        beltaVoMediator: BeltaVoMediator,
        colorPanelItem: ColorPanelItem<*>,
        nextItem: ColorPanelItem<*>?,
        completeCallBack: () -> Unit
    ) {
        setEnabled(false)
        // The backing list changes before notifyItemRemoved, so the adapter sees the new count
        // during the removal animation.
        mAdapter.getItems()?.removeAt(indexPosition)
        mAdapter.notifyItemRemoved(indexPosition)
        setEnabled(true)

        postDelayed({
            completeCallBack()
        }, 300)
        // Unlike moveItemToEnd, the mediator is called at once instead of after rippleTime.
        if (nextItem != null) {
            beltaVoMediator.selectColorItem(
                nextItem,
                true
            )
            NumCostTimeAnalyzer.post(ColorEventType.AUTO_SELECT_NUM)
        } else {
            beltaVoMediator.flipCurColorItem(colorPanelItem)
        }
    }

    private fun tagItemView(colorPanelItem: ColorPanelItem<*>) {
        // If the item has no bound holder or binding, no tag is set.
        colorPanelItem.holder?.let {
            it.binding?.root?.let { view ->
                view.findViewById<View>(ViewIds.root)?.let {
                    it.tag = mAdapter to mScale
                }
            }
        }
    }

    private fun onPanelItemClicked(
        colorPanelView: NormalColorPanelView,
        beltaVoMediator: BeltaVoMediator,
        colorImgViewItem: ColorPanelItem<*>
    ) {
        // Clicking the already selected item does nothing; any other item is selected as a user
        // action and logged as a manual selection.
        if (colorImgViewItem != colorPanelView.getCurrentSelectItem()) {
            beltaVoMediator.selectColorItem(colorImgViewItem, true, userTrigger = true)
            NumCostTimeAnalyzer.post(ColorEventType.MANUAL_SELECT_NUM)
        }
    }
}
