/*
 * Constraint layout that dims to 60% alpha while pressed and returns to full alpha on release,
 * cancel or an outside touch, only while clickable and enabled. Each event still reaches the
 * normal ConstraintLayout handling.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

open class TouchConstraintLayout : ConstraintLayout {

    /**
     * Without JvmOverloads, the default arguments below produce no two-argument signature, so this
     * constructor supplies an exact (Context, AttributeSet) form and passes defStyle 0.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attrs = attributeSet)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isClickable && isEnabled) {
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
