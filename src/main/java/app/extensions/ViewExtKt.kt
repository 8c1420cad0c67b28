/*
 * A grab bag of top-level extension functions and helpers for views, text views, progress bars,
 * animators and app resources, all resolved against App.application or SkinHelper.instance. Layout
 * helpers read the view's current layoutParams, change them in place and assign them back so that
 * a layout pass is requested. Animation helpers build a tween Animation, an ObjectAnimator, an
 * AnimatorSet or a ViewPropertyAnimator, wire optional start and end callbacks, and in most cases
 * start it at once. Click throttling keeps its state in view tags, so each view carries its own
 * delay and last-click time. The two thumbnail routines inflate an overlay into a ViewGroup, fly a
 * bitmap from a start box to an end box over 800 ms, and then tear the overlay down and report to
 * HomeViewModel.
 */
package app.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Property
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import org.greenrobot.eventbus.EventBus
import com.airbnb.lottie.LottieAnimationView
import com.minovex.App
import com.minovex.bussiness.HomeViewModel
import app.binding.ThumbItemBinding
import app.res.DimenIds
import app.res.DrawableIds
import event.ColorProgressEvent
import kotlin.math.roundToInt
import app.log.Log
import happy.paint.number.color.draw.puzzle.R
import skin2.SkinHelper
import skin.SkinHost

/**
 * 设置控件的Margin
 */
fun <T : View> T.setMargins(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
    // A view that has no layoutParams yet, such as one not added to a parent, is left unchanged.
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        params.topMargin = marginTop
        // The left value goes to marginStart and the right value to marginEnd, so under a
        // right-to-left layout they land on the opposite physical sides.
        params.marginStart = marginLeft
        params.marginEnd = marginRight
        params.bottomMargin = marginBottom
    }
    // Assigning the same object back is what makes the view request a new layout; changing the
    // fields alone would not.
    layoutParams = params
}

/**
 * 设置控件四周的Margin
 */
fun <T : View> T.setMarginAll(margin: Int) {
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        // Returns early when all four margins already match, so no needless layout pass is
        // requested.
        if (params.topMargin == margin && params.marginStart == margin && params.marginEnd == margin && params.bottomMargin == margin) {
            return
        }
        params.topMargin = margin
        params.marginStart = margin
        params.marginEnd = margin
        params.bottomMargin = margin
    }
    layoutParams = params
}

/**
 * 手机为 8，其他设备为 12
 */
val columnCount by lazy { getDefaultColumnCount() }

/**
 * Backs the lazy columnCount, so App.isPhone is read only once, on first access, and later changes
 * to it are not seen.
 */
private fun getDefaultColumnCount(): Int {
    return if (App.isPhone) {
        8
    } else {
        12
    }
}

/**
 * Converts with toInt, which truncates, so a width of 10.9f becomes 10; a null axis is left as it
 * is.
 */
fun <T : View> T.setSizeFloat(width: Float? = null, height: Float? = null) {
    setLayoutSize(width?.toInt(), height?.toInt())
}

/**
 * 设置控件的 size
 */
fun <T : View> T.setLayoutSize(width: Int? = null, height: Int? = null) {
    val params = layoutParams ?: return
    // Skips the write only when both sizes are given and both already match; if either one is
    // null, the params are always reassigned.
    if (width != null && params.width == width
        && height != null && params.height == height
    ) {
        return
    }
    width?.also {
        params.width = it
    }
    height?.also {
        params.height = it
    }
    layoutParams = params
}


/**
 * 设置dimensionRatio
 */
fun <T : View> T.setDimensionRatio(dimensionRatio: String) {
    // Only ConstraintLayout children are changed; the ratio string uses ConstraintLayout's format,
    // such as "16:9".
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.dimensionRatio = dimensionRatio
        layoutParams = params
    }
}

/**
 * 设置控件的宽度
 */
fun <T : View> T.setLayoutWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/**
 * 设置控件上边的Margin
 */
fun <T : View> T.setTopMargin(margin: Int) {
    // Views whose params carry no margins still get their params reassigned, which only requests a
    // layout.
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        params.topMargin = margin
    }
    layoutParams = params
}

/**
 * 设置控件的 paddingStart
 */
fun <T : View> T.setPaddingStart(start: Int) {
    // Writes the value as the left padding, which is the start side only in left-to-right layouts.
    setPadding(start, paddingTop, paddingRight, paddingBottom)
}

/**
 * 设置控件的 paddingTop
 */
fun <T : View> T.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * 设置控件的 bottom Padding
 */
fun <T : View> T.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

/**
 * 加上Padding 同paddingTop 加上statusBar高
 */
fun <T : View> T.setPaddingTopWithStatusBar(activity: Activity) {
    // Only an activity that reports a display cutout gets the extra padding; each call adds the
    // height again on top of the current top padding, so repeated calls stack.
    if (activity.hasDisplayCutout()) {
        setPadding(
            paddingLeft,
            paddingTop + context.getStatusBarHeight(),
            paddingEnd,
            paddingBottom
        )
    }
}

/**
 * 设置控件的 vertical 的 Padding
 */
fun <T : View> T.setVerticalPadding(padding: Int) {
    setPadding(paddingLeft, padding, paddingRight, padding)
}

/**
 * 获取状态栏高
 */
fun Activity.getStatusBarHeight() = if (this.hasDisplayCutout()) {
    // Any activity without a display cutout reports 0 here, so callers can add the result without
    // checking.
    getStatusBarHeightForActivity()
} else {
    0
}

