package app.storage

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import java.io.File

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

    private fun activityManager(context: Context) = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
}
