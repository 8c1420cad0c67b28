/*
 * Keeps a carousel item's four text fields as read-only strings in a data class.
 */
package com.almevia.android.ads.internal.data.entity

data class CarouselItemEntity (
    val ctrUrl: String,
    val body: String,
    val callToAction: String,
    val imageUrl: String
)
