/*
 * Turns the SDK's ad request, auction response and loaded ad into MES event objects and passes
 * each one to the matching MesTracker method. Most ad-event functions follow the same path: take
 * the winning bid and ext map from the optional BidResponse, derive buckets and inferred country
 * from that map, build a MesAdRequest with getMesAdRequest and, when an ad is present, a
 * MesAdResponse with getMesAdResponse, then wrap both in an event. Bid-lost, ad-request,
 * ad-response, get-ad and load-ad events are gated here on AdConfigManager flags, while click,
 * impression, hide, report, SDK-init and user-signal events are not. Hide, report and get-ad
 * events are dropped without notice when the request is null.
 */
package com.almevia.msp.util

import android.content.Context

import bidding.Bid
import bidding.BidResponse

import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.data.AppSignal
import com.almevia.mes.android.data.DeviceSignal
import com.almevia.mes.android.data.MesAdBidLostEvent
import com.almevia.mes.android.data.MesAdClickEvent
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.MesAdRequest
import com.almevia.mes.android.data.MesAdRequestEvent
import com.almevia.mes.android.data.MesAdRequestExt
import com.almevia.mes.android.data.MesAdResponse
import com.almevia.mes.android.data.MesAdResponseEvent
import com.almevia.mes.android.data.MesAdType
import com.almevia.mes.android.data.MesGetAdEvent
import com.almevia.mes.android.data.MesLoadAdEvent
import com.almevia.mes.android.data.MesSdkInitEvent
import com.almevia.mes.android.data.MesUserSignalEvent
import com.almevia.mes.android.data.SdkSignal
import com.almevia.mes.android.data.UserSignalType
import com.almevia.mes.protos.ErrorCode
import com.almevia.msp.MSPManager
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.MSPAd
import com.almevia.msp.api.NativeAd
import com.almevia.msp.auction.AdConfigManager

import rtb.BidRequestBuilder

import org.json.JSONObject

/**
 * Holds no state; every public function is an extension on MesTracker, so callers import it and
 * call it on a tracker instance, which then receives the built event through its own same-named
 * method.
 */
internal object MesTrackerExt {

    /**
     * Maps the SDK request into the MES request shape, filling gaps from customParams and
     * fallbacks. A "position" of 3 or "3" gives 3, while "top" or a missing value gives 0.
     * adSlotId must already be a String or it becomes empty. isOpenRtb is true only when a winning
     * bid is supplied, and isTest is true when any test parameter is set.
     */
    private fun getMesAdRequest(
        adRequest: MESAdRequest,
        winnerBid: Bid?,
        ad: MSPAd?,
        buckets: List<String>,
        inferredCountry: String? = null,
        bidRequestId: String? = null,
    ) = MesAdRequest(
        sentRequestAtMillis = adRequest.sentAtMillis,
        bidRequest = BidRequestBuilder().apply {
            // The ID comes from the winning bid's id if there is one, otherwise bidRequestId,
            // otherwise the request's uuid; with no bid response and no bidRequestId, the uuid is
            // used.
            setRequestId(winnerBid?.id ?: bidRequestId ?: adRequest.uuid)
            // Country is written only when one was inferred, so otherwise the builder's own geo
            // value stays.
            inferredCountry?.let { device.geo.country = it }
        },
        ext = MesAdRequestExt(
            placementId = adRequest.placementId,
            position = adRequest.customParams["position"]?.toString()?.toIntOrNull() ?: 0,
            adNetworkPlacementId = ad?.adInfo?.get("adnetwork_placement_id")?.toString()
                ?: adRequest.placementId,
            buckets = buckets,
            adSlotId = adRequest.customParams["ad_slot_id"] as? String ?: "",
            userId = adRequest.customParams["user_id"] as? String ?: MSPManager.getMesMspUserId(),
        ),
        org = adRequest.org,
        app = adRequest.app,
        isOpenRtb = winnerBid != null,
        isTest = adRequest.testParams.isNotEmpty(),
    )

