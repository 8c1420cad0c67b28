/*
 * Draws a shadow layer over the HintLayerView output for PdfBaseData that has selected regions and
 * an unrecycled shadow bitmap. In FULL_FILL mode the bitmap is stretched across the whole w by h
 * page. Otherwise, when pattern tiling is enabled, the bitmap is tiled across the page, clipped to
 * the page's visible area. When tiling is off, the page rectangle is filled with mHintPaint alone.
 */
package app.paint.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.view.HintLayerView
import com.cyvinex.paintcolor.view.PaintCanvasView
import app.paint.model.RenderMode

open class ShadowRenderer(context: Context, sWidth: Float, sHeight: Float) :
    HintLayerView(context, sWidth, sHeight) {

    private val sourRect: RectF  by lazy { RectF() }
    private val mTempRectF:RectF by lazy { RectF() }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        super.onDraw(canvas, matrix, colorData)
        if (colorData is PdfBaseData) {
            val shadowConfig = colorData.shadowConfig
            if (colorData.selectRegions.isNotEmpty() && shadowConfig != null && shadowConfig.bitmap != null && !shadowConfig.bitmap!!.isRecycled) {
                if (shadowConfig.renderMode == RenderMode.FULL_FILL) {
                    canvas.matrix = matrix
                    sourRect.set(0F,0F,colorData.w.toFloat(), colorData.h.toFloat())
                    shadowConfig.bitmap?.let { canvas.drawBitmap(it, null, sourRect, mHintPaint)}
                } else {
                    if (PaintCanvasView.isPatternTileEnabled()) {
                        val width = shadowConfig.bitmap!!.width
                        val height = shadowConfig.bitmap!!.height
                        sourRect.set(0F,0F,colorData.w.toFloat(), colorData.h.toFloat())
                        // The page bounds are mapped to screen space and cut to mVisibleRectF,
                        // because the clip is set before the view matrix is applied.
                        matrix.mapRect(mTempRectF,sourRect)
                        mTempRectF.intersect(mVisibleRectF)
                        canvas.clipRect(mTempRectF)
                        canvas.matrix = matrix
                        // Tile the shadow bitmap over the whole page
                        var i = 0F
                        // With a 100 by 80 page and a 30 by 30 bitmap, tiles start at x 0, 30, 60,
                        // 90 and y 0, 30, 60, so the last tiles overhang the page edges.
                        while (i < colorData.w) {
                            var j = 0
                            while (j < colorData.h) {
                                shadowConfig.bitmap?.let { canvas.drawBitmap(it, i, j.toFloat(), mHintPaint) }
                                j += height
                            }
                            i += width
                        }
                    } else {
                        canvas.matrix = matrix
                        canvas.drawRect(0f, 0f, colorData.w.toFloat(), colorData.h.toFloat(), mHintPaint)
                    }
                }
            }
        }

    }


}
