/*
 * Loads banner ads straight from the network for one ad unit, with no cache. Each returned Ad
 * becomes a BannerAdImpl bound to its own AdSession. Results and errors are passed to the listener
 * on whatever thread GetAdsTask2 invokes its callback.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.BannerAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback

internal class BannerAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<BannerAd>
) : AdLoader {

    override fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        // maxNumberOfAds is forwarded unchanged to the network request.
        GetAdsTask2(
            context = context,
            adType = "BANNER".lowercase(),
            adUnitId = adUnitId,
            adRequest = adRequest,
            maxNumberOfAds = maxNumberOfAds
        ).getAds(object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                // An AdError is passed through as is; any other throwable is wrapped as a general
                // load error.
                listener.onAdLoadFailed(e as? AdError ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))
            }

            override fun onSuccess(result: List<Ad>) {
                // BannerAdImpl also receives the Context, unlike the app-open wrapper.
                val bannerAds = result.map {
                    BannerAdImpl(
                        context = context,
                        adSession = AdSession(
                            adUnitId = adUnitId,
                            adRequest = adRequest,
                            ad = it
                        )
                    )
                }

                listener.onAdLoaded(bannerAds)
            }
        })
    }
}
