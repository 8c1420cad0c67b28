/*
 * Plays haptic feedback through a Vibrator set up when the object is first used. There are three
 * ways in: vibrate for the plain path, vibrateByLevel for the global path, and vibrateByKey, which
 * maps a key to a level through a JSON asset chosen by the global_vibrate A/B value.
 * vibrateForLevel turns a level into duration, amplitude, pulse count and gap. On the global path
 * it first tries a predefined effect on Android R and later, then hands the values to
 * vibratePattern or, when forced, to a separate fallback vibrator. The flags set in initVibrator
 * decide whether anything plays, and refreshVibrator re-reads the vibrate setting.
 */
package app.beltavo

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.log.Log
import settings.SettingsPrefs
import app.abtest.ABTestManager2
import com.minovex.App
import appcontext.AppContextHolder
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

object VibratorManager {
    /**
     * Null when the setting was off at init, the VIBRATE permission is denied, or after
     * releaseVibrator. Calls on it use ?. so a null vibrator plays nothing.
     */
    private var vibrator: Vibrator? = null
    /**
     * Created on the first forced vibration, reusing vibrator when present; releaseVibrator does
     * not clear it.
     */
    private var fallbackVibrator: Vibrator? = null
    private var enabled = false
    private var supported = false
    /**
     * Set only in initVibrator. When false, vibrateForLevel sends -1,
     * VibrationEffect.DEFAULT_AMPLITUDE, instead of its computed amplitude, and the global path
     * picks longer durations.
     */
    var amplitudeControl: Boolean = false
        private set
    /**
     * Read only by level 0 on the global path; all four must be non-null or level 0 plays nothing.
     */
    var customTime: Long? = null
    var customAmplitude: Int? = null
    var customInterval: Long? = null
    var customRepeat: Int? = null

    /**
     * Read once per process. It names the asset file under vibrate/point, and the plain vibrate
     * path runs only while it equals off.
     */
    private val globalVibrateMode: String by lazy {
        ABTestManager2.getStringOrEmpty("global_vibrate")
    }

    private val pointAmplitudes: Map<String, Int> by lazy {
        loadPointAmplitudes()
    }

    /**
     * Parsed from the same asset as pointAmplitudes and used only in the vibrateByKey log line.
     */
    private val pointTexts: Map<String, String> by lazy {
        loadPointTexts()
    }

    /**
     * Any failure, such as a missing asset for the current mode or invalid JSON, yields an empty
     * map instead of throwing.
     */
    private fun loadPointTexts(): Map<String, String> {
        return runCatching {
            val jsonStr = App.application.assets.open("vibrate/point/${vibrateMode}.json")
                .bufferedReader()
                .use { it.readText() }
            val json = JSONObject(jsonStr)
            json.keys().asSequence().associateWith { json.optString(it) }
        }.getOrElse { emptyMap() }
    }

    /**
     * Counts nested runWithSuppression calls; vibrateByKey stays silent while it is above zero.
     */
    private val activeBlockCount = AtomicInteger()
    /**
     * Placed after the fields initVibrator touches, so they are already initialised when it runs.
     */
    init {
        initVibrator()
    }

    fun vibrate(level: Int = 1, forceVibrate: Boolean = false) {
        vibrateForLevel(level, forceVibrate, globalBehavior = false)
    }

