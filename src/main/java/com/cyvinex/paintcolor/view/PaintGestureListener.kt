/*
 * Turns touch gestures on the paint canvas into view actions: scrolls, fling animations, hint taps
 * and long presses. A fling that passes the distance and speed checks runs a ValueAnimator. Its
 * update listener scrolls the view in slices, and its end listener calls endGesture. Every
 * rejected fling calls endGesture at once. Thresholds and multipliers come from PaintCanvasView's
 * companion fields and paintConfig options.
 */
package com.cyvinex.paintcolor.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.MotionEvent
import gesture.GestureListener
import kotlin.math.abs

class PaintGestureListener(private val view: PaintCanvasView) : GestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Each rejected fling calls endGesture itself, the same call the animation's end listener
        // makes, so the gesture ends whether or not an animation runs.
        if (e1 == null || e2 == null) {
            view.endGesture()
            return false
        }
        // 检查 flingVelocityX/Y 是否都为0，直接返回 false
        if (PaintCanvasView.flingVelocityX == 0f && PaintCanvasView.flingVelocityY == 0f) {
            view.endGesture()
            return false
        }
        if (e1.pointerCount > 1 || e2.pointerCount > 1) {
            view.endGesture()
            return false
        }
        // Both checks must pass: a move over 50 on some axis and a speed over 500 on some axis; a
        // 40 px swipe at speed 2000 fails and only ends the gesture.
        if ((abs(e1.x - e2.x) > 50 || abs(e1.y - e2.y) > 50) &&
            (abs(velocityX) > 500 || abs(velocityY) > 500)
        ) {
            // Each axis is scaled by its shared fling multiplier, so a multiplier of 0 stops fling
            // motion on that axis.
            var velocityX1 = velocityX * PaintCanvasView.flingVelocityX
            var velocityY1 = velocityY * PaintCanvasView.flingVelocityY
            val flingParams = view.paintConfig().options.flingParams
            // 动画值从0走到maxValue，每帧按增量比例滚动
            val maxValue = (flingParams.time / 8 + 1).toInt()
            val flingAnimator =
                ValueAnimator.ofInt(0, maxValue)
            flingAnimator.setDuration(flingParams.time)
            flingAnimator.setInterpolator(flingParams.interpolator)
            flingAnimator.addUpdateListener(
                FlingUpdateListener(
                    view,
                    velocityX1,
                    maxValue,
                    velocityY1
                )
            )
            flingAnimator.addListener(FlingEndListener(view))
            flingAnimator.start()
        } else {
            view.endGesture()
        }
        return true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        if (e == null) return false
        // onTouchStart receives each down position before the base result is returned.
        view.onTouchStart(e.x, e.y)
        return super.onDown(e)
    }

    override fun onLongPress(e: MotionEvent?) {
        super.onLongPress(e)
        e ?: return
        // A long press inside an active hint turns the hint off and moves the view to the stored
        // lastPoint.
        if (view.isHintActive && view.isInsideHint(e.x, e.y)) {
            view.setHintActive(false)
            val lastPoint = view.lastPoint
            view.moveToPoint(lastPoint.x, lastPoint.y)
        }
    }

    override fun isTapEnabled(): Boolean {
        // Each call to this query ends the current gesture as a side effect, then returns the base
        // answer unchanged.
        view.endGesture()
        return super.isTapEnabled()
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (e1 == null) return false
        // With multi-touch disallowed, a scroll where either event has more than one pointer is
        // ignored; a null e2 skips this check.
        if (!view.paintConfig().options.isMultiTouchAllowed && e2 != null && (e1.pointerCount > 1 || e2.pointerCount > 1)) return false
        // A move at or below scrollThreshold on both axes is dropped; the content moves opposite
        // to the reported distance, scaled by scrollFactor.
        if (abs(distanceX) > PaintCanvasView.scrollThreshold || abs(distanceY) > PaintCanvasView.scrollThreshold) {
            view.scrollBy(
                -distanceX * PaintCanvasView.scrollFactor,
                -distanceY * PaintCanvasView.scrollFactor
            )
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        e ?: return false
        // Only a true result consumes the tap; a null or false result falls through to the
        // inside-hint and outside cases.
        if (view.hitHint(e.x, e.y) == true) {
            return true
        }
        if (view.isInsideHint(e.x, e.y)) {
            val point = view.lastPoint
            // When zoom reuse is on and reuseMaxScale is above 1, the tap animates to that scale
            // at lastPoint; otherwise zoomToPoint runs from the tap position to lastPoint. Both
            // branches then turn the hint off.
            if ((view.reuseZoomLevel() && PaintCanvasView.reuseMaxScale > 1f)) {
                view.animateScale(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    null,
                    doubleTapScale = PaintCanvasView.reuseMaxScale,
                    duration = view.paintConfig().options.zoomDuration
                )
            } else {
                view.zoomToPoint(e.x.toInt(), e.y.toInt(), point.x, point.y)
            }
            view.setHintActive(false)
        } else {
            view.tapOutside(e.x.toInt(), e.y.toInt())
        }
        return true
    }

    override fun isDoubleTapEnabled(): Boolean {
        // Each query cancels any running view animation before returning the base answer.
        view.cancelAnimation()
        return super.isDoubleTapEnabled()
    }

    /**
     * Stores the last animated value so that each frame scrolls only the new slice. With maxValue
     * 51 and velocity 1000, a step from 10 to 13 scrolls 1000*3/51 ≈ 58.8. Over the full run the
     * slices add up to the scaled velocity.
     */
    class FlingUpdateListener(
        private val paintCanvasView: PaintCanvasView,
        private val velocityX: Float,
        private val maxValue: Int,
        private val velocityY: Float
    ) : ValueAnimator.AnimatorUpdateListener {
        private var lastValue: Int = 0

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            paintCanvasView.scrollBy(
                velocityX * (value - lastValue) / maxValue,
                velocityY * (value - lastValue) / maxValue
            )
            lastValue = value
        }
    }

    class FlingEndListener(private val paintCanvasView: PaintCanvasView) :
        Animator.AnimatorListener {
        /**
         * The animator calls onAnimationEnd after a cancel as well, so a cancelled fling still
         * ends the gesture here.
         */
        override fun onAnimationEnd(animation: Animator) {
            paintCanvasView.endGesture()
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

}
