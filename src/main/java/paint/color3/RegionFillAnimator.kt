/*
 * Runs the circular ripple that fills a tapped region. startFill grows a circle from the tap point
 * out to the radius computed by the region, and stores the circle's path in a RegionRippleAnimTask
 * attached to the RegionInfo, redrawing the view at each step. calculateDuration sets how long the
 * growth takes, and startFill returns that duration to the caller. Subclasses may override both.
 */
package paint.color3

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import android.view.View
import android.view.animation.LinearInterpolator
import app.ripple.RegionRippleAnimTask
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import kotlin.math.max
import kotlin.math.min
import paint.operator.PaintOperator

open class RegionFillAnimator {
    /**
     * SVG mode uses the HINT tag, and every other mode uses EDIT.
     */
    fun getTagForMode(mode: PaintMode): ViewTag {
        return when (mode) {
            PaintMode.SVG -> ViewTag.HINT
            else -> ViewTag.EDIT
        }
    }

    open fun startFill(
        view: View?,
        x: Int,
        y: Int,
        editScale: Float,
        regionInfo: RegionInfo,
        animationEnd: (() -> Unit)?
    ): Long {
        // The task starts at radius 0, so the first animated value, which is 1, passes the growth
        // check below.
        val blockAnimTask = RegionRippleAnimTask(x.toFloat(), y.toFloat(), 0f)
        regionInfo.regionAnimTask = blockAnimTask

        val maxRadius = regionInfo.calculateRadius(blockAnimTask.clkX, blockAnimTask.clkY)

        val animator = ValueAnimator.ofFloat(1f, maxRadius)
        blockAnimTask.animator = animator

        // One Path is rebuilt on each frame and copied into the task's own path, so the task never
        // holds this working object.
        val path = Path()

        animator.addUpdateListener {
            val newRadius = animator.animatedValue as Float
            // The radius only grows. A frame whose value is not larger changes nothing and skips
            // the redraw.
            if (blockAnimTask.radius < newRadius) {
                blockAnimTask.radius = newRadius
                path.reset()
                path.addCircle(
                    blockAnimTask.clkX.toFloat(),
                    blockAnimTask.clkY.toFloat(),
                    blockAnimTask.radius,
                    Path.Direction.CW
                )
                blockAnimTask.path.set(path)
                blockAnimTask.running = true
                view?.invalidate()
            }
        }
        val duration = calculateDuration(maxRadius, editScale)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel when an animator is cancelled,
            // so this flag makes animationEnd run only once.
            private var notified = false

            override fun onAnimationRepeat(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                if (notified) return
                notified = true
                animationEnd?.let {
                    it()
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                if (notified) return
                notified = true
                animationEnd?.let {
                    it()
                }
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        animator.start()

        return duration
    }

    open fun calculateDuration(maxRadius: Float, editScale: Float): Long {
        val factor = PaintOperator.getBaseRadius()
        // The duration is 1000 ms times the scaled radius divided by the base radius, clamped to
        // 250–1000 ms. For example, radius 300, scale 2 and base 1200 give 0.5, so 500 ms. Radius
        // 50 with the same values gives 0.083, which is raised to 250 ms.
        return (1000 * min(
            max(maxRadius * 1F * editScale / factor, 0.25F),
            1F
        )).toLong()
    }
}
