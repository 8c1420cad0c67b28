/*
 * Builds the drawing views for SVG data, each sized to the SVG width and height. The list order is
 * region view, outline view, an animation view only when config.enabled is set, and the preview
 * view last. Data that is not SvgData gives an empty list. Subclasses can override the three open
 * methods to swap the region, outline and preview views, but the animation view is fixed.
 */
package app.paint2

import android.content.Context
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.view.BaseDrawView
import com.cyvinex.paintcolor.view.NumView
import views.ViewsCreator
import app.paint.model.ColorConfig
import app.paintview.AnimationPaintView
import app.paintview.ShadowPaintView
import app.paintview.SvgEditView

/**
 * SVG版绘画视图创建器
 */
open class SvgViewFactory : ViewsCreator {

    open fun createRegionView(
        context: Context,
        sWidth: Float,
        sHeight: Float
    ): BaseDrawView {
        return SvgEditView(context, sWidth, sHeight);
    }

    open fun createOutlineView(
        context: Context,
        sWidth: Float,
        sHeight: Float
    ): BaseDrawView {
        return ShadowPaintView(context, sWidth, sHeight);
    }

    open fun createPreviewView(
        context: Context,
        sWidth: Float,
        sHeight: Float
    ): BaseDrawView {
        return NumView(context, sWidth, sHeight)
    }


    /**
     * The preview view sits at index 2 or 3 depending on config.enabled, so callers that read
     * views by position must allow for this.
     */
    override fun createViews(
        context: Context,
        colorData: ColorData,
        config: ColorConfig
    ): List<BaseDrawView> {
        val views: MutableList<BaseDrawView> = ArrayList()
        if (colorData is SvgData) {
            val width = colorData.w.toFloat()
            val height = colorData.h.toFloat()
            // 数字版
            views.add(createRegionView(context, width, height))
            // 轮廓版
            views.add(createOutlineView(context, width, height))
            // 预览版
            if (config.enabled) {
                views.add(AnimationPaintView(context, width, height))
            }
            views.add(createPreviewView(context, width, height))
        }
        return views
    }
}
