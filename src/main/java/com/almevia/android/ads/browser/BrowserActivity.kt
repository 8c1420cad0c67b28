/*
 * Hosts an in-app browser for an ad click. onCreate picks a layout depending on whether the intent
 * carries a media-header ad, sets up the toolbar, web view and loading overlay, and then reads the
 * URL and ad extras from the intent. Deeplinks go through a DeeplinkHandler, and plain URLs load
 * straight into the WebView. The chrome and view clients drive the progress bar, the title and the
 * loading overlay, and they report load progress to a BrowserTracker. That tracker exists only
 * when both an ad unit id and an ad token were supplied, and back, close, pause and resume report
 * to it too.
 */
package com.almevia.android.ads.browser

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.NestedScrollingChild

import com.google.android.material.appbar.AppBarLayout
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.util.Themes
import com.almevia.android.ads.internal.util.WebViews

internal class BrowserActivity : AppCompatActivity() {

    /**
     * Set in onCreate only when ad_unit_id and ad_token are both present; the web view client's
     * lazy deeplink handler reads its bundle id and install flag from here.
     */
    internal var adTrackingInfo: AdTrackingInfo? = null
    private lateinit var appBar: AppBarLayout
    private lateinit var loading: View
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarBack: View
    private lateinit var toolbarClose: View
    private lateinit var toolbarTitle: TextView
    private lateinit var webProgressBar: ProgressBar
    private var mediaHeader: BrowserMediaHeader? = null
    private var tracker: BrowserTracker? = null

    internal lateinit var webView: WebView