/**
 * 设置控件的上下 Margin
 */
fun <T : View> T.setTopBottomMargin(margin: Int) {
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        // Returns early when both vertical margins already equal the value.
        if (params.bottomMargin == margin && params.topMargin == margin) {
            return
        }
        params.bottomMargin = margin
        params.topMargin = margin
    }
    layoutParams = params
}

/**
 * 设置控件的 Margin
 */
fun <T : View> T.setStartEndMargin(margin: Int) {
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        // Returns early when both start and end margins already equal the value.
        if (params.marginStart == margin && params.marginEnd == margin) {
            return
        }
        params.marginStart = margin
        params.marginEnd = margin
    }
    layoutParams = params
}

/**
 * 设置控件的 horizontal Padding
 */
fun <T : View> T.setHorizontalPadding(horizontal: Int) {
    setPadding(horizontal, paddingTop, horizontal, paddingBottom)
}

/**
 * 扩大控件的点击区域
 */
fun View.expandTouchArea(extra: Int) {
    try {
        // A view whose parent is not a View, or that has no parent at all, gets no larger touch
        // area.
        val parentView = parent as? View ?: return
        // Posted to the parent so the hit rect is read after the pending layout has placed this
        // view.
        parentView.post {
            val bounds = Rect()
            getHitRect(bounds)
            // A negative inset grows the rect on every side: a 100×100 hit rect with extra = 20
            // becomes 140×140.
            bounds.inset(-extra, -extra)
            // A parent holds only one TouchDelegate, so calling this for a second child of the
            // same parent replaces the first child's enlarged area.
            parentView.touchDelegate = TouchDelegate(bounds, this)
        }
    } catch (_: Throwable) {
    }
}

/**
 * 创建补间动画
 */
fun <T : View> T.createAlphaAnimation(
    fromAlpha: Float = 0.0f,
    toAlpha: Float = 1.0f,
    duration: Long,
    startOffsetTime: Long? = null,
    isFillafter: Boolean = false,
    interpolator: Interpolator? = null,
    isNeedStart: Boolean = true,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null,
): AlphaAnimation {
    // A tween Animation changes only how the view is drawn, not its real alpha property; fillAfter
    // decides whether the final frame stays shown after the end.
    val animation: AlphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
    animation.duration = duration
    animation.fillAfter = isFillafter
    if (startOffsetTime != null) {
        animation.startOffset = startOffsetTime
    }
    if (interpolator != null) {
        animation.interpolator = interpolator
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    })
    // With isNeedStart false, the caller gets a configured animation to start or attach later.
    if (isNeedStart) {
        startAnimation(animation)
    }
    return animation
}

/**
 * Per-view minimum gap in milliseconds between accepted clicks, stored as a view tag; when no
 * value is stored it reads -1, which lets every click through.
 */
private var <T : View> T.triggerDelay: Long
    get() {
        return if (getTag(1123461123) != null) {
            getTag(1123461123) as Long
        } else {
            -1
        }
    }
    set(value) {
        setTag(1123461123, value)
    }

/**
 * Time in milliseconds of the last click, whether or not it was accepted, stored as a view tag; 0
 * when unset, so the first click always passes.
 */
private var <T : View> T.triggerLastTime: Long
    get() {
        return if (getTag(1123460103) != null) {
            getTag(1123460103) as Long
        } else {
            0
        }
    }
    set(value) {
        setTag(1123460103, value)
    }

@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickWithTrigger(time: Long = 300L, block: (T) -> Unit) {
    // Stores the gap before installing the listener, so clickEnable reads this view's own value.
    triggerDelay = time
    // Replaces any click listener already set on the view.
    setOnClickListener {
        if (clickEnable()) {
            // The cast restores the receiver's concrete type, since the listener only hands back a
            // plain View.
            block(it as T)
        }
    }
}

/**
 * Accepts a click when at least triggerDelay ms have passed since the previous one; with 300 ms,
 * taps at 0, 200 and 450 ms give accept, reject, reject.
 */
private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The last-click time is updated even when the click is rejected, so a steady run of taps
    // under the gap keeps being refused until a pause of the full gap.
    return (currentTime - triggerLastTime >= triggerDelay).also {
        triggerLastTime = currentTime
    }
}

fun <T : View> T.createTranslateAnimation(
    fromX: Float,
    toX: Float,
    fromY: Float,
    toY: Float,
    duration: Long,
    isFillafter: Boolean = false,
    interpolator: Interpolator? = null,
    repeatCount: Int? = null,
    repeatMode: Int? = null,
    startOffsetTime: Long? = null,
    isNeedStart: Boolean = true,
    onEnd: (() -> Unit)? = null,
): TranslateAnimation {
    // The values are offsets from the view's laid-out position in pixels; only onEnd is exposed,
    // and a repeatCount left null keeps the Animation default.
    val animation = TranslateAnimation(fromX, toX, fromY, toY)
    animation.duration = duration
    animation.fillAfter = isFillafter
    if (interpolator != null) {
        animation.interpolator = interpolator
    }
    if (repeatCount != null) {
        animation.repeatCount = repeatCount
    }
    if (repeatMode != null) {
        animation.repeatMode = repeatMode
    }
    if (startOffsetTime != null) {
        animation.startOffset = startOffsetTime
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    })
    // With isNeedStart false, the caller gets a configured animation to start later.
    if (isNeedStart) {
        startAnimation(animation)
    }
    return animation
}

