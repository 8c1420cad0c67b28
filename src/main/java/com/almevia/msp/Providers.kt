package com.almevia.msp

import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.api.MSPAd
import java.util.concurrent.ConcurrentHashMap

/** Gives MSPManager.init the adapter of a network, or null when the app ships none for it. */
interface AdNetworkAdapterProvider {
    fun getAdNetworkAdapter(adNetwork: AdNetwork): AdNetworkAdapter?
}

/** Set by the app and kept by MSPManager for the bid loaders. */
interface BidLoaderProvider

/** Loaded ads by bidder placement id. */
object AdCache {
    internal val ads = ConcurrentHashMap<String, MSPAd>()

    /** The cached ad of a placement, left in the cache. */
    fun peakAd(placementId: String): MSPAd? = ads[placementId]
}
