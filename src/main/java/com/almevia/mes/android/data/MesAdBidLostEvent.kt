/*
 * Records a lost bid: its request, a possibly null response, the winning bidder and price,
 * timestamped at construction.
 */
package com.almevia.mes.android.data

data class MesAdBidLostEvent(
    val ts: Long = System.currentTimeMillis(),
    val adRequest: MesAdRequest,
    val adResponse: MesAdResponse?,
    val winnerBidderName: String,
    val winnerPrice: Float,
    val mspSdkVersion: String
)
