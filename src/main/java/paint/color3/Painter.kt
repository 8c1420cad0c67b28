/*
 * Defines how a view is painted and reset, with a factory that picks the implementation for a
 * paint mode.
 */
package paint.color3

import android.view.View
import app.paint2.ViewFader
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.error.ColorInitError
import paintcolor.loader.FadeViewAnimator

interface Painter {
    fun paint(view: View)
    fun reset(view: View)

    companion object PainterFactory {
        // VECTOR and PDF share FadeViewAnimator and SVG uses ViewFader. Any other mode throws a
        // RuntimeException.
        fun create(paintMode: PaintMode): Painter {
            return when (paintMode) {
                PaintMode.VECTOR -> FadeViewAnimator()
                PaintMode.PDF -> FadeViewAnimator()
                PaintMode.SVG -> ViewFader()
                else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }
    }
}
