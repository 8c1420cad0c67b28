/*
 * Finds the coloring region nearest a tap by reading colors from the data's region bitmap.
 * findRegion walks square rings of growing radius around the tap and matches each ring pixel, read
 * through pixelAt, against the given regions.
 */
package paintcolor.loader

import android.graphics.Point
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData

/**
 * 涂色区域定位器
 */
internal object RegionLocator {
    /**
     * 查找点击的区域
     * @return 返回找到的区域信息和实际点击点坐标，如果未找到则返回null
     */
    fun findRegion(
        x: Int,
        y: Int,
        maxRegionSearchRadius: Int,
        colorData: ColorData,
        regions: List<RegionInfo>
    ): Pair<RegionInfo, Point>? {
        // 螺旋查找
        for (offset in 0..maxRegionSearchRadius) {
            // Ring offset 0 is the tapped pixel itself. The bounds are clamped to the data size,
            // and pixelAt drops points outside the bitmap.
            val startX = maxOf(x - offset, 0)
            val endX = minOf(x + offset, colorData.w)
            val startY = maxOf(y - offset, 0)
            val endY = minOf(y + offset, colorData.h)
            
            for (checkX in startX..endX) {
                for (checkY in startY..endY) {
                    // Only the ring's edge is tested, because inner points were tried at smaller
                    // offsets. Within a ring, the first hit by x and then by y wins.
                    if (checkX == startX || checkX == endX || checkY == startY || checkY == endY) {
                        // When the data is not revocable, filled regions are skipped, so a tap
                        // lands on the nearest unfilled one.
                        val p = pixelAt(checkX, checkY, colorData) ?: continue
                        // 跳过不可撤销时已填充的区域
                        val foundRegion = regions.find { r ->
                            !(!colorData.mRevocable && r?.filled == true) &&
                            r?.b == p
                        }
                        if (foundRegion != null) {
                            return Pair(foundRegion, Point(checkX, checkY))
                        }
                    }
                }
            }
        }
        
        return null
    }
    
    private fun pixelAt(x: Int, y: Int, colorData: ColorData): Int? {
        if (colorData !is PdfBaseData) return null
        val b = colorData.regionBitmap ?: return null
        if (b.isRecycled) return null
        if (x < 0 || x >= b.width || y < 0 || y >= b.height) return null
        // Alpha is masked off, so only the RGB value is matched against a region's b.
        return b.getPixel(x, y) and 0xffffff
    }
}
