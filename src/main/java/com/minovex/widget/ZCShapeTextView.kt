package com.minovex.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.res.StyleableRes

/**
 * A text view drawn on a rounded rectangle built from its shape attributes: shape_corners for all
 * corners, or shape_corners_l/t/r/b per side (left = top-left and bottom-left...), shape_solid,
 * shape_stroke_color and shape_stroke_width. Without a solid colour the background is left as set.
 */
open class ZCShapeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.ZCShapeTextView)
        if (a.hasValue(StyleableRes.ZCShapeTextView_shape_solid)) {
            val all = a.getDimension(StyleableRes.ZCShapeTextView_shape_corners, 0f)
            val l = a.getDimension(StyleableRes.ZCShapeTextView_shape_corners_l, all)
            val t = a.getDimension(StyleableRes.ZCShapeTextView_shape_corners_t, all)
            val r = a.getDimension(StyleableRes.ZCShapeTextView_shape_corners_r, all)
            val b = a.getDimension(StyleableRes.ZCShapeTextView_shape_corners_b, all)
            background = GradientDrawable().apply {
                setColor(a.getColor(StyleableRes.ZCShapeTextView_shape_solid, 0))
                cornerRadii = floatArrayOf(maxOf(l, t), maxOf(l, t), maxOf(t, r), maxOf(t, r), maxOf(r, b), maxOf(r, b), maxOf(b, l), maxOf(b, l))
                val sw = a.getDimensionPixelSize(StyleableRes.ZCShapeTextView_shape_stroke_width, 0)
                if (sw > 0) setStroke(sw, a.getColor(StyleableRes.ZCShapeTextView_shape_stroke_color, 0))
            }
        }
        a.recycle()
    }
}
