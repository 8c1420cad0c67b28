/*
 * Sets up a WebView to show ad HTML and turns its events into two hooks, onAdClickThrough and
 * onAdClose. User-initiated, non-redirect navigations become click-throughs. enableMraid attaches
 * an MraidController whose open, close and unload events feed the same hooks, and destroy tears
 * down the WebView together with that controller.
 */
package com.almevia.android.ads.internal.rendering

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.UiThread
import com.almevia.android.ads.internal.rendering.mraid.MraidCallback
import com.almevia.android.ads.internal.rendering.mraid.MraidController
import com.almevia.android.ads.internal.rendering.mraid.data.PlacementType
import com.almevia.android.ads.internal.util.WebViews

/**
 * AdWebView is a specialized WebView designed for rendering ad creative in the web context.
 * It provides certain optimization, security and user-experience operations for ad
 * creative rendering.
 */
internal class AdWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : BaseWebView(context, attrs, defStyleAttr) {

    /**
     * Created by enableMraid and released in destroy; null means MRAID is not enabled.
     */
    private var mraidController: MraidController? = null

    init {
        disableScrollBar()
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        // LOAD_NO_CACHE skips the HTTP cache, and the mixed content mode lets http resources load
        // inside an https page.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        setBackgroundColor(Color.TRANSPARENT)

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only a non-redirect navigation triggered by a user gesture counts as a
                // click-through. Its URL goes to onAdClickThrough, and returning true stops the
                // WebView from loading it, even when no hook is set.
                return if (view != null && request != null
                    && !request.isRedirect && request.hasGesture()
                ) {
                    onAdClickThrough?.invoke(request.url.toString())
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            @TargetApi(Build.VERSION_CODES.O)
            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // Loss of the render process is handed to the shared WebViews helper, whose return
                // value tells the system whether the loss was handled.
                return WebViews.onRenderProcessGone(view, detail)
            }
        }
    }

    private fun disableScrollBar() {
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
    }

    override fun destroy() {
        super.destroy()
        mraidController?.destroy()
        mraidController = null
    }

    var onAdClickThrough: ((String) -> Unit)? = null

    var onAdClose: (() -> Unit)? = null

    fun enableMraid(isInterstitial: Boolean = false) {
        // Repeated calls are ignored, so only the first call's isInterstitial picks the placement
        // type.
        if (mraidController == null) {
            val placementType = if (isInterstitial) {
                PlacementType.INTERSTITIAL
            } else {
                PlacementType.INLINE
            }
            val callback = MraidCallback().apply {
                setOnOpen {
                    // An MRAID open without a URL is reported as a click-through to an empty
                    // string.
                    onAdClickThrough?.invoke(it ?: "")
                }
                setOnClose {
                    onAdClose?.invoke()
                }
                // Unload is treated the same as close.
                setOnUnload {
                    onAdClose?.invoke()
                }
            }
            mraidController = MraidController(this, placementType, callback)
        }
    }

    /**
     * @param html The HTML content of the ad.
     * @param baseUrl Optional. The base url of the origin of the creative.
     */
    @UiThread
    fun loadHtml(html: String, baseUrl: String? = null) {
        // A null MIME type makes WebView treat the data as text/html.
        loadDataWithBaseURL(baseUrl, html, null, null, null)
    }
}
