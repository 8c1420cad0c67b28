/*
 * Reports how many pixels of a view are visible against its full size, calling onVisibilityChanged
 * only when either count changes. startTracking registers pre-draw and window-focus listeners, and
 * each of these schedules a check 100 ms later on the handler. The isVisibilityScheduled flag
 * merges repeated triggers into one pending check. stopTracking removes the listeners and any
 * pending check. State is kept in plain fields with no locking; the listeners run on the UI
 * thread, and the default handler uses the main looper.
 */
package com.almevia.android.ads.internal.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

internal class VisibilityTracker(
    private val view: View,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onVisibilityChanged: (visiblePixels: Long, totalPixels: Long) -> Unit,
) {

    private var isTracking = false
    private var isVisibilityScheduled = false

    /**
     * Returning true lets drawing go ahead. This fires on every frame while tracking, but
     * scheduling merges the triggers into one check.
     */
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isTracking) scheduleVisibilityCheck()
        true
    }

    /**
     * Only gaining focus schedules a check; losing focus does not schedule one here.
     */
    private val onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (isTracking && hasFocus) {
            scheduleVisibilityCheck()
        }
    }

    /**
     * The last values start at 0 and are not reset by stopTracking. A view that is still hidden on
     * the first check reports nothing, and values that are unchanged after a restart are not
     * reported again. For example, a fully shown 200x100 view reports (20000, 20000).
     */
    private val visibilityRunnable = object : Runnable {
        private var lastVisiblePixels = 0L
        private var lastTotalPixels = 0L
        private val tempRect = Rect()
        override fun run() {
            // Cleared first so that any later trigger can schedule a new check.
            isVisibilityScheduled = false
            if (
                !(view.isShown && view.hasWindowFocus() && view.windowVisibility == View.VISIBLE && view.getGlobalVisibleRect(tempRect))
            ) {
                // If any condition fails, visible pixels become 0 while the total stays the view
                // size. For example, a 200x100 view that loses focus reports (0, 20000).
                tempRect.setEmpty()
            }
            // Long multiplication keeps large width-by-height products from overflowing Int.
            val newVisiblePixels = tempRect.width().toLong() * tempRect.height().toLong()
            val newTotalPixels = view.width.toLong() * view.height.toLong()
            if (newVisiblePixels != lastVisiblePixels || newTotalPixels != lastTotalPixels) {
                onVisibilityChanged(newVisiblePixels, newTotalPixels)
            }
            lastVisiblePixels = newVisiblePixels
            lastTotalPixels = newTotalPixels
        }
    }

    private fun scheduleVisibilityCheck() {
        if (isVisibilityScheduled) return
        isVisibilityScheduled = true
        // The delay batches bursts of pre-draw callbacks into a single measurement.
        handler.postDelayed(visibilityRunnable, 100)
    }

    fun startTracking() {
        // Repeated calls have no effect while tracking.
        if (isTracking) return
        isTracking = true
        val observer = view.viewTreeObserver
        // If the observer is not alive, no listeners are attached, and only this first check runs.
        if (observer != null && observer.isAlive) {
            observer.addOnPreDrawListener(onPreDrawListener)
            observer.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        }
        scheduleVisibilityCheck()
    }

    fun stopTracking() {
        if (!isTracking) return
        isTracking = false
        val observer = view.viewTreeObserver
        if (observer != null && observer.isAlive) {
            observer.removeOnPreDrawListener(onPreDrawListener)
            observer.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
        }
        // Cancels a pending check and resets the flag, so a later startTracking can schedule
        // again.
        handler.removeCallbacks(visibilityRunnable)
        isVisibilityScheduled = false
    }
}
