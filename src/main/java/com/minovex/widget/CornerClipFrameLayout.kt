/*
 * Clips this FrameLayout's children to a rounded rectangle whose radius is read once from the
 * shape_corners attribute, defaulting to 0. The path is built only in onSizeChanged. Before the
 * first size change, or whenever the radius is not positive, dispatchDraw finds it null and draws
 * the children unclipped.
 */
package com.minovex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.graphics.withClip
import app.res.StyleableRes

class CornerClipFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var cornerRadius = 0f

    private var clipPath: Path? = null

    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableRes.CornerClipFrameLayout,
            0,
            0
        ).apply {
            cornerRadius =
                getDimension(StyleableRes.CornerClipFrameLayout_shape_corners, 0f)
            recycle()
        }
    }

    private fun updateClipPath() {
        if (cornerRadius > 0) {
            // Reuses one Path across size changes and rebuilds it from the new width and height.
            val clipPath = clipPath ?: Path().also { clipPath = it }
            clipPath.reset()
            clipPath.addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
            )
        } else {
            clipPath = null
        }
    }

    /**
     * Only child drawing is clipped; the view's own background is drawn before dispatchDraw runs.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val clipPath = clipPath
        if (clipPath != null) {
            canvas.withClip(clipPath) {
                super.dispatchDraw(canvas)
            }
        } else {
            super.dispatchDraw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }
}
