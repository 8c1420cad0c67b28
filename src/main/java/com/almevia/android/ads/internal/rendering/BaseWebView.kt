package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import com.almevia.android.ads.internal.util.WebViews

internal abstract class BaseWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

  private fun enableJavascriptCaching() {
    // Setting this off for security.
    settings.javaScriptCanOpenWindowsAutomatically = false

    // We explicitly enable Javascript in the webview.
    settings.javaScriptEnabled = true

    // We need to set this to true for our Javascript caching to work.
    settings.domStorageEnabled = true
  }

  private fun restrictDeviceContentAccess() {
    // Setting these off for security.
    settings.allowFileAccess = false
    settings.allowContentAccess = false

    settings.allowFileAccessFromFileURLs = false
    settings.allowUniversalAccessFromFileURLs = false
  }

  override fun destroy() {
    (parent as? ViewGroup)?.removeView(this)
    removeAllViews()
    super.destroy()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    try {
      // Any failure here is swallowed so that attaching always completes.
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    } catch (e: Exception) {
    }
  }

  init {
    // Settings are applied in the constructor, before any content can load.
    enableJavascriptCaching()
    restrictDeviceContentAccess()
    WebViews.setDisableJSChromeClient(this)
  }

}
