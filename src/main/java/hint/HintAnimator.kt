/*
 * Plays a floating hint view over a container. show inflates the view, positions it after layout
 * and picks one of two animation chains by type; each chain removes the view from the container
 * and from the SkinHost when it finishes. For type 1 the view shows '+number' and either drifts up
 * and fades while HomeActivity is active, or drops down and curves along a quadratic Bézier to the
 * target while shrinking. For type 2 the text is hidden, the view fades in, then its centre flies
 * to the target as it shrinks to nothing.
 */
package hint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.animateAlpha
import app.extensions.createTranslateAnimation
import app.extensions.createCubicInterpolator
import app.res.DimenIds
import app.res.LayoutRes
import app.res.ViewIds
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import skin.SkinHost

class HintAnimator private constructor() {
    /**
     * Moves the view's centre onto (notifyX, notifyY) while scaling it from 1 to 0 over 600 ms.
     * For a 100 px wide view at x 50 with notifyX 300, moveX is 300 - 50 - 50 = 200. endCallBack
     * runs right after start, not when the motion finishes.
     */
    private fun animateMoveAndFade(view: View, notifyX: Float, notifyY: Float, endCallBack: (() -> Unit)?, root: ViewGroup) {
        val originX = view.x
        val originY = view.y
        val moveX = notifyX - view.x - view.width / 2
        val moveY = notifyY - view.y - view.height / 2

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 600
        // 创建 cubic-bezier 插值器
        val controlPoints = (0.7f to 0.0f) to (0.8f to 0.2f)
        val cubicBezierInterpolator = createCubicInterpolator(
            controlPoints.first.first,
            controlPoints.first.second,
            controlPoints.second.first,
            controlPoints.second.second
        )
        // 设置插值器
        animator.interpolator = cubicBezierInterpolator
        animator.addUpdateListener { animation: ValueAnimator ->
            view.x = (originX + moveX * animation.animatedFraction)
            view.y = (originY + moveY * animation.animatedFraction)
            val value = 1 - animation.animatedFraction
            view.scaleX = value
            view.scaleY = value
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                root.removeView(view)
                (root.context as? SkinHost)?.removeSkinView(view)
            }
        })
        animator.start()
        endCallBack?.invoke()
    }

    companion object {
        private val lazyInstance = lazy { HintAnimator() }

        fun getInstance(): HintAnimator {
            return lazyInstance.value
        }
    }

    fun show(
        root: ViewGroup, enterY: Int, toX: Float, toY: Float,
        number: Int, height: Int, type: Int, startY: Float? = null,
        outCallBack: (() -> Unit)? = null
    ) {
        val view = LayoutInflater.from(App.utils.getContext()).inflate(LayoutRes.hint_anim_layout, null, false)
        val tvHint = view.findViewById<AppCompatTextView>(ViewIds.tv_red_point)
        root.addView(view)
        // Posting waits until the view has been measured, because both the centring and the
        // vertical fallback use its width and height.
        view.post {
            view.x = (DisplayUtil.getScreenInfo().width / 2f - view.width / 2)
            if (startY != null) {
                view.y = startY
            } else {
                // Without startY the view sits at screen centre raised by half of enterY. For
                // example, a 1000 px screen, a 100 px view and enterY 200 give y = 500 - 50 - 100
                // = 350.
                view.y = (DisplayUtil.getScreenInfo().height / 2f - view.height / 2 - enterY / 2)
            }
            // Any other type leaves the view added but never animated or removed.
            when (type) {
                1 -> {
                    tvHint.text = "+$number"
                    showHint(root, view, tvHint, toX, toY, height, outCallBack)
                }
                2 -> {
                    tvHint.visibility = View.GONE;
                    animateEntrance(root, view, toX, toY, outCallBack)
                }
                else -> {
                }
            }
        }
    }


    private fun showHint(
        root: ViewGroup, view: View,
        tvHint: View, toX: Float, toY: Float, height: Int,
        outCallBack: (() -> Unit)?
    ) {
        // The fade-out path starts fully opaque at full size. The curve path starts invisible at
        // half size so that phase 1 can grow it.
        if (HomeActivity.isActive()) {
            view.alpha = 1f
            fadeOut(root, view) {
                (root.context as? SkinHost)?.removeSkinView(view)
                root.removeView(view)
                outCallBack?.invoke()
            }
        } else {
            view.alpha = 0f
            view.scaleY = 0.5f
            view.scaleX = 0.5f
            animateHint(toX, toY, view, tvHint, height) {
                (root.context as? SkinHost)?.removeSkinView(view)
                root.removeView(view)
                outCallBack?.invoke()
            }
        }
    }

    private fun animateHint(
        toX: Float, toY: Float, view: View,
        tvHint: View, height: Int, endCallBack: () -> Unit
    ) {
        val startPoint = PointF(view.x, view.y)
        val resultPoint = PointF()
        val moveY = view.resources.getDimensionPixelOffset(DimenIds.s80)
        val radiusX = view.resources.getDimensionPixelOffset(DimenIds.s100).toFloat()
        val radiusY = view.resources.getDimensionPixelOffset(DimenIds.s20).toFloat()
        val phase1EndPoint = PointF(startPoint.x, startPoint.y + moveY)
        // The target corner is shifted back by half the gap between the view's height and height,
        // with integer division applied first. A view height of 100 and height 40 give 30, so toX
        // 200 becomes 170.
        val phase2EndPoint = PointF(toX - (view.height - height) / 2, toY - (view.height - height) / 2)
        // The control point sits right of and below the phase 1 end by s100 and s20, which bends
        // the path outward before it turns toward the target.
        val controlPoint1 = PointF(phase1EndPoint.x + radiusX, phase1EndPoint.y + radiusY)
        // This is the fraction of size lost in phase 2. If the view height minus the s8 dimension
        // is 80 and height is 40, scale is 0.5 and the view ends at half size.
        val scale = 1 - (height * 1.0f / (view.height - view.resources.getDimensionPixelSize(DimenIds.s8)))

        val phase1Animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            interpolator = createCubicInterpolator(0.2f, 0.8f, 0.3f, 1f)
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                this@HintAnimator.lerpPoint(startPoint, phase1EndPoint, progress, resultPoint)
                view.x = resultPoint.x
                view.y = resultPoint.y
                view.alpha = progress
                // Scale runs from 0.5 to 1 as progress goes from 0 to 1, matching the half-size
                // start set in showHint.
                view.scaleX = 0.5f * (progress + 1)
                view.scaleY = 0.5f * (progress + 1)
            }
        }

        val phase2Animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                this@HintAnimator.quadraticBezier(phase1EndPoint, phase2EndPoint, controlPoint1, progress, resultPoint)
                view.scaleX = 1 - scale * progress
                view.scaleY = 1 - scale * progress

                tvHint.alpha = 1 - progress

                view.x = resultPoint.x
                view.y = resultPoint.y
            }
            interpolator = createCubicInterpolator(0.5f, 0.0f, 0.4f, 1.0f)

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    endCallBack()
                }
            })
            duration = 800
        }
        val animatorSet = AnimatorSet().apply {
            // Phase 2 starts only after phase 1 ends, so it begins from phase1EndPoint, where
            // phase 1 left the view.
            play(phase2Animator).after(phase1Animator)
        }
        animatorSet.start()
    }

    /**
     * 线性插值：计算从 start 到 end 的线性插值结果
     */
    private fun lerpPoint(start: PointF, end: PointF, t: Float, result: PointF) {
        result.x = start.x + t * (end.x - start.x)
        result.y = start.y + t * (end.y - start.y)
    }

    /**
     * 二次贝塞尔曲线：计算从 start 经过 control 到 end 的第 t 步点
     *
     */
    private fun quadraticBezier(start: PointF, end: PointF, control: PointF, t: Float, result: PointF) {
        // At t = 0.5 the point is 0.25 of start, 0.5 of control and 0.25 of end, so the control
        // point only pulls the curve toward itself.
        result.x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x
        result.y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y
    }

    private fun animateEntrance(root: ViewGroup, view: View, toX: Float, toY: Float, endCallBack: (() -> Unit)?) {
        // The -s20 translation and the alpha fade both last 400 ms and run together. Only the end
        // of the fade starts animateMoveAndFade.
        view.createTranslateAnimation(0F, 0F, 0F, -view.resources.getDimensionPixelOffset(DimenIds.s20) * 1f, 400,
                isFillafter = true,
                interpolator = createCubicInterpolator(0.2f, 0.8f, 0.3f, 1f),
                isNeedStart = true,
                onEnd = { }
        )

        view.animateAlpha(0f, 1f, 400, interpolator = createCubicInterpolator(0.2f, 0.8f, 0.3f, 1f), onEnd = {
            animateMoveAndFade(view, toX, toY, endCallBack, root);
        });
    }

    private fun fadeOut(root: ViewGroup, view: View, endCallBack: () -> Unit) {
        val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
        // startY is captured once so that each frame sets y absolutely. After a 300 ms delay, the
        // view rises by moveY over 800 ms while alpha falls from 1 to 0.
        val startY = view.y
        val moveY = view.resources.getDimensionPixelOffset(DimenIds.s80)
        animator.addUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            view.alpha = progress
            view.y = startY - moveY * (1 - progress)
        }
        animator.duration = 800
        animator.startDelay = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (root.context as? SkinHost)?.removeSkinView(view)
                root.removeView(view)
                endCallBack()
            }
        })
        animator.start()
    }

}
