/*
 * Gives a plain view a GradientDrawable background built once in the constructor from its shape
 * attributes.
 */
package com.minovex.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.res.StyleableRes

/**
 * A plain view drawn as the rounded rectangle of its shape attributes, read as in ZCShapeTextView
 * (shape_corners or per-side corners, shape_solid, shape_stroke_color, shape_stroke_width).
 */
open class ZCShapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.ZCShapeView)
        // Without shape_solid nothing else is read and the background stays as set.
        if (a.hasValue(StyleableRes.ZCShapeView_shape_solid)) {
            val all = a.getDimension(StyleableRes.ZCShapeView_shape_corners, 0f)
            // Each side falls back to shape_corners, which defaults to 0.
            val l = a.getDimension(StyleableRes.ZCShapeView_shape_corners_l, all)
            val t = a.getDimension(StyleableRes.ZCShapeView_shape_corners_t, all)
            val r = a.getDimension(StyleableRes.ZCShapeView_shape_corners_r, all)
            val b = a.getDimension(StyleableRes.ZCShapeView_shape_corners_b, all)
            background = GradientDrawable().apply {
                setColor(a.getColor(StyleableRes.ZCShapeView_shape_solid, 0))
                // Radii are x,y pairs for top-left, top-right, bottom-right, bottom-left, each the
                // larger of its two sides: l=8dp with t=r=b=0 gives top-left and bottom-left 8dp,
                // the others 0.
                cornerRadii = floatArrayOf(maxOf(l, t), maxOf(l, t), maxOf(t, r), maxOf(t, r), maxOf(r, b), maxOf(r, b), maxOf(b, l), maxOf(b, l))
                val sw = a.getDimensionPixelSize(StyleableRes.ZCShapeView_shape_stroke_width, 0)
                // A stroke is added only for a positive width; its colour defaults to 0,
                // transparent.
                if (sw > 0) setStroke(sw, a.getColor(StyleableRes.ZCShapeView_shape_stroke_color, 0))
            }
        }
        a.recycle()
    }
}
