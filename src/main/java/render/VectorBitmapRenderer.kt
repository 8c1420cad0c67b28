/*
 * Draws a VectorData item into a reusable bitmap, writes that bitmap to a file and returns it, and
 * also makes scaled copies of the item's origin bitmap. renderFile captures the origin bitmap from
 * the first VectorData it sees and keeps a cache bitmap and a color filter between calls.
 * renderBitmap relies on that captured origin bitmap and returns null until renderFile has set it.
 * release recycles both held bitmaps.
 */
package render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import app.image2.BitmapHelper
import app.image2.FileTextReader
import app.paint3.Painter
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.vector.entity.VectorData
import java.io.File

/**
 * Renders vector coloring data into bitmaps.
 */
class VectorBitmapRenderer: Painter {
    /**
     * Created on first use with bitmap filtering and dithering on and antialiasing off; the same
     * paint serves every draw in renderFile.
     */
    private val paintHolder = lazy {
        Paint().apply {
            isFilterBitmap = true;
            isAntiAlias = false;
            isDither = true;
        }
    }
    private val paint by paintHolder

    private var originBitmap : Bitmap? = null
    private var cacheBitmap : Bitmap? = null
    private var colorFilter : ColorMatrixColorFilter? = null

    override suspend fun renderFile(
        file: File,
        width: Int,
        height: Int,
        lineMode: LineMode,
        colorData: ColorData
    ): Bitmap? {
        if (colorData is VectorData) {
            // Nothing is drawn without a live edit bitmap.
            val editBitmap = colorData.mEditBitmap ?: return null
            if (editBitmap.isRecycled) {
                return null
            }
            if (originBitmap == null) {
                originBitmap = colorData.originBitmap
            }
            // The output height keeps the data's aspect ratio at the requested width: w 1000, h
            // 1500 and width 400 give 600.
            val h = (colorData.h * width * 1.0f / colorData.w).toInt()
            // The cache is reused across calls and rebuilt when absent, recycled or of another size.
            if (cacheBitmap == null || cacheBitmap?.isRecycled == true ||
                cacheBitmap?.width != width || cacheBitmap?.height != h) {
                cacheBitmap = BitmapHelper.createRgb565Bitmap(width, h)
            }
            // The filter is built once, from backgroundColor and white, and kept for later calls
            // even if the background changes.
            if (colorData.backgroundColor != Color.WHITE && colorFilter == null) {
                colorFilter = Painter.ColorFilters.create(this, colorData.backgroundColor, Color.WHITE)
            }
            // Reset so the LINE_NONE path draws without a filter left over from an earlier draw.
            paint.colorFilter = null
            cacheBitmap?.eraseColor(Color.WHITE)
            cacheBitmap?.let { tempBitmap ->
                val canvas = Canvas(tempBitmap)
                val coloredBitmap = colorData.coloredBitmap
                // LINE_NONE draws only the colored bitmap stretched to the cache; LINE_NORMAL
                // draws the edit bitmap through the filter and then the origin bitmap on top; any
                // other mode leaves plain white.
                if (lineMode == LineMode.LINE_NONE && coloredBitmap != null && !coloredBitmap.isRecycled) {
                    colorData.coloredBitmap?.let {
                        val m = Matrix()
                        m.setScale(tempBitmap.width * 1.0f / it.width, tempBitmap.height * 1.0f / it.height)
                        canvas.drawBitmap(it, m, paint)
                    }
                } else if (lineMode == LineMode.LINE_NORMAL) {
                    colorData.mEditBitmap?.let {editLineBitmap ->
                        val m = Matrix()
                        m.setScale(tempBitmap.width * 1.0f / editLineBitmap.width, tempBitmap.height * 1.0f / editLineBitmap.height)
                        paint.colorFilter = colorFilter
                        canvas.drawBitmap(editLineBitmap, m, paint)
                        paint.colorFilter = null
                    }
                    if (originBitmap != null && originBitmap?.isRecycled != true) {
                        val m = Matrix()
                        m.setScale(tempBitmap.width * 1.0f / originBitmap!!.width, tempBitmap.height * 1.0f / originBitmap!!.height)
                        canvas.drawBitmap(originBitmap!!, m, paint)
                    }
                }
                // The cache is saved each time it is drawn, and this same bitmap is returned, so
                // callers share it and it is recycled by release.
                FileTextReader.saveBitmap(tempBitmap, file, true)
            }
        }
        return cacheBitmap
    }

    /**
     * Each call makes a new white bitmap of the requested size and stretches the origin bitmap to
     * fill it, independent of the cache.
     */
    override suspend fun renderBitmap(width: Int, height: Int, colorData: ColorData): Bitmap? {
        if (originBitmap == null || originBitmap?.isRecycled == true) {
            return null
        }
        val bitmap: Bitmap = BitmapHelper.createRgb565Bitmap(width, height)
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.scale(
            width * 1.0f / originBitmap!!.width,
            height * 1.0f / originBitmap!!.height
        )
        canvas.drawBitmap(originBitmap!!, 0f, 0f, paint)
        return bitmap
    }

    override fun release() {
        // originBitmap was taken from colorData, so recycling it also makes that object's bitmap
        // unusable.
        originBitmap?.recycle()
        cacheBitmap?.recycle()
    }
}