    /**
     * Starts from 60 ms at amplitude 30, one pulse and no gap; each branch overrides only what it
     * needs.
     */
    private fun vibrateForLevel(level: Int, forceVibrate: Boolean, globalBehavior: Boolean) {
        // The plain path plays only while the global mode is off; the global path ignores the
        // mode.
        if (!globalBehavior && vibrateMode != "off") return
        var time = 60L
        var amplitude = 30
        var interval = 0L
        var repeat = 1
        if (globalBehavior) {
            // On Android R and later, levels other than 0 and 5 first try a predefined effect and
            // stop here if the device supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && tryPredefinedEffect(level)) return
            // level 0 plays the custom time/amplitude/interval/repeat values
            if (level == 0) {
                time = customTime ?: return
                amplitude = customAmplitude ?: return
                interval = customInterval ?: return
                repeat = customRepeat ?: return
            } else {
                amplitude = 255
                when (level) {
                    1 -> {
                        time = (if (amplitudeControl) 1L else 10L)
                        repeat = 1
                    }
                    // Without amplitude control, levels 3 and 4 keep the 60 ms default.
                    3, 4 -> {
                        if (amplitudeControl) {
                            time = 20
                        }
                    }
                    // Two pulses of 3 ms, or 30 ms without amplitude control, with a 30 ms gap
                    // between them.
                    5 -> {
                        time = if (amplitudeControl) 3 else 30
                        repeat = 2
                        interval = 30
                    }
                    else -> time = if (amplitudeControl) 3 else 30
                }
            }
        } else {
            Log.error("VibratorManager", "use define vibrate effect amplitudeControl： $amplitudeControl")
            // Level 2 gives 20 ms at 45, level 3 gives 60 ms at 45, and anything else gives 15 ms
            // at the default 30.
            when (level) {
                2 -> {
                    time = 20
                    amplitude = 45
                }
                3 -> {
                    time = 60
                    amplitude = 45
                }
                else -> time = 15
            }
        }
        if (!amplitudeControl) {
            amplitude = -1
        }
        // Forced calls skip the enabled and supported checks and drop repeat and interval, playing
        // one pulse through the fallback vibrator.
        if (forceVibrate) {
            vibrateFallback(time, amplitude)
            return
        }

        if (isVibrationAvailable() && vibrator != null) {
            vibratePattern(time, amplitude, repeat, interval)
        }
    }

