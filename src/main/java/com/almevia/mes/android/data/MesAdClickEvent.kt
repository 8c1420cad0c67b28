/*
 * Records an ad click with its request, response and creation-time timestamp.
 */
package com.almevia.mes.android.data

data class MesAdClickEvent(
    val ts: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse,
    val mspSdkVersion: String,
)
