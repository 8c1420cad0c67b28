package com.minovex.bussiness.common.uikit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.res.StyleableRes

/**
 * An image view whose height follows its width by widthRatio:heightRatio (attributes of the same
 * names); without both ratios it measures as a plain image view.
 */
open class RatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var widthRatio = 0f
    var heightRatio = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableRes.RatioImageView)
        heightRatio = a.getFloat(StyleableRes.RatioImageView_heightRatio, 0f)
        widthRatio = a.getFloat(StyleableRes.RatioImageView_widthRatio, 0f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (widthRatio <= 0f || heightRatio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = (width * heightRatio / widthRatio).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
