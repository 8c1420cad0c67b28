/*
 * Fills a speech-bubble shape in the drawable's bounds: a rounded rectangle with a triangle
 * pointing down from its bottom centre. Each draw rebuilds one reused Path from the current size,
 * and alpha and color filter are applied to the Paint that fills it.
 */
package com.almevia.android.ads.internal.rendering.util

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class BubbleDrawable(
    private val bgColor: Int,
    private val radius: Float,
    private val triangleWidth: Float,
    private val triangleHeight: Float
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = bgColor
    }

    private val path = Path()

    override fun draw(canvas: Canvas) {
        // The Path is reused across draws, so without this reset each draw would add another
        // rectangle and triangle.
        path.reset()
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()

        // Main Rectangle height (total height minus triangle height)
        val rectHeight = h - triangleHeight

        // For example, 200x120 bounds with triangleHeight 20 give a 200x100 rectangle and a
        // triangle tip at (100, 120).
        val rect = RectF(0f, 0f, w, rectHeight)
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)

        // Triangle pointing down at the bottom center
        val centerX = w / 2f
        path.moveTo(centerX - triangleWidth / 2f, rectHeight)
        path.lineTo(centerX, h)
        path.lineTo(centerX + triangleWidth / 2f, rectHeight)
        path.close()

        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
