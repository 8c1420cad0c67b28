/*
 * Grows a circular reveal for one region, from its centre point c outward to a given radius. Each
 * frame rebuilds the circle path on a RegionRippleAnimTask stored on the region and marks it dirty
 * so the drawing side can use it. The class is open so subclasses can change the animation, its
 * duration and its radius.
 */
package com.cyvinex.paintcolor.replay

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import app.ripple.RegionRippleAnimTask
import com.cyvinex.paintcolor.entity.RegionInfo
import pdfpaint.EaseInterpolator
import kotlin.math.max
import kotlin.math.min

open class CircleAnimator {
    open fun createAnimation(
        maxRadius: Float,
        time: Long,
        regionInfo: RegionInfo,
        animationStart: (() -> Unit)? = null,
        animationUpdate: (() -> Unit)? = null,
        animationEnd: ((ValueAnimator?) -> Unit)? = null
    ): ValueAnimator? {
        // A region without a centre gets no animation; the end callback still runs with null so
        // callers can continue their sequence.
        if (regionInfo.c == null) {
            animationEnd?.invoke(null)
            return null
        }
        val c = regionInfo.c
        val blockAnimTask = RegionRippleAnimTask(c?.x ?: 0f, c?.y ?: 0f, 0f)
        regionInfo.regionAnimTask = blockAnimTask
        // Starts at 1 while the task radius starts at 0, so the first update always draws a
        // circle.
        val valueAnimator = ValueAnimator.ofFloat(1f, maxRadius)
        val tempPath = Path()
        valueAnimator.addUpdateListener {
            val floatValue = valueAnimator.animatedValue as Float
            // The circle only grows; smaller values are ignored
            if (blockAnimTask.radius < floatValue) {
                blockAnimTask.radius = floatValue
                tempPath.reset()
                tempPath.addCircle(
                    blockAnimTask.clkX,
                    blockAnimTask.clkY,
                    blockAnimTask.radius,
                    Path.Direction.CW
                )
                blockAnimTask.path.set(tempPath)
                blockAnimTask.dirty = true
                animationUpdate?.invoke()
            }
        }
        valueAnimator.duration = time
        valueAnimator.interpolator = EaseInterpolator()
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Android also calls onAnimationEnd after a cancel, so this callback runs in both
            // cases.
            override fun onAnimationEnd(animation: Animator) {
                animationEnd?.invoke(valueAnimator)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animationStart?.invoke()
        valueAnimator.start()
        return valueAnimator
    }

    /**
     * Duration is the ratio maxRadius / lastEventIndex, clamped to 0.25..1, times 4000 ms, giving
     * 1000 to 4000 ms: with a ratio of 0.1 it is clamped to 0.25 and gives 1000 ms, and with 0.5
     * it gives 2000 ms.
     */
    open fun getDuration(maxRadius: Float): Long {
        val scale = min(
            max(
                maxRadius * 1f / ReplayOperator.lastEventIndex,
                0.25f
            ),
            1f
        )
        return (scale * 4000).toLong()
    }

    /**
     * Measured from the region's centre, using 0,0 when c is null.
     */
    open fun radiusFor(regionInfo: RegionInfo) =
        regionInfo.calculateRadius(
            regionInfo.c?.x ?: 0f,
            regionInfo.c?.y ?: 0f
        )
}
