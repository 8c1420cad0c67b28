/*
 * Has the operator's region calculator build one region's animation bitmap; throws if colorData is
 * null.
 */
package paint.operator

import com.cyvinex.paintcolor.entity.RegionInfo

suspend fun PaintOperator.blockAnimation(piece: RegionInfo, index: Int) {
    getRegionCalculatorOf(this).generateAnimationBitmap(piece, colorData!!, index)
}
