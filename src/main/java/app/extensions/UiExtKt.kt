/*
 * Top-level UI helpers: toast shortcuts over ColorToast, touch-feedback listeners, checks on an
 * activity's top fragment, and bit-flag tests. They also cover pixel sizes chosen by
 * App.utils.getScreenLevel and orientation, cubic Bézier interpolators, status-bar and cutout
 * queries, and a check on the first installed version. Apart from a main-thread Handler and a
 * shared LinearInterpolator, the helpers keep no state. Each size helper resolves a dimen resource
 * at call time.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.beltavo.BeltaVoFragment
import app.res.DimenIds
import app.res.DrawableIds
import app.storage.VersionUtils
import app.toast.ColorToast
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.common.ui.TouchFeedbackHelper
import com.minovex.bussiness.preview.finish.PicFinishFragment

/**
 * Built from the main Looper, so runnables posted to it run on the UI thread whichever thread
 * posts them.
 */
val mainHandler = Handler(Looper.getMainLooper())

fun String.showMessage(duration: Long? = null) {
    ColorToast.instance.show(this, time = duration)
}

fun String.showFinishedMessage() {
    ColorToast.instance.show(this, rawRes = DrawableIds.ic_finished_white)
}

/**
 * Each attach* helper replaces any OnTouchListener already on the view. The listener's return
 * value comes from TouchFeedbackHelper, which decides whether the touch is consumed.
 */
fun <T : View> T.attachTouchEvent() {
    setOnTouchListener { v, event -> TouchFeedbackHelper.onTouchAlpha(event, v) }
}

fun <T : View> T.attachTouchEventForced() {
    setOnTouchListener { v, event -> TouchFeedbackHelper.onTouchScale(event, v) }
}

fun <T : View> T.attachTouchEventOnly() {
    // Uses the same scale feedback as attachTouchEventForced, but passes true as the extra
    // argument to onTouchScale.
    setOnTouchListener { v, event -> TouchFeedbackHelper.onTouchScale(event, v, true) }
}

fun <T : ViewGroup> T.attachGroupTouchEvent() {
    // Passes the receiver group instead of v. Because the listener is set on the group itself,
    // these are the same object.
    setOnTouchListener { v, event -> TouchFeedbackHelper.onTouchChildrenAlpha(event, this) }
}


fun FragmentActivity.getTopFragment(): Fragment? {
    val fragments = this.supportFragmentManager.fragments
    // The last entry in supportFragmentManager.fragments is treated as the top. With no added
    // fragments the result is null, so every isTopFragment check below returns false.
    return if (fragments.isEmpty()) null else fragments.last()
}

fun FragmentActivity.isTopFragmentOfKindA(): Boolean {
    return this.getTopFragment() is BeltaVoFragment
}

fun FragmentActivity.isTopFragmentOfEitherKind(): Boolean {
    val topFragment = this.getTopFragment()
    return topFragment is BeltaVoFragment || topFragment is PicFinishFragment
}

fun FragmentActivity.isTopFragmentOfKindB(): Boolean {
    return this.getTopFragment() is PicFinishFragment
}

/**
 * 检查当前标志位是否包含指定的标志位
 * @param flag 要检查的标志位
 * @return 如果包含指定标志位则返回 true，否则返回 false
 */
infix fun Int.hasFlag(flag: Int): Boolean {
    // Every bit of flag must be set. For example, 0b0110 hasFlag 0b0100 is true, while 0b0110
    // hasFlag 0b0101 is false because 6 and 5 gives 4. A zero flag is always true.
    return (this and flag) == flag
}

/**
 * 根据当前屏幕方向获取适配的容器内边距
 * @param orientation 方向，为 null 时自动获取
 * @return 适配屏幕方向和不同屏幕级别的 padding 值
 */
