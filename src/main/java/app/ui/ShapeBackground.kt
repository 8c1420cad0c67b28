/*
 * Builds a GradientDrawable from the IShapeView attributes in a view's XML and installs it as that
 * view's background during construction. In the layout editor, an existing background is layered
 * under the shape rather than replaced.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import app.res.StyleableRes

class ShapeBackground(context: Context, attrs: AttributeSet?, view: View) {
    private val shape : GradientDrawable = GradientDrawable()
    init {
        context.obtainStyledAttributes(attrs, StyleableRes.IShapeView).run {
            shape.setColor(getColorStateList(StyleableRes.IShapeView_shape_solid))
            // Unset attributes default to a zero radius and a zero-width stroke with color 0.
            shape.cornerRadius = getDimension(StyleableRes.IShapeView_shape_corners, 0F)
            shape.setStroke(
                getDimensionPixelSize(StyleableRes.IShapeView_shape_stroke_width, 0),
                getColor(StyleableRes.IShapeView_shape_stroke_color, 0)
            )

            // Recycling must come after every read, since the typed array cannot be used
            // afterwards.
            recycle()
        }
        // In the layout editor, keep the existing background visible under the shape
        if (view.isInEditMode && view.background!=null){
            val arr = arrayOf(view.background, shape)
            val la = LayerDrawable(arr)
            view.background = la
        }else{
            view.background = shape
        }
    }
}