/**
 * 根据名称获取Drawable
 */
fun getDrawableByName(resName: String?): Drawable? {
    try {
        // Null and empty names return null without looking up anything.
        if (resName?.isNotEmpty() == true) {
            // A name that getIdentifier cannot resolve yields id 0, which is still passed to
            // getSkinDrawable; anything thrown on the way makes the function return null.
            return getSkinDrawable(
                App.application.resources.getIdentifier(
                    resName,
                    "drawable",
                    App.application.packageName
                )
            )
        }
    } catch (_: Throwable) {
    }
    return null
}

/**
 * 根据名称获取String
 */
fun getStringByName(resName: String?): String {
    // Starts as an empty string, which is what null, empty or failing names return.
    var string = ""
    try {
        if (resName?.isNotEmpty() == true) {
            string = getStringRes(
                App.application.resources.getIdentifier(
                    resName,
                    "string",
                    App.application.packageName
                )
            )
        }
    } catch (_: Throwable) {
    }
    return string
}

/**
 * 获取颜色color
 */
fun getColorRes(id: Int): Int {
    // Reads the base app resources directly, so skin colours from SkinHelper are not applied here.
    return ContextCompat.getColor(App.application, id)
}

/**
 * 多皮肤颜色获取
 */
fun getSkinColor(id: Int): Int {
    // The skin-aware counterpart of getColorRes; the colour comes from SkinHelper.instance.
    return SkinHelper.instance.getSourceColor(id)
}

/**
 * 获取string res
 */
fun getStringRes(id: Int): String {
    return App.application.getString(id)
}

/**
 * 获取本地图片
 */
fun getDrawableCompat(id: Int): Drawable? {
    // Reads the base app resources, unlike getSkinDrawable, which goes through SkinHelper.
    return ContextCompat.getDrawable(App.application, id)
}

/**
 * 多皮肤Drawable获取
 */
fun getSkinDrawable(id: Int): Drawable? {
    return SkinHelper.instance.getDrawable(id)
}

/**
 * 多皮肤ColorStateList获取
 */
fun getColorStateList(id: Int): ColorStateList {
    // Wraps the skin colour in a single-colour list, so every view state gets the same colour.
    return ColorStateList.valueOf(SkinHelper.instance.getSourceColor(id))
}

/**
 * 当前语言是否为英语
 */
fun isEnglish(): Boolean = getStringRes(R.string.pbn_language_flag) == "en"

/**
 * 获取控件在屏幕上的矩形（含缩放）
 */
fun View.getScreenRect(): Rect? =
    if (width > 0 && height > 0) {
        // Returns null for a view that has not been measured or has zero size, so callers must
        // handle that case.
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        // Width and height are multiplied by the current scale: a 100 px wide view at x = 20 with
        // scaleX 0.5 gives right = 70.
        Rect(
            location[0],
            location[1],
            (location[0] + width * scaleX).roundToInt(),
            (location[1] + height * scaleY).roundToInt()
        )
    } else null

/**
 * 获取控件的内部矩形
 */
fun View.getBodyRect(): Rect {
    // Built from left, top, right and bottom, so the rect is in the parent's coordinates, not the
    // screen's.
    return Rect(
        left + paddingLeft,
        top + paddingTop,
        right - paddingRight,
        bottom - paddingBottom
    )
}

/**
 * 获取View在当前window的位置
 */
fun View.getWindowLocation(): IntArray {
    // Layout of the result: [0] and [1] are the window x and y, written by getLocationInWindow,
    // which fills only the first two slots; [2] and [3] are width and height.
    return IntArray(4).apply {
        this[2] = width
        this[3] = height
        getLocationInWindow(this)
    }
}

/**
 * 控件是否完整可见
 */
fun View.isFullyVisible(): Boolean {
    val rect = Rect()
    // getGlobalVisibleRect returns false for a view that is fully off screen; otherwise the
    // visible rect must match the full size, so any clipping gives false.
    return getGlobalVisibleRect(rect) && rect.width() == width && rect.height() == height
}

/**
 * 控件在高度上是否完整可见
 */
fun View.isHeightFullyVisible(): Boolean {
    // Like isFullyVisible but checks only the height, so a view clipped only sideways still counts
    // as visible.
    val rect = Rect()
    return getGlobalVisibleRect(rect) && rect.height() == height
}


/**
 * 旋转动画
 */
fun <T : View> T.animateRotation(
    fromRotation: Float = 0f,
    toRotation: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator = ObjectAnimator.ofFloat(this, View.ROTATION, fromRotation, toRotation).apply {
    // The rotation values are in degrees, so the default target of 1f turns the view by only one
    // degree.
    this.duration = duration
    this.interpolator = interpolator
    startOffsetTime?.also {
        this.startDelay = it
    }
    // Cancel and repeat are ignored, so onEnd runs only from onAnimationEnd.
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    })
    // The animator is started before it is returned; callers keep it in order to cancel it.
    start()
}

fun <T : View> T.animateHorizontalTranslation(
    fromX: Float = 0f,
    toX: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator {
    // TRANSLATION_X is an offset from the laid-out left edge in pixels, not an absolute x.
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_X, fromX, toX).apply {
        this.duration = duration
        this.interpolator = interpolator
        startOffsetTime?.also {
            this.startDelay = it
        }
        // A repeatCount of ValueAnimator.INFINITE makes the animator run until it is cancelled,
        // and then onEnd only comes after the cancel.
        this.repeatCount = repeatCount
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator?) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
    }.apply {
        start()
    }
}

