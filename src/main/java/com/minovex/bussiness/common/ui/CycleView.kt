/*
 * Draws a circular progress ring: setProgress turns a value against a max into a sweep angle, and
 * onDraw strokes an arc from the top of the view, inset by half the stroke width on every side so
 * the stroke stays inside the bounds. Call setBorder before the first draw, because the paint
 * takes its stroke width from border only once, on first use, while the insets keep following
 * border.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.extensions.getMainHandler

class CycleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Built on first access in onDraw, so border as it is at that moment becomes the stroke width
     * for the view's lifetime.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = border.toFloat()
            style = Paint.Style.STROKE
        }
    }
    private var border = 0
    private var paintColor: Int = 0
    private var max: Int = 0
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private var progress = 0f

    fun setProgress(progress: Float, max: Int) {
        this.max = max
        // Maps progress to degrees, e.g. 25 of max 100 gives 25 / 100 * 360 = 90, a quarter ring;
        // the division is in Float, so a max of 0 gives Infinity or NaN rather than throwing, and
        // onDraw skips the arc in that case.
        this.progress = progress / max * 360
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getMainHandler().removeCallbacksAndMessages(null)
        paint.color = Color.TRANSPARENT
        // Full circle starting at 270 degrees, which is twelve o'clock.
        canvas.drawArc(
            border / 2f,
            border / 2f,
            viewWidth - border / 2f,
            viewHeight - border / 2f,
            270f,
            360f,
            false,
            paint
        )

        paint.color = paintColor
        // The progress arc is drawn only once a non-zero max has been set.
        if (max != 0) {
            canvas.drawArc(
                border / 2f,
                border / 2f,
                viewWidth - border / 2f,
                viewHeight - border / 2f,
                270f,
                progress,
                false,
                paint
            )
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
    }

    fun setBorder(border: Int) {
        this.border = border
    }

    fun setPaintColor(paintColor: Int) {
        this.paintColor = paintColor
    }

}
