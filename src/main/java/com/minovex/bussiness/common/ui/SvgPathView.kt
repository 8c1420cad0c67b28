/*
 * Draws a list of paths scaled from their design size to the view width, each path twice: first
 * with haloPaint, whose blur mask filter gives a glow, then with iconPaint on top. The scale is
 * width divided by svgPathSize and is set from setSvgPathSize or onSizeChanged. With no design
 * size, the first width is taken as that size, giving a scale of 1.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.withScale

class SvgPathView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val haloPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val iconPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stays at the last non-empty list; null or empty lists passed to setPaths are ignored.
     */
    private var paths: List<Path>? = null

    private var scale = 1f
    private var svgPathSize = 0

    init {
        setClipToOutline(false)
    }

    /**
     * SOLID keeps the shape opaque and blurs only outside it.
     */
    fun setBlur(radius: Float, style: BlurMaskFilter.Blur = BlurMaskFilter.Blur.SOLID) {
        haloPaint.maskFilter = BlurMaskFilter(radius, style)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths?.let {
            val scale = this.scale
            canvas.withScale(scale, scale) {
                it.forEach { path ->
                    canvas.drawPath(path, haloPaint)
                    canvas.drawPath(path, iconPaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (svgPathSize <= 0) {
            svgPathSize = w
        }
        // svgPathSize 24 on a 72 px wide view gives a scale of 3.
        scale = w.toFloat() / svgPathSize
    }

    fun setHaloColor(@ColorInt color: Int?) {
        if (color != null) {
            haloPaint.color = color
            invalidate()
        }
    }

    fun setIconColor(@ColorInt color: Int?) {
        if (color != null) {
            // The halo takes the icon colour too, so setHaloColor must be called after this for a
            // different halo colour.
            haloPaint.color = color
            iconPaint.color = color
            invalidate()
        }
    }

    fun setPaths(paths: List<Path>?) {
        if (!paths.isNullOrEmpty()) {
            this.paths = paths
            invalidate()
        }
    }

    fun setSvgPathSize(size: Int) {
        this.svgPathSize = size
        // The scale is recomputed here once the view has a width, and again in onSizeChanged.
        if (size > 0 && width > 0) {
            scale = width.toFloat() / size
        }
        requestLayout()
        invalidate()
    }
}
