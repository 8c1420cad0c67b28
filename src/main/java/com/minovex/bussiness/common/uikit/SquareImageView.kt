/*
 * LightSweepView subclass measured square from its width. Its drawing resources are built lazily:
 * a white text paint, two pixel sizes, and a background filled from black_alpha_0_4 with rounded
 * bottom corners.
 */
package com.minovex.bussiness.common.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.ui.effect.LightSweepView
import app.res.ColorResources
import app.res.DimenIds

class SquareImageView(context: Context?, attrs: AttributeSet?) : LightSweepView(context, attrs) {

    /**
     * Each of these lazy values is built on first access, not during construction.
     */
    val mPaint: Paint by lazy {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = resources.getDimension(DimenIds.s12)
        paint
    }

    val margin: Int by lazy {
        resources.getDimensionPixelSize(DimenIds.s5)
    }

    val space: Int by lazy {
        resources.getDimensionPixelSize(DimenIds.s20)
    }

    val bg: GradientDrawable by lazy {
        val drawable = GradientDrawable()
        val cornerRadius = resources.getDimension(DimenIds.s16)
        // GradientDrawable reads these values as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. So only the two bottom corners get the s16 radius.
        val cornerRadii = floatArrayOf(
            0f,
            0f,
            0f,
            0f,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(
            ContextCompat.getColor(
                getContext(),
                ColorResources.black_alpha_0_4
            )
        )
        drawable.cornerRadii = cornerRadii
        drawable
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    // 高度与宽度一致
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec twice makes the height follow the width's constraints.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
