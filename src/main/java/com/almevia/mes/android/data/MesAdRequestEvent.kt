package com.almevia.mes.android.data

/**
 * Stamped as clientTs, not ts; defaults to epoch millis at construction.
 */
data class MesAdRequestEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val mspSdkVersion: String,
)
