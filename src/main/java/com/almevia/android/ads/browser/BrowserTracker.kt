/*
 * Turns each moment of a clicked ad's landing page into one TrackingEvent and passes it to
 * EventTracker. Every event carries the time since the click and the next sequence number. Only
 * pause and close report the history index and scroll depth that the caller measured; the other
 * events send 0 for both.
 */
package com.almevia.android.ads.browser

import com.almevia.android.ads.internal.domain.BrowserExtras
import com.almevia.android.ads.internal.domain.TrackingEvent
import com.almevia.android.ads.internal.tracking.EventTracker

/** Fires the landing-page events of one ad click; [seq] counts the events of this page visit. */
internal class BrowserTracker(
    private val adUnitId: String,
    private val adClickedAt: Long,
    private val adToken: String
) {
    /**
     * Post-incremented in fire and never reset, so the first event sends 0, the next 1, and so on
     * across the whole life of this tracker.
     */
    private var seq = 0

    private fun fire(type: String, reason: String? = null, pageIndex: Int = 0, scrollDepth: Float = 0f) {
        // adClickedAt must come from the same wall clock for the duration to be meaningful; a
        // click at 10000 and a page start at 10750 give a duration of 750.
        val now = System.currentTimeMillis()
        EventTracker.fire(
            TrackingEvent(
                time = now, type = type, reason = reason, adUnitId = adUnitId, encryptedAdToken = adToken,
                duration = now - adClickedAt,
                browserExtras = BrowserExtras(seq = seq++, pageIndex = pageIndex, scrollDepth = scrollDepth)
            )
        )
    }

    fun logPageStart() = fire(TrackingEvent.EVENT_TYPE_BROWSER_START)
    fun logPageLoaded() = fire(TrackingEvent.EVENT_TYPE_BROWSER_LOADED)
    fun logTextLoaded() = fire(TrackingEvent.EVENT_TYPE_BROWSER_TEXT_LOADED)
    fun logPageResume() = fire(TrackingEvent.EVENT_TYPE_BROWSER_RESUME)
    fun logPagePause(pageIndex: Int, scrollDepth: Float) =
        fire(TrackingEvent.EVENT_TYPE_BROWSER_PAUSE, pageIndex = pageIndex, scrollDepth = scrollDepth)

    fun logPageClose(reason: String, pageIndex: Int, scrollDepth: Float) =
        fire(TrackingEvent.EVENT_TYPE_BROWSER_CLOSE, reason, pageIndex, scrollDepth)
}
