/*
 * Exposes methods that a web page's JavaScript can call through a WebView bridge. It reports app
 * and ad session details as a JSON string, answers feature checks, and accepts click-through,
 * feedback and close requests. JavascriptInterface methods are not called on the UI thread, so
 * requests that touch the UI are posted to the view's thread. There they run whichever callback is
 * set at that moment, so the owner can assign onAdClickThrough and close after construction and
 * reassign them later.
 */
package com.almevia.android.ads.internal.rendering.fullscreen.html

import android.view.View
import android.webkit.JavascriptInterface
import com.almevia.android.ads.AdFeatures
import com.almevia.android.ads.NovaSdk
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.NovaInternal
import org.json.JSONException
import org.json.JSONObject

internal class NovaNativeBridge(
    private val view: View,
    private val ad: BaseAdImpl
) {

    // invoked on the view's thread with the optional url and click area name from JS
    var onAdClickThrough: ((destinationOverride: String?, clickAreaName: String?) -> Unit)? = null
    /**
     * Runs on the view's thread when JS calls close(). If it is null, the request does nothing.
     */
    var close: (() -> Unit)? = null

    @Suppress("UNUSED")
    @JavascriptInterface
    @Throws(JSONException::class)
    fun getAdContext(): String {
        return JSONObject().apply {
            put("os", NovaInternal.osName)
            put("osv", NovaInternal.osVersion)
            put("bundle", view.context.packageName)
            put("cv", NovaInternal.appVersion)
            put("sdkv", NovaSdk.getVersion())
            put("ad_unit_id", ad.adUnitId)
            put("encrypted_ad_token", ad.adSession.ad.encryptedAdToken)
            put("impression_ts", ad.adSession.adImpressedAt)
        }.toString()
    }

    /**
     * Click through requested by JS, with an optional JSON payload.
     */
    @Suppress("UNUSED")
    @JavascriptInterface
    fun open(jsonString: String?) {
        // A null, blank or unparseable payload yields null. Both values below then become null,
        // and the click-through is still requested.
        val parsed = jsonString?.takeIf { it.isNotBlank() }?.let { js ->
            runCatching {
                JSONObject(js)
            }.getOrNull()
        }
        // optString returns an empty string for a missing key, so absent or blank fields become
        // null.
        val overrideUrl = parsed?.optString("url")?.takeIf { it.isNotBlank() }
        val clickAreaName = parsed?.optString("click_area_name")?.takeIf { it.isNotBlank() }
        view.post {
            onAdClickThrough?.invoke(overrideUrl, clickAreaName)
        }
    }

    @Suppress("UNUSED")
    @JavascriptInterface
    fun supports(feature: String): Boolean {
        return feature == "feedback" && AdFeatures.getOnAdFeedbackListener(ad) != null
    }

    @Suppress("UNUSED")
    @JavascriptInterface
    fun startFeedback() {
        view.post {
            AdFeatures.getOnAdFeedbackListener(ad)?.onClick(view)
        }
    }

    /**
     * Close requested by JS.
     */
    @Suppress("UNUSED")
    @JavascriptInterface
    fun close() {
        view.post {
            close?.invoke()
        }
    }
}
