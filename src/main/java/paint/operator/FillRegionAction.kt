/*
 * Starts a block fill for the region. When it finishes, the fill is marked ended and the region
 * leaves the animation list.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.RegionInfo

internal fun PaintOperator.fillRegionAction(info: RegionInfo) {
    realFillBlockOf(info) {
        colorData?.fillRegionEnd(info)
        colorData?.mRegionAnimList?.remove(info)
    }
}
