/*
 * Defines a suspending painter that turns ParamsData, a ColorConfig and a mode into ColorData,
 * with a companion factory that picks the implementation from PaintMode.
 */
package paint.color2

import app.paint.model.ColorConfig
import app.paint2.SvgLoader
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.error.ColorInitError
import paintcolor.loader.PdfTileLoader
import render.VectorLoader

interface ColorPainter {
    companion object PainterFactory {
        /**
         * Builds a new painter on every call for PDF, VECTOR or SVG, and any other mode throws
         * RuntimeException with the UNKNOWN_PAINTER message.
         */
        fun createPainter(paintMode: PaintMode): ColorPainter = when (paintMode) {
            PaintMode.PDF -> {
                PdfTileLoader()
            }
            PaintMode.VECTOR -> {
                VectorLoader()
            }
            PaintMode.SVG -> {
                SvgLoader()
            }
            else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
        }
    }

    suspend fun paint(source: ParamsData, config: ColorConfig, mode: PaintMode):ColorData
}
