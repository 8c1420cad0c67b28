package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A frame layout that dims to 0.6 alpha while a clickable, enabled one is pressed. */
open class TouchFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClickable && isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> alpha = 1f
            }
        }
        return super.onTouchEvent(event)
    }
}
