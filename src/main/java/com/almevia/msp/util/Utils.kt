/*
 * Reads device, app, network and SDK facts from Android system services and packs them into the
 * signal types used by the tracker. Most readers stand alone: each asks one service or setting and
 * falls back to a sentinel such as "unknown", -1 or 0 when the context, service, permission or API
 * level is missing. getDeviceSignal, getAppSignal and getSDKSignal gather these readers into
 * single records. The only persistent state is the msp_user_signals preferences file, which holds
 * a generated signal UUID and a one-shot first-launch flag. The rest are small helpers that parse
 * bid and bucket JSON, read raw resources and fire tracking URLs in the background.
 */
package com.almevia.msp.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.data.AppSignal
import com.almevia.mes.android.data.ConnectionType
import com.almevia.mes.android.data.DeviceSignal
import com.almevia.mes.android.data.SdkSignal
import com.almevia.mes.protos.SdkPlatform
import com.almevia.msp.MSPManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared preferences file name; getSDKSignalUUID spells the same literal, so the UUID and the
 * first-launch flag live in one file.
 */
private const val USER_SIGNALS_PREFS = "msp_user_signals"

fun getAppInstallTime(context: Context): Long {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        // Falls back to 0 when the package lookup fails, so callers cannot tell a failed lookup
        // from an install at the epoch.
        0
    }
}

/**
 * Null name, version or bundle become empty strings; domain and page are always empty in this
 * record.
 */
fun getAppSignal(): AppSignal {
        return AppSignal(
            name = SyncScheduler.getAppName() ?: "",
            ver = SyncScheduler.getAppVersion() ?: "",
            bundle = SyncScheduler.getBundleId() ?: "",
            domain = "",
            page = "",
            ppid = MSPManager.getPpid()
        )
    }

fun getAvailableMemory(context: Context?): Long {
    val activityManager =
        context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (activityManager == null) {
        Logger.info("getAvailableMemory: context is null or get ActivityManager failed.")
    }
    // When the ActivityManager is missing the MemoryInfo is never filled, so its default availMem
    // of 0 is returned instead of failing.
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager?.getMemoryInfo(memoryInfo)

    return memoryInfo.availMem
}

fun getBatteryLevel(context: Context?): Float {
    return if (context == null) {
        0f
    } else {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return 0f
        // Capacity is a percentage, so 73 becomes 0.73f; a null context or a missing service
        // yields 0f.
        bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f
    }
}

fun getBatteryLevelInt(context: Context): Int {
    // Unlike getBatteryLevel this keeps the raw percentage (73 stays 73) and uses -1 when the
    // service is missing.
    val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return -1
    return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}

fun getBatteryStatus(context: Context?): String {
    if (context == null) {
        return "unknown"
    }
    val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return "unknown"
    // BATTERY_PROPERTY_STATUS is only queried on API 26 and up; older devices always report
    // "unknown".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return when (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "unplugged"
            // Any other status, such as not charging, falls to "unknown".
            BatteryManager.BATTERY_STATUS_FULL -> "full"
            else -> "unknown"
        }
    }

    return "unknown"
}

fun getBidder(bidJsonStr: String): String {
    return try {
        // Walks ext.prebid.meta.adaptercode; malformed JSON or any missing key along the path
        // throws JSONException and yields an empty string.
        JSONObject(bidJsonStr).getJSONObject("ext").getJSONObject("prebid")
            .getJSONObject("meta").getString("adaptercode")
    } catch (e: JSONException) {
        ""
    }
}

fun getBuckets(ext: Map<String, Any?>?): List<String> {
    val result = mutableListOf<String>()
    try {
        // The bucket info must already be a JSONObject instance; a string or map under this key is
        // treated as absent and gives an empty list.
        val bucketInfo = ext?.get("msp_exp_bucket_info") as? JSONObject
        val list = bucketInfo?.optJSONArray("exp_bucket_list")
        if (list != null) {
            for (i in 0 until list.length()) {
                val entry = list.optString(i)
                // optString returns an empty string for missing or null slots, so those entries
                // are skipped rather than added.
                if (entry != null && entry.isNotEmpty())
                    result.add(entry)
            }
        }
    } catch (ex: JSONException) {
        // NO OP, the `result` should be returned as-is
    }
    return result
}

