/*
 * Places one drawable on screen at a canvas point. The point is mapped through the view matrix,
 * the drawable is scaled by a damped zoom ratio and centred on it, and only LottieDrawable objects
 * are actually drawn.
 */
package app.selbevia

import android.graphics.Canvas
import android.graphics.Matrix
import com.airbnb.lottie.LottieDrawable

data class EffectRenderObject(
    private val x: Int,
    private val y: Int,
    private val renderObject: Any,
    private val width:Int,
    private val height:Int,
    private val specialOffsetY: Int = 0,
    private val rotation: Float = 0f
) {

    private val matrix: Matrix by lazy {
        Matrix()
    }

    private val position = floatArrayOf(0f, 0f)

    // Damps the zoom ratio so the effect grows much slower than the canvas.
    private fun mapScale(x: Float): Float {
        // Ratio 1 gives 1, ratio 2 gives about 1.053, and ratio 20 gives 2.
        return (1f) + (x - 1f) / 19
    }

    fun draw(canvas: Canvas, matrix: Matrix, currentScale: Float, defaultScale: Float) {
        val scale = mapScale(currentScale / defaultScale)
        position[0] = x.toFloat()
        position[1] = y.toFloat()
        // Converts the canvas point into screen coordinates; the matrix parameter shadows the
        // field of the same name.
        matrix.mapPoints(position)
        val offsetX = width * scale / 2f
        val offsetY = height * scale / 2f
        this.matrix.reset()
        if (renderObject is LottieDrawable) {
            canvas.save()
            this.matrix.postScale(scale, scale)
            this.matrix.postTranslate(
                position[0] - offsetX,
                position[1] - offsetY - specialOffsetY * scale
            )
            // setMatrix replaces the whole canvas transform, so the drawable is placed in screen
            // pixels; the rotation that follows turns it about its top-left corner.
            canvas.setMatrix(this.matrix)
            canvas.rotate(rotation)
            renderObject.draw(canvas)
            canvas.restore()
        }
    }
}
