/*
 * Adds to the finished-cells count view by setting a fixed color-count background drawable after
 * the parent has applied its text colors.
 */
package com.minovex.bussiness.common.dialog.preview

import android.content.Context
import android.util.AttributeSet
import app.res.DrawableIds

class ColorCellsCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FinishCellsCountView(context, attrs, defStyle) {

    override fun applyTextColors() {
        super.applyTextColors()
        setBackgroundResource(DrawableIds.color_count_img)
    }
}