    private fun vibratePattern(time: Long, amplitude: Int, repeat: Int, interval: Long) {
        Log.info("VibratorManager", "vibrate: ", time, amplitude, repeat, interval)
        try {
            val effect: VibrationEffect
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A single pulse uses a one-shot. Otherwise timings and amplitudes alternate pulse
                // and gap: repeat 2, time 3 and interval 30 give timings 3,30,3,30 and amplitudes
                // a,0,a,0, and -1 means no looping.
                effect = if (repeat == 1) {
                    VibrationEffect.createOneShot(time, amplitude)
                } else {
                    VibrationEffect.createWaveform(
                        LongArray(repeat * 2) { if (it % 2 == 0) time else interval },
                        IntArray(repeat * 2) { if (it % 2 == 0) amplitude else 0 },
                        -1
                    )
                }
                vibrator?.vibrate(effect)
            } else {
                // Below Android O, amplitude, repeat and interval are dropped and one pulse of
                // time ms plays.
                val attrs: AudioAttributes =
                    AudioAttributes.Builder().setUsage(12).build()
                vibrator?.vibrate(time, attrs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun vibrateByLevel(level: Int) {
        vibrateForLevel(level, forceVibrate = false, globalBehavior = true)
    }

    private fun vibrateFallback(time: Long, amplitude: Int) {
        // Does nothing when the VIBRATE permission is denied or the device reports no vibrator
        // hardware.
        if (PackageManager.PERMISSION_DENIED != App.application.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)) {
            // Created once and kept: it reuses vibrator when set, otherwise it asks the system
            // service directly.
            fallbackVibrator ?: run {
                fallbackVibrator = vibrator ?: AppContextHolder.context.getSystemService("vibrator") as Vibrator
            }
            if (fallbackVibrator?.hasVibrator() == true) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val effect: VibrationEffect =
                            VibrationEffect.createOneShot(time, amplitude)
                        fallbackVibrator?.vibrate(effect)
                    } else {
                        val attrs: AudioAttributes =
                            AudioAttributes.Builder().setUsage(12)
                                .build()
                        fallbackVibrator?.vibrate(time, attrs)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val vibrateMode: String get() = globalVibrateMode

    private fun loadPointAmplitudes(): Map<String, Int> {
        return runCatching {
            val jsonStr = App.application.assets.open("vibrate/point/${vibrateMode}.json")
                .bufferedReader()
                .use { it.readText() }
            val json = JSONObject(jsonStr)
            json.keys().asSequence().associateWith { json.optInt(it) }
        }.getOrElse { emptyMap() }
    }

    /**
     * Returns true only when a predefined effect was played. Levels 0 and 5 return false so their
     * own timings are used, and the support array must contain 1 for the effect to play.
     */
    private fun tryPredefinedEffect(level: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val effectId = when (level) {
                0 -> return false
                1 -> VibrationEffect.EFFECT_TICK
                3, 4 -> VibrationEffect.EFFECT_HEAVY_CLICK
                5 -> return false
                else -> VibrationEffect.EFFECT_CLICK
            }
            val isSupport = vibrator?.areEffectsSupported(effectId)
            if (isSupport != null && isSupport.contains(1)) {
                Log.error("VibratorManager", "areEffectsSupported true, use system vibrate effect")
                vibrator?.vibrate(VibrationEffect.createPredefined(effectId))
                return true
            }
            Log.error("VibratorManager", "areEffectsSupported false")
        } else {
            Log.error("VibratorManager", "VERSION < VERSION_CODES.R")
        }
        return false
    }

    /**
     * Does nothing when a vibrator already exists or the vibrate setting is off, so flags from an
     * earlier call stay as they were. Otherwise a denied permission clears every flag, and
     * amplitude control is checked only from Android O.
     */
    private fun initVibrator() {
        if (vibrator == null) {
            if (SettingsPrefs.isVibrateOn()) {
                vibrator = AppContextHolder.context.getSystemService("vibrator") as Vibrator
                if (PackageManager.PERMISSION_DENIED == App.application.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)) {
                    vibrator = null
                    enabled = false
                    supported = false
                    amplitudeControl = false
                    return
                }
                if (vibrator == null) {
                    enabled = false
                    supported = false
                    amplitudeControl = false
                } else if (vibrator!!.hasVibrator()) {
                    enabled = true
                    supported = true
                    amplitudeControl =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator?.hasAmplitudeControl() == true
                        } else false
                } else {
                    // amplitudeControl is left unchanged when the device has no vibrator hardware.
                    enabled = false
                    supported = false
                }
            }
        }
        Log.debug("VibratorManager", "initVibrator: enable = [${enabled}], support = [${supported}], amplitude = [${amplitudeControl}]")
    }

    private fun isVibrationAvailable(): Boolean {
        return enabled && supported
    }

    /**
     * Leaves supported, amplitudeControl and fallbackVibrator as they are.
     */
    private fun releaseVibrator() {
        vibrator = null
    }

    /**
     * Increments before and decrements after the block, so nested calls stack. Only vibrateByKey
     * checks the counter; vibrate and vibrateByLevel are not suppressed.
     */
    fun runWithSuppression(block: () -> Unit) {
        activeBlockCount.incrementAndGet()
        block()
        activeBlockCount.decrementAndGet()
    }

    /**
     * Turning the setting off clears vibrator and enabled, which stops the plain and global paths.
     * Forced vibrations can still play through fallbackVibrator if it was already created.
     */
    fun refreshVibrator() {
        if (SettingsPrefs.isVibrateOn()) {
            initVibrator()
        } else {
            releaseVibrator()
            enabled = false
        }
    }

    /**
     * Skips the enabled check and amplitude handling, passing amplitude straight to the platform;
     * it does nothing once vibrator is null.
     */
    fun vibrateOneShot(time: Long, amplitude: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val effect: VibrationEffect =
                    VibrationEffect.createOneShot(time, amplitude)
                vibrator?.vibrate(effect)
            } else {
                val attrs: AudioAttributes =
                    AudioAttributes.Builder().setUsage(12).build()
                vibrator?.vibrate(time, attrs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Keys missing from the asset, or an empty map after a load failure, play nothing. Found
     * values go through the global path as levels.
     */
    fun vibrateByKey(key: String) {
        if (activeBlockCount.get() != 0) return
        Log.debug("VibratorManager", "request $key: ${pointAmplitudes[key]} ${pointTexts["${key}_text"]}")
        pointAmplitudes[key]?.let { vibrateForLevel(it, forceVibrate = false, globalBehavior = true) }
    }
}
