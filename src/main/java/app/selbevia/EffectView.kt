/*
 * A drawing layer tagged CUSTOM that paints the registered CanvasEffect and then every Drawer, so
 * drawers sit on top of the effect objects. Each view update is forwarded to all drawers so
 * overlays can reposition for the current zoom and pan.
 */
package app.selbevia

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import com.airbnb.lottie.LottieDrawable
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.BaseDrawView

class EffectView(
    context: Context, sWidth: Float, sHeight: Float
) : BaseDrawView(context, sWidth, sHeight, ViewTag.CUSTOM) {

    var canvasEffect: CanvasEffect? = null

    private var drawers: MutableList<Drawer> = mutableListOf()

    fun addDrawer(drawer: Drawer, update: Boolean = true) {
        drawers.add(drawer)
        invalidate()
        if (update) {
            // The update is posted, so it runs after the current message, and it refreshes all
            // drawers, not only the one just added.
            post {
                drawers.forEach { it.update(this) }
            }
        }
    }

    fun removeDrawer(drawer: Drawer) {
        drawers.remove(drawer)
        invalidate()
    }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        canvasEffect?.draw(canvas, matrix, mCurrentScale, mDefaultScale)
        drawers.forEach {
            it.draw(canvas, this)
        }
    }

    /**
     * The update type is ignored; every drawer is refreshed.
     */
    override fun onUpdate(type: String) {
        drawers.forEach {
            it.update(this)
        }
    }

    // Lottie drawables attached to this view must be allowed to trigger redraws.
    override fun verifyDrawable(who: Drawable): Boolean {
        // View.invalidateDrawable only redraws for drawables this accepts, so effect animations
        // that use this view as their callback can repaint it.
        if (who is LottieDrawable) {
            return true
        }
        return super.verifyDrawable(who)
    }
}
