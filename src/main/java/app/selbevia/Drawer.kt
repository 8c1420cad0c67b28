/*
 * Contract for overlays that an EffectView paints each frame and refreshes on updates; drawing
 * defaults to nothing.
 */
package app.selbevia

import android.graphics.Canvas
import com.cyvinex.paintcolor.view.BaseDrawView

interface Drawer {

    fun draw(canvas: Canvas, view: BaseDrawView) {
    }

    fun update(view: BaseDrawView)
}
