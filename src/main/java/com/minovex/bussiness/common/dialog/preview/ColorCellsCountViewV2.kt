/*
 * Styles a cell-count badge with white text, and picks its background drawable and text shadow
 * color by count tier. The tier is chosen in setColorCount once the parent has handled the count.
 */
package com.minovex.bussiness.common.dialog.preview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.extensions.setTopMargin
import app.res.DrawableIds
import app.util2.floatToPx
import app.util2.toPx

class ColorCellsCountViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FinishCellsCountView(context, attrs, defStyle) {

    private fun setTextShader(color: Int) {
        // Both text views get the same shadow: a radius of 2 converted to pixels, no horizontal
        // shift, and a vertical offset of 1.1 that is not converted.
        countTextView?.setShadowLayer(2f.floatToPx(), 0F, 1.1f, color)
        colorTextView?.setShadowLayer(2f.floatToPx(), 0F, 1.1f, color)
    }

    override fun applyTextColors() {
        // Super is not called, so only white text is set here.
        countTextView?.setTextColor(Color.WHITE)
        colorTextView?.setTextColor(Color.WHITE)
    }

    // Background and text shadow depend on how many cells the picture has.
    override fun setColorCount(count: Int?) {
        super.setColorCount(count)
        // A null count leaves the background, shadow and margin unchanged. For example, 1500 falls
        // in the hard tier and 2000 reaches else.
        count?.let {
            when {
                it < 1000 -> {
                    setBackgroundResource(DrawableIds.color_count_simple_img)
                    setTextShader(Color.parseColor("#4F932F"))
                }
                it in 1000..1499 -> {
                    setBackgroundResource(DrawableIds.color_count_medium_img)
                    setTextShader(Color.parseColor("#99B25100"))
                }
                it in 1500..1999 -> {
                    setBackgroundResource(DrawableIds.color_count_hard_img)
                    setTextShader(Color.parseColor("#CCE8733F"))
                }
                else -> {
                    setBackgroundResource(DrawableIds.color_count_very_hard_img)
                    setTextShader(Color.parseColor("#E54C6F"))
                }
            }

            // Counts of 1000 or more, which covers every tier but the simple one, lift
            // colorTextView by 8 instead of 7 before pixel conversion.
            if (it >= 1000) {
                colorTextView?.setTopMargin(-8.toPx())
            } else {
                colorTextView?.setTopMargin(-7.toPx())
            }
        }
    }
}
