/*
 * Holds one device snapshot filled in by DeviceInfoCollector and writes it out as JSON; -1 marks a
 * number that was not read.
 */
package ads.data;

import org.json.JSONObject;

/**
 * 设备实时状态快照。
 */
public class DeviceStatus {
    // 系统内存（MB）
    double memoryTotalMb = -1, memoryLeftMb = -1;
    boolean isLowMemory = false, isLowPowerMode = false;

    // Runtime 堆内存（MB）
    double memoryHeapUsedMb = -1, memoryHeapTotalMb = -1;

    // 电池
    int batteryLevel = -1;
    boolean batteryCharging = false;

    // 存储（仅 data 分区可用空间，MB）
    double storageLeftMb = -1;

    // 热状态
    int thermalState = -1;
    double thermalHeadroom = -1;

    /**
     * Writes every field under its own name except batteryCharging, which goes out as
     * batteryChargingState. If a put fails, for instance on a NaN or infinite double that
     * JSONObject rejects, an empty object is returned instead.
     */
    public JSONObject toJson() {
        try {
            JSONObject j = new JSONObject();
            j.put("memoryTotalMb", memoryTotalMb);
            j.put("memoryLeftMb", memoryLeftMb);
            j.put("isLowMemory", isLowMemory);
            j.put("isLowPowerMode", isLowPowerMode);
            j.put("memoryHeapUsedMb", memoryHeapUsedMb);
            j.put("memoryHeapTotalMb", memoryHeapTotalMb);
            j.put("batteryLevel", batteryLevel);
            j.put("batteryChargingState", batteryCharging);
            j.put("storageLeftMb", storageLeftMb);
            j.put("thermalState", thermalState);
            j.put("thermalHeadroom", thermalHeadroom);
            return j;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
