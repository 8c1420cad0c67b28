/*
 * Picks the drawing strategy for a paint mode; every painter draws colour data onto a canvas
 * through the given matrix.
 */
package com.cyvinex.paintcolor.replay

import android.graphics.Canvas
import android.graphics.Matrix
import app.paint.PaintConfig
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.error.ColorInitError
import pdfpaint.PdfPainter2
import svgpaint.SvgPainter2

interface Painter {

    companion object FACTORY {
        fun create(paintMode: PaintMode): Painter =
            when (paintMode) {
                // PDF and VECTOR share the same painter.
                PaintMode.PDF -> PdfPainter2()
                PaintMode.VECTOR -> PdfPainter2()
                PaintMode.SVG -> SvgPainter2()
                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
    }
    fun draw(canvas: Canvas, matrix: Matrix, config: PaintConfig, colorData: ColorData)
}
