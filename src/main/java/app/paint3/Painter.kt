/*
 * Defines the rendering contract for turning a source file into a base bitmap and for producing a
 * colored bitmap. It also provides a factory that chooses an implementation from the paint mode,
 * and a helper that builds per-channel color filters for recoloring.
 */
package app.paint3

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import app.paint2.SvgThumbUpdater
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.error.ColorInitError
import paintcolor.loader.PdfBitmapRenderer
import render.VectorBitmapRenderer
import java.io.File

interface Painter {

    /**
     * 创建从文件经过渲染后的源色 bitmap
     */
    suspend fun renderFile(
        file: File,
        width: Int,
        height: Int,
        lineMode: LineMode,
        colorData: ColorData,
    ): Bitmap?

    /**
     * 创建上色后的 bitmap
     */
    suspend fun renderBitmap(
        width: Int, height: Int,
        colorData: ColorData,
    ): Bitmap?

    fun release()

    companion object Factory {
        // PDF, VECTOR and SVG each map to a new renderer instance; any other mode throws a
        // RuntimeException carrying the unknown-painter message.
        fun create(paintMode: PaintMode): Painter {
            return when (paintMode) {
                PaintMode.PDF -> PdfBitmapRenderer()
                PaintMode.VECTOR -> VectorBitmapRenderer()
                PaintMode.SVG -> SvgThumbUpdater()
                else -> {
                    throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
                }
            }
        }
    }

    object ColorFilters {
        @JvmStatic
        private fun compute(pm: Painter, old: Int, dst: Int): ColorMatrix {
            val mat = ColorMatrix()
            val oR = Color.red(old)
            val oG = Color.green(old)
            val oB = Color.blue(old)
            val dstR = Color.red(dst)
            val dstG = Color.green(dst)
            val dstB = Color.blue(dst)
            // A diagonal matrix scales each RGB channel by dst/old and leaves alpha alone, so a
            // pixel equal to old becomes dst. For example, old red 200 and dst red 100 give a
            // factor of 0.5. A zero channel in old keeps a factor of 1, so that channel is not
            // divided by zero and stays unchanged.
            mat.set(floatArrayOf(
                if (oR > 0) 1f * dstR / oR else 1f, 0f, 0f, 0f, 0f,
                0f, if (oG > 0) 1f * dstG / oG else 1f, 0f, 0f, 0f,
                0f, 0f, if (oB > 0) 1f * dstB / oB else 1f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            ))
            return mat
        }

        @JvmStatic
        fun create(pm: Painter, old: Int, dst: Int): ColorMatrixColorFilter {
            return ColorMatrixColorFilter(compute(pm, old, dst))
        }
    }
}
