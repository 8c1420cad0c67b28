/*
 * Builds the ordered list of draw layers for a coloring picture. It picks a per-mode factory for
 * PDF, VECTOR or SVG data. Each factory is subclassed inline so that its preview or shadow view
 * comes from createNumberView. That factory builds its views, then an optional background layer is
 * inserted at the bottom and an EffectView is appended on top. Subclasses can override
 * createNumberView to change the number layer for all three modes at once.
 */
package paint.color

import android.content.Context
import app.selbevia.EffectView
import app.paint2.SvgViewFactory
import app.beltavo.ThemeColors
import views.ViewsCreator
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.view.BaseDrawView
import app.paint.model.ColorConfig
import paintcolor.loader.RegionViewFactory
import render.ItemViewFactory

//工厂类，根据数据生成色彩Painter
open class ColorPainterFactory : ViewsCreator {

    /**
     * Open hook shared by all three mode factories; the default returns a NumberRegionView sized
     * to the picture.
     */
    open fun createNumberView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView {
        return NumberRegionView(context, sWidth, sHeight)
    }

    //工厂类，根据数据生成色彩Painter
    override fun createViews(
        context: Context,
        colorData: ColorData,
        config: ColorConfig,
    ): List<BaseDrawView> {
        val painterFactory: ViewsCreator = when (colorData.paintMode) {
            PaintMode.PDF -> object : RegionViewFactory() {
                override fun createPreviewView(
                    context: Context,
                    sWidth: Float,
                    sHeight: Float
                ): BaseDrawView {
                   return createNumberView(context, sWidth, sHeight)
                }
            }

            PaintMode.VECTOR -> object : ItemViewFactory() {
                override fun createShadowView(
                    context: Context,
                    sWidth: Float,
                    sHeight: Float
                ): BaseDrawView {
                    return createNumberView(context, sWidth, sHeight)
                }
            }

            PaintMode.SVG -> object : SvgViewFactory() {
                override fun createPreviewView(
                    context: Context,
                    sWidth: Float,
                    sHeight: Float
                ): BaseDrawView {
                    return createNumberView(context, sWidth, sHeight)
                }
            }

            else -> {
                // Any other paint mode stops view creation with an exception carrying the
                // unknown-painter message.
                throw RuntimeException(ColorInitError.UNKNOWN_PAINTER.MSG)
            }
        }

        return painterFactory.createViews(context, colorData, config)
            .toMutableList()
            .apply {
                val sWidth = colorData.w.toFloat()
                val sHeight = colorData.h.toFloat()

                // Only PDF pictures under the dark theme get a BackgroundPainter, inserted at
                // index 0 so it is drawn beneath every other layer in the picture's background
                // color.
                if (colorData.paintMode == PaintMode.PDF && ThemeColors.isDarkTheme()) {
                    add(0, BackgroundPainter(context, colorData.backgroundColor, sWidth, sHeight))
                }
                // EffectView should always be at the top
                add(EffectView(context, sWidth, sHeight))
            }
    }
}
