/*
 * Press feedback for touch listeners: a clickable, enabled view shrinks to 0.92 scale or fades to
 * 0.6 alpha on ACTION_DOWN, or a group fades its children. It returns to full size or opacity on
 * up, cancel or outside. Every handler returns false, so the event is not consumed and the view's
 * own click handling still runs.
 */
package com.minovex.bussiness.common.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import app.extensions.createScaleAnimation
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator

object TouchFeedbackHelper {
    fun onTouchScale(event: MotionEvent?, view: View?, useAnimation: Boolean = false): Boolean {
        if (view?.isClickable == true && view.isEnabled) {
            // Only these four actions are handled; ACTION_MOVE is ignored, so dragging off the
            // view leaves it pressed until the finger lifts or the gesture is cancelled.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> animateScale(true, view, useAnimation)
                MotionEvent.ACTION_UP -> animateScale(false, view, useAnimation)
                MotionEvent.ACTION_CANCEL -> animateScale(false, view, useAnimation)
                MotionEvent.ACTION_OUTSIDE -> animateScale(false, view, useAnimation)
            }
        }
        return false
    }

    fun onTouchAlpha(event: MotionEvent?, view: View?): Boolean {
        if (view?.isClickable == true && view.isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> animateAlpha(0.6f, view)
                MotionEvent.ACTION_UP -> animateAlpha(1.0f, view)
                MotionEvent.ACTION_CANCEL -> animateAlpha(1.0f, view)
                MotionEvent.ACTION_OUTSIDE -> animateAlpha(1.0f, view)
            }
        }
        return false
    }

    fun onTouchChildrenAlpha(event: MotionEvent?, view: ViewGroup?): Boolean {
        if (view?.isClickable == true && view.isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> animateChildrenAlpha(0.6f, view)
                MotionEvent.ACTION_UP -> animateChildrenAlpha(1.0f, view)
                MotionEvent.ACTION_CANCEL -> animateChildrenAlpha(1.0f, view)
                MotionEvent.ACTION_OUTSIDE -> animateChildrenAlpha(1.0f, view)
            }
        }
        return false
    }

    /**
     * With useAnimation, the view's tag stores the last target scale and becomes the start of the
     * next animation, falling back to scaleX when the tag holds no Float; any other tag is
     * overwritten. Otherwise a ViewPropertyAnimator sets scaleX and scaleY over 300 ms.
     */
    private fun animateScale(isScale:Boolean,view: View?,useAnimation: Boolean) {
        view?.let {
            val scale = if (isScale) 0.92f else 1f
            if (useAnimation) {
                val fromScale = (it.tag as? Float) ?: view.scaleX
                it.tag = scale
                it.createScaleAnimation(fromScale, scale,fromScale,scale,1,0.5f, 1,0.5f, isFillafter = true, duration = 300L, interpolator = createEaseInOutSoftInterpolator())
            } else {
                it.animate()
                    .scaleX(scale)
                    .scaleY(scale)
                    .setInterpolator(createEaseInOutSoftInterpolator())
                    .setDuration(300)
                    .start()
            }

        }
    }

    private fun animateAlpha(alpha: Float, view: View?) {
        view?.let {
            it.animate()
                .alpha(alpha)
                .setDuration(200)
                .setInterpolator(if (alpha == 1.0f) createEaseInOutSoftInterpolator() else createEaseOutSmoothInterpolator())
                .start()
        }
    }

    private fun animateChildrenAlpha(alpha: Float, view: ViewGroup) {
        for (i in 0 until view.childCount) {
            val childView = view[i]
            // BlurShadowView and ShadowTempView children keep their alpha, so only the content
            // fades.
            if (childView !is BlurShadowView && childView !is ShadowTempView) {
                animateAlpha(alpha, childView)
            }
        }
    }
}
