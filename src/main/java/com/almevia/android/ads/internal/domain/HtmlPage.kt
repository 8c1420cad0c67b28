/*
 * Groups a page URL and its HTML with two Int skip settings, two Boolean flags and a Theme.
 */
package com.almevia.android.ads.internal.domain

internal data class HtmlPage(
    val url: String,
    val html: String,
    val skipDelay: Int,
    val skipCountdown: Int,
    val useClickUrl: Boolean,
    val useCustomClose: Boolean,
    val theme: Theme,
)
