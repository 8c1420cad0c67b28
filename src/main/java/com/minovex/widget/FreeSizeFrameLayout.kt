package com.minovex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A frame layout whose children are measured without the parent's limit (each at its own wanted
 * size), so content larger than the frame keeps its size and is scaled by the caller.
 */
open class FreeSizeFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun measureChildWithMargins(
        child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ) {
        val lp = child.layoutParams
        child.measure(freeSpec(lp.width), freeSpec(lp.height))
    }

    private fun freeSpec(size: Int): Int =
        if (size >= 0) MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
}
