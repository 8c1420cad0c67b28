/*
 * Shows only the colors that still need filling and drops each one from the panel once its ripple
 * finishes. initPanel keeps a color when its progress is below 1 and its number is not in
 * completeNum. Each kept color gets a clickable item that uses the layout manager's orientation.
 * Later in the message queue, initPanel tells the mediator to force completion if nothing is left.
 * startRipple scrolls the item into full view, plays its ripple, removes it, then selects the next
 * item or flips the finished one. setPanelOrientation pushes the new orientation to every
 * NormalColorPanelItem the adapter holds.
 */
package com.minovex.bussiness.color.color_panel.padpanel

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import analytics.colornum.ColorEventType
import analytics.colornum.NumCostTimeAnalyzer
import animator.PadItemAnimator
import app.beltavo.BeltaVoInitHelper
import app.beltavo.BeltaVoMediator
import app.colorpanel.ColorPanelData
import app.log.Log
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.minovex.bussiness.color.color_panel.ColorPanelItem
import com.minovex.bussiness.color.color_panel.PanelOrientation
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.color_panel.normal.NormalColorPanelItem
import com.minovex.bussiness.color.entity.ImgDetailEntity

class PadPanelRecyclerView constructor(context: Context, attrs: AttributeSet?) :
    PanelView(context, attrs) {
    private val lazyScale = lazy { computeScale() }

    private val mScale: Float
        get() = lazyScale.value


    override fun initPanel(
        activity: FragmentActivity,
        colorPanels: List<ColorOfPanel>,
        imgDetailEntity: ImgDetailEntity,
        beltaVoMediator: BeltaVoMediator
    ) {
        val dataListSize = colorPanels.size
        val dataList = ArrayList<ColorPanelItem<*>>(dataListSize)

        colorPanels.forEachIndexed { index, colorOfPanel ->
            val colorNumber = index + 1
            val colorPanelData = ColorPanelData(
                index,
                colorOfPanel.color,
                colorNumber,
                colorOfPanel.progress,
                colorOfPanel.subColor
            )
            colorPanelData.remainCount = colorOfPanel.regionsCount - colorOfPanel.filledCount
            // Both conditions must hold. A color at progress 0.6 whose number 3 is already in
            // completeNum is still left out.
            if (colorOfPanel.progress < 1f && !imgDetailEntity.completeNum.contains(colorNumber))
                dataList.add(
                    createPanelItem(
                        colorPanelData, activity,
                        beltaVoMediator
                    )
                )
        }
        setItems(dataList)
        // The animator is set after the items, and prefetch is off as in the normal panel.
        setItemAnimator(PadItemAnimator())
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        mLayoutManager.isItemPrefetchEnabled = false
        setHasFixedSize(true)

        // Deferred so the mediator is told only after setup returns; an empty input list also
        // triggers forceFillComplete.
        post {
            notifyIfEmpty(dataList, beltaVoMediator)
        }
    }


    private fun notifyIfEmpty(
        dataList: ArrayList<ColorPanelItem<*>>,
        beltaVoMediator: BeltaVoMediator
    ) {
        if (dataList.isEmpty()) {
            beltaVoMediator.forceFillComplete()
        }
    }


    private fun createPanelItem(
        data: ColorPanelData, context: Context,
        beltaVoMediator: BeltaVoMediator
    ): ColorPanelItem<*> =
        NormalColorPanelItem(
            data, context, mScale, mLayoutManager.orientation,
            true,
            panelClick = { colorImgViewItem ->
                if (colorImgViewItem != getCurrentSelectItem()) {
                    beltaVoMediator.selectColorItem(colorImgViewItem, true, userTrigger = true)
                    NumCostTimeAnalyzer.post(ColorEventType.MANUAL_SELECT_NUM)
                }
            }
        )

    override fun startRipple(
        colorPanelItem: ColorPanelItem<*>,
        rippleTime: Long,
        autoSwitchColor: Boolean,
        mediator: BeltaVoMediator,
        completeCallBack: () -> Unit
    ) {
        var indexPosition = indexOfItem(colorPanelItem)
        if (indexPosition < 0) {
            Log.error("numComplete", "index==-1")
            return
        }
        // Unlike the normal panel, this needs full visibility and jumps without animating, then
        // waits 300 ms before the ripple.
        val preTime = if (!isFullyVisible(indexPosition) && indexPosition >= 0) {
            scrollToPosition(indexPosition)
            300L
        } else {
            0L
        }
        postDelayed({
            // Picked from the index before removal, while the finished item is still in the list.
            val nextItem = findAutoSwitchItem(indexPosition, autoSwitchColor)
            colorPanelItem.runRipple(rippleTime) {
                // Rechecked after the ripple because the adapter may have changed meanwhile; a
                // missing item stops here.
                indexPosition = indexOfItem(colorPanelItem)

                if (indexPosition < 0) {
                    return@runRipple
                }

                setEnabled(false)
                // The backing list shrinks before the adapter is notified, keeping the count and
                // the removal animation in step.
                mAdapter.getItems()?.removeAt(indexPosition)
                mAdapter.notifyItemRemoved(indexPosition)
                setEnabled(true)
                // The completion callback waits 600 ms, while the mediator below is called at
                // once.
                postDelayed({
                    completeCallBack()
                }, 600)
                if (nextItem != null) {
                    mediator.selectColorItem(
                        nextItem,
                        true
                    )
                    NumCostTimeAnalyzer.post(ColorEventType.AUTO_SELECT_NUM)
                } else {
                    mediator.flipCurColorItem(colorPanelItem)
                }
            }
        }, preTime)
    }

    override fun setPanelOrientation(orientation: PanelOrientation) {
        super.setPanelOrientation(orientation)

        // Existing items are updated in place because each one stores the orientation given at
        // creation.
        mAdapter.getItems()?.forEach {
            if (it is NormalColorPanelItem) {
                it.setOrientation(mLayoutManager.orientation)
            }
        }
    }

    private fun computeScale(): Float {
        return BeltaVoInitHelper.getDensityScale(resources)
    }

}