    /**
     * Back first walks the WebView history; only when no history is left does the activity close,
     * and that close is logged with reason "go_back".
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            // Shows the close button after an in-page back step, so the user can still leave in
            // one tap while history remains.
            toolbarClose.visibility = View.VISIBLE
        } else {
            super.onBackPressed()
            tracker?.logPageClose(
                reason = "go_back",
                pageIndex = WebViews.getPageIndex(webView),
                scrollDepth = WebViews.getScrollDepth(webView)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so it is in place before any view is
        // inflated.
        Themes.applyTheme(this)
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        // Check media header.
        mediaHeader = BrowserMediaHeader.obtain(intent)
        // The media-header layout is used only when the intent's key resolves to a NativeAdImpl in
        // AdBank.
        if (mediaHeader != null) {
            setContentView(R.layout._nova_activity_ads_browser_with_media_header)
        } else {
            setContentView(R.layout._nova_activity_ads_browser)
        }

        // These calls must run first, because they assign the lateinit views that setTitle,
        // showLoading and loadUrl below depend on.
        setupActionBar()
        setupWebView()
        setupLoading()

        val url = intent.getStringExtra("url")
        val adUnitId = intent.getStringExtra("ad_unit_id")
        // If the extra is missing, the click time falls back to the current time.
        val adClickedAt = intent.getLongExtra("ad_clicked_at", System.currentTimeMillis())
        val adToken = intent.getStringExtra("ad_token")
        val isAppInstall = intent.getBooleanExtra("is_app_install", false)
        val adBundleId = intent.getStringExtra("ad_bundle_id")
        if (adUnitId != null && adToken != null) {
            adTrackingInfo = AdTrackingInfo(adUnitId, adClickedAt, adToken, isAppInstall, adBundleId)
            tracker = BrowserTracker(adUnitId, adClickedAt, adToken)
        }

        // This goes through the overridden setTitle, which writes the URL into the toolbar's title
        // view.
        title = url
        if (WebViews.isDeeplink(url)) {
            // The handler passes a URL to this lambda, which shows the loader, logs a page start
            // and loads that URL in the web view.
            val deeplinkHandler = DeeplinkHandler(adBundleId) {
                showLoading()
                tracker?.logPageStart()
                webView.loadUrl(it)
            }
            deeplinkHandler.handle(this, Uri.parse(url))
            // If the deeplink left nothing loaded in the web view, the activity finishes instead
            // of showing an empty page.
            if (webView.url.isNullOrEmpty()) {
                finish()
            }
        } else {
            if (url != null) {
                showLoading()
                tracker?.logPageStart()
                webView.loadUrl(url)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.loadUrl("about:blank")
        webView.destroy()
        // A recreated browser reads its ad again, so the ad is released only once it has finished.
        if (isFinishing) {
            BrowserMediaHeader.releaseAdOfIntent(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home item behaves exactly like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause logs the current page index and scroll depth, for example when the user
        // switches apps.
        tracker?.logPagePause(WebViews.getPageIndex(webView), WebViews.getScrollDepth(webView))
    }

    override fun onResume() {
        super.onResume()
        tracker?.logPageResume()
    }

    /**
     * Every title change, including page titles from the web view, goes into the custom toolbar
     * text view.
     */
    override fun setTitle(title: CharSequence?) {
        toolbarTitle.text = title
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    /**
     * With nested scrolling on, the web view's scroll can collapse or expand the app bar. Turning
     * it off also collapses the bar, which hides the media header. If the web view does not
     * implement NestedScrollingChild, only the collapse happens.
     */
    private fun setNestedScrollingEnabled(enable: Boolean){
        val scrollable = webView as? NestedScrollingChild
        scrollable?.setNestedScrollingEnabled(enable)
        if(!enable){
            appBar.setExpanded(false)
        }
    }

    private fun setupActionBar() {
        // Clearing the state list animator removes the app bar's elevation animation, and the
        // media header, if any, attaches its video view inside the bar. The !! throws if the
        // layout has no app_bar.
        appBar = findViewById<AppBarLayout>(R.id.app_bar)?.apply {
            stateListAnimator = null
            mediaHeader?.attach(this)
        }!!
        toolbar = findViewById(R.id.toolbar)
        with(toolbar) {
            toolbarBack = findViewById(R.id.toolbar_back)
            toolbarClose = findViewById(R.id.toolbar_close)
            toolbarTitle = findViewById(R.id.toolbar_title)

            toolbarBack.setOnClickListener {
                onBackPressed()
            }
            // Close finishes the activity whatever history remains and logs the close with reason
            // "close".
            toolbarClose.setOnClickListener {
                finish()
                tracker?.logPageClose("close", WebViews.getPageIndex(webView), WebViews.getScrollDepth(webView))
            }
        }
        setSupportActionBar(toolbar)
    }

    private fun setupLoading() {
        loading = findViewById(R.id.loading)
    }

    private fun setupWebView() {
        webProgressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                webProgressBar.progress = newProgress
                webProgressBar.visibility = if (newProgress >= 100) View.INVISIBLE else View.VISIBLE
                // At 100 the loader hides and a page load is logged. With a media header, nested
                // scrolling stays enabled only on the first page, where there is no back stack;
                // later pages keep the header collapsed.
                if (newProgress >= 100) {
                    hideLoading()
                    tracker?.logPageLoaded()
                    if (mediaHeader != null) {
                        val hasBackStack = view?.canGoBack() ?: false
                        setNestedScrollingEnabled(!hasBackStack)
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (title != null) {
                    this@BrowserActivity.title = title
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Every navigation request goes through the deeplink handler, and returning true stops
            // the WebView from loading that URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (view != null && request != null) {
                    return deeplinkHandler.handle(this@BrowserActivity, request.url)
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The same back-stack check runs at page start, so the header collapses as soon as
                // a second page begins.
                if (mediaHeader != null) {
                    val hasBackStack = view?.canGoBack() ?: false
                    setNestedScrollingEnabled(!hasBackStack)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The document title is preferred, and the URL is used when the page has none.
                title = view?.title ?: url
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // The loader hides as soon as content first becomes visible, which can happen
                // before progress reaches 100.
                hideLoading()
                tracker?.logTextLoaded()
            }

            override fun onRenderProcessGone(
                view: WebView?,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                return WebViews.onRenderProcessGone(view, detail)
            }

            // Created lazily, since the tracking info is only set after the web view is set up.
            val deeplinkHandler by lazy {
                // A store redirect closes the browser only for app-install ads; other ads stay on
                // the current page.
                DeeplinkHandler(adTrackingInfo?.adBundleId) { url ->
                    webView.loadUrl(url)
                }.apply {
                    setOnRedirectedToStore {
                        if (adTrackingInfo?.isAppInstall == true) {
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }
}
