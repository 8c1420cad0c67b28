/*
 * Reports a fill to the listener with the panel's filled-or-filling and total counts and the time
 * cost. It does nothing if no panel exists for n.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.RegionInfo

internal fun PaintOperator.fillRegionInfo(pieceInfo: RegionInfo, timeCost: Long) {
    val p = colorData?.colorPanel?.get(pieceInfo.n)
    if (p != null) {
        listener?.onRegionFill(
            pieceInfo,
            p.filledOrFillingCount,
            p.regionsCount,
            timeCost,
            getFillPoint(),
            getSearchPoint()
        )
    }
}
