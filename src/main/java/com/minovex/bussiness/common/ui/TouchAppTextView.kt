/*
 * Text view that dims to 60% alpha while pressed and returns to full alpha on release, cancel or
 * an outside touch, but only while it is enabled and clickable. In every case the event still goes
 * to the normal text view handling, so clicks and the return value are unchanged.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class TouchAppTextView : AppCompatTextView {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled && isClickable) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    setAlpha(0.6f)
                }
                MotionEvent.ACTION_UP -> {
                    setAlpha(1f)
                }
                MotionEvent.ACTION_CANCEL -> {
                    setAlpha(1f)
                }
                MotionEvent.ACTION_OUTSIDE -> {
                    setAlpha(1f)
                }
            }
            return super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }

}
