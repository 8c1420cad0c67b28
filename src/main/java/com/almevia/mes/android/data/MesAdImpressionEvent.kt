package com.almevia.mes.android.data

/**
 * ts defaults to epoch millis when constructed unless the caller passes one.
 */
data class MesAdImpressionEvent(
    val ts: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse,
    val mspSdkVersion: String,
)
