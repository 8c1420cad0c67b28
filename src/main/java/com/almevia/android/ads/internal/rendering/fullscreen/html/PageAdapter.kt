/*
 * Supplies one full-screen page view for each HTML page of the ad's creative. For each position it
 * reuses a page the interstitial preloaded and removes it from that shared list; otherwise it
 * inflates a layout and builds a new web view. Either way, it wires the page's JavaScript bridge
 * and web view callbacks to the adapter's click-through, close and fatal error callbacks. It also
 * follows the hosting activity's lifecycle while the view is attached and destroys the web view on
 * detach.
 */
package com.almevia.android.ads.internal.rendering.fullscreen.html

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.InterstitialAdImpl
import com.almevia.android.ads.internal.domain.HtmlPage
import com.almevia.android.ads.internal.rendering.InterstitialWebView

internal class PageAdapter(
    private val ad: BaseAdImpl,
    private val onAdClickThrough: ((view: View, deeplink: String?, clickUrl: String?) -> Unit)? = null,
    private val onAdClose: (() -> Unit)? = null,
    private val onAdFatalError: ((exception: String) -> Unit)? = null,
) : BaseAdapter() {

    private val items = ad.adSession.ad.creative.htmlPages

    /**
     * A null page clears the web view to a blank page. A page with no inline HTML is loaded from
     * its url; otherwise the HTML is loaded with the url as its base, so relative references
     * resolve against it. Nothing happens when the holder has no web view.
     */
    fun render(holder: ViewHolder, item: HtmlPage?) {
        holder.webView?.let { webView ->
            if (item == null) {
                webView.loadUrl("about:blank")
                return
            }
            if (item.html.isEmpty()) {
                webView.loadUrl(item.url)
            } else {
                webView.loadDataWithBaseURL(item.url, item.html, "text/html", "UTF-8", null)
            }
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): HtmlPage? {
        return items.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only an InterstitialAdImpl can supply preloaded pages, and they are matched by page index.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val instlAd = ad as? InterstitialAdImpl
        val preloadedPage = instlAd?.preloadedPages?.find { it.pageIndex == position }
        return if (instlAd != null && preloadedPage != null) {
            // Removing the matched entry means it is handed out once. If getView is later asked
            // for the same position and no other entry has that index, a fresh view is built
            // instead.
            instlAd.preloadedPages = instlAd.preloadedPages?.minus(preloadedPage)
            getPreloadedView(position, preloadedPage, parent)
        } else {
            createFreshView(position, parent)
        }
    }

    // Holds the page's web view; it is null if the web view could not be created
    internal class ViewHolder(itemView: View) {
        private val container: ViewGroup = itemView.findViewById(R.id.container)
        /**
         * Creation failures are swallowed and leave webView null. Every use of it is null-guarded,
         * so the page then shows no content.
         */
        val webView: InterstitialWebView? = runCatching {
            InterstitialWebView(itemView.context).also {
                container.addView(it)
            }
        }.getOrNull()
    }

    // Regular view creation, for the case we do not have a preloaded page
    private fun createFreshView(position: Int, parent: ViewGroup): View {
        val item = getItem(position)

        val view = LayoutInflater.from(parent.context).inflate(R.layout._nova_instl_html_item, parent, false)
        val holder = ViewHolder(view)

        holder.webView?.let { webView ->
            webView.settings.mediaPlaybackRequiresUserGesture = false
            val bridge = NovaNativeBridge(webView, ad).apply {
                // The bridge's first argument, the url from JS, is forwarded as the click url only
                // when the page has useClickUrl set. The second argument, the click area name, is
                // passed in the deeplink position.
                onAdClickThrough = { clickUrl, deeplink ->
                    this@PageAdapter.onAdClickThrough?.invoke(
                        webView,
                        deeplink,
                        if (item?.useClickUrl == true) {
                            clickUrl
                        } else {
                            null
                        },
                    )
                }
                close = onAdClose
            }
            webView.addJavascriptInterface(bridge, "novaNativeBridge")
            // Clicks reported by the web view itself carry no deeplink. The click url follows the
            // same useClickUrl rule.
            webView.setOnAdClickThrough { clickUrl ->
                this@PageAdapter.onAdClickThrough?.invoke(
                    webView,
                    null,
                    if (item?.useClickUrl == true) {
                        clickUrl
                    } else {
                        null
                    },
                )
            }
            webView.setOnAdClose {
                onAdClose?.invoke()
            }
            webView.setOnAdFatalError { exception ->
                onAdFatalError?.invoke(exception)
            }
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener, DefaultLifecycleObserver {

            // This is null when the context is not a ComponentActivity. In that case the web view
            // is never paused or resumed along with the activity.
            private val lifecycle: Lifecycle? = (view.context as? ComponentActivity)?.lifecycle

            // Content is loaded only once the view is attached. The lifecycle observer is added
            // here so that it can be removed again on detach.
            override fun onViewAttachedToWindow(v: View) {
                render(holder, item)
                lifecycle?.addObserver(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
                lifecycle?.removeObserver(this)
                view.removeOnAttachStateChangeListener(this)
                // Detach is final. The listener is removed and the web view destroyed, so a later
                // reattach of this view does not load its content again.
                holder.webView?.destroy()
            }

            override fun onResume(owner: LifecycleOwner) {
                holder.webView?.onResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                holder.webView?.onPause()
            }
        })

        return view
    }
    // Preloaded page view creation
    private fun getPreloadedView(position: Int, preloaded: HtmlAdPreloader.PreloadedPage, parent: ViewGroup): View {
        // Builds the page around a preloaded web view. render is not called here, so the page
        // shows whatever the web view already holds.
        val item = getItem(position)
        val view = LayoutInflater.from(parent.context).inflate(R.layout._nova_instl_html_item, parent, false)
        val container = view.findViewById<ViewGroup>(R.id.container)

        // Remove from any existing parent
        (preloaded.webView.parent as? ViewGroup)?.removeView(preloaded.webView)
        container.addView(preloaded.webView)

        // Reassigns the bridge callbacks so that JS clicks and closes reach this adapter, using
        // the same argument mapping as fresh views.
        preloaded.bridge.onAdClickThrough = { clickUrl, deepLink ->
            this@PageAdapter.onAdClickThrough?.invoke(
                preloaded.webView,
                deepLink,
                if (item?.useClickUrl == true) {
                    clickUrl
                } else {
                    null
                },
            )
        }
        preloaded.bridge.close = onAdClose
        preloaded.webView.setOnAdClickThrough { clickUrl ->
            this@PageAdapter.onAdClickThrough?.invoke(
                preloaded.webView,
                null,
                if (item?.useClickUrl == true) {
                    clickUrl
                } else {
                    null
                },
            )
        }
        preloaded.webView.setOnAdClose {
            onAdClose?.invoke()
        }
        preloaded.webView.setOnAdFatalError { exception ->
            onAdFatalError?.invoke(exception)
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener, DefaultLifecycleObserver {
            private val lifecycle: Lifecycle? = (view.context as? ComponentActivity)?.lifecycle

            override fun onViewAttachedToWindow(v: View) {
                lifecycle?.addObserver(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
                lifecycle?.removeObserver(this)
                view.removeOnAttachStateChangeListener(this)
                preloaded.webView.destroy()
            }

            override fun onResume(owner: LifecycleOwner) {
                preloaded.webView.onResume()
            }

            override fun onPause(owner: LifecycleOwner) {
                preloaded.webView.onPause()
            }
        })

        return view
    }
}
