/*
 * Sends each playback point of a video ad to the ad session as a tracking event, and also to
 * OMMediaEvents when an OM session exists. onVideoStart has to come first because it stores the
 * duration that onVideoComplete reports; a complete event without a start reports 0. Mute and
 * unmute send a fixed volume of 0 or 1 to OM, while start sends the session's current volume.
 */
package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

/** Turns a video's playback points into the session's tracking events and the OM SDK's media events. */
internal class VideoEvents(private val adSession: AdSession, private val omMediaEvents: OMMediaEvents?) {
    /**
     * Set only by onVideoStart and read only by onVideoComplete.
     */
    private var duration = 0

    /**
     * A negative volume in the playback state goes to OM as 0, so -1f becomes 0f.
     */
    private fun volume() = adSession.adPlaybackState.volume.coerceAtLeast(0f)

    fun onVideoProgress(offset: Long) = adSession.onAdEvent(
        TrackingEvent.EVENT_TYPE_VIDEO_PROGRESS, offset = offset, videoProgressExtras = VideoProgressExtras(offset))

    fun onVideoStart(duration: Int, playTime: Int) {
        this.duration = duration
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_START, videoExtras = VideoExtras(duration, 0, playTime))
        omMediaEvents?.start(duration.toLong(), volume())
    }

    fun onVideoFirstQuartile() {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_FIRST_QUARTILE)
        omMediaEvents?.firstQuartile()
    }

    fun onVideoMidpoint() {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_MIDPOINT)
        omMediaEvents?.midpoint()
    }

    fun onVideoThirdQuartile() {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_THIRD_QUARTILE)
        omMediaEvents?.thirdQuartile()
    }

    fun onVideoComplete() {
        // The position is the stored duration, so a start with duration 30000 makes this send
        // VideoExtras(30000, 30000) with playTime 0.
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_COMPLETE, videoExtras = VideoExtras(duration, duration))
        omMediaEvents?.complete()
    }

    fun onVideoMute() {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_MUTE)
        omMediaEvents?.volumeChange(0f)
    }

    fun onVideoUnmute() {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_UNMUTE)
        omMediaEvents?.volumeChange(1f)
    }

    /**
     * Pause reports the duration it is given, not the value stored at start.
     */
    fun onVideoPause(reason: String, duration: Int, position: Int) {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_PAUSE, reason = reason, videoExtras = VideoExtras(duration, position))
        omMediaEvents?.pause()
    }

    fun onVideoResume(reason: String) {
        adSession.onAdEvent(TrackingEvent.EVENT_TYPE_VIDEO_RESUME, reason = reason)
        omMediaEvents?.resume()
    }
}
