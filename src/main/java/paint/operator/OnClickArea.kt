/*
 * Finds the region at a tap through the region calculator, within the configured search radius.
 * Candidates are the selected regions, plus the filled ones when mRevocable is set.
 */
package paint.operator

import android.graphics.Point
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo

internal suspend fun PaintOperator.onClickArea(
    dx: Int, dy: Int, bx: Float, by: Float, d: ColorData
): Pair<RegionInfo?, Point?> {
    return getRegionCalculatorOf(this).findRegion(dx, dy, config.searchRadius(), bx, by, d, ArrayList<RegionInfo>().apply {
        addAll(d.selectRegions)
        if (d.mRevocable) {
            addAll(d.filledRegions)
        }
    })
}
