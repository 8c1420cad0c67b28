/*
 * Holds an image URL and an Int display time as a subtype of Addon.
 */
package com.almevia.android.ads.internal.domain

internal data class DisplayCardAddon(
    val imageUrl: String,
    val displayTime: Int
) : Addon()
