/*
 * Interstitial WebView that applies the shared ad setup on construction and creates one MRAID
 * controller. The controller's callback forwards open, close, unload, fatal-error and ready events
 * to the public lambda properties. Each lambda is read when its event fires, so owners may set it
 * after construction. Destroy blanks the page, destroys the WebView, then releases the controller.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import com.almevia.android.ads.internal.rendering.mraid.MraidCallback
import com.almevia.android.ads.internal.rendering.mraid.MraidController
import com.almevia.android.ads.internal.rendering.mraid.data.PlacementType
import com.almevia.android.ads.internal.util.WebViews

internal class InterstitialWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = android.R.attr.webViewStyle
) : BaseWebView(context, attrs, defStyleAttr) {

  /* Mraid callbacks */
  var onAdFatalError: ((String?) -> Unit)? = null
  var onAdClose: (() -> Unit)? = null
  var onAdClickThrough: ((String) -> Unit)? = null

  var onPageLoaded: (() -> Unit)? = null

  private var mraidController: MraidController? = null

  private fun initMraid() {
    if (mraidController == null) {
      mraidController = MraidController(
        webView = this,
        placementType = PlacementType.INTERSTITIAL,
        mraidCallback = MraidCallback().apply {
          // A null URL is passed on as an empty string.
          setOnOpen { url: String? -> onAdClickThrough?.invoke(url.orEmpty()) }
          setOnClose { onAdClose?.invoke() }
          // Unload is reported to the owner the same way as close.
          setOnUnload { onAdClose?.invoke() }
          setOnFatalError { reason: String -> onAdFatalError?.invoke(reason) }
          setOnReady { onPageLoaded?.invoke() }
        }
      )
    }
  }

  override fun destroy() {
    // The page is replaced before teardown so the ad content stops running first.
    loadUrl("about:blank")
    super.destroy()
    mraidController?.destroy()
    mraidController = null
  }

  init {
    WebViews.setupAdWebView(this)
    initMraid()
  }

}
