package com.minovex.base.baseutils

import android.os.Build
import appcontext.AppContextHolder
import app.storage.DeviceInfo
import app.storage.PrefsStore
import app.log.Log

/**
 * The device level is read from and saved under the "device_level" key. A level of 0 counts as low
 * end and 2 counts as high end.
 */
object MemoryUtil {
    /** The object itself, as callers reach it through instance; the function forms of two flags. */
    val instance: MemoryUtil get() = this

    @JvmName("lowEndDeviceFn")
    fun isLowEndDevice(): Boolean = isLowEndDevice

    fun canUseFastPath(): Boolean = canUseFastPath


    class JvmMemoryAllocException(): Exception()

    // The stored level never decreases: the larger of the measured and the saved level is kept.
    val deviceLevel by lazy {
        val level = PrefsStore.getInt("device_level", 0)
        val currentLevel = DeviceInfo.memoryClass(AppContextHolder.instance).coerceAtLeast(level);
        if (currentLevel > level) {
            PrefsStore.putInt("device_level", currentLevel);
        }
        currentLevel
    }


    /** The device's total RAM in bytes. */
    fun getTotalMemory(): Long = DeviceInfo.getTotalRam(AppContextHolder.instance)

    /** Writes the device RAM, the app's heap limit and the device level to the log at launch. */
    fun reportMemory(totalMemory: Long) {
        Log.info("MemoryUtil", "total ${totalMemory / 1048576}MB, heap ${Runtime.getRuntime().maxMemory() / 1048576}MB, level $deviceLevel")
    }

    /**
     * Models are matched exactly and case-sensitively against Build.MODEL, while the manufacturer
     * is lowercased before comparing.
     */
    private val motorolaModels = arrayOf(
        "moto g(6)",
        "Moto Z (2) Play"
    )

    /**
     * Check if the current device is a 'high end' device.
     */
    fun isHighEndDevice(): Boolean {
        // Only a level of exactly 2 is high end; levels above 2 are not.
        return 2 == deviceLevel
    }

    /**
     * Check if the current device is an excluded Motorola model.
     */
    val isExcludedMotorola: Boolean
        get() = "motorola" == Build.MANUFACTURER.lowercase()
                && motorolaModels.contains(Build.MODEL)


    /**
     * True unless the SDK level is 24, 25 or 27, the device is low end, or the screen is large.
     */
    val canUseFastPath: Boolean
        get() = Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1 // Android 8.1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 // Android 7.1
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.N // Android 7.0
                && !isLowEndDevice // Low end
                && !DisplayUtil.isLargeScreen()


    /**
     * A true value forces low end mode only while nothing has been cached yet.
     */
    var lowEndOverride: Boolean = false

    private var lowEndCache: Boolean? = null

    /**
     * Check if the current device is a low end device.
     *
     * @return `true` if low end mode is forced or the device level is 0; a computed result is cached.
     */
    val isLowEndDevice: Boolean
        get() {
            // A cached result wins over lowEndOverride, so setting the override after the first
            // computed read has no effect.
            lowEndCache?.let { return it }
            // The forced result is not cached, so clearing the override later falls back to the
            // device level.
            if (lowEndOverride) return true
            return (deviceLevel == 0).also { lowEndCache = it }
        }
}
