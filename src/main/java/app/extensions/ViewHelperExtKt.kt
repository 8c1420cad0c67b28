package app.extensions

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import app.util2.floatToPx

// Helpers that callers use under these names and forms; each goes through its neighbour in
// ViewExtKt.kt / UiExtKt.kt.

/**
 * Throttled click: clicks closer than [time] ms to the previous one are dropped (see clickWithTrigger).
 */
fun <T : View> T.setClickWithTrigger(time: Long = 300L, listener: (T) -> Unit) = clickWithTrigger(time, listener)

fun <T : TextView> T.setTextSizeSp(size: Float) {
    // SP units follow the user's font scale, unlike setTextSizeDp.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

fun <T : View> T.setLayoutHeight(height: Int) = setLayoutSize(height = height)

fun <T : View> T.setMinSize(width: Int? = null, height: Int? = null) {
    width?.let { minimumWidth = it }
    height?.let { minimumHeight = it }
}

fun getColumnCount(): Int = columnCount

fun getMainHandler(): Handler = mainHandler

fun getLinearInterpolator(): Interpolator = linearInterpolator

fun Int.toResColor(): Int = getColorRes(this)

/**
 * A null margin keeps its current value.
 */
fun <T : View> T.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    layoutParams = params
}

fun <T : View> T.setMarginTopDp(dp: Float) = setTopMargin(dp.floatToPx().toInt())

@JvmName("statusBarHeightExt")
fun Context.statusBarHeight(): Int = getStatusBarHeight()

fun statusBarHeight(context: Context): Int = context.getStatusBarHeight()

fun String.toResString(): String = getStringByName(this)

val View.isVisibleVertically: Boolean get() = isHeightFullyVisible()

/**
 * Scales both axes together from startScaleX to endScaleX and starts at once (see animateScaleXY).
 */
fun <T : View> T.animateScaleRange(startScaleX: Float, endScaleX: Float, duration: Long, interpolator: Interpolator) =
    animateScaleXY(startScaleX, endScaleX, duration, interpolator = interpolator)

/**
 * Fades from startAlpha to endAlpha after delay ms and starts at once (see createAlphaAnimObject).
 */
fun <T : View> T.animateAlphaObject(
    startAlpha: Float,
    endAlpha: Float,
    duration: Long,
    delay: Long = 0,
    interpolator: Interpolator = createDefaultInterpolator(),
    customStart: (() -> Unit)? = null,
    customEnd: (() -> Unit)? = null
): Animator = createAlphaAnimObject(startAlpha, endAlpha, duration, delay, interpolator, onStart = customStart, onEnd = customEnd)

/**
 * Grows the scale to 1 with an overshoot; callers set the starting scale (0) first.
 */
fun <T : View> T.animateOvershootIn(duration: Long) {
    animate().scaleX(1f).scaleY(1f).setDuration(duration).setInterpolator(OvershootInterpolator()).start()
}

/**
 * Sets only the paddings named; the others keep their values.
 */
fun <T : View> T.setPadding(
    paddingLeft: Int = this.paddingLeft,
    paddingTop: Int = this.paddingTop,
    paddingRight: Int = this.paddingRight,
    paddingBottom: Int = this.paddingBottom
) = setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
