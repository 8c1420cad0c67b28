/*
 * Picks the layer-view factory for a picture's paint mode, and that factory builds the canvas's
 * draw views from the picture's colour data and config.
 */
package views

import android.content.Context
import app.paint.model.ColorConfig
import app.paint2.SvgViewFactory
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.view.BaseDrawView
import paintcolor.loader.RegionViewFactory
import render.ItemViewFactory

/** Makes the layer views of the canvas for a picture. */
interface ViewsCreator {
    fun createViews(context: Context, colorData: ColorData, config: ColorConfig): List<BaseDrawView>

    companion object {
        // Each call makes a new factory; a mode other than PDF, VECTOR or SVG throws a
        // RuntimeException carrying the unknown-painter message.
        fun create(paintMode: PaintMode): ViewsCreator = when (paintMode) {
            PaintMode.PDF -> RegionViewFactory()
            PaintMode.VECTOR -> ItemViewFactory()
            PaintMode.SVG -> SvgViewFactory()
            else -> throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
        }
    }
}
