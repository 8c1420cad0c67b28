/*
 * Tracks the screen's configuration orientation, publishes changes to observers through a lazily
 * created LiveData, and offers helpers that lock or release an Activity's requested orientation.
 * initOrientation has to run first: it replaces the -100 sentinel in currentOrientation and sets
 * orientationState, which is added to screenType to form adjustedScreenType. After that,
 * onConfigChanged updates both fields only when the orientation really changes, refreshes display
 * info, pushes the new value to observers and schedules a delayed rotation analytics event on a
 * main-thread handler. Listener registration, isLandscape and onConfigChanged all return early
 * while App.utils.isReady() is false.
 */
package app.orientation

import app.abtest.ABTestManager2
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.event.ScrRotate
import app.extensions.send
import app.extensions.isTopFragmentOfEitherKind
import app.lifecycle.RootApplication
import app.log.Log
import app.util2.lazyValue
import app.util2.pick
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.color.color_panel.ColorPanelController
import daily.DailyFragment
import daily.DailyV2Fragment
import library.LibraryFragment

object OrientationManager {
    /** The object itself, as callers reach it through instance. */
    val instance: OrientationManager get() = this


    /**
     * Holds a Surface rotation constant (ROTATION_0 is 0 and ROTATION_90 is 1), so landscape adds
     * 1 to the screen type.
     */
    private var orientationState = Surface.ROTATION_0

    /**
     * The screen type is computed once, on first read, and is not recomputed after
     * DisplayUtil.refreshScreenInfo.
     */
    private val screenTypeLazy = lazyValue {
        getDeviceScreenType()
    }

    val screenType get() = screenTypeLazy.value

    /**
     * For example, a large screen (3) in landscape gives 3 + 1 = 4, and a small screen (2) in
     * portrait stays 2.
     */
    val adjustedScreenType get() = screenType + orientationState

    @JvmName("adjustedScreenTypeFn")
    fun getAdjustedScreenType(): Int = adjustedScreenType

    private val handlerLazy = lazy {
        createHandler()
    }

    val forcedFlag: Int get() = orientationState

    // -100 表示尚未初始化
    var currentOrientation = -100
        /**
         * While this still holds the sentinel, onConfigChanged skips all of its work.
         */
        private set

    private fun isOrientationEnabled() = App.utils.isReady()

