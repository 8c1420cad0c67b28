/*
 * Tracks one filled ad through its lifecycle. Each on… method stamps a time or flips the hidden
 * flag, then funnels into onAdEvent, which stores the latest time per event key. Outside test
 * mode, onAdEvent also sends a TrackingEvent, built from the session's identifiers, through
 * EventTracker. DedupeRecorder hears of the session when it is built and again when it is
 * impressed.
 */
package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.AdSize
import com.almevia.android.ads.internal.tracking.EventTracker

internal class AdSession(
    val id: String,
    val ad: Ad,
    val adUnitId: String,
    val adSize: AdSize?,
    val userId: String?,
    val profileId: String?,
    val sessionId: String?,
    val testMode: Boolean,
) {

    /**
     * Each timestamp stays 0 until its event fires, and a repeat call overwrites it with the
     * newest time.
     */
    var adClickedAt = 0L
        private set
    var adImpressedAt = 0L
        private set
    var adViewableImpressedAt = 0L
        private set
    var isAdHidden = false
        private set
    val adPlaybackState = AdPlaybackState()

    /**
     * Holds the latest time per event key: one entry per offset for video_progress, and one entry
     * per type otherwise.
     */
    private var adEventTimes: MutableMap<String, Long> = mutableMapOf()

    /**
     * Runs for both constructors, so every session is reported to DedupeRecorder as filled once it
     * is built.
     */
    init {
        DedupeRecorder.onAdFilled(this)
    }

    /**
     * Uses the ad's requestId as the session id, falling back to the request's own id when
     * requestId is empty.
     */
    constructor(adUnitId: String, adRequest: AdRequest, ad: Ad) : this(
        id = if (ad.requestId.isEmpty()) adRequest.id else ad.requestId,
        ad = ad,
        adUnitId = adUnitId,
        userId = adRequest.userId,
        profileId = adRequest.profileId,
        sessionId = adRequest.sessionId,
        adSize = adRequest.adSize,
        testMode = adRequest.testMode
    )

    /**
     * Returns 0 for any key never recorded, including progress offsets that were never reached.
     */
    fun adEventTime(type: String): Long = adEventTimes[type] ?: 0L

    fun onAdClicked(clickAreaName: String?, extras: Map<String, Any>? = null) {
        adClickedAt = System.currentTimeMillis()
        onAdEvent(
            "AD_EVENT_CLICK",
            adClickedAt,
            clickExtras = ClickExtras(clickAreaName ?: ""),
            extras = extras
        )
    }

    fun onAdDismissed(reason: String?, extras: Map<String, Any>? = null) =
        onAdEvent("dismiss_ad", reason = reason, extras = extras)

    fun onAdImpressed(extras: Map<String, Any>? = null) {
        adImpressedAt = System.currentTimeMillis()
        onAdEvent("AD_EVENT_IMPRESSION", adImpressedAt, extras = extras)
        // DedupeRecorder hears of the impression only after adImpressedAt and the event time are
        // both stored.
        DedupeRecorder.onAdImpression(this)
    }

    fun onAdViewableImpressed(adViewability: AdViewability, extras: Map<String, Any>? = null) {
        adViewableImpressedAt = System.currentTimeMillis()
        onAdEvent(
            "AD_EVENT_VIEWABLE_IMPRESSION", adViewableImpressedAt,
            viewabilityExtras = ViewabilityExtras(
                viewportSize = adViewability.viewportSize,
                visibleTimes = adViewability.visibleTimes,
                viewPosition = adViewability.viewPosition
            ),
            extras = extras
        )
    }

    fun onAdHidden(reason: String?, extras: Map<String, Any>? = null) {
        isAdHidden = true
        onAdEvent("hide_ad", reason = reason, extras = extras)
    }

    fun onAdUnhidden(extras: Map<String, Any>? = null) {
        isAdHidden = false
        onAdEvent("unhide_ad", extras = extras)
    }

    /**
     * Every event passes through here; the offset stays -1 when the caller gives none.
     */
    fun onAdEvent(
        type: String, time: Long = System.currentTimeMillis(),
        offset: Long = -1, reason: String? = null,
        videoExtras: VideoExtras? = null,
        videoProgressExtras: VideoProgressExtras? = null,
        viewabilityExtras: ViewabilityExtras? = null,
        clickExtras: ClickExtras? = null,
        extras: Map<String, Any>? = null
    ) {
        // For example, offset 25 gives the key "video_progress-25", so each progress point keeps
        // its own time.
        val eventTimeKey =
            if (type == "video_progress") "$type-$offset" else type
        adEventTimes[eventTimeKey] = time
        // Test sessions still record event times, so adEventTime keeps working, but nothing is
        // fired.
        if (testMode) return // ignore tracking
        EventTracker.fire(
            TrackingEvent(
                time, type, reason = reason,
                offset = offset,
                userId = userId,
                profileId = profileId,
                sessionId = sessionId,
                adUnitId = adUnitId,
                encryptedAdToken = ad.encryptedAdToken,
                videoExtras = videoExtras,
                videoProgressExtras = videoProgressExtras,
                viewabilityExtras = viewabilityExtras,
                clickExtras = clickExtras,
                duration = time - adImpressedAt,
                extras = extras
            )
        )
    }
}
