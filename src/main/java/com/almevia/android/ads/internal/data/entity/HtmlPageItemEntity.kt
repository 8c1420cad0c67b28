/*
 * Immutable holder for one HTML page item: its URL, markup, skip timing values, click and close
 * flags, and theme name.
 */
package com.almevia.android.ads.internal.data.entity

internal data class HtmlPageItemEntity(
        val url: String,
        val html: String,
        val skipDelay: Int,
        val skipCountdown: Int,
        val useClickUrl: Boolean,
        val useCustomClose: Boolean,
        val theme: String
)
