/*
 * Draws a filled circle in the theme's card-background colour with a soft shadow, then lets the
 * superclass draw the button background and icon on top. Colour, shadow and icon tint are set once
 * in init and are not re-read on later theme changes.
 */
package com.minovex.bussiness.common.ui.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import app.beltavo.ThemeColors
import com.google.android.material.R
import app.extensions.getColorRes
import app.res.ColorResources
import app.util2.floatToPx
import app.util2.intToPx
import app.util2.lazyValue

/**
 * Circle button with solid background and shadow
 * background color = theme card bg color
 */
class BeltaVoCircleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) :
    ThemedCircleButton(context, attrs, defStyleAttr) {
    private val bgPaint: Paint by lazyValue { createBgPaint() }

    private fun createBgPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    private val shadowRadius = 6f.floatToPx()

    // the bg circle width = button width - 2 * bgInset
    private val bgInset = 8.intToPx()

    private fun applyBgStyle() {
        bgPaint.color = ThemeColors.getCardBackground()
        bgPaint.setShadowLayer(shadowRadius, 0f, 2f.floatToPx(), shadowColor)
    }

    @get:JvmName("bgShadowColor")
    private val shadowColor: Int by lazyValue { createShadowColor() }

    private fun createShadowColor(): Int {
        return getColorRes(ColorResources.black_alpha_0_1)
    }

    init {
        // Shadow layers on shapes are rendered only in software on older platform versions, so the
        // software layer is set before the shadowed paint is used.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        applyBgStyle()
        setIconNormalTintColor(ThemeColors.getIconTint())
    }

    override fun onDraw(canvas: Canvas) {
        // draw bg circle
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - bgInset, bgPaint)

        // draw button bg & icon
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
