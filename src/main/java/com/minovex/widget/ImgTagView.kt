/*
 * Draws a center-vertical text tag whose glyphs are filled and stroked, over a white shadowed
 * background with its top-left and bottom-right corners rounded. The first onDraw attempts a
 * direct layout draw inside a saved layer and caches the outcome in renderOk. Afterwards the view
 * either draws directly or hands off to plain AppCompatTextView drawing. The text color starts at
 * primary_01 and is reapplied by changeTheme while the view is registered with SkinManager.
 */
package com.minovex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.withTranslation
import contract.CollectContract
import drawable.ShadowBackgroundDrawable
import app.res.ColorResources
import app.ui.ShapeMetrics
import skin.SkinManager
import app.util2.floatToPx
import app.util2.lazyValue

class ImgTagView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs), CollectContract {
    init {
        background = TagBackground()
        // FILL_AND_STROKE with a small stroke thickens the glyphs, and the direct drawText path
        // uses this same paint.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.3f.floatToPx()
        setTextColor(SkinManager.getInstance().getColor2(ColorResources.primary_01))
    }

    private var renderOk: Boolean? = null

    /**
     * Only CENTER_VERTICAL gravity is handled; anything else throws so that onDraw falls back.
     * With height 60, extended paddings 6 and 6 and a 20-pixel layout, y is 14 and the text starts
     * at 20.
     */
    private fun drawText(canvas: Canvas) {
        val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
        if (verticalGravity != Gravity.CENTER_VERTICAL) {
            throw UnsupportedOperationException()
        }
        val y = (height - extendedPaddingTop - extendedPaddingBottom - layout.height) / 2
        val x = compoundPaddingLeft.toFloat()
        val offset = y + extendedPaddingTop
        canvas.withTranslation(x, offset.toFloat()) {
            paint.color = currentTextColor
            layout.draw(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        when (renderOk) {
            null -> {
                // 画在单独的图层上，失败时可以整体清掉
                val saveCount = canvas.saveLayer(null, null)
                try {
                    try {
                        drawText(canvas)
                        renderOk = true
                    } catch (e: Throwable) {
                        renderOk = false
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        super.onDraw(canvas)
                    }
                } finally {
                    canvas.restoreToCount(saveCount)
                }
            }
            true -> {
                // 直接画
                drawText(canvas)
            }
            false -> {
                // This is plain TextView drawing, since the direct superclass here is
                // AppCompatTextView.
                super.onDraw(canvas)
            }
        }
    }

    override fun changeTheme() {
        setTextColor(SkinManager.getInstance().getColor2(ColorResources.primary_01))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        SkinManager.getInstance().removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * Paints a white rounded body whose shadow is left unclipped. Each bounds change rebuilds the
     * path and hands the base class a rect grown by the shadow extent.
     */
    private class TagBackground : ShadowBackgroundDrawable(28) {
        private val path by lazyValue { Path() }

        private val shadowPaint by lazyValue {
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
                setShadowLayer(
                    ShapeMetrics.radiusLarge, ShapeMetrics.radiusNone,
                    ShapeMetrics.radiusSmall, 0x29000000
                )
                color = Color.WHITE
            }
        }

        override fun drawBackground(canvas: Canvas, buffer: Boolean) {
            canvas.drawPath(path, shadowPaint)
        }

        override fun onBoundsChange(bounds: Rect) {
            path.reset()
            path.addRoundRect(
                0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), floatArrayOf(
                    12f.floatToPx(), 12f.floatToPx(), 0f, 0f,
                    24f.floatToPx(), 24f.floatToPx(), 0f, 0f
                ),
                Path.Direction.CW
            )
            // The growth is radiusLarge times 1.25, truncated: radiusLarge 8 gives 10 pixels per
            // side before the offset by radiusNone and radiusSmall.
            val inset = (ShapeMetrics.radiusLarge * 1.25f).toInt()
            val rect = Rect(bounds)
            rect.inset(-inset, -inset)
            rect.offset(ShapeMetrics.radiusNone.toInt(), ShapeMetrics.radiusSmall.toInt())
            setPadding(rect)
            clip()
        }
    }
}