@SuppressLint("MissingPermission")
fun getCellularConnectionType(context: Context): ConnectionType {
    (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager?)?.let {
        try {
            // Reading dataNetworkType can throw SecurityException when the phone-state permission
            // is not granted, which the catch turns into CELL_UNKNOWN.
            return when (it.dataNetworkType) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_GPRS -> ConnectionType.CONNECTION_TYPE_CELL_2G
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_HSPAP -> ConnectionType.CONNECTION_TYPE_CELL_3G
                TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.CONNECTION_TYPE_CELL_4G
                TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.CONNECTION_TYPE_CELL_5G
                // IWLAN is data carried over Wi-Fi, so it is not given a cellular generation.
                TelephonyManager.NETWORK_TYPE_IWLAN,
                TelephonyManager.NETWORK_TYPE_UNKNOWN -> ConnectionType.CONNECTION_TYPE_CELL_UNKNOWN
                else -> ConnectionType.CONNECTION_TYPE_CELL_UNKNOWN
            }
        } catch (ex: SecurityException) {
            return ConnectionType.CONNECTION_TYPE_CELL_UNKNOWN
        }
    }

    // Reached only when the TelephonyManager cannot be obtained.
    return ConnectionType.CONNECTION_TYPE_CELL_UNKNOWN
}

@SuppressLint("MissingPermission")
fun getConnectionType(context: Context): ConnectionType {
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager?)?.let {
        // No active network or no capabilities falls through to CONNECTION_TYPE_UNKNOWN at the
        // end.
        it.activeNetwork?.let { net ->
            it.getNetworkCapabilities(net)?.let { nc ->
                return when {
                    // Order matters: a network that reports both Wi-Fi and cellular transports is
                    // classified as Wi-Fi, because the first matching branch wins.
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.CONNECTION_TYPE_WIFI
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            -> ConnectionType.CONNECTION_TYPE_ETHERNET
                    nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        // Cellular networks are refined to a generation by asking the
                        // TelephonyManager.
                        getCellularConnectionType(context)
                    }
                    else -> ConnectionType.CONNECTION_TYPE_UNKNOWN
                }
            }
        }
    }
    return ConnectionType.CONNECTION_TYPE_UNKNOWN
}

fun getConnectionTypeString(context: Context): String {
    return when (getConnectionType(context = context)) {
        // Ethernet is deliberately flattened to "unknown" here, so this string form cannot tell
        // wired from undetermined.
        ConnectionType.CONNECTION_TYPE_UNKNOWN, ConnectionType.CONNECTION_TYPE_ETHERNET,
        ConnectionType.CONNECTION_TYPE_CELL_UNKNOWN -> "unknown"
        ConnectionType.CONNECTION_TYPE_WIFI -> "wifi"
        ConnectionType.CONNECTION_TYPE_CELL_2G -> "2g"
        ConnectionType.CONNECTION_TYPE_CELL_3G -> "3g"
        ConnectionType.CONNECTION_TYPE_CELL_4G -> "4g"
        ConnectionType.CONNECTION_TYPE_CELL_5G -> "5g"
    }
}

fun getCountry(): String {
    // Returns the region of the default locale, which is empty when the locale has no region.
    return Locale.getDefault().country
}

// Function to gather additional device signals
suspend fun getDeviceSignal(context: Context): DeviceSignal {
    // Storage and screen readings are taken first; screenSignals may be null, in which case width
    // and height become 0 and carrier fields "unknown".
    val storageStats = getStorageStats()
    val screenSignals = getScreenSignals(context)
    return DeviceSignal(
        make = Build.MANUFACTURER,
        model = Build.MODEL,
        os = "Android",
        osv = Build.VERSION.RELEASE,
        kernelv = System.getProperty("os.version") ?: "unknown",
        w = screenSignals?.screenWidth ?: 0,
        h = screenSignals?.screenHeight ?: 0,
        orientation = getOrientation(context),
        volumeLevel = getVolumeLevel(context),
        brightness = getSystemBrightness(context),
        batteryLevel = getBatteryLevelInt(context),
        batteryStatus = getBatteryStatus(context),
        thermalStatus = getThermalStatus(context),
        totalMemoryBytes = getTotalMemory(context),
        availableMemoryBytes = getAvailableMemory(context),
        totalStorageBytes = storageStats.totalStorageBytes,
        availableStorageBytes = storageStats.availableStorageBytes,
        isLowPowerMode = getIsLowPowerMode(context) == "true",
        isLowDataMode = getIsLowDataMode(context) == "true",
        fontSize = getFontSize(context),
        theme = getThemeStatus(context),
        carrier = screenSignals?.carrier ?: "unknown",
        mccmnc = screenSignals?.simCarrier ?: "unknown",
        connectionType = getConnectionType(context),
        country = getCountry(),
        timezone = getTimezone(),
        locale = getLocale(),
        ua = SyncScheduler.getSdkToken() ?: "",
        ifa = AdIdRepo.get(context),
        ifv = AppSetIdRepo.get(context),
        lmt = AdIdRepo.isLimitAdTracking(context),
    )
}

