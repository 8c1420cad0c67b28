package com.almevia.android.ads.internal.util

import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView

/** Helpers for the SDK's web views. */
internal object WebViews {
    /** Any link that is not a web page (market://, intent://, app schemes, store pages) is a deeplink. */
    fun isDeeplink(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val scheme = url.substringBefore(':', "").lowercase()
        if (scheme != "http" && scheme != "https") return scheme.isNotEmpty()
        return url.contains("://play.google.com/store/")
    }

    /** The index of the current page in the web view's history (0 for the first page). */
    fun getPageIndex(webView: WebView): Int = webView.copyBackForwardList().currentIndex.coerceAtLeast(0)

    /** How far down the page was scrolled, from 0 to 1. */
    fun getScrollDepth(webView: WebView): Float {
        val content = webView.contentHeight * webView.resources.displayMetrics.density
        if (content <= 0f) return 0f
        return ((webView.scrollY + webView.height) / content).coerceIn(0f, 1f)
    }

    /** An ad's page may not open JavaScript dialogs (alert, confirm, prompt): each is cancelled. */
    fun setDisableJSChromeClient(webView: WebView) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean = true.also { result.cancel() }
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean = true.also { result.cancel() }
            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean =
                true.also { result.cancel() }
        }
    }

    /** A web view whose renderer died is dropped from its parent and destroyed; the app goes on. */
    fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        view ?: return false
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        view.destroy()
        return true
    }
}
