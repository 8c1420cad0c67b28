/*
 * Banner view that renders an ad's HTML markup in a full-size AdWebView. When the creative lists
 * ad verifications, it injects the OM SDK script and runs an OM tracker from window attach until
 * detach.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import com.almevia.android.ads.banner.BannerAdView
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.viewability.OMSDKUtil
import com.almevia.android.ads.internal.util.viewability.OMTracker

internal class BannerHtmlAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BannerAdView(context, attrs, defStyleAttr) {

    private val webView: AdWebView = AdWebView(context).apply {
        onAdClickThrough = {
            ad?.onAdClicked(adView = this@BannerHtmlAdView, landingPage = it)
        }
    }

    init {
        // A width and height of -1 mean MATCH_PARENT, so the web view fills the banner.
        addView(webView, -1, -1)
    }

    override fun onRenderAd(adSession: AdSession?) {
        // A null session or null markup renders an empty page.
        var html = adSession?.ad?.creative?.adm ?: ""
        if (adSession?.ad?.creative?.adVerifications.isNullOrEmpty().not()) {
            html = OMSDKUtil.injectScriptContentIntoHtml(context, html)
        }
        webView.loadHtml(html)
    }

    /**
     * Evaluated once, on first access in onAttachedToWindow. Verifications that show up after that
     * never create a tracker, and when there is none the tracker calls below do nothing.
     */
    private val omTracker: OMTracker? by lazy {
        if (adSession?.ad?.creative?.adVerifications.isNullOrEmpty().not()) {
            OMTracker.createWebViewDisplayTracker(webView)
        } else {
            null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        omTracker?.startTracking()
        omTracker?.trackImpression()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        omTracker?.stopTracking()
    }
}
