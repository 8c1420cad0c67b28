/*
 * Holds an addon's type, image URL and display time as read-only values.
 */
package com.almevia.android.ads.internal.data.entity

data class AddonItemEntity (
    val type: String,
    val imageUrl: String,
    val displayTime: Int
)
