package app.storage

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File
import java.util.Locale

object DeviceInfo {
    /** The first core's top frequency in kHz, 0 where the system does not tell it. */
    fun getCpuFrequency(): Long =
        runCatching { File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim().toLong() }.getOrDefault(0L)

    fun getCpuName(): String = Build.HARDWARE

    /** Total memory in bytes. */
    fun getTotalRam(context: Context): Long =
        ActivityManager.MemoryInfo().also { activityManager(context).getMemoryInfo(it) }.totalMem

    /** The app's heap limit in MB. */
    fun memoryClass(context: Context): Int = activityManager(context).memoryClass

    /** The app's version name, "" where the package manager does not tell it. */
    @JvmStatic
    fun getAppVersion(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** The country of the SIM, else of the device's locale, upper case ("FR"). */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val sim = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
        return (if (sim.isNullOrEmpty()) Locale.getDefault().country else sim).uppercase(Locale.US)
    }

    private fun activityManager(context: Context) = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
}
