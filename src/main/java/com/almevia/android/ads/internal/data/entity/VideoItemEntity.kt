/*
 * Immutable holder for one video item: video and cover URLs plus six boolean flags for playback
 * and display.
 */
package com.almevia.android.ads.internal.data.entity

internal data class VideoItemEntity(
        val videoUrl: String,
        val coverUrl: String,
        val isPlayAutomatically: Boolean,
        val isMute: Boolean,
        val isLoop: Boolean,
        val isVideoClickable: Boolean,
        val isVertical: Boolean,
        val isPlayOnLandingPage: Boolean
)
