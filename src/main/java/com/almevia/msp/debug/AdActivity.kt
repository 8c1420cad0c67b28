/*
 * Shows a single ad on a debug screen. onCreate inflates the layout and calls loadAd, which reads
 * the network, creative type, layout, engagement and placement choices from the launching intent.
 * It then puts a centred loading text in the ad container, builds a multi-format request with test
 * parameters and starts the load with a listener. When the listener reports a finished load, it
 * clears the container and fetches the ad for that placement through a new AdLoader. It wraps the
 * ad as a banner view or as a native view bound to the native_ad layout, then adds that view to
 * the container.
 */
package com.almevia.msp.debug

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import happy.paint.number.color.draw.puzzle.R
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdLoader
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.AdSize
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.NativeAd
import com.almevia.msp.api.NativeAdView
import com.almevia.msp.api.NativeAdViewBinder
import com.almevia.msp.util.Logger

class AdActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)

        loadAd()

    }

    private fun loadAd() {
        // Each missing extra falls back to a default: the Nova network, video creative, vertical
        // layout and no high engagement.
        val selectedNetwork = intent.getStringExtra(KEY_NETWORK) ?: NOVA
        val selectedCreativeType = intent.getStringExtra(KEY_CREATIVE_TYPE) ?: VIDEO
        val selectedLayout = intent.getStringExtra(KEY_LAYOUT) ?: VERTICAL
        val selectedHighEngagement = intent.getStringExtra(KEY_HIGH_ENGAGEMENT) ?: NO
        // With no placement extra, the request and the load both use an empty placement id.
        val placementId = intent.getStringExtra(KEY_PLACEMENT_ID) ?: ""

        val adContainer = findViewById<FrameLayout>(R.id.ad_container)
        // Clearing first stops a reload from stacking a second loading text or ad over the old
        // one.
        adContainer.removeAllViews()

        // This placeholder stays until onAdLoaded clears the container, even when no ad is shown
        // afterwards.
        val tv = TextView(this)
        tv.text = tv.resources.getText(R.string.ad_loading_text)
        tv.textSize = 20f
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        tv.layoutParams = params
        adContainer.addView(tv)

        val listener = object : AdListenerAdapter() {
            override fun onAdLoaded(placementId: String, loadInfo: Map<String, Any>) {
                // Cleared before the null check, so a missing ad leaves an empty container rather
                // than a stuck loading text.
                adContainer.removeAllViews()
                Logger.info("Ad load event received. placementId: $placementId. Fetching ads from cache... loadInfo: $loadInfo")
                // The return inside the inline let exits onAdLoaded itself, so nothing below runs
                // for a null ad.
                val ad = AdLoader().getAd(placementId) ?: let {
                    Logger.info("Got null ad from cache. placementId: $placementId")
                    return
                }
                Logger.info("Got ad from cache. placementId: $placementId. adInfo: ${ad.adInfo}")
                // The result is null for any type other than banner or native, and the container
                // then stays empty.
                val adView = when (ad) {
                    is BannerAdView -> {
                        val adView = ad.getAdView() as View
                        Logger.info("Banner Ad loaded.")
                        adView
                    }

                    is NativeAd -> {
                        Logger.info("Native Ad loaded. Title: ${ad.title}")
                        // Set NativeAdViewBinder and NativeAdView
                        val binder = NativeAdViewBinder.Builder()
                            .layoutResourceId(R.layout.native_ad)
                            .titleTextViewId(R.id.ad_title_text_view)
                            .advertiserTextViewId(R.id.advertiser_text_view)
                            .bodyTextViewId(R.id.ad_body_text_view)
                            .callToActionViewId(R.id.cta_button)
                            .mediaViewId(R.id.ad_media_view_container)
                            .optionsViewId(R.id.options_view)
                            .iconViewId(R.id.icon_image_view)
                            .build()
                        // The binder maps each native asset to a view id inside native_ad, which
                        // NativeAdView inflates with the application context.
                        NativeAdView(ad, binder, applicationContext)
                    }

                    else -> {
                        Logger.info("not supported ad type: ${ad::class.java.simpleName}")
                        null
                    }
                }

                if (adView != null) {
                    adContainer.addView(adView)

                    // Hide the icon unless a native ad provides one
                    if (ad !is NativeAd || ad.iconUrl == null) {
                        // The lookup may find nothing, for example when the banner view has no
                        // such id, hence the safe call.
                        val iconImageView = adContainer.findViewById<View>(R.id.icon_image_view)
                        iconImageView?.visibility = View.GONE
                    }
                }
            }

        }

        // One multi-format request carries a fixed 320x50 size, an adaptive size 384 wide with
        // height 0, a fixed user id and an inline JSON ad config.
        val adRequest = AdRequest.Builder(AdFormat.MULTI_FORMAT)
            .setContext(applicationContext)
            .setPlacement(placementId)
            .setAdSize(AdSize(320, 50))
            .setCustomParams(
                mapOf(
                    "user_id" to "123456789",
                    "msp_ad_config" to """ {
  "placement_id": "demo-android-native-banner-multiformat",
  "auction_timeout": 80000,
  "bidders": [
    {
      "name": "amazon",
      "bidder_format": "banner",
      "bidder_placement_id": "YOUR_APS_SLOT_ID | /YOUR_NETWORK_CODE/YOUR_AD_UNIT"
    }
  ]
}           """
                )
            )
            .setAdaptiveBannerSize(AdSize(384, 0, adaptiveOptions = true))
            .setTestParams(
                getTestParams(
                    selectedNetwork,
                    selectedCreativeType,
                    selectedLayout,
                    selectedHighEngagement
                )
            )
            .build()

        // Only the time spent inside the loadAd call is logged; the ad itself is delivered through
        // the listener.
        val startTimestamp = System.currentTimeMillis()
        Logger.info("AdLoader.loadAd() start.")
        AdLoader().loadAd(placementId, listener, adRequest)
        Logger.info("AdLoader.loadAd() end. DURATION: ${System.currentTimeMillis() - startTimestamp} ms")
    }


}