    @JvmStatic
    fun isLandscape(): Boolean {
        // While the utilities are not ready, this reports false even for a landscape
        // configuration, so initOrientation then leaves orientationState at ROTATION_0.
        if (!isOrientationEnabled()) return false
        return currentOrientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun isPortrait(): Boolean {
        return currentOrientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun log(msg: String) {
        when (currentOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> Log.error(
                "ScreenUtils-> ",
                "$msg：竖屏"
            )
            Configuration.ORIENTATION_LANDSCAPE -> Log.error(
                "ScreenUtils-> ",
                "$msg：横屏"
            )
            else -> Log.error("ScreenUtils-> ", "$msg：未知")
        }
    }

    private val handler: Handler by handlerLazy

    private val orientationLiveDataLazy = lazyValue {
        createLiveData()
    }

    private val liveData get() = orientationLiveDataLazy.value

    /**
     * @return 2为小屏，3为全面屏
     */
    fun getDeviceScreenType() = if (DisplayUtil.isLargeScreen()) 3 else 2

    /**
     * 注册不绑定生命周期的横竖屏切换监听
     *
     * @param obj
     */
    @JvmStatic
    fun addOrientationListener(obj: Observer<Int>?) {
        // A null observer, or a call made before the utilities are ready, is silently ignored.
        if (!isOrientationEnabled() || obj == null) {
            return
        }
        // A forever-observer is never removed automatically, so each one must be paired with
        // removeOrientationListener; LiveData requires this call on the main thread.
        liveData.observeForever(obj)
    }

    @JvmStatic
    fun removeOrientationListener(obj: Observer<Int>?) {
        if (!isOrientationEnabled() || obj == null) {
            return
        }
        liveData.removeObserver(obj)
    }

    /**
     * 初始化横竖屏
     *
     * @param base ctx
     */
    fun initOrientation(base: Context) {
        currentOrientation = base.resources.configuration.orientation
        if (isLandscape()) {
            orientationState = Surface.ROTATION_90
        }
        log("attachBaseContext")
    }

    /**
     * 横屏模式开启时释放屏幕方向锁定
     * @param obj
     */
    fun releaseOrientation(obj: Activity) {
        // Releases the lock only when orientation support is on and the landscape_mode key is
        // present.
        if (App.utils.isSupportedOrientation() && isLandscapeMode()) {
            obj.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    private fun setOrientationSafely(activity: Activity, orientation: Int) {
        // Skips destroyed activities and requests that would not change anything, so an unchanged
        // value never sets the orientation again.
        if (activity.isDestroyed || activity.requestedOrientation == orientation) return
        try {
            // If the platform rejects the request, the exception is logged and the activity keeps
            // its current orientation.
            activity.requestedOrientation = orientation
        } catch (e: IllegalStateException) {
            Log.warn("ScreenUtils->", "Cannot set orientation: ${e.message}")
        }
    }

    /**
     * 解锁屏幕方向
     *
     * @param activity
     */
    fun unlockOrientation(activity: Activity) {
        setOrientationSafely(activity, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }

    fun isLandscapeMode() = App.utils.isSupportedOrientation() && ABTestManager2.hasKey("landscape_mode")

    /**
     * 锁定横屏
     *
     * @param activity
     */
    fun lockLandscape(activity: Activity) {
        setOrientationSafely(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * 锁定竖屏
     *
     * @param activity
     */
    fun lockPortrait(activity: Activity) {
        setOrientationSafely(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    private fun createHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun createLiveData(): MutableLiveData<Int> {
        return MutableLiveData()
    }

    /**
     * 按当前配置锁定屏幕方向
     *
     */
    fun applyOrientation(activity: Activity) {
        // An undefined or other orientation value matches neither branch, so nothing is locked.
        when (activity.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> lockPortrait(activity)
            Configuration.ORIENTATION_LANDSCAPE -> lockLandscape(activity)
        }
    }

    private fun setLiveOrientation(orientation: Int) {
        // setValue must run on the main thread; onConfigChanged calls it from the configuration
        // callback.
        liveData.value = orientation
    }

    private fun trackOrientationChange(panelType: String, currScreen: String, screenOrientation: String) {
        ScrRotate()
                .setPattlePosition(panelType)
                .setScrName(currScreen)
                .setTabletState(screenOrientation).send()
    }

    /**
     * 横竖幕处理
     *
     */
    fun observeOrientation(owner: LifecycleOwner?, observer: Observer<Int>?) {
        if (!isOrientationEnabled() || observer == null || owner == null) return
        // Unlike addOrientationListener, this observer is removed automatically when the owner is
        // destroyed.
        liveData.observe(owner, observer)
    }

    fun onConfigChanged(newConfig: Configuration) {
        if (!isOrientationEnabled()) return
        // Runs only after initialization and only on a real change, so repeated configuration
        // calls with the same orientation do nothing.
        if (currentOrientation != -100 && currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation

            // Display info is refreshed before observers are notified, so they read updated
            // metrics.
            DisplayUtil.refreshScreenInfo()
            //横竖屏切换时触发
            orientationState = (isLandscape()).pick(Surface.ROTATION_90, Surface.ROTATION_0)
            setLiveOrientation(currentOrientation)
            log("onConfigurationChanged")

            val currentActivity = RootApplication.getTopActivity()
            // Maps the top activity to an analytics screen name: coloring when a top fragment of
            // either kind is showing, otherwise by the current fragment's type, and other_scr for
            // any other activity.
            val currScreen = when (currentActivity) {
                is HomeActivity -> {
                    if (currentActivity.isTopFragmentOfEitherKind()) {
                        "coloring_scr"
                    } else {
                        val fragment = currentActivity.getCurrentFragment()
                        when (fragment) {
                            is LibraryFragment -> {
                                "library_scr"
                            }
                            is DailyFragment, is DailyV2Fragment -> {
                                "daily_scr"
                            }
                            else -> {
                                "mywork_scr"
                            }
                        }
                    }
                }
                else -> "other_scr"
            }
            val screenOrientation = when {
                // Reports void when orientation support is off, whatever the actual orientation
                // is.
                App.utils.isSupportedOrientation() -> if (isPortrait()) "portrait" else "landscape"
                else -> "void"
            }
            var panelType = "void"
            if (currScreen == "coloring_scr") {
                // The saved color panel orientation is reported only for the coloring screen.
                panelType = ColorPanelController.toConfigString(ColorPanelController.getSavedOrientation())
            }
            // Only this method posts to the handler, so clearing it drops the previous pending
            // event; rapid rotations within the delay produce one event with the last values.
            handler.removeCallbacksAndMessages(null)

            // The event is sent 10000 ms (10 s) after the last rotation.
            handler.postDelayed({
                trackOrientationChange(
                    panelType,
                    currScreen,
                    screenOrientation
                )
            }, 10000)
        }
    }
}
