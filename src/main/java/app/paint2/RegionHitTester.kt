/*
 * Finds which SVG region lies under a tap. With no tolerance it checks exact containment of the
 * tap point. With a tolerance it grows a square search box around the tap one step at a time until
 * some region's path reaches into it. Filled or filling regions are skipped unless the color data
 * is revocable, and non-SVG data or regions are ignored. The result pairs the region with the
 * point to use for it.
 */
package app.paint2

import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo

object RegionHitTester {

    fun findRegionAt(
        x: Int,
        y: Int,
        offset: Int,
        colorData: ColorData,
        regions: List<RegionInfo>
    ): Pair<RegionInfo, Point>? {
        // Only SvgData carries the mRevocable flag checked below; any other data yields null.
        if (colorData !is SvgData) return null
        val tapRegion = Region()
        val clip = Region()
        var result: Pair<RegionInfo, Point>? = null

        // The tap point must lie inside the region's path rasterized within its sRectF bounds; the
        // first region in list order that contains (x, y) wins and the tap point itself is
        // returned.
        if (offset <= 0) {
            for (region in regions) {
                if (region !is SvgRegionInfo) continue
                if ((region.filled == true || region.filling == true) && !colorData.mRevocable) continue
                val path = region.path ?: continue
                clip.set(
                    region.sRectF.left.toInt(), region.sRectF.top.toInt(),
                    region.sRectF.right.toInt(), region.sRectF.bottom.toInt()
                )
                tapRegion.setPath(path, clip)
                if (tapRegion.contains(x, y)) {
                    result = region to Point(x, y)
                    break
                }
            }
        } else {
            // The box spans x-bounds..x+bounds, so bounds 2 gives a 4x4 pixel square; the smallest
            // box that any region touches decides the result, and list order breaks ties within
            // one size.
            for (bounds in 1..offset) {
                var found: Pair<RegionInfo, Point>? = null
                clip.set(x - bounds, y - bounds, x + bounds, y + bounds)
                for (region in regions) {
                    if (region !is SvgRegionInfo) continue
                    if ((region.filled == true || region.filling == true) && !colorData.mRevocable) continue
                    val path = region.path ?: continue
                    // setPath returns true when the clipped path is not empty; the returned point
                    // is the top-left of the first rectangle the iterator yields, not the tap
                    // point.
                    if (tapRegion.setPath(path, clip)) {
                        val it = RegionIterator(tapRegion)
                        val rect = Rect()
                        if (it.next(rect)) {
                            found = region to Point(rect.left, rect.top)
                            break
                        }
                    }
                }
                if (found != null) {
                    result = found
                    break
                }
            }
        }
        return result
    }
}
