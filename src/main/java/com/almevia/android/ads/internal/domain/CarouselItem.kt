/*
 * Holds one carousel card: body text, an optional image, call-to-action text and a click-through
 * URL.
 */
package com.almevia.android.ads.internal.domain

internal data class CarouselItem(
    val body: String,
    val image: Image?,
    val callToAction: String,
    val clickThroughUrl: String
)
