/*
 * Takes a snapshot of device health into a DeviceStatus: system memory, power-save and thermal
 * state, app heap, battery, and free data storage. collect runs each probe in turn on one fresh
 * object. Every probe catches any Throwable, so a failing or unavailable service leaves that
 * probe's fields at their defaults while the other probes still run.
 */
package ads.data;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;

import ads.util.SafeNumbers;

public class DeviceInfoCollector {

    public static DeviceStatus collect(Context context) {
        DeviceStatus ds = new DeviceStatus();
        addMemoryInfo(context, ds);
        addPowerInfo(context, ds);
        addHeapInfo(ds);
        addBatteryInfo(context, ds);
        addStorageInfo(ds);
        return ds;
    }

    /** 系统总内存 / 可用 / 低内存标志 */
    private static void addMemoryInfo(Context context, DeviceStatus out) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // Dividing by 1048576.0 (1024 × 1024) turns bytes into MB as a double; for example
                // 4294967296 bytes gives 4096.0.
                out.memoryTotalMb = SafeNumbers.orDefault(mi.totalMem / 1048576.0, -1.0);
                out.memoryLeftMb = SafeNumbers.orDefault(mi.availMem / 1048576.0, -1.0);
                out.isLowMemory = mi.lowMemory;
            }
        } catch (Throwable ignore) { }
    }

    /** 省电模式、热状态和热 headroom */
    private static void addPowerInfo(Context context, DeviceStatus out) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                out.isLowPowerMode = pm.isPowerSaveMode();

                // Android 10 (API 29) 引入 PowerManager.getCurrentThermalStatus()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        out.thermalState = pm.getCurrentThermalStatus();
                    } catch (Throwable ignore) { }
                }
                // Android 11 (API 30) 引入热 headroom
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The argument 0 asks for the current headroom rather than a forecast some
                    // seconds ahead.
                    out.thermalHeadroom = SafeNumbers.orDefault(pm.getThermalHeadroom(0), -1.0);
                }
            }
        } catch (Throwable ignore) { }
    }

    /** Runtime 堆内存（进程级） */
    private static void addHeapInfo(DeviceStatus out) {
        try {
            Runtime rt = Runtime.getRuntime();
            long totalMem = rt.totalMemory();
            long freeMem = rt.freeMemory();
            // Total is the heap limit from maxMemory, while used is allocated minus free in the
            // current heap; for example 64 MB allocated with 16 MB free gives 48 MB used.
            out.memoryHeapTotalMb = SafeNumbers.orDefault(rt.maxMemory() / 1048576.0, -1.0);
            out.memoryHeapUsedMb = SafeNumbers.orDefault((totalMem - freeMem) / 1048576.0, -1.0);
        } catch (Throwable ignore) { }
    }

    /** 电池电量与充电状态 */
    private static void addBatteryInfo(Context context, DeviceStatus out) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                // CAPACITY is the remaining charge as a percentage.
                out.batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                out.batteryCharging = bm.isCharging();
            }
        } catch (Throwable ignore) { }
    }

    /** data 分区剩余空间（MB） */
    private static void addStorageInfo(DeviceStatus out) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            // Blocks times block size is computed as a long before the division; for example
            // 1000000 blocks of 4096 bytes give 3906.25 MB.
            out.storageLeftMb = SafeNumbers.orDefault(
                    stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1048576.0, -1.0);
        } catch (Throwable ignore) { }
    }
}
