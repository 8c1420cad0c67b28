/*
 * Mutable playback fields, updated in place; equality compares their current values.
 */
package com.almevia.android.ads.internal.domain

internal data class AdPlaybackState(
    var repeatCount: Int = 0,
    var position: Long = -1,
    var volume: Float = -1.0f,
    var playWhenReady: Boolean = false
)
