/*
 * Describes a received ad: its required type, plus an optional bid, text and screenshot bytes,
 * with every other field defaulted.
 */
package com.almevia.mes.android.data

import bidding.Bid

data class MesAdResponse(
    val receivedResponseAtMillis: Long = 0,
    val adType: MesAdType,
    val bid: Bid? = null,
    val title: String? = null,
    val body: String? = null,
    val advertiser: String? = null,
    val adScreenshot: ByteArray? = null,
    val fullScreenshot: ByteArray? = null,
)
