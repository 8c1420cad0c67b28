/*
 * Fetches a Facebook bidder token in the background for an ad request and passes it to the
 * callback, logging it and the time taken.
 */
package com.almevia.facebookadapter

import com.facebook.ads.BidderTokenProvider
import com.almevia.msp.adapter.BidTokenProvider
import com.almevia.msp.api.AdRequest
import com.almevia.msp.util.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FacebookBidTokenProvider : BidTokenProvider {

    override fun fetch(adRequest: AdRequest, onComplete: (String) -> Unit) {
        val context = adRequest.context
        // fetch returns at once; onComplete later runs on a Default dispatcher thread.
        CoroutineScope(Dispatchers.Default).launch {
            val t = System.currentTimeMillis()
            val token = BidderTokenProvider.getBidderToken(context)
            Logger.verbose("Got Facebook token: $token")
            Logger.verbose("Time spent getting fb token: ${System.currentTimeMillis() - t}")
            onComplete(token)
        }
    }
}
