/*
 * Runs an ad auction across a list of bidders. fetchBid turns each bidder into a single
 * AuctionBid: it uses AdCache when that holds an ad for the bidder's placement, and otherwise,
 * unless the auction is cache-only, the bidder's own requestBid. startAuction runs every fetch at
 * once, limits each to timeout milliseconds, keeps the successful bids and reports the highest
 * eCPM to the AuctionListener. If no bid succeeds, it reports an error built from the merged load
 * info. Both listener callbacks run inside a coroutine on Dispatchers.Default, not on the caller's
 * thread.
 */
package com.almevia.msp.auction

import com.almevia.msp.AdCache
import com.almevia.msp.MSPManager
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.util.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class Auction(
    private val bidders: List<Bidder>,
    private val adRequest: AdRequest?,
    internal val cacheOnly: Boolean,
    internal val timeout: Int
) {
    /**
     * Turns one bidder's answer into exactly one AuctionBid. A cache hit yields a successful bid
     * marked fromCache; a cache miss in cache-only mode, or a missing adRequest or adListener,
     * yields a failed bid with eCPM 0.0; otherwise the bidder's callback decides the result.
     */
    suspend fun fetchBid(bidder: Bidder, adListener: AdListener?, cacheOnly: Boolean): AuctionBid =
        suspendCoroutine { continuation ->
            var bidProcessed = false // Flag to track if the bid has been processed
            // Kept outside safeResume so a bidder callback that fires twice cannot resume the
            // continuation again, which would throw.
            val isResumed = Ref.BooleanRef() // To prevent multiple continuation resumes

            if (!cacheOnly) {
                Logger.info("[Auction: Load Ad] Fetching bid from bidder: ${bidder.name}. bidderPlacementId: ${bidder.bidderPlacementId}")
            }

            // The cache is only peeked here, so this bid does not take the cached ad out.
            val cachedAd = AdCache.peakAd(bidder.bidderPlacementId)

            // Helper function to ensure continuation is resumed only once
            fun safeResume(bid: AuctionBid) {
                if (!isResumed.element) {
                    isResumed.element = true
                    continuation.resume(bid)
                } else {
                    Logger.warning("[Auction: ${if (cacheOnly) "Get Ad" else "Load Ad"}] Attempted to resume continuation more than once. Ignoring.")
                }
            }

            // A cached ad wins even when cacheOnly is false, so a cache hit never triggers a
            // bidder request.
            if (cachedAd != null || cacheOnly) {
                if (cachedAd != null) {
                    Logger.info("[Auction: ${if (cacheOnly) "Get Ad" else "Load Ad"}] Ads filled from cache: ${bidder.name}. price: ${cachedAd.adInfo["price"]}. bidderPlacementId: ${bidder.bidderPlacementId}")
                    // The cached adInfo must hold "price" as a Double, or the cast throws before
                    // the continuation resumes.
                    safeResume(
                        AuctionBid(
                            bidderName = bidder.name,
                            bidderPlacementId = bidder.bidderPlacementId,
                            ecpm = cachedAd.adInfo["price"] as Double,
                            success = true,
                            fromCache = true
                        )
                    )
                    bidProcessed = true
                }
                // Reached only in cache-only mode with an empty cache, so the coroutine still
                // resumes instead of waiting until the timeout turns this bid into null.
                if (!bidProcessed) {
                    Logger.info("[Auction: Get Ad ] Ads missed from cache: ${bidder.name}. bidderPlacementId: ${bidder.bidderPlacementId}")
                    safeResume(
                        AuctionBid(
                            bidderName = bidder.name,
                            bidderPlacementId = bidder.bidderPlacementId,
                            ecpm = 0.0,
                            success = false,
                            fromCache = false,
                            loadInfo = emptyMap()
                        )
                    )
                    bidProcessed = true // Mark as processed to avoid null resumption
                }
            } else {
                if (adRequest != null && adListener != null) {
                    // The continuation stays suspended until one of these callbacks runs; if
                    // neither runs, startAuction's timeout drops this bidder.
                    bidder.requestBid(adRequest, object : AuctionBidListener {
                        override fun onSuccess(bid: AuctionBid) {
                            Logger.info("[Auction] Ads filled from bidder: ${bidder.name}. bidderPlacementId: ${bidder.bidderPlacementId}")
                            safeResume(bid)
                        }

                        // The bidder's loadInfo is kept on the failed bid so startAuction can
                        // merge it into the error map when no bid succeeds.
                        override fun onError(error: String, loadInfo: Map<String, Any>) {
                            Logger.info("[Auction] Ads No fill from bidder: ${bidder.name}. bidderPlacementId: ${bidder.bidderPlacementId}")
                            safeResume(
                                AuctionBid(
                                    bidderName = bidder.name,
                                    bidderPlacementId = bidder.bidderPlacementId,
                                    ecpm = 0.0,
                                    success = false,
                                    fromCache = false,
                                    loadInfo = loadInfo
                                )
                            )
                        }
                    }, adListener)
                    bidProcessed = true
                }
                if (!bidProcessed) {
                    Logger.info("[Auction] adRequest or adListener is null. Bidder: ${bidder.name}. bidderPlacementId: ${bidder.bidderPlacementId}")
                    safeResume(
                        AuctionBid(
                            bidderName = bidder.name,
                            bidderPlacementId = bidder.bidderPlacementId,
                            ecpm = 0.0,
                            success = false,
                            fromCache = false,
                            loadInfo = emptyMap()
                        )
                    )
                    bidProcessed = true
                }
            }
        }



    fun startAuction(auctionListener: AuctionListener, adListener: AdListener?) {
        Logger.info("[Auction: ${if (cacheOnly) "Get Ad" else "Load Ad"}] started.")
        // A fresh scope that is not tied to the caller, so the auction keeps running after
        // startAuction returns.
        CoroutineScope(Dispatchers.Default).launch {
            val bidderDeferreds = bidders.map { bidder ->
                async {
                    fetchBid(bidder, adListener, cacheOnly)
                }
            }
            // Await all bids with timeout
            val timeoutBids = bidderDeferreds.map { deferred ->
                async {
                    // timeout is taken as milliseconds. A bidder slower than it becomes null and
                    // is filtered out below, the same as a failed bid.
                    withTimeoutOrNull(timeout.toLong()) {
                        deferred.await()
                    }
                }
            }
            // Get the successful bids
            val auctionBids = timeoutBids.awaitAll().filterNotNull().filter { it.success }
            // Pick the bid with the highest eCPM
            val highestBid = auctionBids.maxByOrNull { it.ecpm }
            // maxByOrNull keeps the first of equal maxima, so with eCPMs 1.2, 3.5 and 3.5 the
            // second bidder in list order wins.
            if (highestBid != null) {
                Logger.info("[Auction: ${if (cacheOnly) "Get Ad" else "Load Ad"}] completed. winner: (${highestBid.bidderName}, ${highestBid.ecpm}, ${highestBid.bidderPlacementId})")
                auctionListener.onSuccess(highestBid)
            } else {
                Logger.info("[Auction: ${if (cacheOnly) "Get Ad" else "Load Ad"}] completed. No winning bids")
                val errorMap = mutableMapOf<String, Any>()
                // Every deferred has already completed, so awaiting again only reads the results.
                // Failed bids are included, and later bidders overwrite earlier ones on duplicate
                // keys.
                for (timeoutBid in timeoutBids.awaitAll().filterNotNull()) {
                    errorMap.putAll(timeoutBid.loadInfo)
                }
                // request_id comes from whichever bid's loadInfo wrote it last. If it is absent or
                // not a String, null is passed to saveAdRequest.
                val requestId = errorMap["request_id"] as? String
                MSPManager.saveAdRequest(requestId, adRequest)
                auctionListener.onError("No bids received", errorMap)
            }
        }
    }

}
