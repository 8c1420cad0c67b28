/*
 * Android Application class for this app that sets up startup services and gives static access to
 * the app context and to a screen-size class. Orientation tracking starts in attachBaseContext and
 * follows every configuration change. onCreate stops before any setup unless BootProvider.created
 * is set; otherwise it cleans logs, sets density and skin, records the launch time and starts SDKs
 * and music in a fixed order. Receiver calls are split by type: a ReceiverWrapper goes straight to
 * the platform, and anything else goes through ScreenStateReceiverManager. The companion sorts the
 * device into "phone", "small" or "large" once, caches the result, and offers many alias getters
 * over the same values.
 */
package com.minovex

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import appcontext.AppContextHolder
import app.broadcast.ReceiverWrapper
import app.broadcast.ScreenStateReceiverManager
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.framework.BootProvider
import kotlin.math.min
import kotlin.system.exitProcess
import app.lifecycle.RootApplication
import log.LaunchLog
import app.log.Log
import app.log.ZCLogger
import app.music.BgmPlayer
import app.orientation.OrientationManager
import app.sdkinit.SdkInitializer
import skin2.SkinHelper
import app.util2.initDensity

class App : RootApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so orientation state exists before any onCreate
        // step.
        OrientationManager.initOrientation(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps OrientationManager current, since selectByOrientation reads it on every call.
        OrientationManager.onConfigChanged(newConfig)
    }

    override fun onCreate() {
        // When the boot flag is unset, neither super.onCreate nor any setup runs, and
        // launchTimeMillis stays null.
        if (!BootProvider.created) {
            return
        }
        super.onCreate()
        ZCLogger.cleanOldLogs(this)
        initDensity()
        SkinHelper.getManager().init(
            App.application
        )
        // Taken after log, density and skin setup, so launchTime does not include them.
        launchTimeMillis = System.currentTimeMillis()

        LaunchLog.Recorder.start()
        SdkInitializer.initSdk()
        // The music setting (and the A/B default read above) before the splash's BgmPlayer.play().
        BgmPlayer.init()
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        flags: Int
    ): Intent? {
        // Only a ReceiverWrapper reaches the platform directly, with its inner receiver; every
        // other receiver, null included, goes to ScreenStateReceiverManager.
        return if (receiver is ReceiverWrapper) {
            super.registerReceiver(receiver.receiver, filter, flags)
        } else ScreenStateReceiverManager.INSTANCE.registerReceiver(
            this, receiver, filter, flags
        )
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        // Must route the same way as registration, so a wrapper's inner receiver is the one
        // removed.
        if (receiver is ReceiverWrapper) {
            super.unregisterReceiver(receiver.receiver)
        } else {
            ScreenStateReceiverManager.INSTANCE.unregisterReceiver(this, receiver)
        }
    }

    /**
     * The overload without flags, split by receiver type in the same way.
     */
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        return if (receiver is ReceiverWrapper) {
            super.registerReceiver(receiver.receiver, filter)
        } else {
            ScreenStateReceiverManager.INSTANCE.registerReceiver(this, receiver, filter)
        }
    }

    companion object {
        /**
         * Written only through setReady; read by isReady and isDialogSuppressed.
         */
        private var appReady = false
        private var launchTimeMillis: Long? = null

        //记录设备尺寸 phone pad
        private var cachedDeviceLevel: String? = null

        /**
         * Worked out on the first isSmallScreen read and kept for the process, so later display
         * changes do not update it.
         */
        private val smallScreenLazy: Lazy<Boolean> = lazy { isSmallWidth(application) }

        /**
         * Finishes each listed activity, then ends the process with status 0 even when no activity
         * is open.
         */
        fun exitApp() {
            if (RootApplication.activitiesList.isNotEmpty()) {
                RootApplication.activitiesList.forEach { it.finish() }
            }
            exitProcess(0)
        }

        fun setReady(ready: Boolean) {
            appReady = ready
        }

        val isReady: Boolean
            get() = appReady

        val application: Application
            @JvmName("application") get() = AppContextHolder.instance

        /** The helpers reached as App.utils. */
        val utils: AppUtils
            get() = AppUtils.INSTANCE

        fun getApplication(): Application = application

        /** Same as [deviceLevel]: "phone", "small" or "large". */
        fun getScreenType(): String = deviceLevel

        /** When RootApplication.onCreate ran (ms); the launch cost is measured from it. */
        fun getStartTime(): Long = RootApplication.startTime

        /**
         * Until onCreate has passed the boot check, each read returns the current time instead of
         * a fixed value.
         */
        val launchTime: Long
            get() = launchTimeMillis ?: System.currentTimeMillis()

        val isSmallScreen: Boolean
            get() = smallScreenLazy.value

        /**
         * Reads the cache without filling it, so this and isLargeDevice and isPhone are false, and
         * isNotPhone true, until deviceLevel has been read once.
         */
        val isSmallDevice: Boolean
            get() = "small" == cachedDeviceLevel

        val isLargeDevice: Boolean
            get() = "large" == cachedDeviceLevel

        val isPhone: Boolean
            get() = "phone" == cachedDeviceLevel
        val isNotPhone: Boolean
            get() = "phone" != cachedDeviceLevel

        fun <T> selectByOrientation(portrait: T, landscape: T): T {
            return if (OrientationManager.isLandscape()) {
                landscape
            } else {
                portrait
            }
        }

        /**
         * Any level other than "small" or "large" gives the phone value.
         */
        fun <T> selectByDeviceLevel(phone: T, smallPad: T, bigPad: T): T {
            val level: String = deviceLevel
            return if ("small" == level) {
                smallPad
            } else if ("large" == level) {
                bigPad
            } else {
                phone
            }
        }

        val deviceLevel: String
            /**
             * The shortest side in dp is truncated to an Int and mapped as follows: 480 or less is
             * "phone", 481 to 840 is "small", and above 840 is "large". For example, 1080x2400 px
             * at density 2.75 gives 392 (phone), and 1600x2560 at 2.0 gives 800 (small). The
             * result is cached and never worked out again. This includes the "phone" fallback used
             * while AppContextHolder.instance is null.
             */
            @JvmName("deviceLevelValue") get() {
                if (cachedDeviceLevel == null) {
                    if (AppContextHolder.instance == null) {
                        cachedDeviceLevel = "phone"
                    } else {
                        val displayMetrics = DisplayUtil.getDisplayMetrics2(AppContextHolder.instance, true)
                        val sw = (displayMetrics.widthPixels.coerceAtMost(
                            displayMetrics.heightPixels
                        ) / displayMetrics.density).toInt()
                        if (sw > 480) {
                            cachedDeviceLevel = if (sw <= 840) {
                                "small"
                            } else {
                                "large"
                            }
                        } else {
                            cachedDeviceLevel = "phone"
                        }
                        // Logged only on the first computation, because later reads return the
                        // cache.
                        Log.error("PhoneLevel", cachedDeviceLevel!!)
                    }
                }
                return cachedDeviceLevel!!
            }

        // 屏幕最短边是否小于360dp
        private fun isSmallWidth(context: Context): Boolean {
            // Uses the context's own metrics rather than DisplayUtil. The limit is strict: 720 px
            // at density 2.0 is exactly 360 dp, so it is not small.
            val metrics = context.resources.displayMetrics
            val widthDpi = min(
                metrics.widthPixels,
                metrics.heightPixels
            ) / metrics.density
            return widthDpi < 360
        }

        val isFalse: Boolean
            get() = false

        // The application and the device level under the other names that callers use.
        fun getContext(): Application = application
        fun getAppContext(): Application = application
        fun appContext(): Application = application
        val appContext: Application
            @JvmName("appContextValue") get() = application
        fun getInstance(): Application = application
        fun instance(): Application = application
        val instance: Application
            @JvmName("instanceValue") get() = application

        fun getDeviceLevel(): String = deviceLevel
        fun getDeviceType(): String = deviceLevel
        fun getScreenSize(): String = deviceLevel
        fun getScreenSizeType(): String = deviceLevel
        fun getSizeMode(): String = deviceLevel
        val screenLevel: String get() = deviceLevel
        /**
         * True for both "small" and "large", and it fills the cache if it is still empty.
         */
        fun isPad(): Boolean = "phone" != deviceLevel
        fun isTablet(): Boolean = isPad()
        fun isLowEndDevice(): Boolean = MemoryUtil.isLowEndDevice

        /**
         * Each of these three names only passes its arguments on to selectByDeviceLevel.
         */
        fun <T> adapt(phone: T, smallPad: T, bigPad: T): T = selectByDeviceLevel(phone, smallPad, bigPad)
        fun <T> valueBySize(phone: T, smallPad: T, bigPad: T): T = selectByDeviceLevel(phone, smallPad, bigPad)
        fun <T> rangeValue(phone: T, smallPad: T, bigPad: T): T = selectByDeviceLevel(phone, smallPad, bigPad)

        private var hasNotch = false

        /** Set once home sees a display cutout: the content then reaches under the status bar. */
        fun setHasNotch(notch: Boolean) {
            // Nothing in this class sets it back to false except a later call with false.
            hasNotch = notch
        }

        /** True when bars must keep the status bar's height clear (see [setHasNotch]). */
        fun isFullScreenMode(): Boolean = hasNotch

        /** See [HomeActivity.isLimitedMode]. */
        fun isLimitedMode(): Boolean = com.minovex.bussiness.HomeActivity.isLimitedMode()

        /** No dialog of its own may open before the home content has been shown. */
        fun isDialogSuppressed(): Boolean = !isReady

        /** The big-pad value on a big pad, else the small-pad one. */
        fun <T> pickBySize(smallPad: T, bigPad: T): T = if ("large" == deviceLevel) bigPad else smallPad
    }
}
