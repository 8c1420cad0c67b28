/*
 * Image view that fades to 60% alpha on press and back to full alpha on release, cancel or an
 * outside touch, while it is clickable and enabled. Sound effects are turned off. Every change
 * goes through animateAlpha, which cancels the previous ViewPropertyAnimator so a quick release
 * replaces an unfinished press fade.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.AppCompatImageView
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator

open class TouchImageView : AppCompatImageView {

    /**
     * Duration of each alpha fade, which stays 0 in this class.
     */
    private var alphaDuration: Long = 0
    private var alphaAnimator: ViewPropertyAnimator? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        isSoundEffectsEnabled = false
    }

    private fun animateAlpha(alpha: Float, isDown: Boolean = false) {
        // Skips when the view is already at the target alpha; for example, a second ACTION_UP at
        // alpha 1 starts nothing.
        if (alpha == getAlpha()) {
            return
        }
        alphaAnimator?.cancel()
        alphaAnimator =
            animate().alpha(alpha).setDuration(alphaDuration).setInterpolator(
                if (isDown) createEaseOutSmoothInterpolator() else createEaseInOutSoftInterpolator()
            )
        alphaAnimator?.start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isClickable && isEnabled) {
            // The event may be null here. A null action matches no branch, so only the superclass
            // sees the event.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                animateAlpha(0.6f, isDown = true)
            } else if (event?.action == MotionEvent.ACTION_UP) {
                animateAlpha(1f)
            } else if (event?.action == MotionEvent.ACTION_CANCEL) {
                animateAlpha(1f)
            } else if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                animateAlpha(1f)
            }
            return super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }
}
