/*
 * Records the outcome of one ad request: an optional response, latency and error code, with
 * clientTs stamped at construction by default.
 */
package com.almevia.mes.android.data

import com.almevia.mes.protos.ErrorCode

data class MesAdResponseEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse?,
    val latency: Int,
    val errorCode: ErrorCode,
    val errorMessage: String? = null,
    val mspSdkVersion: String
)
