/*
 * Fills the unfilled, not-filling regions of the leading panels. Each goes through colorData's
 * pre-fill, fill and fill-end steps and is reported to the listener. After the loop the edit and
 * number views redraw, the hint animation clears, progress is reported and onFinish runs.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.ViewTag

internal suspend fun PaintOperator.fillNum(
    colorPanelList: ArrayList<ColorOfPanel>,
    onFinish: (() -> Unit)? = null,
    count: Int
) {
    colorPanelList.forEachIndexed { index, panel ->
        if (index >= count) return@forEachIndexed
        panel.regions.forEach {
            val regionInfo = it.value
            if (regionInfo == null || regionInfo.filled == true || regionInfo.filling == true) return@forEach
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
