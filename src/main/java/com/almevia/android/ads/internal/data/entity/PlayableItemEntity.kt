/*
 * Holds a playable item's URL and three string-coded display settings.
 */
package com.almevia.android.ads.internal.data.entity

internal data class PlayableItemEntity(
        val url: String,
        val clickAreaMode: String,
        val tapToTryFormat: String,
        val actionBarFormat: String
)
