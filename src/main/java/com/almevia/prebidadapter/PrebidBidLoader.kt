/*
 * Loads one bid for a placement and reports it to a BidListener. Unless the custom param
 * request_nova_only is true, four optional token providers are queried at the same time on the IO
 * dispatcher, each under its own timeout. The tokens then go to makeBidRequest. It builds banner
 * parameters, and native ones for multi-format or native requests, and merges the caller's params,
 * tokens and device signals into one targeting map, which addCustomTargeting flattens into string
 * sets before the request is sent. The companion helpers take the loader instance because
 * createBannerParameters needs its context and getAdNetwork maps the response's bidder to a
 * network.
 */
package com.almevia.prebidadapter

import android.content.Context
import c90.b_2
import com.almevia.msp.BidListener
import com.almevia.msp.BidLoader
import com.almevia.msp.MSPManager
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.BidTokenProvider
import com.almevia.msp.adapter.fetchAsync
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdRequest
import com.almevia.msp.util.Logger
import com.almevia.msp.util.UserId
import com.almevia.msp.util.getAppInstallTime
import com.almevia.msp.util.getAvailableMemory
import com.almevia.msp.util.getConnectionTypeString
import com.almevia.msp.util.getDeviceTimezone
import com.almevia.msp.util.getFontSize
import com.almevia.msp.util.getIsInForeground
import com.almevia.msp.util.getIsLowDataMode
import com.almevia.msp.util.getIsLowPowerMode
import com.almevia.msp.util.getOrientation
import com.almevia.msp.util.setBatteryStatusAndLevel
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import v80.a_2
import v80.d0_2
import v80.f_2
import v80.n_2
import v80.o_2
import v80.p_2
import v80.q_2
import v80.r_2
import v80.s_2
import v80.t_2
import v80.u_2
import y80.d_2
import y80.e_2

