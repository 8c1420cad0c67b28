/*
 * Frame layout that shrinks to 92% scale on press and returns to full size on release or cancel
 * over 300 ms, whatever its clickable or enabled state. The event always continues to
 * FrameLayout's own handling.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout

open class TouchScaleFrameLayout : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private var mAnimator: ViewPropertyAnimator? = null

    private val duration = 300L

    /**
     * Cancelling first lets a release start from whatever scale the press animation had reached.
     */
    private fun animateScale(isScale: Boolean) {
        mAnimator?.cancel()
        mAnimator = animate()
            .scaleX(if (isScale) 0.92f else 1f)
            .scaleY(if (isScale) 0.92f else 1f)
            .setDuration(duration)
        mAnimator?.start()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any exception thrown while dispatching to this layout or its children is caught and
        // reported as not handled, so that touch is dropped.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_OUTSIDE is not handled, so only UP or CANCEL restore the scale.
        if (event.action == MotionEvent.ACTION_DOWN) {
            animateScale(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            animateScale(false)
        }
        return super.onTouchEvent(event)
    }

    companion object
}
