/*
 * Loads native ads: loadAds gives GetAdsTask2 a callback that wraps each returned Ad in an
 * AdSession bound to this ad unit and request, then passes the NativeAdImpl list straight to the
 * listener with no preloading step.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import androidx.annotation.MainThread
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback
import com.almevia.android.ads.nativead.NativeAd
import java.util.Locale

internal class NativeAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<NativeAd>,
) : AdLoader {

    @MainThread
    override fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        val callback = object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                // A thrown AdError is forwarded as is, and any other throwable becomes the general
                // load error through toAdError(e).
                listener.onAdLoadFailed(((e as? AdError) ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e)))
            }

            override fun onSuccess(result: List<Ad>) {
                val ads = result.map {
                    NativeAdImpl(
                        AdSession(
                            adUnitId = adUnitId,
                            adRequest = adRequest,
                            ad = it,
                        ))
                }
                // An empty result is still reported as a success, with an empty list.
                listener.onAdLoaded(ads)
            }
        }
        GetAdsTask2(
            context = context,
            adUnitId = adUnitId,
            adType = "NATIVE".lowercase(Locale.ROOT),
            adRequest = adRequest,
            maxNumberOfAds = maxNumberOfAds,
        ).getAds(callback)
    }
}