internal class PrebidBidLoader(val context: Context?,
                               googleQueryInfoFetcher: BidTokenProvider?,
                               facebookBidTokenProvider: BidTokenProvider?,
                               molocoBidTokenProvider: BidTokenProvider?,
                               liftoffBidTokenProvider: BidTokenProvider?) :
        BidLoader(googleQueryInfoFetcher, facebookBidTokenProvider, molocoBidTokenProvider,
                liftoffBidTokenProvider) {

    /**
     * A field is null when that provider's fetch timed out, and empty when the provider is absent
     * or returned null; the all-null default is used when no tokens are fetched.
     */
    private data class BidTokens(
            val google: String? = null,
            val facebook: String? = null,
            val moloco: String? = null,
            val liftoff: String? = null
    )

    /**
     * All four fetches start before any await, so the total wait is set by the slowest one rather
     * than their sum: with 10000 ms, the call ends after about ten seconds even if every provider
     * hangs. coroutineScope makes a non-timeout exception in one fetch cancel the others and reach
     * the caller.
     */
    private suspend fun fetchBidTokens(adRequest: AdRequest, timeoutMillis: Long): BidTokens = coroutineScope {
        val googleToken = async(Dispatchers.IO) { withTimeoutOrNull(timeoutMillis) { fetchGoogleBidToken(adRequest) }}
        val facebookToken = async(Dispatchers.IO) { withTimeoutOrNull(timeoutMillis) { fetchFacebookBidToken(adRequest) }}
        val molocoToken = async(Dispatchers.IO) { withTimeoutOrNull(timeoutMillis) { fetchMolocoBidToken(adRequest) }}
        val liftoffToken = async(Dispatchers.IO) { withTimeoutOrNull(timeoutMillis) { fetchLiftoffBidToken(adRequest) }}

        BidTokens(
                googleToken.await(),
                facebookToken.await(),
                molocoToken.await(),
                liftoffToken.await()
        )
    }

    /**
     * Returns an empty string rather than null when the provider is missing or the fetch yields
     * null; the three functions below follow the same pattern, and makeBidRequest skips empty
     * tokens via isNullOrEmpty.
     */
    private suspend fun fetchFacebookBidToken(adRequest: AdRequest)
            = fetchAsync(facebookBidTokenProvider ?: return "", adRequest) ?: ""

    private suspend fun fetchGoogleBidToken(adRequest: AdRequest)
            = fetchAsync(googleQueryInfoFetcher ?: return "", adRequest) ?: ""

    private suspend fun fetchLiftoffBidToken(adRequest: AdRequest)
            = fetchAsync(liftoffBidTokenProvider ?: return "", adRequest) ?: ""

    private suspend fun fetchMolocoBidToken(adRequest: AdRequest)
            = fetchAsync(molocoBidTokenProvider ?: return "", adRequest) ?: ""


    override fun loadBid(
            placementId: String,
            adParams: Map<String, Any>,
            bidListener: BidListener,
            adRequest: AdRequest) {
        // Only the boolean true matches, so a string "true" still takes the token-fetching path.
        if(adRequest.customParams["request_nova_only"] == true) {
            // No tokens are fetched here, and the request is built and sent on the caller's
            // thread.
            makeBidRequest(placementId, this, adRequest, bidListener, BidTokens())
        } else {
            // Applied to each of the four fetches separately, not to the whole batch.
            val timeout = 10000L
            // The job is not stored, so loadBid returns at once and results reach bidListener only
            // through the send callback in makeBidRequest.
            CoroutineScope(Dispatchers.IO).launch {
                val bidTokens: BidTokens = fetchBidTokens(adRequest, timeout)
                makeBidRequest(placementId, this@PrebidBidLoader, adRequest, bidListener, bidTokens)
            }
        }
    }

    companion object {
        private fun makeBidRequest(
                placementId: String,
                loader: PrebidBidLoader,
                adRequest: AdRequest,
                bidListener: BidListener,
                bidTokens: BidTokens) {
            d0_2.q(bidTokens.facebook)  // The Facebook token goes to the SDK, not into the targeting map.
            val prebidClient = d_2(placementId)
            val prebidRequest = e_2()
            prebidRequest.i(loader.createBannerParameters(adRequest))
            // A MULTI_FORMAT request carries both the banner and the native parameters.
            if (adRequest.adFormat == AdFormat.MULTI_FORMAT || adRequest.adFormat == AdFormat.NATIVE) {
                prebidRequest.l(loader.createNativeParameters())
            }
            if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
                prebidRequest.k(true)
            }
            // A copy, so the tokens and device signals added below never change the caller's
            // AdRequest; later assignments replace same-named caller keys, except user_id and
            // app_install_time, which are set only when the caller has none.
            val customTargeting = adRequest.customParams.toMutableMap()
            // An empty or null token adds no key, so a missing, timed-out or empty provider leaves
            // no trace in the targeting map.
            if (!bidTokens.google.isNullOrEmpty()) {
                customTargeting["query_info"] = bidTokens.google
            }
            if (!bidTokens.moloco.isNullOrEmpty()) {
                customTargeting["moloco_bid_token"] = bidTokens.moloco
            }
            if (!bidTokens.liftoff.isNullOrEmpty()) {
                customTargeting["liftoff_bid_token"] = bidTokens.liftoff
            }
            if (!customTargeting.containsKey("user_id")) {
                // With no cached id, user_id is simply left out.
                UserId.getCachedUserId()?.let { customTargeting["user_id"] = it }
            }
            if (!customTargeting.containsKey("app_install_time")) {
                customTargeting["app_install_time"] =
                    getAppInstallTime(adRequest.context)
            }
            // Always overwrites any caller value; testParams is serialized as a JSON object, e.g.
            // a map with a=1 becomes {"a":1}.
            customTargeting["test"] =
                    JSONObject(adRequest.testParams).toString()
            // Keys are lowercase AdNetwork names, e.g. AdNetwork.Nova becomes "nova"; the key is
            // skipped when the metadata map is null.
            MSPManager.getAdapterMetadataMap()?.let {
                val adnSdkVersions = it.map { (adNetwork, metadata) ->
                    adNetwork.name.lowercase() to metadata.getSdkVersion()
                }.toMap()
                if (adnSdkVersions != null) {
                    customTargeting["adn_sdk_versions"] = JSONObject(adnSdkVersions).toString()
                }
            }
            customTargeting["available_memory"] = getAvailableMemory(adRequest.context)
            customTargeting["font_size"] = getFontSize(adRequest.context)
            customTargeting["is_low_data_mode"] = getIsLowDataMode(adRequest.context)
            customTargeting["is_low_power_mode"] = getIsLowPowerMode(adRequest.context)
            customTargeting["orientation"] = getOrientation(adRequest.context)
            customTargeting["network_connection"] = getConnectionTypeString(adRequest.context)
            customTargeting["is_in_foreground"] = getIsInForeground()
            customTargeting["timezone"] = getDeviceTimezone()
            // It is handed the mutable map and runs before addCustomTargeting, so anything it puts
            // there is included in the request.
            setBatteryStatusAndLevel(adRequest.context, customTargeting)
            addCustomTargeting(prebidRequest, customTargeting)

            Logger.verbose("PrebidBidLoader. send bid request $prebidRequest with custom params: $customTargeting")
            // Each callback calls exactly one listener method: onBidResponse when bidInfo.b() is
            // non-null, otherwise onError with bidInfo.d() and message joined as "X. Y" plus the
            // raw bidResponse.
            prebidClient.b(prebidRequest) { bidInfo, message, bidResponse ->
                Logger.verbose("PrebidBidLoader. Bid response received. price: ${bidInfo.b()?.h()?.x()}")
                bidInfo.b()?.let {
                    bidListener.onBidResponse(it, loader.getAdNetwork(it))
                } ?: run {
                    bidListener.onError("${bidInfo.d()}. $message", bidResponse)
                }
            }
        }

        /**
         * Null values and ignoredKeys are dropped, a non-empty List becomes the set of its
         * elements' toString values, an empty List adds nothing, and any other value becomes a
         * one-element set. For example, tags = [1, 1, 2] gives {"1", "2"} and score = 3.5 gives
         * {"3.5"}.
         */
        fun addCustomTargeting(prebidRequest: e_2, params: Map<String, Any>) {
            val prebidParams: MutableMap<String, MutableSet<String>> = HashMap()
            val ignoredKeys = setOf(
                "google_multi_format_enabled",
                "google_ads_multi_content_urls",
                "google_ad_content_url",
                "use_controller",
                "video_play_inline_enabled",
                "popup_cta_enabled",
                "image_scale_type",
                "sharable",
                "msp_ad_config"
            )
            for (key in params.keys) {
                if (key in ignoredKeys) {  // Skip keys that are not sent as targeting.
                    continue
                }

                val valueItem = params[key] ?: continue

                // Only List is expanded; a Set or an array falls to the else branch and is sent as
                // one toString value.
                if (valueItem is List<*>) {  // For arrays.
                    if (valueItem.isNotEmpty()) {
                        // Duplicates collapse and element order is lost; a null element becomes
                        // the string "null".
                        val strings = valueItem.map { it.toString() }.toSet()
                        prebidParams[key] = HashSet(strings)
                    }
                } else {  // For string, number, etc.
                    val value = valueItem.toString()
                    prebidParams[key] = hashSetOf(value)
                }
            }

            // The whole map is passed in one call, after the loop, so it holds every kept key.
            prebidRequest.j(prebidParams)
        }
    }

    /**
     * Picks exactly one size: 320x50 for BANNER, 300x250 otherwise, replaced by the screen's dp
     * width and height for INTERSTITIAL, and last by adRequest.adSize when present, which wins
     * over both. For example, an interstitial on a 411x891 dp screen with no adSize gets 411x891.
     */
    fun createBannerParameters(adRequest: AdRequest): f_2 {
        var size: a_2 =
                if (adRequest.adFormat == AdFormat.BANNER) a_2(320, 50)
                else a_2(300, 250)

        if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
            // For INTERSTITIAL, context must be non-null because of !!, even when adSize would
            // replace this size afterwards.
            val configuration = context!!.resources.configuration
            size = a_2(configuration.screenWidthDp, configuration.screenHeightDp)
        }

        adRequest.adSize?.let {
            size = a_2(it.width, it.height)
        }

        val bannerParameters = f_2()
        val sizes = HashSet<a_2>()
        sizes.add(size)
        bannerParameters.e(sizes)

        return bannerParameters
    }

    /**
     * Returns the same six assets in a fixed order on every call (title, icon, main image, then
     * data assets SPONSORED, DESC and CTATEXT), each with c(true) called on it; nothing here
     * depends on the request.
     */
    fun createNativeParameters(): t_2 {
        val assets = ArrayList<p_2>()

        val titleAsset = u_2()
        titleAsset.b(90)
        titleAsset.c(true)
        assets.add(titleAsset)
        val iconAsset = s_2(50, 50, 50, 50)
        iconAsset.b(s_2.a_2.ICON)
        iconAsset.c(true)
        assets.add(iconAsset)
        val imageAsset = s_2(382, 200, 382, 200)
        imageAsset.b(s_2.a_2.MAIN)
        imageAsset.c(true)
        assets.add(imageAsset)
        val sponsoredByAsset = q_2()
        sponsoredByAsset.b(q_2.a_2.SPONSORED)
        sponsoredByAsset.c(true)
        assets.add(sponsoredByAsset)
        val bodyAsset = q_2()
        bodyAsset.c(true)
        bodyAsset.b(q_2.a_2.DESC)
        assets.add(bodyAsset)
        val ctaAsset = q_2()
        ctaAsset.c(true)
        ctaAsset.b(q_2.a_2.CTATEXT)
        assets.add(ctaAsset)


        val nativeParameters = t_2(assets)
        val trackerMethods = ArrayList<r_2.a_2>()
        trackerMethods.add(r_2.a_2.IMAGE)
        trackerMethods.add(r_2.a_2.JS)
        // Any exception while building or adding the impression tracker is swallowed, so the
        // parameters are still returned, just without it.
        try {
            nativeParameters.a(r_2(r_2.b_2.IMPRESSION, trackerMethods))
        } catch (ignore: Exception) {
        }
        nativeParameters.c(n_2.CONTENT_CENTRIC)
        nativeParameters.d(o_2.CONTENT_FEED)

        return nativeParameters
    }

    /**
     * Each step of the chain is null-safe, and the match is exact and case-sensitive, so a missing
     * hb_bidder or any unlisted value falls back to AdNetwork.Prebid.
     */
    fun getAdNetwork(bidResponse: b_2): AdNetwork = when (bidResponse.h()?.w()?.j()?.get("hb_bidder")) {
        "msp_google" -> AdNetwork.Google
        "audienceNetwork" -> AdNetwork.Facebook
        "msp_moloco" -> AdNetwork.Moloco
        "msp_nova" -> AdNetwork.Nova
        "vungle" -> AdNetwork.Liftoff
        else -> AdNetwork.Prebid
    }
}
