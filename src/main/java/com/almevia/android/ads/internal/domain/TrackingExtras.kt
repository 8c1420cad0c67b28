package com.almevia.android.ads.internal.domain

/** Player state sent with a video event. */
data class VideoExtras(val duration: Int, val position: Int = 0, val playTime: Int = 0)

/** The progress point of a video progress event, in ms. */
data class VideoProgressExtras(val offset: Long)

/** Where and how long an ad was seen, sent with its viewable impression. */
data class ViewabilityExtras(val viewportSize: String, val visibleTimes: String, val viewPosition: String)
