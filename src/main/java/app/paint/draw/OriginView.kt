/*
 * Draws, for PDF colour data only, the tiles stored under the default sample size, each bitmap
 * stretched into its source rectangle as mapped by the given matrix; any other data draws nothing.
 */
package app.paint.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.pdf.entity.PdfData
import com.cyvinex.paintcolor.view.BaseDrawView

/** The line art of a PDF picture: its decoded origin tiles, sized in origin pixels. */
class OriginView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView(context, sWidth, sHeight, ViewTag.LINE) {
    /**
     * Filtering smooths the tile bitmaps when the matrix scales them up or down.
     */
    private val paint = Paint().apply { isFilterBitmap = true }
    private val dst = RectF()

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        if (colorData !is PdfData) return
        colorData.tilesMap[colorData.mDefaultSampleSize]?.forEach { tile ->
            val bitmap = tile.bitmap ?: return@forEach
            val rect = tile.sRect ?: return@forEach
            if (bitmap.isRecycled) return@forEach
            // dst is reused for every tile: mapRect overwrites it with the on-screen rectangle of
            // this tile's source rectangle.
            matrix.mapRect(dst, rect)
            canvas.drawBitmap(bitmap, null, dst, paint)
        }
    }
}
