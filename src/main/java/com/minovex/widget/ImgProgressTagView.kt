/*
 * Draws a center-vertical text tag over a white, shadowed background with asymmetric rounded
 * corners. The first onDraw tries a direct layout draw inside an offscreen layer and records in
 * customDrawOk whether it worked. Later frames reuse that verdict, either drawing directly or
 * delegating to ZCTextView.onDraw. The text color follows SkinManager while the view is attached,
 * and the background shape and shadow clip are recomputed on each bounds change.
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
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import contract.CollectContract
import drawable.ShadowBackgroundDrawable
import app.res.ColorResources
import app.ui.ShapeDimens
import skin.SkinManager
import app.util2.floatToPx
import app.util2.lazyValue

class ImgProgressTagView(context: Context, attrs: AttributeSet?) :
    ZCTextView(context, attrs), CollectContract {
    init {
        background = ProgressTagBackground()
    }

    private var customDrawOk: Boolean? = null

    /**
     * Throws unless vertical gravity is CENTER_VERTICAL, which is what sends onDraw to the
     * fallback. Example: height 100, extended paddings 10 and 10 and layout height 40 give y = 20,
     * so the layout is drawn from 30 to 70.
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
        when (customDrawOk) {
            null -> {
                // 画在单独的图层上，失败时可以整体清掉
                val saveCount = canvas.saveLayer(null, null)
                try {
                    try {
                        drawText(canvas)
                        customDrawOk = true
                    } catch (e: Throwable) {
                        customDrawOk = false
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        super.onDraw(canvas)
                    }
                } finally {
                    // Runs on both paths, so the layer is composited and the save stack stays
                    // balanced even when the fallback itself throws.
                    canvas.restoreToCount(saveCount)
                }
            }
            true -> {
                // 直接画
                drawText(canvas)
            }
            false -> {
                // super here is ZCTextView.onDraw, which makes its own first-draw check before
                // using TextView drawing.
                super.onDraw(canvas)
            }
        }
    }

    /**
     * CollectContract callback that re-reads primary_01 from SkinManager; this view is registered
     * as an observer only between attach and detach.
     */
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
     * Background with its top-right and bottom-left corners rounded (12 and 24 through floatToPx).
     * Its shadow is clipped to a region that extends only to the left and downward.
     */
    private class ProgressTagBackground : ShadowBackgroundDrawable(28) {
        private val bodyPath by lazyValue { Path() }

        private val clipPath by lazyValue { Path() }

        private val shadowPaint by lazyValue {
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
                setShadowLayer(
                    ShapeDimens.radiusLarge, ShapeDimens.radiusNone,
                    ShapeDimens.radiusSmall, 0x3D000000
                )
                color = Color.WHITE
            }
        }

        /**
         * The shadow paint draws both the white body and its shadow; clipPath cuts away the shadow
         * above and to the right of the body.
         */
        override fun drawBackground(canvas: Canvas, buffer: Boolean) {
            canvas.withClip(clipPath) {
                drawPath(bodyPath, shadowPaint)
            }
        }

        override fun onBoundsChange(bounds: Rect) {
            bodyPath.reset()
            bodyPath.addRoundRect(
                0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), floatArrayOf(
                    0f, 0f, 12f.floatToPx(), 12f.floatToPx(),
                    0f, 0f, 24f.floatToPx(), 24f.floatToPx()
                ),
                Path.Direction.CW
            )
            // Example with radiusLarge 8, radiusNone 0, radiusSmall 2 and bounds 0,0,200,60: rect
            // becomes -8,-6,208,70, so the clip spans x -8 to 200 and y 0 to 76, with only its
            // top-right corner rounded.
            val inset = (ShapeDimens.radiusLarge).toInt()
            val rect = Rect(bounds)
            rect.inset(-inset, -inset)
            rect.offset(ShapeDimens.radiusNone.toInt(), ShapeDimens.radiusSmall.toInt())
            clipPath.reset()
            clipPath.addRoundRect(
                rect.left.toFloat(), 0f, bounds.width().toFloat(), rect.height().toFloat(),
                floatArrayOf(
                    0f, 0f, 12f.floatToPx(), 12f.floatToPx(),
                    0f, 0f, 0f, 0f
                ),
                Path.Direction.CW
            )
            setPadding(rect)
            clip()
        }
    }
}