fun Context.getAdaptivePaddingForOrientation(orientation: Int?): Int {
    // Unlike the height and margin variants, orientation has no default here, so callers pass null
    // to use the current configuration. Any value other than ORIENTATION_LANDSCAPE, including
    // undefined, is treated as portrait.
    val currentOrientation = orientation ?: resources.configuration.orientation
    val isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    
    val screenLevel = App.utils.getScreenLevel()
    // Only the exact strings "small" and "large" get a dimension; any other level gives 0. For
    // example, a large landscape screen gets size32 and a large portrait one gets size64.
    return when (screenLevel) {
        "small" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size24)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size48)
            }
        }
        "large" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size32)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size64)
            }
        }
        else -> 0
    }
}

/**
 * 根据当前屏幕级别获取适配的 padding（不区分方向）
 * @return 适配不同屏幕级别的 padding 值
 */
fun Context.getAdaptivePadding(): Int {
    val screenLevel = App.utils.getScreenLevel()
    // Uses the same levels as the orientation variant but always takes the portrait values, size48
    // or size64.
    return when (screenLevel) {
        "small" -> resources.getDimensionPixelOffset(DimenIds.size48)
        "large" -> resources.getDimensionPixelOffset(DimenIds.size64)
        else -> 0
    }
}

/**
 * 根据当前屏幕方向获取适配的容器高度
 * @param orientation 方向，可选参数，不传则自动获取
 * @return 适配屏幕方向和不同屏幕级别的 height 值
 */
fun Context.getAdaptiveHeightForOrientation(orientation: Int? = null): Int {
    val currentOrientation = orientation ?: resources.configuration.orientation
    val isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    
    val screenLevel = App.utils.getScreenLevel()
    // An unknown level falls back to DisplayUtil.getDefaultHeight() instead of 0.
    return when (screenLevel) {
        "small" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size560)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size640)
            }
        }
        "large" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size720)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size800)
            }
        }
        else -> DisplayUtil.getDefaultHeight()
    }
}

/**
 * 根据当前屏幕方向获取适配的 margin
 * @param orientation 方向，可选参数，不传则自动获取
 * @return 适配屏幕方向和不同屏幕级别的 margin 值
 */
fun Context.getAdaptiveMarginForOrientation(orientation: Int? = null): Int {
    val currentOrientation = orientation ?: resources.configuration.orientation
    val isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    
    val screenLevel = App.utils.getScreenLevel()
    // An unknown level still gets a dimension here, size72, whereas the padding helpers return 0.
    return when (screenLevel) {
        "small" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size80)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size100)
            }
        }
        "large" -> {
            if (isLandscape) {
                resources.getDimensionPixelOffset(DimenIds.size120)
            } else {
                resources.getDimensionPixelOffset(DimenIds.size140)
            }
        }
        else -> resources.getDimensionPixelOffset(DimenIds.size72)
    }
}

/**
 * 创建默认插值器（平滑进入）
 * 控制点：(0.1, 0.3, 0.2, 1)
 * @return Interpolator
 */
fun createDefaultInterpolator(): android.view.animation.Interpolator {
    // 控制点：(0.1, 0.3, 0.2, 1)
    return PathInterpolatorCompat.create(0.1f, 0.3f, 0.2f, 1.0f)
}

/**
 * 创建三次贝塞尔曲线插值器
 * @param controlX1 第一个控制点的 X 坐标
 * @param controlY1 第一个控制点的 Y 坐标
 * @param controlX2 第二个控制点的 X 坐标
 * @param controlY2 第二个控制点的 Y 坐标
 * @return Interpolator
 */
fun createCubicInterpolator(
    controlX1: Float,
    controlY1: Float,
    controlX2: Float,
    controlY2: Float
): android.view.animation.Interpolator {
    // PathInterpolatorCompat fixes the curve's endpoints at (0,0) and (1,1). The four arguments
    // are only the two inner control points.
    return PathInterpolatorCompat.create(controlX1, controlY1, controlX2, controlY2)
}

/**
 * 创建对称的 easeInOut 曲线（慢-快-慢）
 * 控制点：(0.45, 0, 0.55, 1)
 * @return Interpolator
 */