fun <T : View> T.animateVerticalTranslation(
    fromY: Float = 0f,
    toY: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator {
    // TRANSLATION_Y is an offset from the laid-out top edge in pixels.
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, fromY, toY).apply {
        this.duration = duration
        this.interpolator = interpolator
        startOffsetTime?.also {
            this.startDelay = it
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        // Setting repeatCount after the listener is added still applies, because nothing has
        // started yet.
        this.repeatCount = repeatCount
    }.apply {
        start()
    }
}

fun <T : View> T.animateScaleXY(
    fromScale: Float = 0f,
    toScale: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatMode: Int = 0,
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): AnimatorSet {
    // Both axes run from the same values; the scale pivots on the view's pivotX and pivotY, which
    // default to its centre.
    val transX = ObjectAnimator.ofFloat(this, "scaleX", fromScale, toScale)
    val transY = ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale)
    transX.repeatCount = repeatCount
    transY.repeatCount = repeatCount
    transX.repeatMode = repeatMode
    transY.repeatMode = repeatMode

    // Duration and interpolator are set on the set, which passes them to both children, so the two
    // axes stay in step.
    val set = AnimatorSet()
    set.playTogether(transX, transY)

    // Repeat settings stay on the children, while onEnd is tied to the set and fires once the
    // children have finished.
    return set.apply {
        this.duration = duration
        this.interpolator = interpolator

        startOffsetTime?.also {
            this.startDelay = it
        }

        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }.apply {
        start()
    }
}

/**
 * Unlike the tween in createAlphaAnimation, this changes the view's real alpha property, which
 * stays at toAlpha after the end.
 */
fun <T : View> T.createAlphaAnimObject(
    fromAlpha: Float = 0f,
    toAlpha: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha).apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }

        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
        }

        // A cancelled Animator also reports onAnimationEnd, so a cancel reaches onEnd from this
        // callback and from onAnimationEnd.
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            onEnd?.invoke()
        }
    })
    // The delay, repeat count, duration and interpolator are all set before start(), which is what
    // makes them apply to this run.
    startOffsetTime?.also {
        startDelay = it
    }
    this.repeatCount = repeatCount
    this.duration = duration
    this.interpolator = interpolator
    start()
}

/**
 * Behaves like createAlphaAnimObject, except that each repeat writes an error-level log entry.
 */
fun <T : View> T.createAlphaAnimLogged(
    fromAlpha: Float = 0f,
    toAlpha: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha).apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }

        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            // Runs once per repeat, so repeatCount = 3 gives three entries.
            Log.error("alphaValueVAnim", "onAnimationRepeat")
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            onEnd?.invoke()
        }
    })
    startOffsetTime?.also {
        startDelay = it
    }
    this.repeatCount = repeatCount
    this.duration = duration
    this.interpolator = interpolator
    start()
}

/**
 * Uses the view's ViewPropertyAnimator, which starts from the current alpha, so there is no from
 * value; a null offset becomes no delay.
 */
fun <T : View> T.animAlphaProperty(
    toAlpha: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = DecelerateInterpolator(),
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) {
    // animate() returns the one ViewPropertyAnimator that each view owns, so a call here replaces
    // the listener, interpolator and delay of any earlier animate() chain on the same view.
    animate().apply {
        alpha(toAlpha)
            .setInterpolator(interpolator)
            .setStartDelay(startOffsetTime ?: 0L)
            .setDuration(duration)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                    // Clears the listener so that it does not fire again for a later animate()
                    // call on the same view that sets no listener of its own.
                    setListener(null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    setListener(null)
                }
            })
    }.apply {
        start()
    }
}

/**
 * Animates translationY from its current value to the target with the view's ViewPropertyAnimator;
 * the listener is cleared again on end or cancel, for the same reason as in animAlphaProperty.
 */
fun <T : View> T.animTranslationYProp(
    toTranslateY: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = DecelerateInterpolator(),
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) {
    animate().apply {
        translationY(toTranslateY)
            .setInterpolator(interpolator)
            .setStartDelay(startOffsetTime ?: 0L)
            .setDuration(duration)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                    setListener(null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    setListener(null)
                }
            })
    }.apply {
        start()
    }
}

/**
 * Scales both axes from their current values to one target with the view's ViewPropertyAnimator,
 * clearing the listener on end or cancel in the same way.
 */
fun <T : View> T.animScaleXYProperty(
    toScale: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = DecelerateInterpolator(),
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) {
    animate().apply {
        scaleX(toScale)
            .scaleY(toScale)
            .setInterpolator(interpolator)
            .setStartDelay(startOffsetTime ?: 0L)
            .setDuration(duration)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                    setListener(null)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    setListener(null)
                }
            })
    }.apply {
        start()
    }
}

fun <T : View> T.animScaleYProperty(
    fromScale: Float = 0f,
    toScale: Float = 1f,
    duration: Long,
    startOffsetTime: Long? = null,
    interpolator: Interpolator = createDefaultInterpolator(),
    repeatCount: Int = 0,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
): Animator {
    // Only scaleY changes, from the given start, so the view is stretched or squashed vertically
    // around pivotY.
    return ObjectAnimator.ofFloat(this, "scaleY", fromScale, toScale).apply {
        this.repeatCount = repeatCount
        this.duration = duration
        this.interpolator = interpolator
        // Without an offset, the animator keeps its default start delay of zero.
        if (startOffsetTime != null) startDelay = startOffsetTime
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }.apply {
        start()
    }
}

