/*
 * Records a get-ad call; unlike MesAdResponseEvent, it requires a response and has no latency
 * field.
 */
package com.almevia.mes.android.data

import com.almevia.mes.protos.ErrorCode

data class MesGetAdEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse,
    val errorCode: ErrorCode,
    val errorMessage: String? = null,
    val mspSdkVersion: String
)
