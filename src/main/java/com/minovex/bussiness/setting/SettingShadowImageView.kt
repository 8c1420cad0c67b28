/*
 * A pill-shaped image view whose outline shows whether it is selected. On selection it gets the
 * selectedStrokeColor and a width chosen by shadowEnabled between maxStrokeWidth and
 * minStrokeWidth; otherwise it gets normalStrokeColor and normalStrokeWidth. The three widths are
 * fixed once in init from the device level. setSelected and setShadowEnabled both redraw the
 * stroke through updateStroke.
 */
package com.minovex.bussiness.setting

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.minovex.App
import com.google.android.material.shape.ShapeAppearanceModel
import app.extensions.getColorStateList
import app.util2.pick
import app.util2.toPxFloat
import happy.paint.number.color.draw.puzzle.R

class SettingShadowImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ShapeableImageView(context, attrs, defStyle) {

    /**
     * Starts false, so the stroke drawn in init uses minStrokeWidth until setShadowEnabled is
     * called.
     */
    private var shadowEnabled = false
    private val minStrokeWidth: Float
    private val maxStrokeWidth: Float
    private val normalStrokeWidth: Float
    private val selectedStrokeColor: ColorStateList = getColorStateList(R.color.primary_01)
    private val normalStrokeColor: ColorStateList = getColorStateList(R.color.text_05)

    init {
        // Each width depends on whether getDeviceLevel returns "small", "large" or anything else.
        // For "small", min is 1 converted × 2.5 and max is 1 converted × 3.5; normal always
        // matches min.
        minStrokeWidth = when (App.utils.getDeviceLevel()) {
            "small" -> 1.toPxFloat() * 2.5F
            "large" -> 3.toPxFloat()
            else -> 2.toPxFloat()
        }
        maxStrokeWidth = when (App.utils.getDeviceLevel()) {
            "small" -> 1.toPxFloat() * 3.5F
            "large" -> 4.toPxFloat()
            else -> 3.toPxFloat()
        }
        normalStrokeWidth = when (App.utils.getDeviceLevel()) {
            "small" -> 1.toPxFloat() * 2.5F
            "large" -> 3.toPxFloat()
            else -> 2.toPxFloat()
        }

        // The PILL corner size rounds every corner fully.
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
        // Runs last, because updateStroke reads all three widths and both colors, which must be
        // set by this point.
        updateStroke(isSelected)
    }

    private fun updateStroke(selected: Boolean) {
        if (selected) {
            strokeWidth = shadowEnabled.pick(maxStrokeWidth, minStrokeWidth)
            strokeColor = selectedStrokeColor
        } else {
            strokeWidth = normalStrokeWidth
            strokeColor = normalStrokeColor
        }
    }

    fun setShadowEnabled(show: Boolean) {
        this.shadowEnabled = show
        updateStroke(isSelected)
    }

    /**
     * Calls super first so that isSelected is already updated, then restyles the stroke for the
     * new state.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateStroke(selected)
    }
}
