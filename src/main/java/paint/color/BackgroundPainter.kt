/*
 * A full-picture background layer: given color data, it fills a rectangle from the origin to the
 * data's width and height in its fixed color, drawn under the supplied matrix.
 */
package paint.color

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.BaseDrawView

@SuppressLint("ViewConstructor")
class BackgroundPainter(
    context: Context,
    val color: Int,
    sWidth: Float,
    sHeight: Float
) : BaseDrawView(context, sWidth, sHeight, ViewTag.BACKGROUND) {

    /**
     * One Paint is created on first use and reused; its color is reassigned on every draw.
     */
    val mPaint by lazy { createPaint() }

    private fun createPaint() = Paint()

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        // Without color data there are no bounds, so nothing is drawn.
        if (colorData != null) {
            mPaint.color = color
            canvas.matrix = matrix
            canvas.drawRect(0f, 0f, colorData.w.toFloat(), colorData.h.toFloat(), mPaint)
        }
    }
}
