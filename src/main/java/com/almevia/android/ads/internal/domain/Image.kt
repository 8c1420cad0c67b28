/*
 * Pairs an image URL with its Int width and height, and equality compares all three.
 */
package com.almevia.android.ads.internal.domain

internal data class Image(
    val url: String,
    val width: Int,
    val height: Int
)
