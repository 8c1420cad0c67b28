/*
 * Wraps the OM SDK media-event object of one ad session so that playback milestones (buffering,
 * quartiles, pause and resume, skip, volume) can be reported without the caller handling errors.
 * Each method forwards to the matching MediaEvents call and drops any IllegalStateException, so an
 * event the SDK refuses, for example one sent in the wrong state, is lost without any signal to
 * the caller.
 */
package com.almevia.android.ads.internal.util.viewability

import com.iab.omid.library.newsbreak1.adsession.AdSession
import com.iab.omid.library.newsbreak1.adsession.media.MediaEvents

class OMMediaEvents internal constructor(adSession: AdSession) {

    /**
     * Created once during construction and bound to the session passed in; OMTracker builds this
     * object while its session is still idle.
     */
    private val mediaEvents: MediaEvents = MediaEvents.createMediaEvents(adSession)

    fun bufferFinish() {
        try {
            mediaEvents.bufferFinish()
        } catch (e: IllegalStateException) {}
    }

    fun bufferStart() {
        try {
            mediaEvents.bufferStart()
        } catch (e: IllegalStateException) {}
    }

    fun complete() {
        try {
            mediaEvents.complete()
        } catch (e: IllegalStateException) {}
    }

    fun firstQuartile() {
        try {
            mediaEvents.firstQuartile()
        } catch (e: IllegalStateException) {}
    }

    fun midpoint() {
        try {
            mediaEvents.midpoint()
        } catch (e: IllegalStateException) {}
    }

    fun pause() {
        try {
            mediaEvents.pause()
        } catch (e: IllegalStateException) {}
    }

    fun resume() {
        try {
            mediaEvents.resume()
        } catch (e: IllegalStateException) {}
    }

    fun skipped() {
        try {
            mediaEvents.skipped()
        } catch (e: IllegalStateException) {}
    }

    /**
     * The SDK's start takes a Float duration, so the Long is converted with toFloat and very large
     * values lose precision.
     */
    fun start(duration: Long, volume: Float) {
        try {
            mediaEvents.start(duration.toFloat(), volume)
        } catch (e: IllegalStateException) {}
    }

    fun thirdQuartile() {
        try {
            mediaEvents.thirdQuartile()
        } catch (e: IllegalStateException) {}
    }

    fun volumeChange(volume: Float) {
        try {
            mediaEvents.volumeChange(volume)
        } catch (e: IllegalStateException) {}
    }

}
