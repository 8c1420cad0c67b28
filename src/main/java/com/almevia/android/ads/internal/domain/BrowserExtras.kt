/*
 * Bundles a page index and scroll depth with sequence and status numbers that default to zero.
 */
package com.almevia.android.ads.internal.domain

data class BrowserExtras(
    val seq: Int = 0,
    val status: Int = 0,
    val pageIndex: Int,
    val scrollDepth: Float
)
