/*
 * Draws the edit bitmap of PdfBaseData over the base EditCanvasView output, then overlays regions
 * that are in the middle of a fill animation. Each such region's bitmap is clipped to its
 * animation task's current path and placed at the region's top-left corner under the view matrix.
 * For other ColorData, or when the edit bitmap is missing or recycled, only the base drawing
 * appears.
 */
package app.paint.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import com.cyvinex.paintcolor.view.EditCanvasView

class EditBitmapRenderer(context: Context, sWidth: Float, sHeight: Float) :
    EditCanvasView(context, sWidth, sHeight) {
    private val paint: Paint = Paint().apply {
        isFilterBitmap = false
        isAntiAlias = false
    }
    private var mTempMatrix = Matrix()
    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        // The base drawing runs first, so the edit bitmap and the animated regions land on top of
        // it.
        super.onDraw(canvas, matrix, colorData)
        if (colorData is PdfBaseData) {
            if (colorData.mEditBitmap != null && !colorData.mEditBitmap?.isRecycled!!) {
                if (colorData.coloredBitmap != null) {
                    // While a colored bitmap exists, bitmaps are drawn with filtering.
                    paint.isFilterBitmap = true
                } else {
                    paint.isFilterBitmap = false
                }
                colorData.mEditBitmap?.let {
                    canvas.drawBitmap(it, matrix, paint)
                }

                // The filter setting chosen above also applies to these region bitmaps, because
                // they share the same paint.
                colorData.mRegionAnimList.forEach { region ->
                    if (region.filling == true && region.regionAnimTask?.running == true && region is PdfRegionInfo) {
                        if (region.bitmap != null && !region.bitmap?.isRecycled!!) {
                            region.regionAnimTask?.path?.let { path ->
                                canvas.save()
                                canvas.matrix = matrix
                                // The restore below undoes this clip, so each region is clipped
                                // only to its own path.
                                canvas.clipPath(path)
                                mTempMatrix.reset()
                                mTempMatrix.preTranslate(region.sRectF.left, region.sRectF.top)
                                region.bitmap?.let { canvas.drawBitmap(it, mTempMatrix, paint) }
                                canvas.restore()
                            }
                        }
                    }
                }
            }
        }
    }
}