/**
 * 创建缩放动画
 */
fun <T : View> T.createScaleAnimation(
    fromX: Float,
    toX: Float,
    fromY: Float,
    toY: Float,
    pivotXType: Int,
    pivotXValue: Float,
    pivotYType: Int,
    pivotYValue: Float,
    startOffsetTime: Long? = null,
    isFillafter: Boolean = false,
    duration: Long,
    isNeedStart: Boolean = true,
    interpolator: Interpolator? = null,
    onEnd: (() -> Unit)? = null
): ScaleAnimation {
    // The pivot types are Animation constants such as RELATIVE_TO_SELF, where a value of 0.5f
    // means the centre of the view.
    val animation = ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue)
    animation.duration = duration
    animation.fillAfter = isFillafter
    if (interpolator != null) {
        animation.interpolator = interpolator
    }
    if (startOffsetTime != null) {
        animation.startOffset = startOffsetTime
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            onEnd?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    // With isNeedStart false, the caller gets a configured animation to start later.
    if (isNeedStart) {
        startAnimation(animation)
    }
    return animation
}

/**
 * 设置控件PaddingBoth
 */
fun <T : View> T.setPaddingXY(padding: Int) {
    // Same effect as setHorizontalPadding: equal left and right padding, with top and bottom kept.
    setPadding(padding, paddingTop, padding, paddingBottom)
}

/**
 * 设置控件PaddingBoth
 */
fun <T : View> T.setPaddingBoth(size: Int) {
    // Same effect as setPaddingXY.
    setPadding(size, paddingTop, size, paddingBottom)
}

/**
 * 增加控件的 bottom 的 Padding
 */
fun <T : View> T.addBottomPadding(padding: Int) {
    // Adds to the current bottom padding, so each call grows it again.
    setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom + padding)
}

/**
 * 按时长控制Lottie播放的动画
 */
fun <T : LottieAnimationView> T.createLottieAnimator(duration: Long = 0, startOffsetTime: Long = 0, start: Boolean = true): Animator {
    // A single-value ValueAnimator is used only as a timer; its value is never read, and the
    // duration alone sets how long the Lottie view plays.
    return ValueAnimator.ofInt(0).apply {
        // startDelay postpones the start callback and so postpones playAnimation.
        startDelay = startOffsetTime
        setDuration(duration)
        addListener(object : AnimatorListenerAdapter() {
            // cancelAnimation stops the Lottie view where it is; a cancelled timer also reports
            // end, so it stops the Lottie view too.
            override fun onAnimationEnd(animation: Animator) {
                cancelAnimation()
            }

            override fun onAnimationStart(animation: Animator) {
                playAnimation()
            }
        })
        // With start false, the caller must start the returned animator for the Lottie view to
        // play.
        if (start) {
            this.start()
        }
    }
}

/**
 * 设置控件的 bottom Margin
 */
fun <T : View> T.setBottomMargin(margin: Int) {
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        // Returns early when the bottom margin already equals the value.
        if (params.bottomMargin == margin) {
            return
        }
        params.bottomMargin = margin
    }
    layoutParams = params
}

/**
 * 设置控件的 marginEnd
 */
fun <T : View> T.setEndMargin(margin: Int) {
    // Returns early when marginEnd already equals the value; params without margins are just
    // reassigned.
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        if (params.marginEnd == margin) {
            return
        }
        params.marginEnd = margin
    }
    layoutParams = params
}

/**
 * 设置控件的 marginStart
 */
fun <T : View> T.setStartMargin(margin: Int) {
    // Returns early when marginStart already equals the value; params without margins are just
    // reassigned.
    val params = layoutParams ?: return
    if (params is ViewGroup.MarginLayoutParams) {
        if (params.marginStart == margin) {
            return
        }
        params.marginStart = margin
    }
    layoutParams = params
}

/**
 * Sets ConstraintLayout's goneEndMargin, which applies only while the end-side target of the view
 * is GONE; the plain end margin is left alone.
 */
fun <T : View> T.setConstraintMargin(margin: Int) {
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.goneEndMargin = margin
    }
    layoutParams = params
}

/**
 * Sets goneTopMargin, which applies only while the top target of the view is GONE.
 */
fun <T : View> T.setConstraintExtraMargin(margin: Int) {
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.goneTopMargin = margin
    }
    layoutParams = params
}

/**
 * The maximum applies to a match-constraint (0dp) width; other params types are left unchanged.
 */
fun <T : View> T.setConstraintMaxWidth(maxWidth: Int) {
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.matchConstraintMaxWidth = maxWidth
        layoutParams = params
    }
}

/**
 * Sets the minimum for a match-constraint height, not a fixed height.
 */
fun <T : View> T.setConstraintHeight(height: Int) {
    val params = layoutParams ?: return
    if (params is ConstraintLayout.LayoutParams) {
        params.matchConstraintMinHeight = height
        layoutParams = params
    }
}

/**
 * 给背景设置颜色滤镜和透明度
 */
fun View.setBackgroundTint(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP, alpha: Int = 255) {
    // Does nothing for a view with no background.
    val drawable = background
    if (drawable != null) {
        // SRC_ATOP by default keeps the drawable's shape and paints the colour over its opaque
        // pixels.
        drawable.setColorFilter(PorterDuffColorFilter(color, mode))
        drawable.setAlpha(alpha)
        background = drawable
    }
}

