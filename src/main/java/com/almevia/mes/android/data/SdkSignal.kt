package com.almevia.mes.android.data

import com.almevia.mes.protos.SdkPlatform

/**
 * SDK related signal, carried with a user signal event
 */
data class SdkSignal(
    val orgId: Int,
    val appId: Int,
    val mspId: String,
    val sdkVersion: String,
    val platform: SdkPlatform,
    val clientTs: Long = System.currentTimeMillis(),
    val uuid: String,
)
