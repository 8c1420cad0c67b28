/*
 * A hint layer that, after the base HintLayerView drawing, paints a shadow bitmap over the
 * selected SVG regions not yet filled, then redraws regions whose fill animation is running. The
 * shadow config's render mode picks the method: FULL_FILL stretches the bitmap across the picture;
 * otherwise the bitmap is tiled when PaintCanvasView reports tiling enabled, else each unfilled
 * region path is drawn with the hint paint. No shadow is drawn when the bitmap is missing or
 * recycled, and nothing at all when the color data is not SvgData.
 */
package app.paintview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import app.paint.model.RenderMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import com.cyvinex.paintcolor.view.HintLayerView
import com.cyvinex.paintcolor.view.PaintCanvasView

class ShadowPaintView(context: Context, sWidth: Float, sHeight: Float) :
    HintLayerView(context, sWidth, sHeight) {


    /**
     * Reused across frames and reset before each union of region paths, so no new Path is built
     * per draw.
     */
    private val tempPath by lazy {
        Path()
    }

    /**
     * Destination rectangle for the stretched bitmap, reused the same way.
     */
    private val sourRect by lazy {
        RectF()
    }

    //    只绘制动画中的图片，正常颜色由纹理绘制
    private fun drawFilledRegions(canvas: Canvas, colorData: SvgData) {
//        为了性能保护，仅绘制进行中的图片
        val paint = colorData.mColorPaint
        // A region is drawn only when it is filling and has a running animation task with a clip
        // path, plus its own color and path; the clip limits the fill to the animated part.
        colorData.mRegionAnimList.forEach { rInfo ->
            if (rInfo is SvgRegionInfo && rInfo.filling == true) {
                if (rInfo.regionAnimTask?.running == true) {
                    val animClipPath = rInfo.regionAnimTask?.path
                    if (animClipPath != null) {
                        val color = rInfo.color
                        if (color != null) {
                            val rPath = rInfo.path
                            if (rPath != null) {
                                // This sets the color on the color data's shared paint, which
                                // keeps the last region's color afterwards.
                                paint.color = color
                                canvas.save()
                                canvas.clipPath(animClipPath)
                                canvas.drawPath(rPath, paint)
                                canvas.restore()
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        super.onDraw(canvas, matrix, colorData)
//        画动画中的图片
        if (colorData is SvgData) {
            colorData.shadowConfig?.bitmap?.let { bitmap ->
                if (!bitmap.isRecycled) {
                    when(colorData.shadowConfig?.renderMode){
                        RenderMode.FULL_FILL -> {
                            tempPath.reset()
                            colorData.selectRegions.forEach { info ->
                                if (info.filled != true && info is SvgRegionInfo) {
                                    info.path?.let { path ->
                                        tempPath.addPath(path)
                                    }
                                }
                            }
                            // Here the matrix is set before save, so it stays on the canvas after
                            // restore and drawFilledRegions draws with it.
                            canvas.matrix = matrix
                            canvas.save()
                            canvas.clipPath(tempPath)
                            // Example: for a picture with w=800 and h=600 the whole bitmap is
                            // scaled into 0,0 to 800,600, then clipped to the unfilled regions.
                            sourRect.set(
                                0f,
                                0f,
                                colorData.w.toFloat(),
                                colorData.h.toFloat()
                            )
                            canvas.drawBitmap(bitmap, null, sourRect, mHintPaint)
                            canvas.restore()

                        }
                        else -> {
                            if (PaintCanvasView.isTileHintEnabled()) {
                                val bW = bitmap.width
                                val bH = bitmap.height
                                var x = 0f
                                var y: Int
                                tempPath.reset()
                                colorData.selectRegions.forEach { info ->
                                    if (info.filled != true && info is SvgRegionInfo) {
                                        info.path?.let { path ->
                                            tempPath.addPath(path)
                                        }
                                    }
                                }
                                canvas.matrix = matrix
                                canvas.save()
                                canvas.clipPath(tempPath)
                                // Tile the shadow bitmap over the whole picture area
                                while (x < colorData.w) {
                                    y = 0
                                    while (y < colorData.h) {
                                        canvas.drawBitmap(bitmap, x, y.toFloat(), mHintPaint)
                                        y += bH
                                    }
                                    x += bW
                                }
                                canvas.restore()
                            } else if (colorData.selectRegions.isNotEmpty()) {
                                canvas.matrix = matrix
                                colorData.selectRegions.forEach { info ->
                                    if (info.filled != true && info is SvgRegionInfo) {
                                        info.path?.let { path ->
                                            canvas.drawPath(path, mHintPaint)
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            drawFilledRegions(canvas, colorData)
        }
    }
}
