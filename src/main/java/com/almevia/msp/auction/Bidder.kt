package com.almevia.msp.auction

import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One bidder of a placement's auction. */
interface Bidder {
    val name: String
    val bidderPlacementId: String

    fun requestBid(adRequest: AdRequest, listener: AuctionBidListener, adListener: AdListener)
}

data class AuctionBid(
    val bidderName: String,
    val bidderPlacementId: String,
    val ecpm: Double,
    val success: Boolean,
    val fromCache: Boolean,
    val loadInfo: Map<String, Any> = emptyMap()
)

interface AuctionBidListener {
    fun onSuccess(bid: AuctionBid)
    fun onError(error: String, loadInfo: Map<String, Any>)
}

interface AuctionListener {
    fun onSuccess(bid: AuctionBid)
    fun onError(error: String, loadInfo: Map<String, Any>)
}

/** Set by the app and kept by MSPManager for the auctions. */
interface BidderProvider

@Serializable
data class BidderInfo(val bidder: String, @SerialName("placement_id") val placementId: String)

/** The config server's log sampling: a rate in [0,1] and the MSP ids that always log. */
data class LogConfig(val log_sample_rate: Double, val msp_id_whitelist: List<String>)

data class EventSamplingRate(val ad_bid_lost: Double)
