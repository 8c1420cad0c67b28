package paint.operator

import android.animation.AnimatorSet
import android.graphics.Point
import android.view.View
import app.paintview.SvgEditView
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.BaseDrawView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理触摸事件与交互控制
 */
class PaintOperator {
    /**
     * 块状页动画
     */
    private suspend fun startBlockAnimation(restart: Boolean, intoEdit: Boolean, animatorSetCreator: ((View) -> AnimatorSet?)?, drawView: BaseDrawView){
        // Setup runs only on a forced restart or while this operator is not yet marked visible.
        // The animator step below runs on every call.
        if (restart || !state.isVisibleOf(this)) {
            if (intoEdit) {
                val view = getPanelViewOf(this, ViewTag.EDIT)
                if (view is SvgEditView)
                    view.updateBlockAnimatingTiles(getLifecycleOwnerOf(this), true)
            } else {
                val uiImp = getPanelViewOf(this, ViewTag.ANIMATION)
                if (uiImp != null) {
                    // The selection is copied before switching threads, so the background loop
                    // walks a fixed snapshot. blockAnimatingState is set before any bitmap is
                    // generated.
                    val regions = colorData?.selectRegions?.toList()
                    colorData?.blockAnimatingState = true
                    // invalidate runs only after every region bitmap is done, back on the caller's
                    // context.
                    withContext(Dispatchers.Default) { // 避免主线程阻塞
                        regions?.forEach {
                            getRegionCalculatorOf(this@PaintOperator).generateAnimationBitmap(it, colorData!!)
                        }
                    }
                    // 直接绘制
                    uiImp.invalidate()
                }
            }
            // Once this is marked visible, a later call without restart skips the setup above.
            state.setVisibleOf(this, true)
        }
        // A null creator cancels the running animation instead of keeping the old set.
        if (animatorSetCreator != null)
            drawView.mAnimatorSet = animatorSetCreator.invoke(drawView)
        else
            drawView.cancelAnimation()
    }

    private suspend fun findLongPressRegion(
        touchPointX: Int,
        touchPointY: Int,
        bitmapX: Float,
        bitmapY: Float,
        colorData: ColorData
    ): Pair<RegionInfo?, Point?> {
        val regionCalculator = getRegionCalculatorOf(this)
        val colorIndex = getConfig().colorIndex
        val bestInfo = regionCalculator.findRegion(
            touchPointX, touchPointY,
            colorIndex, bitmapX, bitmapY,
            colorData, ArrayList<RegionInfo>().apply {
                // findRegion gets a fresh copy, so changes it makes to the list do not reach
                // colorData.notFilledRegions.
                addAll(colorData.notFilledRegions)
            })
        return bestInfo
    }
}
