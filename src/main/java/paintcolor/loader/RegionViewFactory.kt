/*
 * Builds the stack of drawing views for a PDF coloring page, each sized to the page except the
 * origin view, which uses the source image size. createViews calls the open create methods, so a
 * subclass can swap any single view while the order stays fixed: fill, color, optional hint,
 * origin, then preview. Data that is not PdfData gets an empty list.
 */
package paintcolor.loader

import android.content.Context
import app.paint.draw.AnimationRenderer
import app.paint.draw.EditBitmapRenderer
import app.paint.draw.OriginView
import app.paint.draw.ShadowRenderer
import app.paint.model.ColorConfig
import com.cyvinex.paintcolor.config.HintAnimationStyle
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.pdf.entity.PdfData
import com.cyvinex.paintcolor.view.BaseDrawView
import com.cyvinex.paintcolor.view.NumView
import views.ViewsCreator

/**
 * 区域规则动画渲染视图创建
 */
open class RegionViewFactory : ViewsCreator {

    /**
     * 创建Fill型视图(要填充的颜色形状)
     */
    open fun createFillView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView =
        ShadowRenderer(context, sWidth, sHeight)

    /**
     * 创建Animation动画渲染器(动画颜色形状)
     */
    open fun createHintView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView =
        AnimationRenderer(context, sWidth, sHeight)

    /**
     * 创建原始图片View
     */
    open fun createOriginView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView =
        OriginView(context, sWidth, sHeight)

    /**
     * 创建Color型视图(要填充的颜色形状)
     */
    open fun createColorView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView =
        EditBitmapRenderer(context, sWidth, sHeight)

    /**
     * 创建Preview预览视图
     */
    open fun createPreviewView(context: Context, sWidth: Float, sHeight: Float): BaseDrawView =
        NumView(context, sWidth, sHeight)

    override fun createViews(
        context: Context,
        colorData: ColorData,
        config: ColorConfig
    ): List<BaseDrawView> {
        val result: MutableList<BaseDrawView> = ArrayList()
        if (colorData is PdfData) {
            val sWidth = colorData.w.toFloat()
            val sHeight = colorData.h.toFloat()

            // 首先添加颜色要填充的形状
            result.add(createFillView(context, sWidth, sHeight))
            // 然后是颜色View
            result.add(createColorView(context, sWidth, sHeight))
            // 创建Animation 动画视图
            if (config.hintAnimationEnd == HintAnimationStyle.ANIMATION_ALPHA || config.enabled)
                // The hint view exists when the hint ends with the alpha animation or the config
                // is enabled; otherwise the origin view directly follows the color view.
                result.add(createHintView(context, sWidth, sHeight))
            // 然后是原始图片View
            result.add(createOriginView(context, colorData.mOriginWidth, colorData.mOriginHeight))
            // 绘制preview预览图
            result.add(createPreviewView(context, sWidth, sHeight))
        }
        // A new list is built on each call, so the caller owns it.
        return result
    }
}
