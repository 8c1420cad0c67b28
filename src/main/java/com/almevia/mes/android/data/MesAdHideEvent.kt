package com.almevia.mes.android.data

/**
 * ts defaults to construction time in epoch millis; reason is required.
 */
data class MesAdHideEvent(
    val ts: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse,
    val reason: String,
    val mspSdkVersion: String,
)
