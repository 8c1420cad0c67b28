package ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.TextView
import app.extensions.createScaleAnimation
import app.extensions.getStatusBarHeight

/** Fades the view to alpha through its property animator; onEnd runs when the fade ends. */
fun View.animateAlpha(alpha: Float, duration: Long, onEnd: (() -> Unit)? = null) {
    animate().alpha(alpha).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }).start()
}

fun decelerateInterpolator(): Interpolator = DecelerateInterpolator()

/** The status bar's height on a screen with a cutout, else 0. */
fun notchHeight(activity: Activity): Int = activity.getStatusBarHeight()

/** Fades a view that has just been made visible in. */
fun playShowAnim(view: View) {
    view.alpha = 0f
    view.animateAlpha(1f, 300L)
}

/** Starts a scale animation (see createScaleAnimation). */
fun View.startScaleAnim(
    fromX: Float, toX: Float, fromY: Float, toY: Float,
    pivotXType: Int, pivotXValue: Float, pivotYType: Int, pivotYValue: Float,
    duration: Long, fillAfter: Boolean = false, interpolator: Interpolator? = null, onEnd: (() -> Unit)? = null,
) {
    createScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue,
        isFillafter = fillAfter, duration = duration, interpolator = interpolator, onEnd = onEnd)
}

fun TextView.updateMaxWidth(maxWidth: Int) {
    this.maxWidth = maxWidth
}

/**
 * Sizes the compound drawables of the view's text (the view itself, or the first text inside a
 * button layout) to squares of the given px; sides not given keep their size.
 */
fun View.setTextDrawableSize(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    fun View.findText(): TextView? = this as? TextView
        ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).findText() } }
    val text = findText() ?: return
    val d = text.compoundDrawablesRelative
    listOf(start, top, end, bottom).forEachIndexed { i, size -> if (size != null) d[i]?.setBounds(0, 0, size, size) }
    text.setCompoundDrawablesRelative(d[0], d[1], d[2], d[3])
}
