/*
 * Renders thumbnail bitmaps for SVG coloring data and writes them to files. renderFile keeps one
 * cached RGB_565 thumbnail and, once created, one ARGB mask. On each call it clears the thumbnail
 * to white and picks a path by line mode: the colored bitmap scaled to width, the default tiles
 * covered by the region mask, or the tiles alone. It then saves the result through
 * FileTextReader.save. renderBitmap instead makes a fresh white bitmap and passes it to the data's
 * resetLineBitmap. The cached bitmaps and the shared paint carry state from one call to the next.
 */
package app.paint2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import java.io.File
import kotlinx.coroutines.delay
import app.image2.BitmapHelper
import app.image2.FileTextReader
import app.paint3.Painter
import kotlin.math.sqrt

class SvgThumbUpdater : Painter {

    /**
     * Created at the width of the first renderFile call and reused while not recycled, so later
     * calls draw into that same size.
     */
    @Volatile
    private var thumbBitmap: Bitmap? = null

    /**
     * Filled with the region paths only when it is created; later calls reuse that content.
     */
    @Volatile
    private var maskBitmap: Bitmap? = null

    private var colorFilter: ColorMatrixColorFilter? = null

    /**
     * Shared by every draw; the color filter and xfermode are set for one draw and cleared
     * afterwards.
     */
    private val paint = Paint().apply {
        isFilterBitmap = true
        isAntiAlias = true
    }

    private suspend fun drawDefaultBitmap(
        canvas: Canvas,
        thumbBitmap: Bitmap,
        colorData: SvgData
    ) {
        val tiles = colorData.defaultTiles ?: return
        if (tiles.isEmpty()) {
            return
        }
        // Tiles are treated as a square grid, e.g. 16 tiles give 4 per side; four 256x256 tiles
        // give w = h = 512, so a 128-wide thumbnail scales by 0.25.
        val sqrt = sqrt(tiles.size.toDouble())
        val tilesBitmap = tiles[0].bitmap ?: return
        if (tilesBitmap.isRecycled) {
            return
        }

        val w = sqrt * tilesBitmap.width
        val h = sqrt * tilesBitmap.height

        // 缩放
        canvas.scale((thumbBitmap.width / w).toFloat(), (thumbBitmap.height / h).toFloat())
        // Waits once for 500 ms if any tile is still loading; tiles whose bitmap is still null are
        // skipped below.
        if (tiles.any { it.loading }) {
            delay(500)
        }

        // The filter is built for this item's background color on each call.
        colorFilter = if (colorData.backgroundColor != Color.WHITE) {
            Painter.ColorFilters.create(this, colorData.backgroundColor, Color.WHITE)
        } else null
        paint.colorFilter = colorFilter

        tiles.forEach { tile ->
            val bitmap = tile.bitmap
            if (bitmap != null && !bitmap.isRecycled) {

                val dst = tile.sRect
                if (dst != null)
                    canvas.drawBitmap(bitmap, dst.left, dst.top, paint)
            }
        }
        // Cleared so the next draw with this paint is not tinted.
        paint.colorFilter = null
    }