    /**
     * receivedResponseAtMillis is read only if "ad_loaded_at" is stored as a Long; an Int or
     * missing value gives 0. Ad type follows the runtime class, and title, body and advertiser are
     * filled only for NativeAd and are null for every other ad.
     */
    private fun getMesAdResponse(ad: MSPAd, winnerBid: Bid?) =
        MesAdResponse(
            receivedResponseAtMillis = ad.adInfo["ad_loaded_at"] as? Long ?: 0,
            adType = when (ad) {
                is BannerAdView -> MesAdType.AD_TYPE_DISPLAY
                is NativeAd -> MesAdType.AD_TYPE_NATIVE
                else -> MesAdType.AD_TYPE_UNSPECIFIED
            },
            bid = winnerBid ?: getMockedBid(ad),
            title = (ad as? NativeAd)?.getTitle(),
            body = (ad as? NativeAd)?.getBody(),
            advertiser = (ad as? NativeAd)?.getAdvertiser(),
        )

    // Builds a placeholder bid from the ad's price and bidder when no winning bid is known.
    private fun getMockedBid(ad: MSPAd): Bid {
        // Template with empty identifiers; price and adapter code are set on it below.
        val json = JSONObject(
            """
            {
              "id": "",
              "impid": "",
              "adm": "",
              "adomain": [
              ],
              "crid": "",
              "ext": {
                "prebid": {
                  "meta": {
                    "adaptercode": "mockSeatPlaceholder"
                  }
                }
              }
            }
            """.trimIndent()
        )

        // Only a Double price is kept; a price stored as Float, Int or String falls to 0.0.
        json.put(
            "price",
            ad.adInfo["price"] as? Double ?: 0.0
        )

        // With org.json, putting a null value removes the key, so when "client_bidder" is absent
        // the adapter code entry is removed rather than left as the template value.
        json.optJSONObject("ext")
            ?.optJSONObject("prebid")
            ?.optJSONObject("meta")
            ?.put(
                "adaptercode",
                ad.adInfo["client_bidder"]
            )

        // The finished JSON is handed to Bid.fromJSONObject to produce the Bid used in the
        // response.
        return Bid.fromJSONObject(json)
    }

    /**
     * Reports that this request's bid lost to another bidder, carrying the winner's name and
     * price. The response part is null when no ad was loaded.
     */
    fun MesTracker.trackAdBidLost(
        adRequest: MESAdRequest,
        bidResponse: BidResponse?,
        ad: MSPAd?,
        winnerBidderName: String,
        winnerPrice: Float,
        bidRequestId: String,
    ) {
        // Bid-lost events have their own switch, separate from shouldLogMESEvent.
        if (!AdConfigManager.shouldLogAdBidLostEvent) {
            return
        }

        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        // Request ID order here is winning bid id, then the response's bidRequestId, then the
        // caller's bidRequestId; because that parameter is non-null, the uuid fallback is never
        // reached.
        val mesAdRequest = getMesAdRequest(
            adRequest = adRequest,
            winnerBid = winnerBid,
            ad = ad,
            buckets = buckets,
            inferredCountry = inferredCountry,
            bidRequestId = bidResponse?.bidRequestId ?: bidRequestId
        )
        // A null ad yields an event without a response instead of skipping the event.
        val mesAdResponse = ad?.let { getMesAdResponse(ad, winnerBid) }
        trackAdBidLost(
            MesAdBidLostEvent(
                adRequest = mesAdRequest,
                adResponse = mesAdResponse,
                winnerBidderName = winnerBidderName,
                winnerPrice = winnerPrice,
                mspSdkVersion = "3.4.1",
            )
        )
    }

