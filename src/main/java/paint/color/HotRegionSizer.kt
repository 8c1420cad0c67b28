/*
 * A RegionPainter whose hot-region offset shrinks as the edit scale grows: intToPx(24) divided by
 * 1.4 times the edit scale, never more than intToPx(30).
 */
package paint.color

import app.log.Log
import app.util2.intToPx
import com.cyvinex.paintcolor.entity.ColorData
import kotlin.math.min
import app.paint3.RegionPainter

class HotRegionSizer : RegionPainter() {

    private val maxSize by lazy { defaultMaxSize() }

    private val minSize by lazy { defaultMinSize() }

    private fun defaultMinSize(): Int {
        return intToPx(30)
    }

    private fun defaultMaxSize(): Int {
        return intToPx(24)
    }

    override fun scaledHotOffset(
        hotOffset: Int,
        editDefaultScale: Float,
        editScale: Float,
        colorData: ColorData
    ): Int {
        // Example: if intToPx(24) is 48 and editScale is 2, 48 / 2.8 truncates to 17; small scales
        // hit the intToPx(30) cap.
        val result = min((maxSize / (editScale * 1.4)).toInt(), minSize)
        Log.info("HotRegion A", "result: $result editScale: $editScale, editDefaultScale: $editDefaultScale")
        return result
    }
}