fun getDeviceTimezone(): String {
    // Get the system's default TimeZone
    val timeZone = TimeZone.getDefault()

    // Get the current offset from UTC in milliseconds
    val offsetInMillis = timeZone.getOffset(System.currentTimeMillis())

    // Convert the offset from milliseconds to hours and minutes
    val offsetInHours = offsetInMillis / (1000 * 60 * 60)
    // Integer division truncates toward zero, so for an offset of +19,800,000 ms the hours are 5
    // and the remainder gives 30 minutes, formatting as "+05:30"; for -12,600,000 ms the hours are
    // -3 and the minutes -30, and abs gives "-03:30".
    val offsetInMinutes = (offsetInMillis % (1000 * 60 * 60)) / (1000 * 60)

    // Format the offset into the "+/-HH:mm" format
    return String.format(Locale.US, "%+03d:%02d", offsetInHours, Math.abs(offsetInMinutes))
}

fun getFontSize(context: Context?): String {
    context?.let {
        // Get the font scale factor from the Configuration
        val fontScale = it.resources.configuration.fontScale

        return when {
            // Exact comparison: only the default scale 1.0 maps to "m", so 1.15 gives "l" and 0.85
            // gives "s".
            fontScale == 1.0f -> {
                "m"
            }
            fontScale < 1.0f -> {
                "s"
            }
            fontScale > 1.0f -> {
                "l"
            }
            else -> {
                "unknown"
            }
        }
    }

    // Only a null context reaches here; the else branch above is left for NaN.
    return "unknown"
}

/**
 * Null when ext is null, the key is absent or the value is not a String.
 */
fun getInferredCountry(ext: Map<String, Any?>?): String? = ext?.get("inferred_country") as? String?

fun getIsInForeground(): String {
    // STARTED or RESUMED counts as foreground, so a visible but paused activity still reports
    // "true".
    val isInForeground =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    Logger.info("getIsInForeground: $isInForeground")
    if (isInForeground) {
        return "true"
    }
    return "false"
}

fun getIsLowDataMode(context: Context?): String {
    if (context == null) {
        Logger.info("getIsLowDataMode: context is null")
        return "unknown"
    }
    val permission = Manifest.permission.ACCESS_NETWORK_STATE
    // The value reported is whether the active network is metered, and it needs
    // ACCESS_NETWORK_STATE; without that permission the answer is "unknown". getDeviceSignal
    // compares to "true", so "unknown" becomes false there.
    return if ((ContextCompat.checkSelfPermission(context, permission)) == PackageManager.PERMISSION_GRANTED) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            Logger.info("getIsLowDataMode: get ConnectivityManager failed")
            "unknown"
        } else if (cm.isActiveNetworkMetered) {
            "true"
        } else {
            "false"
        }
    } else {
        Logger.info("getIsLowDataMode: no permission of ACCESS_NETWORK_STATE")
        "unknown"
    }
}


fun getIsLowPowerMode(context: Context?): String {
    if (context == null) {
        Logger.info("getIsLowPowerMode: context is null")
        return "unknown"
    }

    val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    if (powerManager == null) {
        Logger.info("getIsLowPowerMode: get PowerManager failed")
        return "unknown"
    }

    // Reflects the system battery saver setting; returned as a string so callers can tell
    // "unknown" apart.
    return if (powerManager.isPowerSaveMode) {
        "true"
    } else {
        "false"
    }
}

fun getLocale(): String = Locale.getDefault().toLanguageTag()

fun getMesTracker(mesHostUrl: String): MesTracker? {
    // An empty host URL yields null rather than a tracker.
    return if (mesHostUrl.length > 0) MesTracker.obtain(mesHostUrl) else null
}

