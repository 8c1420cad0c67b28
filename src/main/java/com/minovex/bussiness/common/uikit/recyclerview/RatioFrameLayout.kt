/*
 * A square FrameLayout that gives press feedback by fading to 0.6 alpha on touch down and back to
 * full alpha on up or cancel, and that can refuse all touch input. onTouchEvent starts the fade
 * through animateScale, which does nothing when scaleAvailable is false. performClick cancels any
 * running fade and restores full alpha, and dispatchTouchEvent drops events while touchable is
 * false.
 */
package com.minovex.bussiness.common.uikit.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout

class RatioFrameLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    companion object

    private var animator: ViewPropertyAnimator? = null

    val animTime = 50L

    private var touchable = true

    private var scaleAvailable = true

    fun setTouchable(touchable: Boolean) {
        this.touchable = touchable
    }

    fun setScaleAvailable(scaleAvailable: Boolean) {
        this.scaleAvailable = scaleAvailable
    }

    // Square: the height follows the width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec means an exact 300px width is also measured as
        // an exact 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    private fun animateAlpha(isScale: Boolean) {
        // The alpha target is chosen by isScale: 0.6 while pressed and 1 when released, reached
        // over animTime milliseconds.
        animator = animate().alpha(if (isScale) 0.6f else 1f).setDuration(animTime)
        if (animator != null) {
            animator!!.start()
        }
    }

    private fun animateScale(isScale: Boolean) {
        // Only the alpha animation is run here; no scale property is animated.
        if (!scaleAvailable) return
        animateAlpha(isScale)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled or non-clickable view gets no fade and keeps the base handling.
        if (!isEnabled || !isClickable) {
            return super.onTouchEvent(event)
        }
        return if (event.action == MotionEvent.ACTION_DOWN) {
            animateScale(true)
            super.onTouchEvent(event)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            animateScale(false)
            super.onTouchEvent(event)
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun performClick(): Boolean {
        if (animator != null) {
            animator!!.cancel()
        }
        // Full alpha is forced here so a click never leaves the view dimmed, even if the release
        // fade was still running.
        alpha = 1f
        super.performClick()
        // Returns true whatever the base class returns.
        return true
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // With touchable false, neither this view nor its children receive the event.
            if (!touchable) {
                return false
            }
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            false
        }
    }

}
