/*
 * Gives AdListener default handlers, so a subclass such as the listener in AdActivity needs to
 * override only onAdLoaded. Each event is logged with the ad's info or the load info. A click also
 * sends hide and report events for the clicked ad. An error reports a loss to MSPManager, passing
 * the request id taken from the load info.
 */
package com.almevia.msp.debug

import com.almevia.msp.MSPManager
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.MSPAd
import com.almevia.msp.util.Logger

abstract class AdListenerAdapter: AdListener {
    override fun onAdClicked(ad: MSPAd) {
        Logger.info("[MainActivity]. Ad clicked. info: ${ad.adInfo}")
        ad.sendHideAdEvent("click bait ads")
        ad.sendReportAdEvent("click bait ads", "test description: click bait ads")
    }

    override fun onAdDismissed(ad: MSPAd) {
        Logger.info("[MainActivity]. Ad is dismissed. info: ${ad.adInfo}")
    }

    override fun onAdImpression(ad: MSPAd) {
        Logger.info("[MainActivity]. Ad is displayed. info: ${ad.adInfo}")
    }

    override fun onAdLoaded(placementId: String, loadInfo: Map<String, Any>) {
        Logger.info("[MainActivity] Ad loaded. placementId: $placementId. loadInfo: $loadInfo")
    }

    override fun onError(msg: String, loadInfo: Map<String, Any>) {
        Logger.info("[MainActivity] Ads loading error: $msg. loadInfo: $loadInfo")
        // If request_id is absent or is not a String, notifyLoss receives an empty string.
        val requestId = loadInfo["request_id"] as? String
        MSPManager.notifyLoss(
            "testWiningBid", 0.01f, requestId ?: "", null
        )
    }

}