/**
 * 设置文字大小，单位 dp
 */
fun <T : TextView> T.setTextSizeDp(size: Float) {
    // Unlike the default sp, dp does not follow the user's font scale setting.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

/**
 * 设置自动缩放的文字大小范围，单位 dp
 */
fun <T : TextView> T.setAutoSizeText(autoSizeMinTextSize: Int, autoSizeMaxTextSize: Int) {
    // Sets the text size to the maximum first, so that it is the starting size; auto-size then
    // shrinks it in 1 dp steps, never below the minimum.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, autoSizeMaxTextSize.toFloat())
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this, autoSizeMinTextSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_DIP
    )
}

/**
 * 自动缩放文字，最小为最大值的 70%，单位 dp
 */
fun <T : TextView> T.setAutoSizeTextDp(autoSizeMaxTextSize: Int) {
    // Minimum is 70 % of the maximum, truncated: 20 gives 14, and 15 gives 10.
    val maxSize = autoSizeMaxTextSize.toFloat()
    val minSize = (0.7f * maxSize).toInt()
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxSize)
    // Switches on auto-size with default bounds first; the uniform configuration below then
    // replaces those bounds.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1)
    // Only a maximum of 0 or less leaves min ≥ max, which the uniform configuration would not
    // accept, so the defaults stay in place.
    if (autoSizeMaxTextSize <= minSize) {
        return
    }
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this, minSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_DIP
    )
}

/**
 * 自动缩放文字，最小为最大值的 70%，单位 px
 */
fun <T : TextView> T.setAutoSizeTextPx(autoSizeMaxTextSize: Int) {
    // Same as setAutoSizeTextDp, but all sizes are raw pixels, so 40 px gives a range of 28 to 40
    // px.
    val maxSize = autoSizeMaxTextSize.toFloat()
    val minSize = (0.7f * maxSize).toInt()
    setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize)
    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1)
    if (autoSizeMaxTextSize <= minSize) {
        return
    }
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this, minSize, autoSizeMaxTextSize, 1, TypedValue.COMPLEX_UNIT_PX
    )
}

/**
 * 进度不为 0 时在前面预留 min 比例的进度
 */
fun ProgressBar.setProgressWithMin(max: Int, progress: Int, min: Float) {
    // Zero progress keeps the bar empty, with no head start.
    if (progress == 0) {
        this.max = max
        this.progress = 0
        return
    }
    val maxValue = max.toFloat()
    // Extends max by the head-start fraction: max = 100 and min = 0.1 give a bar max of 110.
    this.max = ((1 + min) * maxValue).roundToInt()
    // Progress is shifted by the same head start: progress 50 becomes 10 + 50 = 60 of 110, and a
    // full 100 becomes 110 of 110.
    this.progress = (maxValue * min).roundToInt() + progress
}

/**
 * Returns the same animator, so it can be chained into start().
 */
fun ValueAnimator.setupAnimator(duration: Long, delay: Long, interpolator: Interpolator): ValueAnimator {
    this.interpolator = interpolator
    this.duration = duration
    this.startDelay = delay
    return this
}

/**
 * Takes a nullable receiver, so callers can pass a field that may not hold an animator yet.
 */
fun <T : Animator> T?.cancelIfRunning() {
    if (this != null && isRunning) {
        cancel()
    }
}

/**
 * 以左上角为支点弹出显示
 */
fun <T : View> T.popIn(startDelay: Long) {
    // The pivot at the top-left corner makes the view grow out from that corner.
    pivotX = 0f
    pivotY = 0f
    alpha = 0f
    // Latches once, so alpha is set to 1 a single time instead of on every frame.
    var isShown = false
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator?.interpolator = OvershootInterpolator()
    animator?.addUpdateListener {
        val value = it.animatedValue as Float
        // The view stays invisible until the scale reaches 0.2, so the tiny first frames are not
        // drawn.
        if (value >= 0.2f && !isShown) {
            isShown = true
            alpha = 1f
        }
        // OvershootInterpolator pushes the value a little past 1 before it settles back, which
        // gives the pop.
        scaleX = value
        scaleY = value
    }
    // The duration is fixed at one second; only the start delay comes from the caller.
    animator?.duration = 1000L
    animator.startDelay = startDelay
    animator.start()
}

/**
 * 执行任务，控件从窗口移除时取消；delay 为 -1 时直接 post
 */
fun View.postSafely(delay: Long = -1L, runnable: Runnable?) {
    // A null runnable is ignored.
    if (runnable == null) {
        return
    }
    // With the view detached, any pending copy of this runnable is removed and no detach listener
    // is added; the runnable is still posted below.
    if (!isAttachedToWindow) {
        removeCallbacks(runnable)
    } else {
        // While the view is attached, a one-time listener drops the runnable if the view leaves
        // the window before it runs.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View?) {
            }

            // The listener removes itself first, so it fires only for the first detach.
            override fun onViewDetachedFromWindow(view: View?) {
                removeOnAttachStateChangeListener(this)
                removeCallbacks(runnable)
            }
        })
    }
    // The default of -1 means post with no delay; 0 goes to postDelayed, which behaves much the
    // same.
    if (delay == -1L) {
        post(runnable)
        return
    }
    postDelayed(runnable, delay)
}

