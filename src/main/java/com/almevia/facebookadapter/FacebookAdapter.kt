/*
 * Connects the Audience Network SDK to the mediation adapter framework, covering initialization,
 * loading, tracking and teardown. initialize runs on an IO coroutine: it applies the do-not-sell
 * setting, starts the SDK, fetches and times a bidder token, then reports SUCCESS. loadAdCreative
 * sends the winning bid to the banner, interstitial or native loader. Each loader builds an SDK
 * load config with the bid payload and a listener that turns SDK callbacks into the framework's
 * handleAdLoaded, handleAdClicked, handleAdImpression and error calls. A loaded SDK object is kept
 * in one of three fields, which isAdInvalid, destroyAd and prepareViewForInteraction read later,
 * so native view registration only works after a native load has succeeded.
 */
package com.almevia.facebookadapter

import android.app.Activity
import android.content.Context
import android.view.View
import bidding.Bid
import bidding.BidResponse
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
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
import progress.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each of the three ad fields is set only inside its loader's onAdLoaded callback and cleared only
 * by destroyAd, so failed loads leave them unchanged.
 */
class FacebookAdapter : AdNetworkAdapter() {
    private var adView: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var nativeAd: NativeAd? = null
    private val tagPrefix = "[Adapter: Facebook]"
    override val metadata: AdNetworkAdapter.Metadata = AdNetworkAdapter.Metadata("6.21.0")
    override val adNetworkName: String = "facebook"
    override val adNetwork: AdNetwork = AdNetwork.Facebook

    /**
     * Called only from the background coroutine in initialize, so the token lookup does not run on
     * the caller's thread.
     */
    private fun getBidderToken(context: Context): String = BidderTokenProvider.getBidderToken(context)

    override fun initialize(
        initParams: InitializationParameters,
        adapterInitListener: AdapterInitListener,
        context: Context
    ) {
        super.initialize(initParams, adapterInitListener, context)

        // A new scope on Dispatchers.IO is used, so initialize returns at once and
        // adapterInitListener is notified later from a background thread.
        CoroutineScope(Dispatchers.IO).launch {
              // The data processing options are applied before AudienceNetworkAds.initialize, so
              // the SDK starts with the current isDoNotSell choice.
              updateFbCCPA(initParams.isDoNotSell)
              AudienceNetworkAds.initialize(context)
              ProgressListener.initialize(context)
              var millis = System.currentTimeMillis()
              val fbBidderToken = getBidderToken(context)
              Logger.verbose("FacebookAdapter. Got Facebook token: $fbBidderToken")
              // This turns the start timestamp into the elapsed time, e.g. a start of 1000 and an
              // end of 1250 gives 250 ms for the token fetch.
              millis = System.currentTimeMillis() - millis
              Logger.verbose("Time spent getting fb token: $millis")
              // Within this coroutine the listener is only ever called with SUCCESS, once the
              // calls above have all returned.
              adapterInitListener.onComplete(
                  AdNetwork.Facebook,
                  AdapterInitStatus.SUCCESS,
                  AdapterInitStatus.SUCCESS.message
              )
          }
    }

