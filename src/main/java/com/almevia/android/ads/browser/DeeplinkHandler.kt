package com.almevia.android.ads.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.almevia.android.ads.internal.util.WebViews

/**
 * Decides where a link of a landing page goes: web links load in the browser through [loadUrl], store
 * links open the store (for [adBundleId] when the link names no app), other schemes open the app that
 * handles them. [handle] is true when the link left the web view.
 */
internal class DeeplinkHandler(private val adBundleId: String?, private val loadUrl: (String) -> Unit) {
    private var onRedirectedToStore: (() -> Unit)? = null

    fun setOnRedirectedToStore(listener: () -> Unit) {
        onRedirectedToStore = listener
    }

    fun handle(activity: Activity, uri: Uri): Boolean {
        val url = uri.toString()
        if (!WebViews.isDeeplink(url)) return false
        val isStore = uri.scheme == "market" || uri.host == "play.google.com"
        val target = if (isStore && uri.getQueryParameter("id") == null && !adBundleId.isNullOrEmpty()) {
            Uri.parse("market://details?id=$adBundleId")
        } else uri
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            if (isStore) onRedirectedToStore?.invoke()
            true
        } catch (e: ActivityNotFoundException) {
            // No app takes the link: a store link falls back to the store's web page.
            if (isStore && target.getQueryParameter("id") != null) {
                loadUrl("https://play.google.com/store/apps/details?id=${target.getQueryParameter("id")}")
            }
            true
        }
    }
}
