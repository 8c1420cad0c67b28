/*
 * Holds one auction placement read from JSON, mapping snake_case keys onto properties.
 */
package com.almevia.msp.auction

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class Placement(
    @SerialName("placement_id")
    val placementId: String,
    @SerialName("auction_timeout")
    val auctionTimeout: Int,
    val bidders: List<BidderInfo>
)
