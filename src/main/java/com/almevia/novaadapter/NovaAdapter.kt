/*
 * Connects the Nova ads SDK to the mediation layer's adapter contract: it initializes the SDK,
 * turns a winning auction bid into a Nova banner, native or interstitial load, and wraps each
 * loaded ad for the mediation API. loadAdCreative checks the bid and pulls the Nova ad unit id out
 * of the bid JSON, then picks a format-specific loader. Each loader builds an AdLoader whose
 * callback keeps the SDK ad in a field, fills adInfo, attaches a Nova listener and reports through
 * handleAdLoaded or handleAdLoadError. The held ads are later reused by prepareViewForInteraction,
 * destroyAd and the hide/report event methods.
 */
package com.almevia.novaadapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import bidding.Bid
import bidding.BidResponse
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdFeatures
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.NovaSdk
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.util.PlayableUtils
import com.almevia.android.ads.interstitial.InterstitialAd
import com.almevia.android.ads.nativead.MediaView
import com.almevia.android.ads.nativead.NativeAd
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.NativeAdView
import com.almevia.msp.auction.AuctionBidListener
import com.almevia.msp.auction.BidderInfo
import com.almevia.msp.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class NovaAdapter : AdNetworkAdapter() {

    /**
     * Holds the last loaded banner so the hide and report events can reach it and destroyAd can
     * drop it.
     */
    private var bannerAd: BannerAd? = null
    /**
     * Set only by a successful native load; prepareViewForInteraction binds the view to this
     * object, so it must be loaded before that call.
     */
    private var nativeAd: NativeAd? = null
    var interstitialAd: InterstitialAd? = null

    /**
     * Prefixed to every log line written by this class.
     */
    internal val tagPrefix = "[Adapter: Nova]"

    /**
     * Computed once when the adapter is constructed, so getMetadata always returns the SDK version
     * read at that moment.
     */
    private val metadata: Metadata = Metadata(version = NovaSdk.getVersion())
    private val adNetworkName: String = "nova"
    private val adNetwork: AdNetwork = AdNetwork.Nova

    public override fun initialize(
        initParams: InitializationParameters,
        adapterInitListener: AdapterInitListener, context: Context
    ) {
        super.initialize(initParams, adapterInitListener, context)
        // SDK setup runs on an IO coroutine, so initialize returns before setup completes and the
        // listener is called later from the SDK's completion callback.
        CoroutineScope(Dispatchers.IO).launch {
            NovaSdk.initialize(context, initParams.novaServerApiHost) {
                // Only a SUCCESS status is reported from this code; it is sent once the SDK's
                // completion lambda runs.
                adapterInitListener.onComplete(
                    AdNetwork.Nova,
                    AdapterInitStatus.SUCCESS,
                    AdapterInitStatus.SUCCESS.message
                )
            }
        }
    }

    public override fun loadAdCreative(
        bidResponse: BidResponse?,
        auctionBidListener: AuctionBidListener,
        context: Context,
        adRequest: AdRequest,
        adListener: AdListener,
        bidderPlacementId: String,
        bidderInfo: BidderInfo
    ) {
        super.loadAdCreative(
            bidResponse,
            auctionBidListener,
            context,
            adRequest,
            adListener,
            bidderPlacementId,
            bidderInfo
        )
        // The elvis return exits the whole method: a null response or a response without a winning
        // bid reports an error and never reaches format selection.
        val bid =
            bidResponse?.winningBid ?: return handleAdLoadError(
                auctionBidListener, bidderPlacementId,
                "Failed to load Nova Ad: No Winning bid returned"
            )
        // A null here comes from missing ext/nova objects or unparsable bid JSON; the error is
        // reported and loading stops.
        val novaOriginalAdUnitId = getOriginalNovaAdUnitId(bid) ?: run {
            handleAdLoadError(
                auctionBidListener, bidderPlacementId,
                "Failed to load Nova Ad: failed to parse original ad unit id"
            )
            return
        }

        // Each branch passes the Nova ad unit id taken from the bid, not bidderPlacementId, to the
        // SDK loader; the placement id is only used for reporting.
        when (adRequest.adFormat) {
            AdFormat.BANNER -> loadBannerAd(
                context,
                novaOriginalAdUnitId,
                bid,
                adRequest,
                adListener,
                auctionBidListener,
                bidderPlacementId
            )
            AdFormat.NATIVE -> loadNativeAd(
                context,
                novaOriginalAdUnitId,
                bid,
                adRequest,
                adListener,
                auctionBidListener,
                bidderPlacementId
            )
            AdFormat.INTERSTITIAL -> loadInterstitialAd(
                context,
                novaOriginalAdUnitId,
                bid,
                adRequest,
                adListener,
                auctionBidListener,
                bidderPlacementId
            )
            // Only "banner" and "native" are accepted for multi-format requests; any other bid
            // type, for example "video" or "interstitial", ends in an error such as "Unsupported
            // Ad type: video".
            AdFormat.MULTI_FORMAT -> {
                // the winning bid decides which format is loaded
                val adType = bid.format.type
                when (adType) {
                    "banner" -> loadBannerAd(
                        context,
                        novaOriginalAdUnitId,
                        bid,
                        adRequest,
                        adListener,
                        auctionBidListener,
                        bidderPlacementId
                    )
                    "native" -> loadNativeAd(
                        context,
                        novaOriginalAdUnitId,
                        bid,
                        adRequest,
                        adListener,
                        auctionBidListener,
                        bidderPlacementId
                    )
                    else -> handleAdLoadError(
                        auctionBidListener, bidderPlacementId,
                        "Failed to load Nova Ad: Unsupported Ad type: $adType"
                    )
                }
            }
            else -> handleAdLoadError(
                auctionBidListener, bidderPlacementId,
                "Failed to load Nova Ad: Unsupported Ad Format: ${adRequest.adFormat}"
            )
        }
    }

    /**
     * Loads a Nova banner for the winning bid and reports the result through the auction listener;
     * the request carries the bid id, its ad string and, if present, the requested size.
     */
    private fun loadBannerAd(
        context: Context,
        adUnitId: String,
        bid: Bid,
        request: AdRequest,
        adListener: AdListener?,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {
        val adLoadListener = object : AdLoadListener<BannerAd> {
            override fun onAdLoadFailed(adError: AdError) {
                Logger.info("$tagPrefix failed to load nova banner ads ...${adError.message}")
                handleAdLoadError(
                    auctionBidListener, bidderPlacementId,
                    "Failed to load Nova Ad: ${adError.message}"
                )
            }

            override fun onAdLoaded(ads: List<BannerAd>) {
                Logger.info("$tagPrefix successfully loaded nova banner ads ...")
                // Only the first ad of the delivered list is used.
                val ad = ads[0]
                bannerAd = ad
                // Wraps the SDK banner view for the mediation layer and tags it with the Nova ad
                // and ad set ids for later lookup.
                val bannerAdView = BannerAdView(ad.adView, this@NovaAdapter).apply {
                    adInfo["nova_ad_id"] = ad.adId
                    adInfo["nova_ad_set_id"] = ad.adSetId
                }
                // The SDK listener is attached before handleAdLoaded so events after the load are
                // already forwarded to the caller's adListener.
                ad.adListener =
                    NovaBannerAdListener(
                        this@NovaAdapter,
                        adListener,
                        request
                    )
                // The bid price travels with the loaded ad so the auction side can compare it.
                handleAdLoaded(
                    bannerAdView,
                    auctionBidListener,
                    bidderPlacementId,
                    adUnitId,
                    bid.price
                )
            }
        }
        AdLoader.Builder(
            context, adUnitId
        )
            .forBannerAd(adLoadListener)
            .build()?.loadAd(
                com.almevia.android.ads.AdRequest.Builder(bid.id)
                    .setAdSize(
                        request.adSize?.run {
                            com.almevia.android.ads.AdSize(
                                width, height
                            )
                        }
                    )
                    .setAdString(bid.adString)
                    .build()
            )
    }

    /**
     * Loads a Nova native ad for the bid; unlike banner and interstitial, no ad size is sent with
     * the request.
     */
    private fun loadNativeAd(
        context: Context,
        novaOriginalAdUnitId: String,
        bid: Bid,
        request: AdRequest,
        adListener: AdListener?,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {
        AdLoader.Builder(
            context, novaOriginalAdUnitId
        )
            .forNativeAd(object : AdLoadListener<NativeAd> {
                override fun onAdLoadFailed(adError: AdError) {
                    Logger.info("$tagPrefix failed to load nova native ads ...${adError.message}")
                    handleAdLoadError(
                        auctionBidListener,
                        bidderPlacementId,
                        "Failed to load Nova native Ad: ${adError.message}"
                    )
                }

                override fun onAdLoaded(ads: List<NativeAd>) {
                    Logger.info("$tagPrefix successfully loaded nova native ads ...")
                    val ad = ads[0]
                    // This assigns the adapter field; from the val declared below onwards, the
                    // name nativeAd inside this callback refers to the mediation wrapper instead.
                    nativeAd = ad

                    // Custom request params are applied only when present with the expected type;
                    // an absent key leaves the SDK feature untouched.
                    request.getCustomParam<Boolean>("video_play_inline_enabled")
                        ?.let { AdFeatures.setVideoInlinePlaybackEnabled(ad, it) }
                    request.getCustomParam<Boolean>("popup_cta_enabled")
                        ?.let { AdFeatures.setPopupCtaEnabled(ad, it) }
                    // Null text assets are turned into empty strings, while a null icon passes a
                    // null URL to the builder.
                    val nativeAd =
                        NovaNativeAd.Builder(this@NovaAdapter)
                            .title(ad.headline ?: "")
                            .body(ad.body ?: "")
                            .advertiser(ad.advertiser ?: "")
                            .iconUrl(ad.icon?.uri)
                            .callToAction(ad.callToAction ?: "")
                            .mediaView(
                                MediaView(context).apply {
                                    // The MediaView is created with the load context and
                                    // configured from optional custom params before it is handed
                                    // to the wrapper.
                                    request.getCustomParam<Boolean>("use_controller")
                                        ?.let { useController = it }
                                    request.getCustomParam<ImageView.ScaleType>("image_scale_type")
                                        ?.let { imageScaleType = it }
                                }
                            )
                            .mediaController(
                                NovaMediaController()
                                    .also { ad.mediaListener = it }
                            )
                            .build().apply {
                                // True only for a VIDEO creative type; every other creative type
                                // gives false.
                                adInfo["isVideo"] =
                                    (ad.creativeType == NativeAd.CreativeType.VIDEO)
                                adInfo["nova_ad_id"] = ad.adId
                                adInfo["nova_ad_set_id"] = ad.adSetId

                                (ad as? NativeAdImpl)?.let { nativeAdImpl ->
                                    adInfo["nova_creative_type"] = nativeAdImpl.creative.type
                                    adInfo["nova_layout"] = nativeAdImpl.creative.mediaLayoutType

                                    val abTestValue =
                                        ad.abConfig["immersive_playable_ui"]
                                    // Both conditions are required: a non-empty A/B value for
                                    // immersive_playable_ui and an ad that PlayableUtils treats as
                                    // playable; the playable URL falls back to an empty string.
                                    if (!abTestValue.isNullOrEmpty() && PlayableUtils.isPlayableAd(
                                            ad as BaseAdImpl
                                        )
                                    ) {
                                        adInfo["nova_immersive_playable_ui"] = abTestValue
                                        adInfo["nova_playable_url"] =
                                            nativeAdImpl.creative.playable?.url ?: ""
                                    }

                                    // Compared with true so that a missing or false param both
                                    // skip the share text.
                                    if (request.getCustomParam<Boolean>("sharable") == true) {
                                        adInfo["ad_share_text"] =
                                            nativeAdImpl.creative.clickThroughUrl
                                    }
                                }
                            }
                    ad.adListener =
                        NovaNativeAdListener(this@NovaAdapter, adListener, request)
                    handleAdLoaded(
                        nativeAd,
                        auctionBidListener,
                        bidderPlacementId,
                        novaOriginalAdUnitId,
                        bid.price
                    )
                }
            }
            )
            .build()?.loadAd(
                com.almevia.android.ads.AdRequest.Builder(bid.id)
                    .setAdString(bid.adString)
                    .build()
            )
    }

    /**
     * Loads a Nova interstitial for the bid with the same request shape as the banner path,
     * including the optional size.
     */
    private fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        bid: Bid,
        adRequest: AdRequest,
        adListener: AdListener?,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {
        val adLoadListener = object : AdLoadListener<InterstitialAd> {
            override fun onAdLoadFailed(adError: AdError) {
                Logger.info(
                    "$tagPrefix Failed to load Nova interstitial Ad: ${adError.message}"
                )
                handleAdLoadError(
                    auctionBidListener,
                    bidderPlacementId,
                    "Failed to load Nova interstitial Ad: ${adError.message}"
                )
            }

            override fun onAdLoaded(ads: List<InterstitialAd>) {
                Logger.info("$tagPrefix successfully loaded nova interstitial ads ...")
                // Only the first delivered ad is kept, stored in the adapter field before the
                // wrapper is built.
                val ad = ads[0]
                interstitialAd = ad
                onAdLoaded(ad)
            }

            // Overload that takes one ad; its parameter shadows the adapter's interstitialAd field
            // inside this body.
            private fun onAdLoaded(interstitialAd: InterstitialAd) {
                adRequest.getCustomParam<Boolean>("popup_cta_enabled")
                    ?.let { AdFeatures.setPopupCtaEnabled(interstitialAd, it) }
                // The wrapper keeps the SDK ad so show() and the feedback listener can be
                // delegated to it later.
                val novaInterstitialAd = NovaInterstitialAd(this@NovaAdapter, interstitialAd).apply {
                    adInfo["nova_ad_id"] = interstitialAd.adId
                    adInfo["nova_ad_set_id"] = interstitialAd.adSetId
                }
                interstitialAd.adListener =
                    NovaInterstitialAdListener(
                        this@NovaAdapter,
                        adListener,
                        adRequest
                    )
                handleAdLoaded(
                    novaInterstitialAd,
                    auctionBidListener,
                    bidderPlacementId,
                    adUnitId,
                    bid.price
                )
            }
        }
        AdLoader.Builder(
            context, adUnitId
        )
            .forInterstitialAd(adLoadListener)
            .build()?.loadAd(
                com.almevia.android.ads.AdRequest.Builder(bid.id)
                    .setAdSize(
                        adRequest.adSize?.run {
                            com.almevia.android.ads.AdSize(
                                width, height
                            )
                        }
                    )
                    .setAdString(bid.adString)
                    .build()
            )
    }

    /**
     * Does nothing unless the view passed in is a mediation NativeAdView; for that view it builds
     * an SDK NativeAdView and maps each asset view onto it.
     */
    override fun prepareViewForInteraction(nativeAd: com.almevia.msp.api.NativeAd, nativeAdView: Any) {
        if (nativeAdView is NativeAdView) {
            // Inside with(nativeAdView), context is the view's own context, so the SDK view is
            // created with the same context as the outer view.
            with(nativeAdView) {
                val adView = com.almevia.android.ads.nativead.NativeAdView(context).apply {
                    advertiserView = nativeAdView.advertiserView
                    headlineView = nativeAdView.adTitleView
                    bodyView = nativeAdView.adBodyView
                    // Falls back to null when the wrapper's media view is not a Nova MediaView.
                    mediaView = nativeAd.mediaView as? MediaView
                    callToActionView = nativeAdView.adCallToActionView
                    iconView = nativeAdView.adIconView
                }
                // Utils.moveChildren is called with the outer view and the new SDK view, and only
                // then is the SDK view added under the outer view.
                Utils.moveChildren(nativeAdView, adView)
                nativeAdView.addView(adView)
                // The qualified name is needed because the parameter nativeAd shadows the field;
                // binding happens only if a native load has succeeded and destroyAd has not
                // cleared it since.
                this@NovaAdapter.nativeAd?.let { adView.setNativeAd(it) }
            }
        }
    }

    /**
     * The native and interstitial ads get destroy() before their references are dropped; the
     * banner reference is only cleared.
     */
    public override fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null
        bannerAd = null
        interstitialAd?.destroy()
        interstitialAd = null
    }

    public override fun getAdNetwork(): AdNetwork {
        return adNetwork
    }

    public override fun getAdNetworkName(): String {
        return adNetworkName
    }

    // 获取sdk 版本
    public override fun getMetadata(): Metadata {
        return metadata
    }

    /**
     * After the base handling, the reason is passed to each held ad: banner and interstitial only
     * when they are BaseAdImpl, native directly; ads that were never loaded are skipped by the
     * null checks.
     */
    override fun sendHideAdEvent(reason: String, areaScreenshot: ByteArray?, fullScreenshot: ByteArray?) {
        super.sendHideAdEvent(reason, areaScreenshot, fullScreenshot)
        (bannerAd as? BaseAdImpl)?.onAdHidden(reason)
        nativeAd?.onAdHidden(reason)
        (interstitialAd as? BaseAdImpl)?.onAdHidden(reason)
    }

    /**
     * After the base handling, reporting forwards the reason to onAdHidden on each held ad,
     * matching the hide path.
     */
    override fun sendReportAdEvent(
        reason: String,
        description: String?,
        areaScreenshot: ByteArray?,
        fullScreenshot: ByteArray?
    ) {
        super.sendReportAdEvent(reason, description, areaScreenshot, fullScreenshot)
        (bannerAd as? BaseAdImpl)?.onAdHidden(reason)
        nativeAd?.onAdHidden(reason)
        (interstitialAd as? BaseAdImpl)?.onAdHidden(reason)
    }

    /**
     * Mediation interstitial that delegates display to the wrapped Nova ad.
     */
    public class NovaInterstitialAd(
        novaAdapter: NovaAdapter,
        private val interstitialAd: InterstitialAd
    ) : com.almevia.msp.api.InterstitialAd(novaAdapter) {
        override fun show(activity: Activity) {
            interstitialAd.show(activity)
        }

        /**
         * The feedback listener is registered with the base class and also on the SDK ad through
         * AdFeatures.
         */
        override fun setOnAdFeedbackListener(listener: View.OnClickListener) {
            super.setOnAdFeedbackListener(listener)
            AdFeatures.setOnAdFeedbackListener(interstitialAd, listener)
        }
    }

    /**
     * Kept in the companion so the ad unit id can be read from a bid without an adapter instance.
     */
    companion object {
        // reads ext.nova.ad_unit_id from the winning bid's JSON
        fun getOriginalNovaAdUnitId(winner: Bid): String? {
            // A JSONException from unparsable bid JSON is swallowed and turns into a null result;
            // for example {"ext":{"nova":{"ad_unit_id":"u1"}}} yields "u1", while JSON without an
            // ext or nova object yields null.
            try {
                return JSONObject(winner.json)
                    .optJSONObject("ext")
                    ?.optJSONObject("nova")
                    ?.optString("ad_unit_id")
            } catch (e: JSONException) {
            }
            return null
        }
    }


}