fun <T> T.animateProperty(
    property: Property<T, Float>,
    vararg values: Float
): ObjectAnimator {
    // With two or more values, the start value is written at once, so the target shows it during
    // any start delay; with one value, ObjectAnimator takes the current value as the start.
    if (values.size > 1) {
        property.set(this, values.first())
    }
    // Returned without being started; the caller sets the timing and starts it.
    return ObjectAnimator.ofFloat(this, property, *values)
}

/**
 * 缩略图从 viewModel 给出的起点移动缩放到终点
 */
fun <T : ViewGroup> T.showThumbAnim(viewModel: HomeViewModel, imageId: String?) {
    // Runs only when the view model has a start width, an end width and permission to show the
    // thumbnail; otherwise nothing is inflated.
    if (viewModel.fromWidth != 0 && viewModel.toWidth != 0 && viewModel.canShowThumb) {
        val binding: ThumbItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_thumb,
            this,
            true
        )
        val offsetY: Int
        val offsetX: Int
        val extraSize: Int
        // With a shadow, the container grows by extraSize and moves up-left by the offsets, so the
        // image inside sits where the source image was.
        if (viewModel.hasShadow) {
            offsetY = resources.getDimensionPixelOffset(DimenIds.s4)
            offsetX = resources.getDimensionPixelOffset(DimenIds.s6)
            extraSize = resources.getDimensionPixelOffset(DimenIds.s12)
            binding.thumbContainer.setBackgroundResource(DrawableIds.pic_shadow)
        } else {
            binding.thumbContainer.setBackgroundResource(DrawableIds.shape_white_12_bg)
            offsetY = 0
            offsetX = 0
            extraSize = 0
        }
        // 动画期间拦截点击
        binding.overlay.setOnClickListener { }
        binding.overlay.background = SkinHelper.instance.getDrawable(DrawableIds.shape_new_gradient_bg)
        binding.thumbImage.setImageBitmap(viewModel.thumbnail)
        // The shadow padding is added only at the start; the end size is the target size with no
        // extra.
        val startWidth = viewModel.fromWidth + extraSize
        val startHeight = viewModel.fromHeight + extraSize
        // The start and end coordinates are used as x and y inside this ViewGroup, so the view
        // model must give them in its coordinate space.
        val startX = (viewModel.fromX - offsetX).toFloat()
        val startY = (viewModel.fromY - offsetY).toFloat()
        val endWidth = viewModel.toWidth
        val endHeight = viewModel.toHeight
        val endX = viewModel.toX.toFloat()
        val endY = viewModel.toY.toFloat()
        // The same params object is changed on every frame and assigned back so that the new size
        // is laid out.
        val params = binding.thumbContainer.layoutParams
        params.width = startWidth
        params.height = startHeight
        binding.thumbContainer.layoutParams = params
        binding.thumbContainer.x = startX
        binding.thumbContainer.y = startY
        binding.overlay.alpha = 1f
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 800L
        // A cubic curve with control points (0.4, 0) and (0.2, 1): slow start and soft landing.
        animator.interpolator = createCubicInterpolator(0.4f, 0f, 0.2f, 1f)
        val animParams = binding.thumbContainer.layoutParams
        // animatedFraction is the interpolated progress from 0 to 1.
        animator.addUpdateListener {
            val fraction = it.animatedFraction
            // Linear blend of start and end: a width going from 200 to 100 is 150 at fraction 0.5;
            // toInt truncates.
            animParams.width = (startWidth - (startWidth - endWidth) * fraction).toInt()
            animParams.height = (startHeight - (startHeight - endHeight) * fraction).toInt()
            binding.thumbContainer.layoutParams = animParams
            binding.thumbContainer.x = startX - (startX - endX) * fraction
            binding.thumbContainer.y = startY - (startY - endY) * fraction
            binding.overlay.alpha = 1 - fraction
        }
        // Both cancel and end clear the bitmap and background, remove the overlay and tell the
        // view model; only a normal end posts a full-progress event.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                binding.thumbImage.setImageBitmap(null)
                binding.thumbContainer.background = null
                removeView(binding.root)
                (context as? SkinHost)?.removeSkinView(binding.root)
                viewModel.onThumbAnimEnd(imageId)
                if (context is SkinHost) {
                    (context as SkinHost).removeSkinView(binding.root)
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.thumbImage.setImageBitmap(null)
                binding.thumbContainer.background = null
                // Removing binding.root detaches it, which fires the postSafely detach listener
                // and drops the 900 ms fallback below.
                removeView(binding.root)
                (context as? SkinHost)?.removeSkinView(binding.root)
                viewModel.onThumbAnimEnd(imageId)
                if (context is SkinHost) {
                    (context as SkinHost).removeSkinView(binding.root)
                }
                // The event carries 1.0f for the image, so listeners can show it as fully
                // coloured.
                imageId?.let {
                    EventBus.getDefault().post(ColorProgressEvent(it, 1.0f))
                }
            }
        })
        // Fallback teardown 100 ms after the 800 ms run, for the case where the animator never
        // reports end, for example when it is held back; it runs only while binding.root stays
        // attached.
        binding.root.postSafely(900L, Runnable {
            binding.thumbImage.setImageBitmap(null)
            binding.thumbContainer.background = null
            (context as? SkinHost)?.removeSkinView(binding.root)
            removeView(binding.root)
            viewModel.onThumbAnimEnd(imageId)
            if (context is SkinHost) {
                (context as SkinHost).removeSkinView(binding.root)
            }
        })
        animator.start()
    }
}

