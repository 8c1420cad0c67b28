/*
 * Frame layout that clips its children to a rounded rectangle and strokes the same outline.
 * onMeasure stores the bounds, and onDraw rebuilds the path from them and strokes it.
 * dispatchDraw, which the framework calls after onDraw, then clips the children to that path.
 */
package com.minovex.bussiness.common.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import app.util2.toPx

open class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()
    private val path = Path()


    /**
     * Setting the radius triggers a redraw. At 0 or below, children are not clipped and the
     * outline is a plain rectangle.
     */
    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }


    private fun clipCanvas(canvas: Canvas, path: Path) {
        if (cornerRadius > 0f) {
            canvas.clipPath(path)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Save and restore keep the clip from affecting drawing done after the children.
        val count = canvas.save()
        clipCanvas(canvas, path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset so each frame draws one outline instead of adding to the previous one.
        path.reset()
        if (cornerRadius > 0) {
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            path.addRect(rect, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    init {
        cornerRadius = 12.toPx().toFloat()
        paint.style = Paint.Style.STROKE

        // 如果不开启 无法绘制描边
        setWillNotDraw(false)
    }
}
