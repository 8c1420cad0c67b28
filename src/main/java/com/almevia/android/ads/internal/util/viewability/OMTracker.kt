/*
 * Ties one Open Measurement ad session to an ad view and moves it through a fixed lifecycle: idle,
 * started (session started and loaded event sent), impressed, and stopped (session finished). The
 * factory methods build a native display, native video or WebView session through OMSDKUtil and
 * return null if creation fails. Construction registers the view and its friendly obstructions.
 * Callers must call startTracking before trackImpression has any effect, and stopTracking ends the
 * session. Video trackers carry MediaExtras, which add VAST properties to the loaded event and
 * expose OMMediaEvents.
 */
package com.almevia.android.ads.internal.util.viewability

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.newsbreak1.adsession.AdEvents
import com.iab.omid.library.newsbreak1.adsession.AdSession
import com.iab.omid.library.newsbreak1.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.newsbreak1.adsession.media.Position
import com.iab.omid.library.newsbreak1.adsession.media.VastProperties
import com.almevia.android.ads.internal.domain.AdVerification

class OMTracker internal constructor(
    private val adView: View,
    private val adSession: AdSession,
    private val mediaExtras: MediaExtras? = null
) {

    /**
     * A skipOffset below zero, including the default -1F, marks the media as non-skippable in
     * createVastProperties.
     */
    data class MediaExtras(
        val isAutoPlay: Boolean = false,
        val skipOffset: Float = -1F
    )

    companion object {

        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_IMPRESSED = 2
        const val STATE_STOPPED = 3

        /**
         * A thrown exception or a null session both yield a null tracker, so callers must cope
         * with having no tracker.
         */
        fun createNativeDisplayTracker(adView: View, adVerifications: List<AdVerification>): OMTracker? {
            return try {
                val session = OMSDKUtil.createNativeAdSession(adView.context, adVerifications.map { it.javascriptResourceUrl })
                session?.let { OMTracker(adView, it) }
            } catch (e: Exception) {
                null
            }
        }

        fun createNativeVideoTracker(adView: View, adVerifications: List<AdVerification>, extras: MediaExtras): OMTracker? {
            return try {
                val session = OMSDKUtil.createNativeVideoSession(adView.context, adVerifications.map { it.javascriptResourceUrl })
                session?.let { OMTracker(adView, it, extras) }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * adView defaults to the WebView itself, but another view can be registered with the
         * session while the session is still built from the WebView.
         */
        fun createWebViewDisplayTracker(webView: WebView, adView: View = webView): OMTracker? {
            return try {
                val session = OMSDKUtil.createHtmlAdSession(webView)
                session?.let { OMTracker(adView, it) }
            } catch (e: Exception) {
                null
            }
        }

    }

    private val adEvents =  AdEvents.createAdEvents(adSession)
    private var state = STATE_IDLE

    /**
     * Non-null only for trackers built with MediaExtras, that is, video trackers. It is created
     * here during construction, before startTracking can start the session.
     */
    val mediaEvents = mediaExtras?.let { OMMediaEvents(adSession) }

    /**
     * Runs after adEvents and mediaEvents exist, because property initializers and init blocks
     * execute in declaration order.
     */
    init {
        adSession.registerAdView(adView)
        OMSDKUtil.addFriendlyObstructions(adView, adSession)
    }

    /**
     * Moves the state only along idle to started to impressed to stopped, and ignores any
     * out-of-order request. For example, trackImpression while idle does nothing, and stopTracking
     * while idle does not finish the session. The impressed step may be skipped, since started to
     * stopped still finishes the session. After stopping, a new startTracking is ignored because
     * the state is no longer idle.
     */
    private fun changeState(newState: Int) {
        val loaded = when (newState) {
            STATE_STARTED -> {
                if (state == STATE_IDLE) {
                    adSession.start()
                    true
                } else false
            }
            STATE_IMPRESSED -> {
                if (state == STATE_STARTED) {
                    adEvents.impressionOccurred()
                    state = newState
                    false
                } else false
            }
            STATE_STOPPED -> {
                if (state != STATE_IDLE && state != STATE_STOPPED) {
                    adSession.finish()
                    state = newState
                    false
                } else false
            }
            else -> false
        }
        // loaded is true only on the idle-to-started step, so the loaded event is sent once, right
        // after adSession.start() and before the state becomes started.
        if (loaded) {
            if (mediaExtras != null) {
                adEvents.loaded(createVastProperties(mediaExtras))
            } else {
                adEvents.loaded()
            }
            state = newState
        }

    }

    /**
     * For example, a skipOffset of 5F gives skippable properties with offset 5, while the default
     * -1F gives non-skippable properties. The position is STANDALONE in both cases.
     */
    private fun createVastProperties(extras: MediaExtras): VastProperties {
        return if (extras.skipOffset >= 0F) {
            VastProperties.createVastPropertiesForSkippableMedia(extras.skipOffset, extras.isAutoPlay, Position.STANDALONE)
        } else {
            VastProperties.createVastPropertiesForNonSkippableMedia(extras.isAutoPlay, Position.STANDALONE)
        }
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, reason: String = "") {
        adSession.addFriendlyObstruction(view, purpose, reason)
    }

    fun removeFriendlyObstruction(view: View) {
        adSession.removeFriendlyObstruction(view)
    }

    fun startTracking() {
        changeState(STATE_STARTED)
    }

    fun stopTracking() {
        changeState(STATE_STOPPED)
    }

    fun trackImpression() {
        changeState(STATE_IMPRESSED)
    }

}