    /**
     * Sent without any config check; no bidRequestId is passed, so the request ID is the winning
     * bid's id or else the uuid.
     */
    fun MesTracker.trackAdClick(
        adRequest: MESAdRequest,
        bidResponse: BidResponse?,
        ad: MSPAd
    ) {
        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        // The ad is non-null here, so a response is always built, using a placeholder bid when
        // there is no winner.
        trackAdClick(
            MesAdClickEvent(
                adRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry),
                adResponse = getMesAdResponse(ad, winnerBid),
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Records that an ad was hidden, with the reason and optional screenshots.
     */
    fun MesTracker.trackAdHide(
        adRequest: MESAdRequest?,
        bidResponse: BidResponse?,
        ad: MSPAd,
        reason: String,
        adScreenshot: ByteArray? = null,
        fullScreenshot: ByteArray? = null
    ) {
        // A hide without a known request is dropped without an event.
        if (adRequest == null) return
        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        // Screenshots are attached by copying the built response with the two byte arrays set.
        trackAdHide(
            MesAdHideEvent(
                adRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry),
                adResponse = getMesAdResponse(ad, winnerBid).copy(
                    adScreenshot = adScreenshot,
                    fullScreenshot = fullScreenshot
                ),
                reason = reason,
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Sent without any config check, built the same way as a click event.
     */
    fun MesTracker.trackAdImpression(
        adRequest: MESAdRequest,
        bidResponse: BidResponse?,
        ad: MSPAd
    ) {
        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        trackAdImpression(
            MesAdImpressionEvent(
                adRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry),
                adResponse = getMesAdResponse(ad, winnerBid),
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Like a hide event, but also carries the user's free-text description, which may be null.
     */
    fun MesTracker.trackAdReport(
        adRequest: MESAdRequest?,
        bidResponse: BidResponse?,
        ad: MSPAd,
        reason: String,
        description: String?,
        adScreenshot: ByteArray? = null,
        fullScreenshot: ByteArray? = null
    ) {
        // A report without a known request is dropped without an event.
        if (adRequest == null) return
        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        trackAdReport(
            MesAdReportEvent(
                adRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry),
                adResponse = getMesAdResponse(ad, winnerBid).copy(
                    adScreenshot = adScreenshot,
                    fullScreenshot = fullScreenshot
                ),
                reason = reason,
                description = description,
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Fired before any ad or response exists, so buckets are derived from a null map, no country
     * is set, and the network placement ID falls back to the request's placementId.
     */
    fun MesTracker.trackAdRequest(
        adRequest: MESAdRequest,
        winnerBid: Bid? = null,
    ) {
        // Shares the general MES switch with response, get-ad and load-ad events.
        if (!AdConfigManager.shouldLogMESEvent) {
            return
        }

        trackAdRequest(
            MesAdRequestEvent(
                adRequest = getMesAdRequest(
                    adRequest = adRequest,
                    winnerBid = winnerBid,
                    ad = null,
                    buckets = getBuckets(null),
                ),
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Records the result of a request, including latency and error code; on failure the ad may be
     * null and the event then has no response.
     */
    fun MesTracker.trackAdResponse(
        adRequest: MESAdRequest,
        bidResponse: BidResponse?,
        ad: MSPAd?,
        latency: Int,
        errorCode: ErrorCode,
        errorMessage: String? = null,
    ) {
        if (!AdConfigManager.shouldLogMESEvent) {
            return
        }

        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        val mesAdRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry)
        val mesAdResponse = ad?.let { getMesAdResponse(ad, winnerBid) }
        trackAdResponse(
            MesAdResponseEvent(
                adRequest = mesAdRequest,
                adResponse = mesAdResponse,
                latency = latency,
                errorCode = errorCode,
                errorMessage = errorMessage,
                mspSdkVersion = "3.4.1"
            )
        )
    }

    /**
     * Records retrieval of an already loaded ad together with an error code.
     */
    fun MesTracker.trackGetAd(
        adRequest: MESAdRequest?,
        bidResponse: BidResponse?,
        ad: MSPAd,
        errorCode: ErrorCode,
        errorMessage: String? = null,
    ) {
        // The config switch is checked before the null request, so a disabled switch returns first
        // either way.
        if (!AdConfigManager.shouldLogMESEvent) {
            return
        }

        if (adRequest == null) return

        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        trackGetAd(
            MesGetAdEvent(
                adRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry),
                adResponse = getMesAdResponse(ad, winnerBid),
                errorCode = errorCode,
                errorMessage = errorMessage,
                mspSdkVersion = "3.4.1",
            )
        )
    }

    /**
     * Records a load attempt, with latency, error code and whether the ad came from cache.
     */
    fun MesTracker.trackLoadAd(
        adRequest: MESAdRequest,
        bidResponse: BidResponse?,
        ad: MSPAd?,
        latency: Int,
        errorCode: ErrorCode,
        filledFromCache: Boolean = false,
        errorMessage: String? = null,
    ) {
        if (!AdConfigManager.shouldLogMESEvent) {
            return
        }

        val winnerBid = bidResponse?.bid
        val buckets = getBuckets(bidResponse?.ext?.map)
        val inferredCountry = getInferredCountry(bidResponse?.ext?.map)
        // Passes the response's bidRequestId, so without a winning bid the request ID is that ID
        // before the uuid.
        val mesAdRequest = getMesAdRequest(adRequest, winnerBid, ad, buckets, inferredCountry, bidResponse?.bidRequestId)
        val mesAdResponse = ad?.let { getMesAdResponse(ad, winnerBid) }
        // org and app appear both inside the request and at the top level of the event.
        trackLoadAd(
            MesLoadAdEvent(
                adRequest = mesAdRequest,
                adResponse = mesAdResponse,
                org = adRequest.org,
                app = adRequest.app,
                latency = latency,
                errorCode = errorCode,
                errorMessage = errorMessage,
                filledFromCache = filledFromCache,
                mspSdkVersion = "3.4.1",
            )
        )
    }

    /**
     * Builds the SDK initialization event, adding device readings taken from the context to the
     * caller's timings and signals. The advertising ID is stored as ifa.
     */
    fun MesTracker.trackSdkInit(
        org: String,
        app: String,
        latency: Int,
        totalCompleteTime: Int,
        completeTimeByAdNetwork: Map<String, Int>,
        mspId: String,
        context: Context,
        adId: String,
        ppid: String,
        sdkSignal: SdkSignal,
        deviceSignal: DeviceSignal,
        appSignal: AppSignal,
    ) {
        // The low-power and low-data readings are strings and count as true only when exactly
        // "true"; null or any other text gives false.
        trackSdkInit(
            MesSdkInitEvent(
                org = org,
                app = app,
                latency = latency,
                totalCompleteTime = totalCompleteTime,
                completeTimeByAdNetwork = completeTimeByAdNetwork,
                mspSdkVersion = "3.4.1",
                mspId = mspId,
                ifa = adId,
                batteryLevel = getBatteryLevel(context),
                batteryStatus = getBatteryStatus(context),
                fontSize = getFontSize(context),
                timeZone = getDeviceTimezone(),
                availableMemoryBytes = getAvailableMemory(context),
                isLowPowerMode = getIsLowPowerMode(context) == "true",
                isLowDataMode = getIsLowDataMode(context) == "true",
                ppid = ppid,
                sdkSignal = sdkSignal,
                deviceSignal = deviceSignal,
                appSignal = appSignal
            )
        )
    }

    /**
     * Forwards the signal type and the three signal objects unchanged, with no config check and no
     * request data.
     */
    fun MesTracker.trackUserSignal(
        type: UserSignalType,
        sdkSignal: SdkSignal,
        deviceSignal: DeviceSignal,
        appSignal: AppSignal,
    ) {
        trackUserSignal(
            MesUserSignalEvent(
                type = type,
                sdkSignal = sdkSignal,
                deviceSignal = deviceSignal,
                appSignal = appSignal
            )
        )
    }
}
