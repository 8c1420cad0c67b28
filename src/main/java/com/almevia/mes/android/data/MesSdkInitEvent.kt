/*
 * Holds one SDK initialization report as an immutable record, pairing init timings with device,
 * battery, memory, locale and app signals.
 */
package com.almevia.mes.android.data

/**
 * clientTs defaults to wall-clock milliseconds at construction; completeTimeByAdNetwork holds one
 * Int per string key and may be empty.
 */
data class MesSdkInitEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val latency: Int,
    val totalCompleteTime: Int,
    val completeTimeByAdNetwork: Map<String, Int>,
    val mspSdkVersion: String,

    val mspId: String,

    // signals
    val ifa: String,
    val batteryLevel: Float,
    val batteryStatus: String,
    val fontSize: String,
    val timeZone: String,
    val availableMemoryBytes: Long,
    val isLowPowerMode: Boolean,
    val isLowDataMode: Boolean,
    val ppid: String,

    val sdkSignal: SdkSignal,
    val deviceSignal: DeviceSignal,
    val appSignal: AppSignal,
)