fun createEaseInOutInterpolator(): android.view.animation.Interpolator {
    return PathInterpolatorCompat.create(0.45f, 0.0f, 0.55f, 1.0f)
}

/**
 * 创建 easeInOutSoft 曲线（柔软的慢-快-慢）
 * 控制点：(0.5, 0, 0.4, 1)
 * @return Interpolator
 */
fun createEaseInOutSoftInterpolator(): android.view.animation.Interpolator {
    return PathInterpolatorCompat.create(0.5f, 0.0f, 0.4f, 1.0f)
}

/**
 * 创建 easeIn 曲线（慢-快）
 * 控制点：(0.7, 0, 0.8, 0.2)
 * @return Interpolator
 */
fun createEaseInInterpolator(): android.view.animation.Interpolator {
    // With the second control point at (0.8, 0.2), progress stays low for most of the duration and
    // then rises steeply near the end.
    return PathInterpolatorCompat.create(0.7f, 0.0f, 0.8f, 0.2f)
}

/**
 * 创建 easeOut 曲线（快-慢）
 * 控制点：(0.2, 0.8, 0.3, 1)
 * @return Interpolator
 */
fun createEaseOutBackInterpolator(): android.view.animation.Interpolator {
    // Uses the same control points as createEaseOutSmoothInterpolator, so the two curves are
    // identical.
    return PathInterpolatorCompat.create(0.2f, 0.8f, 0.3f, 1.0f)
}

/**
 * 获取状态栏高度（Activity 用）
 */
fun Activity.getStatusBarHeightForActivity(): Int {
    // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when the
    // name is not found, which maps to a height of 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

/**
 * 获取状态栏高度（Context 用）
 */
fun Context.getStatusBarHeight(): Int {
    // Same lookup as the Activity variant, but callable from any Context.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

/**
 * 检查是否有刘海屏（Display Cutout）
 */
fun Activity.hasDisplayCutout(): Boolean {
    // Display cutouts exist only from API 28 (P). rootWindowInsets is null until the decor view is
    // attached, so calling this too early reports no cutout.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val rootWindowInsets = window.decorView.rootWindowInsets
        rootWindowInsets?.displayCutout != null
    } else {
        false
    }
}

/**
 * 判断首次安装的版本号是否不低于指定版本号
 * @param currentVersion 指定的版本号
 * @return 首次版本号不低于指定版本号或为空时返回 true
 */
fun isUpdateNeeded(currentVersion: String): Boolean {
    val firstVersion = UserTimestamp.getFirstAppVersion()
    // Returns true when compareVersions(first, current) is zero or positive, or when no first
    // installed version is recorded. Otherwise it returns false.
    if (VersionUtils.compareVersions(firstVersion, currentVersion) >= 0 || firstVersion.isNullOrEmpty()) {
        return true
    }
    return false
}

/**
 * 平滑曲线插值器（慢-快-慢）
 */
fun createEaseInOutSmoothInterpolator(): android.view.animation.Interpolator {
    // 平滑曲线：慢-快-慢
    // 控制点：(0.4, 0, 0.5, 1)
    return PathInterpolatorCompat.create(0.4f, 0.0f, 0.5f, 1.0f)
}

/**
 * 平滑曲线插值器（快-慢）
 */
fun createEaseOutSmoothInterpolator(): android.view.animation.Interpolator {
    // 平滑曲线：快-慢
    // 控制点：(0.2, 0.8, 0.3, 1)
    return PathInterpolatorCompat.create(0.2f, 0.8f, 0.3f, 1.0f)
}

/**
 * 共享的 LinearInterpolator 实例
 */
val linearInterpolator = LinearInterpolator()

/** Gives a button the height (px) that its screen level calls for. */
fun setButtonSize(button: View, buttonHeight: Int) {
    // Does nothing if the view has no layout params yet. Assigning layoutParams back makes the
    // view request a new layout so the new height takes effect.
    button.layoutParams?.let {
        it.height = buttonHeight
        button.layoutParams = it
    }
}
