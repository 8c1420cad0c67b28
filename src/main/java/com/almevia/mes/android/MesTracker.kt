/*
 * Sends ad and SDK analytics events to a server, each kind to its own path under the host's
 * /v1/event URL. Every track method starts a new coroutine on Dispatchers.IO, builds the URL from
 * baseUrl, and passes the payload to EventTracker.track. Most methods first convert the app-level
 * event with EventMapper.map, while the GetAdEvent overload sends its argument as is. Calls return
 * at once, and nothing here orders one send after another. Errors are caught inside the coroutine
 * and are logged only when MesConfig.debug is set.
 */
package com.almevia.mes.android

import android.util.Log
import com.almevia.mes.android.data.MesAdBidLostEvent
import com.almevia.mes.android.data.MesAdClickEvent
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.MesAdRequestEvent
import com.almevia.mes.android.data.MesAdResponseEvent
import com.almevia.mes.android.data.MesGetAdEvent
import com.almevia.mes.android.data.MesLoadAdEvent
import com.almevia.mes.android.data.MesSdkInitEvent
import com.almevia.mes.android.data.MesUserSignalEvent
import com.almevia.mes.android.data.mapper.EventMapper
import com.almevia.mes.protos.GetAdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MesTracker(apiHost: String) {

    companion object {
        private const val TAG = "MesTracker"

        /**
         * Cache of one tracker per host string, keyed by the exact text passed in, so "h" and "h/"
         * give two instances even though both end up with the same baseUrl.
         */
        private val trackers = mutableMapOf<String, MesTracker>()

        fun obtain(apiHost: String): MesTracker {
            // Returns the cached tracker for this host, or creates one, stores it and returns it,
            // so repeated calls with the same string share one instance.
            return trackers[apiHost] ?: MesTracker(apiHost).also { trackers[apiHost] = it }
        }
    }

    /**
     * Trailing slashes are stripped first, so "h/" and "h//" both become "h/v1/event" rather than
     * holding a doubled slash.
     */
    private val baseUrl = "${apiHost.trimEnd('/')}/v1/event"

    /**
     * Save ad bid lost event to server
     */
    fun trackAdBidLost(event: MesAdBidLostEvent) {
        // A fresh scope is made per call and the Job is not returned, so the caller can neither
        // wait for nor cancel the send.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_bid_lost"
                // Mapping runs inside the try as well, so a mapping failure is handled the same
                // way as a network failure.
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                // The exception stops here and never reaches the caller; this method makes no
                // second attempt, and with debug off nothing is logged.
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad click event to server
     */
    fun trackAdClick(event: MesAdClickEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_click"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad hide event to server
     */
    fun trackAdHide(event: MesAdHideEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_hide"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad impression event to server
     */
    fun trackAdImpression(event: MesAdImpressionEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_impression"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad report event to server
     */
    fun trackAdReport(event: MesAdReportEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Same launch, try and log pattern as above; only the path segment and the event
                // type differ.
                val url = "${baseUrl}/ad_report"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad request event to server
     */
    fun trackAdRequest(event: MesAdRequestEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_request"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save ad response event to server
     */
    fun trackAdResponse(event: MesAdResponseEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/ad_response"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save get ad event to server
     */
    fun trackGetAd(event: MesGetAdEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // This path is shared with the GetAdEvent overload below, so both kinds of get-ad
                // event reach the same endpoint.
                val url = "${baseUrl}/get_ad"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save load ad event to server
     */
    fun trackLoadAd(event: MesLoadAdEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/load_ad"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save sdk init event to server
     */
    fun trackSdkInit(event: MesSdkInitEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Sent like every other event: if it fails, this class does not retry it or keep
                // it for later.
                val url = "${baseUrl}/sdk_init"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    /**
     * Save user signal event to server
     */
    fun trackUserSignal(event: MesUserSignalEvent) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/user_signal"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

    // Sends an already built proto event without mapping
    fun trackGetAd(event: GetAdEvent) {
        // Kotlin picks this overload or the MesGetAdEvent one by the argument's static type; here
        // the value goes to EventTracker.track without passing through EventMapper.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "${baseUrl}/get_ad"
                EventTracker.track(url, event)
            } catch (e: Exception) {
                // Failures are handled exactly as in the mapped methods, logged only in debug
                // mode.
                if (MesConfig.debug) Log.e(TAG, "Failed to send event", e)
            }
        }
    }

}