// Function to get the device's orientation
fun getOrientation(context: Context): String {
    val rotation: Int
    // API 30 and up reads the rotation from DisplayManager's default display; older levels use the
    // deprecated WindowManager.defaultDisplay.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        if (displayManager == null) {
            Logger.info("getOrientation: get DisplayManager failed")
            return "unknown"
        }
        val dm = displayManager.getDisplay(Display.DEFAULT_DISPLAY) ?: return "unknown"
        rotation = dm.rotation
    } else {
        @Suppress("DEPRECATION")
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm == null) {
            Logger.info("getOrientation: get WindowManager failed")
            return "unknown"
        }
        @Suppress("DEPRECATION")
        val dm = wm.defaultDisplay ?: return "unknown"
        rotation = dm.rotation
    }

    // Rotation alone is ambiguous on devices whose natural orientation is landscape, so it is
    // combined with the configuration orientation.
    val orientation = context.resources.configuration.orientation
    when (rotation) {
        Surface.ROTATION_90 -> return if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscapeLeft" else "portraitUpsideDown"
        Surface.ROTATION_270 -> return if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscapeRight" else "portrait"
        // 0 and 2 are ROTATION_0 and ROTATION_180; at rotation 0 a landscape configuration means a
        // naturally landscape device, which is reported as "landscapeLeft".
        0 -> return if (orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscapeLeft"
        2 -> return if (orientation == Configuration.ORIENTATION_PORTRAIT) "portraitUpsideDown" else "landscapeRight"
    }
    // Any rotation value outside the four handled ones ends here.
    return "unknown"
}

fun getSDKSignal(context: Context): SdkSignal {
    return SdkSignal(
        orgId = MSPManager.getOrg().toIntOrNull() ?: -1,
        appId = MSPManager.getApp().toIntOrNull() ?: -1,
        mspId = UserId.getCachedUserId(),
        sdkVersion = "3.4.1",
        platform = SdkPlatform.SDK_PLATFORM_ANDROID,
        uuid = getSDKSignalUUID(context)
    )
}

fun getSDKSignalUUID(context: Context): String {
    // Retrieve or generate signalUuid
    val prefs = context.getSharedPreferences("msp_user_signals", Context.MODE_PRIVATE)
    val signalUuid = prefs.getString("device_signal_uuid", null)
    // A blank stored value is treated as missing, so a new UUID is generated and replaces it.
    if (!signalUuid.isNullOrBlank()) {
        return signalUuid
    }
    val newSignalUuid = UUID.randomUUID().toString()
    // Persisting the UUID keeps it stable across calls and launches until app data is cleared.
    prefs.edit { putString("device_signal_uuid", newSignalUuid) }
    return newSignalUuid
}

// Function to get the total and available storage bytes on the device
fun getStorageStats(): StorageStats {
    // Measures the partition holding the app data directory; for example 1,000,000 blocks of 4096
    // bytes gives 4,096,000,000 total bytes.
    val stat = StatFs(Environment.getDataDirectory().path)
    val blockSize = stat.blockSizeLong
    val totalBlocks = stat.blockCountLong
    val availableBlocks = stat.availableBlocksLong

    return StorageStats(
        totalStorageBytes = totalBlocks * blockSize,
        availableStorageBytes = availableBlocks * blockSize
    )
}

// Function to get the brightness setting
fun getSystemBrightness(context: Context): Int {
    return try {
        // Reads the raw system brightness setting, not the app window brightness.
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Settings.SettingNotFoundException) {
        // -1 marks a setting that the system does not provide.
        e.printStackTrace()
        -1
    }
}

fun getThemeStatus(context: Context): String {
    // When the app follows the system setting it reports "system" without looking at the current
    // night bits.
    val mode = AppCompatDelegate.getDefaultNightMode()
    // Masking uiMode keeps only the night bits, which are then mapped to "dark", "light" or
    // "unknown" for apps that force a mode.
    val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
        return "system"
    }
    return when (currentNightMode) {
        Configuration.UI_MODE_NIGHT_YES -> { "dark"
        }

        Configuration.UI_MODE_NIGHT_NO -> { "light"
        }

        else /*Configuration.UI_MODE_NIGHT_UNDEFINED*/ -> { "unknown"
        }
    }
}

