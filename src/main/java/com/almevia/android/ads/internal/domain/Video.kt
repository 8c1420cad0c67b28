/*
 * Holds a video's two URLs and six playback flags as an immutable value with generated equality.
 */
package com.almevia.android.ads.internal.domain

data class Video constructor(
    val videoUrl: String,
    val coverUrl: String,
    val isVertical: Boolean,
    val isAutoPlay: Boolean,
    val isLoopPlay: Boolean,
    val isMutePlay: Boolean,
    val isClickable: Boolean,
    val isContinuePlay: Boolean,
)
