package extensions

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import app.extensions.createDefaultInterpolator
import app.extensions.runFloatAnim

/** Scales X and Y together from [from] to [to] after [startDelay] ms. */
fun View.animateScale(from: Float, to: Float, duration: Long, startDelay: Long = 0, interpolator: TimeInterpolator? = null): Animator =
    runFloatAnim(from, to, duration, startDelay, interpolator, ValueAnimator.RESTART, 0, null) { scaleX = it; scaleY = it }

/** Scales X and Y together from the current scale to [to]. */
fun View.animateScale(to: Float, duration: Long, interpolator: TimeInterpolator? = null): Animator = animateScale(scaleX, to, duration, 0, interpolator)

/** Fades from the current alpha to [to] after [startDelay] ms; [onFinishedListener] runs at the end. */
fun View.animateAlpha(
    to: Float, duration: Long, startDelay: Long = 0, interpolator: TimeInterpolator? = null,
    onFinishedListener: (() -> Unit)? = null,
): Animator = runFloatAnim(alpha, to, duration, startDelay, interpolator, ValueAnimator.RESTART, 0, onFinishedListener) { alpha = it }

/** The project's default easing (see createDefaultInterpolator), for view and value animations alike. */
fun viewInterpolator(): Interpolator = createDefaultInterpolator()

fun valueInterpolator(): Interpolator = createDefaultInterpolator()
