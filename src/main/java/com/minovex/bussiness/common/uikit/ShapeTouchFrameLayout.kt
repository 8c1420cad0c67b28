/*
 * Frame layout that fades to 0.6 alpha over 50 ms while pressed and back to full alpha on release
 * or cancel. It can refuse all touches and measures itself square from its width.
 */
package com.minovex.bussiness.common.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout

class ShapeTouchFrameLayout(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet){

    /**
     * When false, dispatchTouchEvent returns false, so neither this view nor its children receive
     * the event.
     */
    var touchable = true
    val animTime = 50L
    var scaleAvailable = true
    private var currentAnimator: ViewPropertyAnimator? = null

    private fun animateScale(isScale: Boolean) {
        // With scaleAvailable false, only the press fade is turned off; touches still go through.
        if (!scaleAvailable) return
        animateAlpha(isScale)
    }

    private fun animateAlpha(isScale: Boolean) {
        currentAnimator = animate().alpha(if (isScale) 0.6f else 1f).setDuration(animTime)
        currentAnimator?.start()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // An exception thrown while dispatching is swallowed and reported as not handled.
        return try {
            if (touchable) {
                super.dispatchTouchEvent(ev)
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun performClick(): Boolean {
        // Stops any running fade and snaps back to full alpha before the click is handled. The
        // click is always reported as handled.
        currentAnimator?.cancel()
        alpha = 1f
        super.performClick()
        return true
    }

    // 高度与宽度一致
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                animateScale(true)
            }
            ((event.action == MotionEvent.ACTION_UP) || ((event.action == MotionEvent.ACTION_CANCEL))) -> {
                animateScale(false)
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {

    }

}
