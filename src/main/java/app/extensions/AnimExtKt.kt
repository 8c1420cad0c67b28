package app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator

/**
 * Runs [from]..[to] into [apply] after [delay] ms and starts at once. Either interpolator name may
 * be given; [setAfterEnd], then [onEnd], run when it ends.
 */
internal fun View.runFloatAnim(
    from: Float, to: Float, duration: Long, delay: Long, interpolator: TimeInterpolator?,
    repeatMode: Int, repeatCount: Int, onEnd: (() -> Unit)?, apply: View.(Float) -> Unit,
): Animator = ValueAnimator.ofFloat(from, to).apply {
    this.duration = duration
    startDelay = delay
    interpolator?.let { this.interpolator = it }
    this.repeatMode = repeatMode
    this.repeatCount = repeatCount
    addUpdateListener { apply(it.animatedValue as Float) }
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    })
    start()
}

/** Scales X and Y together from [from] to [to]. */
fun View.animateScale(
    from: Float, to: Float, duration: Long, delay: Long = 0,
    interpolator: TimeInterpolator? = null, accelerationInterpolator: TimeInterpolator? = null,
    repeatMode: Int = ValueAnimator.RESTART, repeatCount: Int = 0,
    setAfterEnd: (() -> Unit)? = null, onEnd: (() -> Unit)? = null,
): Animator = runFloatAnim(from, to, duration, delay, interpolator ?: accelerationInterpolator, repeatMode, repeatCount,
    { setAfterEnd?.invoke(); onEnd?.invoke() }) { scaleX = it; scaleY = it }

/** A scale animation about a pivot (see createScaleAnimation); with [autoRestore] the view keeps the end scale until a later one. */
fun View.animateScale(
    fromX: Float, toX: Float, fromY: Float, toY: Float,
    pivotXType: Int, pivotXValue: Float, pivotYType: Int, pivotYValue: Float,
    duration: Long, interpolator: Interpolator? = null, autoRestore: Boolean = false,
): Animation = createScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue,
    isFillafter = autoRestore, duration = duration, interpolator = interpolator)

/** Fades from [from] to [to]. */
fun View.animateAlpha(
    from: Float, to: Float, duration: Long, delay: Long = 0,
    interpolator: TimeInterpolator? = null, accelerationInterpolator: TimeInterpolator? = null,
    setAfterEnd: (() -> Unit)? = null, onEnd: (() -> Unit)? = null,
): Animator = runFloatAnim(from, to, duration, delay, interpolator ?: accelerationInterpolator, ValueAnimator.RESTART, 0,
    { setAfterEnd?.invoke(); onEnd?.invoke() }) { alpha = it }

/** Fades from the current alpha to [to]. */
fun View.animateAlpha(to: Float, duration: Long, easeInOutSmoothInterpolator: TimeInterpolator? = null): Animator =
    runFloatAnim(alpha, to, duration, 0, easeInOutSmoothInterpolator, ValueAnimator.RESTART, 0, null) { alpha = it }

/** Scales X and Y together from [from] to [to], overshooting the end unless another interpolator is given. */
fun View.animateScaleOvershoot(
    from: Float, to: Float, duration: Long, accelerationInterpolator: TimeInterpolator? = null, onEnd: (() -> Unit)? = null,
): Animator = runFloatAnim(from, to, duration, 0, accelerationInterpolator ?: android.view.animation.OvershootInterpolator(),
    ValueAnimator.RESTART, 0, onEnd) { scaleX = it; scaleY = it }

/** Moves the view's translationY from [from] to [to]. */
fun View.animateTranslationY(
    from: Float, to: Float, duration: Long, accelerationInterpolator: TimeInterpolator? = null, onEnd: (() -> Unit)? = null,
): Animator = runFloatAnim(from, to, duration, 0, accelerationInterpolator, ValueAnimator.RESTART, 0, onEnd) { translationY = it }

/**
 * Scales about a pivot and fades together (a view animation); with [persist] the view keeps the end
 * state, and [onEnd] runs when both end.
 */
fun View.animateScaleFade(
    from: Float, to: Float, fromAlpha: Float, toAlpha: Float,
    pivotHorizontal: Int, pivotHorizontalValue: Float, pivotVertical: Int, pivotVerticalValue: Float,
    duration: Long = 300L, startDelay: Long = 0, persist: Boolean = false, interpolator: Interpolator? = null,
    onEnd: (() -> Unit)? = null,
): Animation = android.view.animation.AnimationSet(true).apply {
    addAnimation(android.view.animation.ScaleAnimation(from, to, from, to, pivotHorizontal, pivotHorizontalValue, pivotVertical, pivotVerticalValue))
    addAnimation(android.view.animation.AlphaAnimation(fromAlpha, toAlpha))
    this.duration = duration
    startOffset = startDelay
    fillAfter = persist
    interpolator?.let { this.interpolator = it }
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) { onEnd?.invoke() }
        override fun onAnimationRepeat(animation: Animation?) {}
    })
    this@animateScaleFade.startAnimation(this)
}

/** A rounded background in the skin's colours: bg_02 while the category guide runs, so the card stands out, else bg_01. */
fun View.setBackgroundColorWithDefaults(radius: Float = resources.getDimension(app.res.DimenIds.s12), guide: Boolean = false) {
    background = android.graphics.drawable.GradientDrawable().apply {
        cornerRadius = radius
        setColor(getSkinColor(if (guide) app.res.ColorResources.bg_02 else app.res.ColorResources.bg_01))
    }
}