    override suspend fun renderFile(
        file: File,
        width: Int,
        height: Int,
        lineMode: LineMode,
        colorData: ColorData
    ): Bitmap? {
        if (colorData is SvgData) {
            if (thumbBitmap == null || thumbBitmap!!.isRecycled) {
                // Keeps the SVG aspect ratio with integer math, e.g. w=1000, h=1500, width=200
                // gives 300; the height argument is not used.
                val fileHeight =
                    colorData.h * width / colorData.w
                thumbBitmap = BitmapHelper.createRgb565Bitmap(
                    width, fileHeight
                )

                colorData.defaultTiles?.firstOrNull()?.let {
                    val tilesBitmap = it.bitmap
                    if (tilesBitmap != null && !tilesBitmap.isRecycled) {
                        thumbBitmap?.density = tilesBitmap.density
                    }
                }

            }
            paint.colorFilter = null
            // Cleared on every call so nothing from the previous render remains.
            thumbBitmap?.eraseColor(Color.WHITE)

            thumbBitmap?.let { thumb ->
                if (lineMode == LineMode.LINE_NONE || lineMode == LineMode.LINE_COLORED) {

                    // Maps SVG units to thumbnail pixels, e.g. 200 / 1000 = 0.2.
                    val scale = thumb.width.toFloat() / colorData.w

                    val canvas = Canvas(thumb)
                    canvas.scale(scale, scale)

                    val coloredBitmap = colorData.coloredBitmap
                    if (coloredBitmap != null && !coloredBitmap.isRecycled) {
                        canvas.drawBitmap(coloredBitmap, 0f, 0f, paint)
                    }

                } else {

                    // Used only when normal lines are requested while the data is in colored-line
                    // mode: tiles first, then the mask.
                    if (lineMode == LineMode.LINE_NORMAL && colorData.mLineMode == LineMode.LINE_COLORED) {
                        val canvas = Canvas(thumb)
                        // save/restore undoes the tile scaling, so the mask is drawn at pixel
                        // size.
                        canvas.save()
                        drawDefaultBitmap(canvas, thumb, colorData)
                        canvas.restore()

                        if (maskBitmap == null || maskBitmap!!.isRecycled) {
                            val fileHeight =
                                colorData.h * width / colorData.w

                            maskBitmap = BitmapHelper.createArgbBitmap(
                                width, fileHeight
                            )
                            // 绘制为 Mask
                            val result = maskBitmap!!
                            val tempCanvas = Canvas(result)
                            val maskPath = Path()
                            // Combines both region lists; regions that are not SvgRegionInfo are
                            // skipped, and a null path throws.
                            val tempList: MutableList<RegionInfo> = ArrayList()
                            tempList.addAll(colorData.allRegions)
                            tempList.addAll(colorData.showRegions)
                            tempList.forEach {
                                if (it is SvgRegionInfo) {
                                    maskPath.addPath(it.path!!)
                                }
                            }
                            val sc: Int =
                                tempCanvas.saveLayer(
                                    0f, 0f, tempCanvas.width.toFloat(),
                                    tempCanvas.height.toFloat(), null
                                )
                            // Fills the layer black, then draws the paths with transparent SRC_IN
                            // paint, so the path areas become transparent and the rest stays
                            // black.
                            tempCanvas.drawColor(Color.BLACK)
                            paint.color = Color.TRANSPARENT
                            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

                            val scale =
                                1f * tempCanvas.width / colorData.w
                            tempCanvas.scale(scale, scale)

                            tempCanvas.drawPath(maskPath, paint)
                            paint.xfermode = null
                            tempCanvas.restoreToCount(sc)
                        }
                        // Opaque white gives the mask bitmap full alpha; the black outside the
                        // regions covers the tiles.
                        paint.color = Color.WHITE
                        canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)

                    } else {
                        val canvas = Canvas(thumb)
                        drawDefaultBitmap(canvas, thumb, colorData)
                    }

                }

                // Writes the thumbnail to the file each time it renders.
                FileTextReader.save(thumb, file, true)
            }
        }
        return thumbBitmap
    }

    override suspend fun renderBitmap(
        width: Int,
        height: Int,
        colorData: ColorData
    ): Bitmap? {
        if (colorData is SvgData) {
            // Made fresh on each call, not cached; density is copied from the first tile when that
            // tile is usable.
            val canvas =
                BitmapHelper.createBitmap(width, height, Bitmap.Config.RGB_565).apply {
                    eraseColor(Color.WHITE)
                    colorData.defaultTiles?.let {
                        if (it.isNotEmpty()) {
                            it[0].bitmap?.let { bitmap ->
                                if (!bitmap.isRecycled) {
                                    this.density = bitmap.density
                                }
                            }
                        }
                    }
                    colorData.resetLineBitmap(this)
                }
            return canvas
        }
        return null
    }

    /**
     * Both cached bitmaps are recycled; renderFile checks isRecycled and creates them again when
     * needed.
     */
    override fun release() {
        thumbBitmap?.recycle()
        maskBitmap?.recycle()
    }
}