// Function to get the thermal state of the device
fun getThermalStatus(context: Context): String {
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return "unknown"
    // currentThermalStatus exists only from API 29; older devices always get "unknown".
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        when (powerManager.currentThermalStatus) {
            PowerManager.THERMAL_STATUS_NONE -> "none"
            PowerManager.THERMAL_STATUS_LIGHT -> "light"
            PowerManager.THERMAL_STATUS_MODERATE -> "moderate"
            PowerManager.THERMAL_STATUS_SEVERE -> "severe"
            PowerManager.THERMAL_STATUS_CRITICAL -> "critical"
            PowerManager.THERMAL_STATUS_EMERGENCY -> "emergency"
            PowerManager.THERMAL_STATUS_SHUTDOWN -> "shutdown"
            else -> "unknown"
        }
    } else {
        "unknown"
    }
}

// Function to get the system's current timezone

fun getTimezone(): String = TimeZone.getDefault().id

// Function to get the total memory in bytes
fun getTotalMemory(context: Context): Long {
    val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    if (activityManager == null) {
        // A missing ActivityManager leaves totalMem at its default of 0.
        Logger.info("getAvailableMemory: context is null or get ActivityManager failed.")
    }
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager?.getMemoryInfo(memoryInfo)

    return memoryInfo.totalMem
}

// Function to get the media volume level
fun getVolumeLevel(context: Context): Int {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return -1
    // This is the music stream's volume index, not a percentage; its range depends on the device's
    // maximum for that stream.
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
}

fun isAppFirstLaunch(context: Context): Boolean {
    val prefs = context.getSharedPreferences(USER_SIGNALS_PREFS, Context.MODE_PRIVATE)

    // 1) has the app been launched before?
    val processFirst = prefs.getBoolean("first_launch", true).also {
        // The flag is cleared the first time it is read, so every later call returns false for
        // processFirst even while the install is still fresh.
        if (it) prefs.edit { putBoolean("first_launch", false) }
    }

    // 2) is THIS build freshly installed / reinstalled?
    val freshInstall = isFreshInstall(context)

    Logger.info("User signals: is first launch: $processFirst. is fresh install: $freshInstall")

    // Returns true only for: 1st-ever run after first install OR reinstall
    return  freshInstall && processFirst
}

fun isFreshInstall(context: Context): Boolean {
    return try {
        val pi = context.packageManager
            .getPackageInfo(context.packageName, 0)
        // Equal times mean the package has not been updated since install; any update makes this
        // false.
        pi.firstInstallTime == pi.lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

fun loadJSONFromRaw(context: Context, resourceId: Int): String {
    val inputStream = context.resources.openRawResource(resourceId)
    val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
    // use closes the reader and with it the raw resource stream; the text is returned without
    // checking that it is JSON.
    return reader.use { it.readText() }
}

/**
 * Writes string values into the caller's map rather than returning them, with "unknown" for both
 * keys when the context or BatteryManager is missing.
 */
fun setBatteryStatusAndLevel(context: Context?, customParams: MutableMap<String, Any>) {
    if (context == null) {
        Logger.info("getBatteryStatus: context is null")
        customParams["battery_level"] = "unknown"
        customParams["battery_status"] = "unknown"
        return
    }

    val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    if (bm == null) {
        Logger.info("getBatteryStatus: get BatteryManager failed")
        customParams["battery_level"] = "unknown"
        customParams["battery_status"] = "unknown"
        return
    }

    val batteryLevel: String =
        String.format("%.2f", bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f)
    customParams["battery_level"] = batteryLevel

    val batteryStatus: String
    // As in getBatteryStatus, the status is read only on API 26 and up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        batteryStatus = when (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "unplugged"
            BatteryManager.BATTERY_STATUS_FULL -> "full"
            else -> "unknown"
        }
        customParams["battery_status"] = batteryStatus
    } else {
        customParams["battery_status"] = "unknown"
    }
}

fun trackUrl(url: String) {
    // Fire and forget: each call starts its own IO scope, the caller never waits, and nothing is
    // returned.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connect()
                // Opening the input stream is what makes the request complete; the body is not
                // read, and error responses throw here and are caught below.
                connection.inputStream.close()
            } finally {
                // Disconnecting in finally releases the connection even when connect or the stream
                // throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
        }
    }
}
