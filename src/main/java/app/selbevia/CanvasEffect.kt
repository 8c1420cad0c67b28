/*
 * Keeps a list of effect render objects and paints them for an EffectView. Constructing it
 * registers it on the view, whose onDraw then calls draw each frame, and adding or removing an
 * object invalidates the view so a redraw follows.
 */
package app.selbevia

import android.graphics.Canvas
import android.graphics.Matrix

class CanvasEffect(val view: EffectView) {

    private val renderObjects: MutableList<EffectRenderObject> by lazy {
        mutableListOf<EffectRenderObject>()
    }

    init {
        view.canvasEffect = this
    }

    fun draw(canvas: Canvas, matrix: Matrix, currentScale: Float, defaultScale: Float) {
        // Draws in insertion order; the list that map builds is discarded.
        renderObjects.map {
            it.draw(canvas, matrix, currentScale, defaultScale)
        }
    }

    fun addRenderObject(renderObject: EffectRenderObject) {
        renderObjects.add(renderObject)
        view.invalidate()
    }

    fun removeRenderObject(renderObject: EffectRenderObject) {
        renderObjects.remove(renderObject)
        view.invalidate()
    }
}
