/*
 * Builds per-region fill bitmaps for coloring and resolves which region a touch falls in. The
 * generate methods act only on PDF-backed data and regions: they allocate a transparent bitmap
 * sized to the region's sRectF, choose a fill color, and pass everything to
 * FillColor.updateRippleBitmap. The resulting bitmap is stored on the region. findRegion scales
 * the touch tolerance by the edit zoom and then dispatches to an SVG or a PDF lookup. Its open
 * methods let subclasses replace the scaling or the lookup.
 */
package app.paint3

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import app.image2.BitmapHelper
import app.paint2.RegionHitTester
import com.cyvinex.paintcolor.FillColor
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import paintcolor.loader.RegionLocator
import kotlin.math.min

open class RegionPainter {

    /**
     * 动画的热区大小随着相对 RectF 的缩放而等比例缩放
     */
    open fun scaledHotOffset(
        hotOffset: Int,
        editDefaultScale: Float,
        editScale: Float,
        colorData: ColorData
    ): Int {
        // The hot zone shrinks as the view zooms in but never grows past hotOffset. With hotOffset
        // 20, editScale 2 gives 10, and editScale 0.5 gives 40, which is capped at 20. An
        // editScale of 0 yields Int.MAX_VALUE before the cap, so the result is hotOffset.
        return min((hotOffset / editScale).toInt(), hotOffset)
    }

    fun generateAnimationBitmap(
        regionInfo: RegionInfo, colorData: ColorData, color: Int? = null) {
        // Any other data or region type, an empty rect, or a missing or recycled region bitmap
        // returns without touching regionInfo.animationBitmap.
        if (colorData is PdfBaseData && regionInfo is PdfRegionInfo) {
            if (regionInfo.sRectF.width() <= 0 || regionInfo.sRectF.height() <= 0) {
                return
            }
            val regionBitmap = colorData.regionBitmap
            if (regionBitmap == null || regionBitmap.isRecycled()) {
                return
            }
            // The +1 covers the fraction dropped by toInt: a width of 10.6 truncates to 10, and
            // the bitmap is 11 wide.
            val animationBitmap =
                BitmapHelper.createArgbBitmap(regionInfo.sRectF.width()
                        .toInt() + 1, regionInfo.sRectF.height().toInt() + 1)

            animationBitmap.eraseColor(0x00000000)

            regionInfo.animationBitmap = animationBitmap
            // Without an explicit color, the palette entry at regionInfo.n supplies the fill. A
            // missing panel, an out-of-range index or a null color leaves the fill transparent.
            var regionFillColor = Color.TRANSPARENT
            if (null != color) {
                regionFillColor = color
            } else {
                val colorPanel = colorData.colorPanel
                if (colorPanel != null) {
                    val p = colorPanel.getOrNull(regionInfo.n)
                    if (p != null) {
                        val c = p.color
                        if (c != null) {
                            regionFillColor = c
                        }
                    }
                }
            }
            var coloredBitmap: Bitmap? = null
            // The colored bitmap is passed only when no explicit color was given; with an explicit
            // color, null goes in its place.
            if (null == color) {
                coloredBitmap = colorData.coloredBitmap
            }

            FillColor.updateRippleBitmap(
                regionFillColor,
                regionInfo.getRectArray(),
                regionInfo.b,
                colorData.w,
                colorData.regionBitmap,
                coloredBitmap,
                animationBitmap
            )
        }
    }

    /**
     * Follows the same steps as generateAnimationBitmap, but stores into regionInfo.bitmap. The
     * color always comes from the palette, and colorData.coloredBitmap is always passed.
     */
    fun generateBitmap(regionInfo: RegionInfo, colorData: ColorData) {
        if (colorData is PdfBaseData) {
            if (regionInfo is PdfRegionInfo) {
                if (regionInfo.sRectF.width() <= 0 || regionInfo.sRectF.height() <= 0) {
                    return
                }
                val regionBitmap = colorData.regionBitmap
                if (regionBitmap == null || regionBitmap.isRecycled()) {
                    return
                }
                val bitmap =
                    BitmapHelper.createArgbBitmap(regionInfo.sRectF.width()
                        .toInt() + 1, regionInfo.sRectF.height().toInt() + 1)

                bitmap.eraseColor(0x00000000)

                regionInfo.bitmap = bitmap

                var regionFillColor = Color.TRANSPARENT
                val colorPanel = colorData.colorPanel
                if (colorPanel != null) {
                    val p = colorPanel.getOrNull(regionInfo.n)
                    if (p != null) {
                        val c = p.color
                        if (c != null) {
                            regionFillColor = c
                        }
                    }
                }
                FillColor.updateRippleBitmap(
                    regionFillColor,
                    regionInfo.getRectArray(),
                    regionInfo.b,
                    colorData.w,
                    colorData.regionBitmap,
                    colorData.coloredBitmap,
                    bitmap)
            }
        }
    }

    suspend fun findRegion(
        x: Int,
        y: Int,
        hotOffset: Int,
        editDefaultScale: Float,
        editScale: Float,
        colorData: ColorData,
        regions: List<RegionInfo>,
    ): Pair<RegionInfo, Point>? {
        val scaledHotOffset = scaledHotOffset(hotOffset, editDefaultScale, editScale, colorData)
        // SVG data goes to RegionHitTester and every other paint mode goes to RegionLocator, each
        // with the already scaled hot offset; that lookup's result is returned unchanged.
        return when (colorData.paintMode) {
            PaintMode.SVG -> findRegionSvg(x, y, scaledHotOffset, colorData, regions)
            else -> findRegionPdf(x, y, scaledHotOffset, colorData, regions)
        }
    }

    open fun findRegionPdf(
        x: Int,
        y: Int,
        scaledHotOffset: Int,
        colorData: ColorData,
        regions: List<RegionInfo>,
    ): Pair<RegionInfo, Point>? {
        return RegionLocator.findRegion(
            x,
            y,
            scaledHotOffset,
            colorData,
            regions
        )
    }

    open fun findRegionSvg(
        x: Int,
        y: Int,
        hotOffset: Int,
        colorData: ColorData,
        regions: List<RegionInfo>,
    ): Pair<RegionInfo, Point>? {
        return RegionHitTester.findRegionAt(x, y, hotOffset, colorData, regions)
    }
}
