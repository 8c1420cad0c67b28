/*
 * Fills every unfilled, not-filling region across all panels, up to a cap held in a counter the
 * caller supplies. Each region goes through colorData's pre-fill, fill and fill-end steps, then is
 * reported to the listener as filled and completed. Afterwards the edit and number views redraw,
 * the hint animation is cleared, progress is reported and onFinish runs.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.ViewTag
import kotlin.jvm.internal.Ref

internal suspend fun PaintOperator.fillAll(
    colorPanelList: ArrayList<ColorOfPanel>,
    onFinish: (() -> Unit)? = null,
    countTemp: Ref.IntRef,
    countMax: Int
) {
    colorPanelList.forEachIndexed { _, panel ->
        panel.regions.forEach {
            val regionInfo = it.value
            if (regionInfo == null || regionInfo.filled == true || regionInfo.filling == true) return@forEach
            // The count lives in the caller's IntRef, so it persists after return. For example,
            // countMax 3 with element 1 fills two more regions.
            if (countTemp.element >= countMax) return@forEach
            countTemp.element++
            colorData?.preFillRegion(regionInfo)
            colorData?.fillRegion(regionInfo)
            colorData?.fillRegionEnd(regionInfo)
            listener?.onRegionFill(
                regionInfo,
                panel.filledCount,
                panel.regionsCount,
                0,
                getFillPoint(),
                getSearchPoint()
            )
            listener?.onRegionComplete(regionInfo, panel.filledCount, panel.regionsCount)
        }
    }
    invalidateView(ViewTag.EDIT)
    invalidateView(ViewTag.NUM)
    clearHintAnimation()
    listener?.onProgressChanged(colorData?.progressAndFillingEnd ?: 0f)
    onFinish?.invoke()
}
