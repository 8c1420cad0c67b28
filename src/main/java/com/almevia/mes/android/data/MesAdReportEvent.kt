package com.almevia.mes.android.data

/**
 * reason is required, but description may be null when none is given.
 */
data class MesAdReportEvent(
    val ts: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse,
    val reason: String,
    val description: String? = null,
    val mspSdkVersion: String,
)
