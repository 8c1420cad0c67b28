/*
 * Maps a PaintMode to a new ColorPainter: PDF, VECTOR and SVG each get their own loader, and any
 * other mode throws a RuntimeException with the unknown-painter message.
 */
package app.paint

import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.error.ColorInitError
import render.VectorLoader
import paintcolor.loader.PdfTileLoader
import app.paint2.SvgLoader
import paint.color2.ColorPainter

object PainterFactory {
    fun createPainter(paintMode: PaintMode): ColorPainter {
      return when(paintMode){
          PaintMode.PDF ->  PdfTileLoader()
          PaintMode.VECTOR -> VectorLoader()
          PaintMode.SVG -> SvgLoader()
          else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
      }
    }

}
