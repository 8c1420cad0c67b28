/*
 * Builds the stack of drawing views for a coloring item from its ColorData. createViews handles
 * only VectorData and returns an empty list for any other data. Each view comes from an open
 * create* method, so a subclass can replace one layer while the order stays the same.
 */
package render

import android.content.Context
import app.paint.draw.AnimationRenderer
import app.paint.draw.EditBitmapRenderer
import app.paint.draw.ShadowRenderer
import app.paint.model.ColorConfig
import com.cyvinex.paintcolor.config.HintAnimationStyle
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.vector.entity.VectorData
import com.cyvinex.paintcolor.view.BaseDrawView
import com.cyvinex.paintcolor.view.NumView
import views.ViewsCreator
import outline.OutlineView

open class ItemViewFactory : ViewsCreator {
    override fun createViews(
        context: Context,
        colorData: ColorData,
        config: ColorConfig
    ): MutableList<BaseDrawView> {
        val list = mutableListOf<BaseDrawView>()
        // Layers are added in a fixed order: fill, line, the optional hint, outline, then the
        // NumView layer.
        if (colorData is VectorData) {
            // Every layer except the outline is sized by the data's w and h; the outline uses
            // mOriginWidth and mOriginHeight instead.
            val sWidth = colorData.w.toFloat()
            val sHeight = colorData.h.toFloat()
            val colorView = createFillView(context, sWidth, sHeight)
            list.add(colorView)
            val editView = createLineView(context, sWidth, sHeight)
            list.add(editView)
            // The hint layer is added when the end style is ANIMATION_ALPHA (compared by identity)
            // or config.enabled is true, giving five views instead of four.
            if (config.hintAnimationEnd === HintAnimationStyle.ANIMATION_ALPHA || config.enabled) {
                val hintView = createHintView(context, sWidth, sHeight)
                list.add(hintView)
            }
            val outLine = createOutlineView(context, colorData.mOriginWidth.toFloat(), colorData.mOriginHeight.toFloat())
            list.add(outLine)
            val shadowView = createShadowView(context, sWidth, sHeight)
            list.add(shadowView)
        }
        return list
    }

    open fun createLineView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView {
        return EditBitmapRenderer(context, sWidth, sHeight);
    }

    open fun createHintView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView {
        return AnimationRenderer(context, sWidth, sHeight)
    }

    open fun createFillView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView {
        return ShadowRenderer(context, sWidth, sHeight);
    }

    open fun createOutlineView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView {
        return OutlineView(context, sWidth, sHeight);
    }

    open fun createShadowView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView {
        return NumView(context, sWidth, sHeight);
    }
}
