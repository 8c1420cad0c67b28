/*
 * Consumes every touch above a strip at the bottom of the layout and reports presses and releases
 * to two optional callbacks. Touches inside that strip are not consumed.
 */
package com.minovex.bussiness.color.guide

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.beltavo.BeltaVoInitHelper

open class InterceptConstraintLayout(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
    var mDownTouch: (() -> Unit)? = null
    var mCancelTouch: (() -> Unit)? = null

    /**
     * The bottom offset is read once, on the first touch that reaches the y check, and then cached
     * for the life of the view.
     */
    private val bottomMarginLazy = lazy {
        computeBottomMargin(context)
    }

    private fun computeBottomMargin(context: Context): Float {
        return BeltaVoInitHelper.getBottomOffset(context)
    }

    private val bottomMargin by bottomMarginLazy

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // touches inside the bottom margin are not consumed
        if (event.y > height - bottomMargin) {
            // Returning false leaves the event unconsumed. For example, with height 2000 and an
            // offset of 150, any y above 1850 ends here.
            return false
        }
        if(event.action == MotionEvent.ACTION_DOWN) {
            mDownTouch?.invoke()
        }
        // CANCEL is treated like UP, so the cancel callback fires however a gesture ends inside
        // the handled area.
        if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            mCancelTouch?.invoke()
        }
        // Claiming every other event, ACTION_DOWN included, keeps later events of the gesture
        // coming to this view.
        return true
    }
}
