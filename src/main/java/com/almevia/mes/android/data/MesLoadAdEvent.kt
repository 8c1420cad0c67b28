/*
 * Holds one ad-load attempt as an immutable record, with its outcome and timing.
 */
package com.almevia.mes.android.data

import com.almevia.mes.protos.ErrorCode

/**
 * clientTs defaults to wall-clock milliseconds at construction, and copy() keeps it unless
 * overridden; request and response may be null.
 */
data class MesLoadAdEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest?,
    val adResponse: MesAdResponse?,
    val org: String,
    val app: String,
    val latency: Int,
    val errorCode: ErrorCode,
    val errorMessage: String? = null,
    val filledFromCache: Boolean = false,

    val mspSdkVersion: String,
)