/**
 * 缩略图从 from 移动缩放到带有相同 tag 的子控件位置
 */
fun <T : ViewGroup> T.showThumbAnimFromRect(viewModel: HomeViewModel, imageId: String?, from: Rect) {
    // Unlike showThumbAnim, this needs no start size from the view model; the start box comes from
    // the from rect.
    if (viewModel.toWidth != 0 && viewModel.canShowThumb) {
        val binding: ThumbItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_thumb,
            this,
            true
        )
        val offsetY: Int
        val offsetX: Int
        val extraSize: Int
        if (viewModel.hasShadow) {
            offsetY = resources.getDimensionPixelOffset(DimenIds.s4)
            offsetX = resources.getDimensionPixelOffset(DimenIds.s6)
            extraSize = resources.getDimensionPixelOffset(DimenIds.s12)
            binding.thumbContainer.setBackgroundResource(DrawableIds.pic_shadow)
        } else {
            binding.thumbContainer.setBackgroundResource(DrawableIds.shape_white_12_bg)
            offsetY = 0
            offsetX = 0
            extraSize = 0
        }
        // 动画期间拦截点击
        binding.overlay.setOnClickListener { }
        // With no id, no place on screen or no cell to fly to, the overlay goes again at once.
        val dropThumb = { removeView(binding.root); viewModel.onThumbAnimEnd(imageId) }
        // Needs an id to find the target child; without one it falls through to dropThumb at the
        // end.
        if (imageId != null) {
            val rect = getScreenRect()
            if (rect != null) {
                // Looks only at direct children whose R.id.color_img_thumb tag equals imageId;
                // with no match the overlay is removed at once.
                val targetView = children.firstOrNull { it.getTag(R.id.color_img_thumb) == imageId } ?: return dropThumb()
                val targetRect = targetView.getScreenRect() ?: return dropThumb()
                binding.overlay.background = SkinHelper.instance.getDrawable(DrawableIds.shape_new_gradient_bg)
                binding.thumbImage.setImageBitmap(viewModel.thumbnail)
                // from is a screen rect; its size plus the shadow extra gives the start size.
                val startWidth = from.width() + extraSize
                val startHeight = from.height() + extraSize
                // Subtracting this ViewGroup's screen origin turns screen coordinates into local x
                // and y: from.left 300 with rect.left 100 and no shadow gives startX 200.
                val startX = (from.left - rect.left - offsetX).toFloat()
                val startY = (from.top - rect.top - offsetY).toFloat()
                val endWidth = targetRect.width()
                val endHeight = targetRect.height()
                // The target's screen position minus the same origin gives its local end position.
                val endX = targetRect.left - rect.left
                val endY = targetRect.top - rect.top
                val params = binding.thumbContainer.layoutParams
                params.width = startWidth
                params.height = startHeight
                binding.thumbContainer.layoutParams = params
                binding.thumbContainer.x = startX
                binding.thumbContainer.y = startY
                binding.overlay.alpha = 1f
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 800L
                animator.interpolator = createCubicInterpolator(0.4f, 0f, 0.2f, 1f)
                val animParams = binding.thumbContainer.layoutParams
                animator.addUpdateListener {
                    val fraction = it.animatedFraction
                    animParams.width = (startWidth - (startWidth - endWidth) * fraction).toInt()
                    animParams.height = (startHeight - (startHeight - endHeight) * fraction).toInt()
                    binding.thumbContainer.layoutParams = animParams
                    binding.thumbContainer.x = startX - (startX - endX) * fraction
                    binding.thumbContainer.y = startY - (startY - endY) * fraction
                    binding.overlay.alpha = 1 - fraction
                }
                // Same teardown as showThumbAnim: cancel and end both clean up, and only a normal
                // end posts full progress.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        binding.thumbImage.setImageBitmap(null)
                        binding.thumbContainer.background = null
                        removeView(binding.root)
                        (context as? SkinHost)?.removeSkinView(binding.root)
                        viewModel.onThumbAnimEnd(imageId)
                        if (context is SkinHost) {
                            (context as SkinHost).removeSkinView(binding.root)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.thumbImage.setImageBitmap(null)
                        binding.thumbContainer.background = null
                        removeView(binding.root)
                        (context as? SkinHost)?.removeSkinView(binding.root)
                        viewModel.onThumbAnimEnd(imageId)
                        if (context is SkinHost) {
                            (context as SkinHost).removeSkinView(binding.root)
                        }
                        // imageId is known to be non-null inside this branch, so the event is
                        // always posted.
                        imageId.let {
                            EventBus.getDefault().post(ColorProgressEvent(it, 1.0f))
                        }
                    }
                })
                // Same 900 ms fallback as in showThumbAnim, dropped when the end listener detaches
                // binding.root.
                binding.root.postSafely(900L, Runnable {
                    binding.thumbImage.setImageBitmap(null)
                    binding.thumbContainer.background = null
                    (context as? SkinHost)?.removeSkinView(binding.root)
                    removeView(binding.root)
                    viewModel.onThumbAnimEnd(imageId)
                    if (context is SkinHost) {
                        (context as SkinHost).removeSkinView(binding.root)
                    }
                })
                animator.start()
                return
            }
        }
        // Reached when imageId is null or this view has no screen rect; the overlay that was just
        // inflated is removed again.
        dropThumb()
    }
}
