package com.almevia.mes.android.data

/**
 * 3 events for user: into foreground, into background, into attribution user action
 */
data class MesUserSignalEvent ( 
    val type: UserSignalType,
    val sdkSignal: SdkSignal,
    val deviceSignal: DeviceSignal,
    val appSignal: AppSignal
)
