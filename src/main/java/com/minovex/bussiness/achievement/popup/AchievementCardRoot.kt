/*
 * A card container that shrinks slightly while pressed, treats an upward swipe as a one-time
 * dismiss, and treats a near-stationary release as a click. It intercepts every touch so
 * onTouchEvent sees the whole gesture. The ACTION_DOWN position is the reference for both the
 * swipe and tap checks. A single shared animator is cancelled before each new scale animation so
 * two scale animations never run at once.
 */
package com.minovex.bussiness.achievement.popup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator

import com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout
import kotlin.math.abs

class AchievementCardRoot @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ShadowConstraintLayout(
    context, attrs, defStyle
) {

    private var currentAnimator: ViewPropertyAnimator? = null

    private var downRawY: Float = 0f

    private var dismissed = false

    private val animDuration = 300L

    var scrollDismissListener: (() -> Unit)? = null

    /**
     * Returning true takes every event from child views, so children never receive touches and
     * this view handles the whole gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    private fun animateScale(isScale: Boolean) {
        // Cancelling first means a release during the press animation reverses from the current
        // scale instead of waiting for the shrink to finish.
        currentAnimator?.cancel()
        currentAnimator = animate().scaleX(if (isScale) 0.95f else 1f)
            .scaleY(if (isScale) 0.95f else 1f).setDuration(animDuration)
        currentAnimator?.start()
    }

    fun restoreScale() {
        animateScale(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentAnimator?.cancel()
        currentAnimator = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                animateScale(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Swiping up by more than 100px dismisses the card once
                scrollDismissListener?.let {
                    // Negated so upward movement is positive: down at 500 and now at 380 gives
                    // 120, which passes the threshold.
                    val diff = -(event.rawY - downRawY)
                    if (diff > 100) {
                        animateScale(false)
                        dismissed = true
                        it()
                        scrollDismissListener = null
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                animateScale(false)
                if (dismissed) {
                    // After a dismiss, the release is consumed here without reaching the base
                    // view.
                    return true
                } else if (abs(event.rawY - downRawY) < 10f) {
                    performClick()
                    // The base view sees a cancel, so it clears press state without clicking again.
                    event.action = MotionEvent.ACTION_CANCEL
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                animateScale(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
