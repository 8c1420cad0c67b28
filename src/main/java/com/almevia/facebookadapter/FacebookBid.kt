/*
 * Wraps a winning Bid and parses its adm string as JSON once, to derive the Audience Network
 * placement ID. It also exposes the price and passes the raw adm on as the payload.
 */
package com.almevia.facebookadapter

import bidding.Bid
import org.json.JSONException
import org.json.JSONObject

class FacebookBid(private val bid: Bid, val currency: String?) {

    private var adm: JSONObject? = null

    init {
        try {
            adm = JSONObject(bid.adm)
        } catch (e: JSONException) {
            // adm is not JSON; placementId stays null
        }
    }

    val price: Double
        get() = bid.price

    val payload: String
        get() = bid.adm

    /**
     * A non-empty resolved_placement_id wins over placement_id, e.g. {"placement_id":"p1"} gives
     * p1. If adm did not parse, the result is null.
     */
    val placementId: String?
        get() = adm?.let {
            if (it.optString("resolved_placement_id")?.isNotEmpty() == true) {
                it.optString("resolved_placement_id")
            } else {
                it.optString("placement_id")
            }
        }

    val bidderName: String
        get() = MSP_BIDDER_FB

    companion object {
        private const val MSP_BIDDER_FB = "audienceNetwork"
    }
}