    private fun loadBannerAd(
        context: Context,
        fbBid: FacebookBid,
        winnerBid: Bid,
        adListener: AdListener,
        adRequest: AdRequest,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {

        // If the constructor throws, the result is null and the ?: run branch below reports a load
        // error instead of crashing.
        val loadedAdView = try {
            // AdView is created from the placement ID and the bid payload
            AdView(context, fbBid.placementId, fbBid.payload)
        } catch (exception: Exception) {
            exception.printStackTrace()
            null // In case the adView couldn't be made for some reason. Handle it as a load error
        }
        loadedAdView?.run {
            val loadAdConfig = buildLoadAdConfig()
                .withAdListener(object : com.facebook.ads.AdListener {
                    override fun onAdClicked(ad: Ad?) {
                        handleAdClicked(adListener, adRequest)
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        handleAdImpression(adListener, adRequest)
                    }

                    override fun onError(ad: Ad?, adError: AdError) {
                        Logger.info("$tagPrefix Failed to load Facebook Banner Ad: ${adError.errorMessage}")
                        handleAdLoadError(
                            auctionBidListener,
                            bidderPlacementId,
                            "Failed to load Facebook Banner Ad: ${adError.errorMessage}"
                        )
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        Logger.info("$tagPrefix successfully loaded facebook banner ads ...")
                        // The view is stored only after a successful load, so isAdInvalid and
                        // destroyAd never see a view that failed to load.
                        adView = loadedAdView
                        val bannerAdView = BannerAdView(loadedAdView, this@FacebookAdapter)
                        handleAdLoaded(
                            bannerAdView,
                            auctionBidListener,
                            bidderPlacementId,
                            ad?.placementId ?: loadedAdView.placementId!!,
                            winnerBid.price
                        )
                    }
                })
                .withBid(fbBid.payload)
                .build()

            // Inside run this calls AdView.loadAd on the created view, and the listener above
            // receives the result.
            loadAd(loadAdConfig)
        } ?: run {
            Logger.info("$tagPrefix Failed to create Ad view for facebook Ads")
            handleAdLoadError(
                auctionBidListener,
                bidderPlacementId,
                "Failed to create Ad view for facebook Ads"
            )
        }
    }

    private fun loadInterstitialAd(
        context: Context,
        fbBid: FacebookBid,
        winnerBid: Bid,
        adListener: AdListener,
        adRequest: AdRequest,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {
        // Create a new ad for loading
        val loadedInterstitialAd = InterstitialAd(context, fbBid.placementId)
        // The same adm string that FacebookBid parses for the placement ID is passed in full as
        // the bid through withBid.
        val interstitialAdConfig = loadedInterstitialAd.buildLoadAdConfig()
            .withAdListener(object :
                InterstitialAdListener {
                override fun onAdClicked(ad: Ad) {
                    handleAdClicked(adListener, adRequest)
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // Interstitial load errors go straight to auctionBidListener.onError with
                    // buildLoadInfo(), unlike the banner and native paths, which call
                    // handleAdLoadError.
                    auctionBidListener.onError("$tagPrefix Failed to load Facebook Interstitial Ad: ${adError.errorMessage}", buildLoadInfo())
                }

                override fun onAdLoaded(ad: Ad) {
                    Logger.info("$tagPrefix successfully loaded facebook interstitial ads ...")
                    interstitialAd = loadedInterstitialAd
                    // The wrapper keeps the SDK object so that show() can check its loaded and
                    // invalidated state later.
                    val facebookInterstitialAd = FacebookInterstitialAd(this@FacebookAdapter, loadedInterstitialAd)
                    handleAdLoaded(facebookInterstitialAd, auctionBidListener, bidderPlacementId, ad.placementId, winnerBid.price)
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    handleAdDismissed(adListener, adRequest)
                }

                override fun onInterstitialDisplayed(ad: Ad) {
                    Logger.info("$tagPrefix Callback onInterstitialDisplayed is invoked for facebook interstitial ads ...")
                }

                // Impressions come from this SDK logging callback. onInterstitialDisplayed only
                // writes a log entry.
                override fun onLoggingImpression(ad: Ad) {
                    handleAdImpression(adListener, adRequest)
                    Logger.info("$tagPrefix Callback onLoggingImpression is invoked for facebook interstitial ads ...")
                }
            })
            .withBid(fbBid.payload)
            .build()

        loadedInterstitialAd.loadAd(interstitialAdConfig)
    }

    private fun loadNativeAd(
        context: Context,
        fbBid: FacebookBid,
        winnerBid: Bid,
        adListener: AdListener,
        adRequest: AdRequest,
        auctionBidListener: AuctionBidListener,
        bidderPlacementId: String
    ) {
        // The native ad is created from the placement ID parsed from the bid's adm. The full adm
        // is attached below as the bid payload.
        val loadedNativeAd = NativeAd(context, fbBid.placementId)
        val nativeAdConfig = loadedNativeAd.buildLoadAdConfig()
            .withAdListener(object : NativeAdListener {
                override fun onError(ad: Ad?, adError: AdError?) {
                    handleAdLoadError(
                        auctionBidListener,
                        bidderPlacementId,
                        "Failed to load FB native Ad: ${adError?.errorMessage}"
                    )
                    Logger.info("$tagPrefix Failed to load FB native Ad: ${adError?.errorMessage}")
                }

                override fun onAdLoaded(ad: Ad?) {
                    Logger.info("$tagPrefix facebook native ad loaded ...")
                    // This field is set before the wrapper is built, because
                    // prepareViewForInteraction later registers views on it.
                    nativeAd = loadedNativeAd
                    // Missing SDK text fields become empty strings, so the framework ad always has
                    // non-null text. The icon URL is passed as is and may be null.
                    val mspAd = FacebookNativeAd.Builder(this@FacebookAdapter).apply {
                        title(loadedNativeAd.adHeadline ?: "")
                        body(loadedNativeAd.adBodyText ?: "")
                        advertiser(loadedNativeAd.advertiserName ?: "")
                        iconUrl(loadedNativeAd.adIcon?.url)
                        callToAction(loadedNativeAd.adCallToAction ?: "")
                        val adChoicesView = AdOptionsView(context, loadedNativeAd, null)
                        optionsView(adChoicesView)
                        mediaView(MediaView(context))
                    }.build()
                    mspAd?.run {
                        // mark that the media view should get a bottom margin
                        this.adInfo.put("media_view_bottom_margin", true)
                        handleAdLoaded(
                            this,
                            auctionBidListener,
                            bidderPlacementId,
                            ad?.placementId ?: loadedNativeAd.placementId!!,
                            winnerBid.price
                        )
                    } ?: run {
                        handleAdLoadError(auctionBidListener, bidderPlacementId, "Failed to create FacebookNativeAd instance")
                    }
                }

                override fun onAdClicked(ad: Ad?) {
                    handleAdClicked(adListener, adRequest)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    handleAdImpression(adListener, adRequest)
                }

                override fun onMediaDownloaded(ad: Ad?) {

                }
            })
            .withBid(fbBid.payload)
            .build()

        loadedNativeAd.loadAd(nativeAdConfig)
    }

    private fun updateFbCCPA(doNotSell: Boolean) {
        if (doNotSell) {
            // When doNotSell is true, the LDU option is set with the two numeric arguments as
            // written. Otherwise an empty array is passed.
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        } else {
            AdSettings.setDataProcessingOptions(arrayOf())
        }
    }

    override fun isAdInvalid(): Boolean {
        // Fields that are null count as valid, e.g. with no ad loaded all three checks are false
        // and the result is false. One invalidated ad is enough to make the result true.
        return nativeAd?.isAdInvalidated == true || interstitialAd?.isAdInvalidated == true || adView?.isAdInvalidated == true
    }

    /**
     * Each ad is destroyed and then set to null, so calling this again does nothing for ads that
     * are already released.
     */
    override fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null

        adView?.destroy()
        adView = null

        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun loadAdCreative(
        bidResponse: BidResponse?,
        auctionBidListener: AuctionBidListener,
        context: Context,
        adRequest: AdRequest,
        adListener: AdListener,
        bidderPlacementId: String,
        bidderInfo: BidderInfo
    ) {
        super.loadAdCreative(
            bidResponse, auctionBidListener, context, adRequest, adListener, bidderPlacementId, bidderInfo
        )
        Logger.info("$tagPrefix loadAdCreate for facebook Ads..... : ")

        // For the winning bid, banner plus INTERSTITIAL format loads an interstitial, and banner
        // with any other format loads a banner. Native loads a native ad. Any other adType, or no
        // winner at all, is reported through auctionBidListener.onError.
        bidResponse!!.winnerBid?.let {
            val fbBid = FacebookBid(it, it.currency)
            if (it.adDetails.adType == "banner") {
                if(adRequest.adFormat == AdFormat.INTERSTITIAL) {
                    loadInterstitialAd(context, fbBid, it, adListener, adRequest, auctionBidListener, bidderPlacementId)
                } else {
                    loadBannerAd(context, fbBid, it, adListener, adRequest, auctionBidListener, bidderPlacementId)
                }
            } else if (it.adDetails.adType == "native") {
                loadNativeAd(context, fbBid, it, adListener, adRequest, auctionBidListener, bidderPlacementId)
            } else {
                val errorMessage = "Load FB Ad creative: Unsupported Ad type: ${it.adDetails.adType}"
                auctionBidListener.onError(errorMessage, buildLoadInfo())
            }
        } ?: run {
            val errorMessage = "Load FB Ad creative: No Winning bid returned"
            auctionBidListener.onError(errorMessage, buildLoadInfo())
        }
    }

    /**
     * The parameter nativeAd is the framework ad, while this.nativeAd is the stored SDK ad. If no
     * native load has succeeded, nothing is registered.
     */
    override fun prepareViewForInteraction(nativeAd: com.almevia.msp.api.NativeAd, nativeAdView: Any) {
        if(nativeAdView is NativeAdView) {
            // Only the subviews the host view actually supplies are added, so a layout without an
            // icon or body still registers the rest.
            val clickableViews = mutableListOf<View>()
            nativeAdView.run {
                adTitleView?.run { clickableViews.add(this) }
                adBodyView?.run { clickableViews.add(this) }
                advertiserView?.run { clickableViews.add(this) }
                adCallToActionView?.run { clickableViews.add(this) }
                adMediaView?.run { clickableViews.add(this) }
                adIconView?.run { clickableViews.add(this) }
            }

            this.nativeAd?.run {
                // If the framework ad's mediaView is not a MediaView, the safe cast passes null in
                // its place.
                registerViewForInteraction(nativeAdView as View, nativeAd.mediaView as? MediaView, clickableViews)
            }
        }
    }

    class FacebookInterstitialAd(
        facebookAdapter: FacebookAdapter,
        private val interstitialAd: InterstitialAd
    ) : com.almevia.msp.api.InterstitialAd(facebookAdapter) {
        override fun show(activity: Activity) {
            // Check if ad is loaded and ready to be displayed
            if (!interstitialAd.isAdLoaded || interstitialAd.isAdInvalidated) return

            interstitialAd.show()
        }
    }

    class FacebookNativeAd(
        facebookAdapter: FacebookAdapter,
        nativeAdBuilder: com.almevia.msp.api.NativeAd.Builder
    ) : com.almevia.msp.api.NativeAd(facebookAdapter, nativeAdBuilder) {
        override fun prepareViewForInteraction(nativeAdView: Any) {
            // This calls back into the adapter, which holds the SDK native ad that the views must
            // be registered on.
            super.getAdNetworkAdapter().prepareViewForInteraction(this, nativeAdView)
        }

        class Builder(private val adNetworkAdapter: FacebookAdapter) :
            com.almevia.msp.api.NativeAd.Builder(adNetworkAdapter) {
            /**
             * The new ad is built from this builder's collected fields and tied to the same
             * adapter that loaded it.
             */
            override fun build(): com.almevia.msp.api.NativeAd {
                return FacebookNativeAd(adNetworkAdapter, this)
            }
        }
    }
}
