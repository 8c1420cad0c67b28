/*
 * Region fill animation that reveals a region as a circle growing from the tap point. startFill
 * stores a RegionRippleAnimTask on the region and animates its radius linearly from 1 to the
 * region's computed radius. On each frame the circle path is rebuilt into the task and the view is
 * invalidated. The duration, which is also returned to the caller, grows with zoom and radius
 * relative to the screen's smaller dimension.
 */
package paint.color

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Path
import android.view.View
import android.view.animation.LinearInterpolator
import app.ripple.RegionRippleAnimTask
import com.cyvinex.paintcolor.entity.RegionInfo
import com.minovex.base.baseutils.DisplayUtil
import paint.color3.RegionFillAnimator

class RevealAnimator : RegionFillAnimator() {
    
    // Cached screen size
    private val screenSize by lazy { readScreenSize() }

    override fun startFill(
        view: View?,
        x: Int,
        y: Int,
        editScale: Float,
        regionInfo: RegionInfo,
        animationEnd: (() -> Unit)?
    ): Long {
        // Without a view nothing animates, 0 is returned as the duration, and animationEnd is not
        // called.
        view ?: return 0L

        val task = RegionRippleAnimTask(x.toFloat(), y.toFloat(), 0f)
        regionInfo.regionAnimTask = task

        val radius = regionInfo.calculateRadius(task.clkX, task.clkY)

        val animator = ValueAnimator.ofFloat(1f, radius)
        task.animator = animator
        val duration = calculateDuration(radius, editScale)
        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        bindRevealUpdate(animator, task, view)
        // animationEnd is invoked once, on end or cancel. Animator also calls onAnimationEnd after
        // a cancel, so a flag keeps it from running twice.
        animator.addListener(object : Animator.AnimatorListener {
            private var finished = false
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (finished) return
                finished = true
                animationEnd?.invoke()
            }
            override fun onAnimationCancel(animator: Animator) {
                if (finished) return
                finished = true
                animationEnd?.invoke()
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        return duration
    }

    private fun bindRevealUpdate(animator: ValueAnimator, task: RegionRippleAnimTask, view: View) {
        // A single Path per animation is reused on every frame and copied into task.path.
        val path = Path()
        animator.addUpdateListener {
            updateReveal(animator, task, path, view, it)
        }
    }

    private fun updateReveal(
        animator: ValueAnimator,
        task: RegionRippleAnimTask,
        path: Path,
        view: View,
        it: ValueAnimator
    ) {
        val newRadius = animator.animatedValue as Float
        // Only a growing radius is applied, so the path never shrinks and a frame with an
        // unchanged value skips the redraw.
        if (task.radius < newRadius) {
            task.radius = newRadius
            path.reset()
            path.addCircle(task.clkX, task.clkY, task.radius, Path.Direction.CW)
            task.path.set(path)
            task.running = true
            view.invalidate()
        }
    }


    override fun calculateDuration(maxRadius: Float, editScale: Float): Long {
        // Example: editScale 2, radius 300 and screen size 1080 give 0.56, which becomes 722 ms;
        // the ratio is clamped to 0.25..1, so durations run from 325 to 1300 ms.
        val ratio = editScale * 1 * maxRadius / screenSize
        return (minOf(maxOf(ratio, 0.25f), 1f) * 1300).toLong()
    }

    private fun readScreenSize(): Int = DisplayUtil.getMinScreenSize()
}
