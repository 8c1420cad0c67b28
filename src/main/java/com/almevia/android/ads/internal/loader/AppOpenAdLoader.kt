/*
 * Loads app-open ads for one ad unit and delivers them to an AdLoadListener, serving only from a
 * local ad cache that is refilled from the network in the background. A request reads up to
 * maxNumberOfAds from the cache on the IO dispatcher and reports a hit or miss on the main
 * dispatcher. Either way it then fetches a fresh batch from the network and stores it, so a later
 * request can hit. Cache reads, cache writes and listener calls each run in their own launched
 * coroutine.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.appopen.AppOpenAd
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.AppOpenAdImpl
import com.almevia.android.ads.internal.data.cache.AdCacheImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch

internal class AppOpenAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<AppOpenAd>,
) : AdLoader {
    /**
     * Shared by the cache read and write paths; entries are keyed by adUnitId.
     */
    private val cache = AdCacheImpl(context, path = "nova-ads")

    /**
     * Goes through the legacy cache-first path, so maxNumberOfAds only limits how many cached ads
     * are read.
     */
    override fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        return loadAdsLegacy(adRequest, maxNumberOfAds)
    }

    private fun loadAdsLegacy(adRequest: AdRequest, maxNumberOfAds: Int) {
        // Always asks the network for 3 ads, whatever maxNumberOfAds is. For example, with
        // maxNumberOfAds = 1 the cache read returns at most 1 ad, while up to 3 fresh ads are
        // stored. Network failures are ignored, which leaves the cache as it was.
        val loadAdsFromNetworkToCache = {
            // Load ads from the remote.
            loadAdsFromNetwork(adRequest, 3, object : Callback<List<Ad>> {
                override fun onSuccess(result: List<Ad>) {
                    // Save the ads to cache.
                    saveAdsToCache(result)
                }

                override fun onFailure(e: Throwable) {}
            })

            Unit
        }

        // Step 1. Load ads from cache.
        loadAdsFromCache(maxNumberOfAds, object : Callback<List<Ad>> {
            // Each cached Ad is wrapped in its own AdSession, carrying this unit id and request,
            // before it reaches the listener.
            override fun onSuccess(result: List<Ad>) {
                // Step 2.1 Cache hit.
                notifyAdLoaded(result.map { AppOpenAdImpl(AdSession(adUnitId, adRequest, it)) })

                // Step 3. Load ads from remote and cache them for later access.
                loadAdsFromNetworkToCache()
            }

            // On an empty cache the caller gets a failure now, but the refill below still runs.
            // The first call for a unit therefore fails, and later calls can succeed from the
            // stored ads.
            override fun onFailure(e: Throwable) {
                // Step 2.2 Cache miss.
                notifyAdLoadFailed(e as? AdError ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))

                // Step 3. Load ads from remote and cache them for later access.
                loadAdsFromNetworkToCache()
            }
        })
    }

    /**
     * Alternative flow: with onlyRetrieveFromCache it reads the cache and never touches the
     * network. Otherwise it loads from the network, stores the result and delivers that same list.
     */
    private fun loadAdsOptimization(adRequest: AdRequest, maxNumberOfAds: Int) {
        if (adRequest.requestOptions.onlyRetrieveFromCache) {
            // Step 1. Load ads from cache.
            loadAdsFromCache(maxNumberOfAds, object : Callback<List<Ad>> {
                override fun onSuccess(result: List<Ad>) {
                    // Step 2.1 Cache hit.
                    notifyAdLoaded(result.map {
                        AppOpenAdImpl(
                            AdSession(adUnitId, adRequest, it)
                        )
                    })
                }

                override fun onFailure(e: Throwable) {
                    // Step 2.2 Cache miss.
                    notifyAdLoadFailed(e as? AdError ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))
                }
            })
            return
        }

        loadAdsFromNetwork(adRequest, maxNumberOfAds, object : Callback<List<Ad>> {
            override fun onSuccess(result: List<Ad>) {
                // Step 2. Save the ads to cache.
                saveAdsToCache(result)

                // Step 3. Deliver the loaded ads.
                notifyAdLoaded(result.map {
                    AppOpenAdImpl(
                        AdSession(adUnitId, adRequest, it)
                    )
                })
            }

            override fun onFailure(e: Throwable) {
                notifyAdLoadFailed(e as? AdError ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))
            }
        })
    }

    /**
     * An empty result counts as a miss and is reported through onFailure, so callers never receive
     * an empty success list.
     */
    private fun loadAdsFromCache(maxNumberOfAds: Int, callback: Callback<List<Ad>>) {
        CoroutineScope(IO).launch {
            val ads = cache.getAds(adUnitId, maxNumberOfAds)
            if (ads.isNotEmpty()) {
                callback.onSuccess(ads)
            } else {
                callback.onFailure(AdErrorPool.GENERAL_LOAD_ERROR.toAdError())
            }
        }
    }

    /**
     * Fire-and-forget: nothing signals when the write finishes, so a cache read launched right
     * after may not see these ads.
     */
    private fun saveAdsToCache(ads: List<Ad>) {
        CoroutineScope(IO).launch {
            cache.putAds(adUnitId, ads)
        }
    }

    private fun loadAdsFromNetwork(adRequest: AdRequest, maxNumberOfAds: Int, callback: Callback<List<Ad>>) {
        GetAdsTask2(
            context = context,
            adType = "APP_OPEN".lowercase(),
            placementId = adUnitId,
            adRequest = adRequest,
            maxNumberOfAds = maxNumberOfAds
        ).getAds(callback)
    }

    /**
     * Runs the listener on the main dispatcher, whatever thread the cache or network result
     * arrived on.
     */
    private fun notifyAdLoaded(ads: List<AppOpenAd>) {
        CoroutineScope(Main).launch {
            listener.onAdLoaded(ads)
        }
    }

    private fun notifyAdLoadFailed(adError: AdError) {
        CoroutineScope(Main).launch {
            listener.onAdLoadFailed(adError)
        }
    }
}
