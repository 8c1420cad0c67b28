/*
 * Loads interstitial ads and hands them to the listener, preloading HTML creatives first when an
 * ad's A/B config asks for it. loadAds gives GetAdsTask2 a callback that wraps each Ad in an
 * AdSession and an InterstitialAdImpl, then passes the list to preloadAndDeliver, which waits for
 * every preload it starts before calling the listener once.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import androidx.annotation.MainThread
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.InterstitialAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.rendering.fullscreen.html.HtmlAdPreloader
import com.almevia.android.ads.internal.util.Callback
import com.almevia.android.ads.interstitial.InterstitialAd
import java.util.Locale

internal class InterstitialAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<InterstitialAd>,
) : AdLoader {

    private fun preloadAndDeliver(ads: List<InterstitialAdImpl>) {
        // Only HTML creatives whose abConfig enables preloading are preloaded; all other ads skip
        // this step and are always in the delivered list.
        val preloadingAds = ads.filter {
            it.adSession.ad.creative.type == "HTML" && shouldPreload(it)
        }

        // There is nothing to wait for here, which includes an empty fetch result, so the full
        // list is delivered at once.
        if (preloadingAds.isEmpty()) {
            listener.onAdLoaded(ads)
            return
        }

        val failedToPreloadItems = mutableSetOf<InterstitialAdImpl>()
        // Each preload result decrements this counter, and delivery happens only on the result
        // that brings it to zero.
        var countDown = preloadingAds.size
        preloadingAds.forEach { ad ->
            HtmlAdPreloader(context, ad).preload {
                if (it.isNotEmpty()) {
                    ad.setPreloadedPages(it)
                } else {
                    failedToPreloadItems.add(ad)
                }
                countDown--
                if (countDown == 0) {
                    // Example: three ads, two of them preloading; if one preload returns an empty
                    // page list, the other two ads are delivered. Failure is reported only when
                    // every ad was a preloading HTML ad and all of them came back empty.
                    val validAds = ads.filterNot {
                        failedToPreloadItems.contains(it)
                    }
                    if (validAds.isNotEmpty()) {
                        listener.onAdLoaded(validAds)
                    } else {
                        listener.onAdLoadFailed(AdErrorPool.GENERAL_LOAD_ERROR.toAdError())
                    }
                }
            }
        }
    }

    private fun shouldPreload(ad: InterstitialAdImpl): Boolean {
        // A missing key turns preloading off, and the value is matched case-insensitively, so
        // "TRUE" or "Yes" turn it on and any other value does not.
        val value = ad.abConfig["preload"] ?: return false
        val preload = value.lowercase(Locale.ROOT)
        return preload == "true" || preload == "yes"
    }

    @MainThread
    override fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        val callback = object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                listener.onAdLoadFailed(((e as? AdError) ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e)))
            }

            override fun onSuccess(result: List<Ad>) {
                val ads = result.map {
                    InterstitialAdImpl(
                        AdSession(
                            adUnitId = adUnitId,
                            adRequest = adRequest,
                            ad = it,
                        ))
                }
                preloadAndDeliver(ads)
            }
        }
        GetAdsTask2(
            context = context,
            adUnitId = adUnitId,
            adType = "INTERSTITIAL".lowercase(Locale.ROOT),
            adRequest = adRequest,
            maxNumberOfAds = maxNumberOfAds,
        ).getAds(callback)
    }
}
