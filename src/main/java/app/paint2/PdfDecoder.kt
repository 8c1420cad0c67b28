package app.paint2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import decoder.Decoder

/**
 * Draws the tiles of an SVG picture from its region paths: the lines are the gaps between the
 * regions (black), a filled region and the region being filled show their color (or the colored layer),
 * the others stay white.
 */
class PdfDecoder(private val data: SvgData) : Decoder() {
    private val paint = Paint().apply { isAntiAlias = true }

    override fun decodeTile(tile: PdfTile): Bitmap? {
        val rect = tile.sRect ?: return null
        val scale = if (tile.scale > 0f) tile.scale else 1f
        val w = (rect.width() * scale).toInt().coerceAtLeast(1)
        val h = (rect.height() * scale).toInt().coerceAtLeast(1)
        val bitmap = bitmapPool?.get(w, h, Bitmap.Config.ARGB_8888) ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        draw(bitmap, tile)
        return bitmap
    }

    override fun decodeRegion(tile: PdfTile, targetRegion: RegionInfo, defaultScaleTile: Boolean) {
        val bitmap = tile.bitmap
        if (bitmap == null || bitmap.isRecycled) {
            tile.bitmap = decodeTile(tile)
        } else {
            tile.loading = true
            draw(bitmap, tile, targetRegion)
            tile.loading = false
        }
    }

    // The region being filled (target) shows its colour already: the fill path redraws its tiles before the fill ends.
    private fun draw(bitmap: Bitmap, tile: PdfTile, target: RegionInfo? = null) {
        val rect = tile.sRect ?: return
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        canvas.scale(bitmap.width / rect.width(), bitmap.height / rect.height())
        canvas.translate(-rect.left, -rect.top)
        val colored = data.coloredBitmap?.takeIf { !it.isRecycled }
        (data.allRegions + data.showRegions).forEach { region ->
            val path = (region as? SvgRegionInfo)?.path ?: return@forEach
            val shown = region.filled == true || region === target || data.showRegions.contains(region)
            if (shown && colored != null) {
                canvas.drawPath(path, data.mColorPaint)
            } else {
                paint.color = if (shown) region.color ?: Color.WHITE
                else if (region.selected == true) Color.LTGRAY else Color.WHITE
                canvas.drawPath(path, paint)
            }
        }
    }
}
