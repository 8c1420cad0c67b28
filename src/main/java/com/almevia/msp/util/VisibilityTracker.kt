package com.almevia.msp.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

class VisibilityTracker(
    private val view: View,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onVisibilityChanged: (visiblePixels: Long, totalPixels: Long) -> Unit
) {

    // Tracks if visibility checking is active
    private var isTracking = false

    /**
     * Allows at most one pending check, so all pre-draws within 100 ms share a single check.
     */
    private var isVisibilityScheduled = false

    // Schedules a visibility check on every pre-draw while tracking
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isTracking) scheduleVisibilityCheck()
        // Returning true lets the draw go ahead.
        true
    }

    private inner class VisibilityChecker : Runnable {

        // Temporary rectangle to hold visible area
        private val tempRect = Rect()

        // Cache of last measured values to avoid duplicate callbacks
        private var lastVisiblePixels: Long = 0L
        /**
         * Both start at 0, so a first measurement of 0 visible and 0 total sends no callback.
         */
        private var lastTotalPixels: Long = 0L

        override fun run() {
            // Cleared first so a pre-draw after this point can schedule the next check.
            isVisibilityScheduled = false

            // Determine visible rect
            val isGlobalVisible = view.run {
                // All three must hold. Otherwise the visible area counts as zero.
                isShown && windowVisibility == View.VISIBLE && getGlobalVisibleRect(tempRect)
            }

            if (!isGlobalVisible) tempRect.setEmpty()

            // Long math avoids Int overflow. For example, 1080 × 1920 gives 2,073,600 pixels.
            val currentVisiblePixels = tempRect.width().toLong() * tempRect.height().toLong()
            val currentTotalPixels = view.width.toLong() * view.height.toLong()

            // Notify only if measurements changed
            if (currentVisiblePixels != lastVisiblePixels ||
                currentTotalPixels != lastTotalPixels
            ) {
                //  Customer callback
                onVisibilityChanged.invoke(
                    currentVisiblePixels,
                    currentTotalPixels
                )
            }

            lastVisiblePixels = currentVisiblePixels
            lastTotalPixels = currentTotalPixels
        }
    }

    private val visibilityRunnable = VisibilityChecker()

    /**
     * Schedule a visibility check.
     * If already scheduled, skip.
     */
    private fun scheduleVisibilityCheck() {
        if (isVisibilityScheduled) return

        isVisibilityScheduled = true

        handler.postDelayed(visibilityRunnable, 100L)
    }

    /**
     * Starts tracking the view's visibility.
     * Registers for pre-draw callbacks and schedules a visibility check.
     */
    fun startTracking() {
        if (!isTracking) {
            isTracking = true
            // Add pre-draw listener to detect layout changes that may affect visibility
            view.viewTreeObserver?.takeIf { it.isAlive }
                ?.addOnPreDrawListener(onPreDrawListener)

            scheduleVisibilityCheck()
        }
    }

    /**
     * Stops tracking the view's visibility.
     * Removes pre-draw listeners and cancels scheduled visibility checks.
     */
    fun stopTracking() {
        if (isTracking) {
            isTracking = false
            // Remove pre-draw listener
            view.viewTreeObserver?.takeIf { it.isAlive }
                ?.removeOnPreDrawListener(onPreDrawListener)

            // Cancel any pending visibility check
            handler.removeCallbacks(visibilityRunnable)
            // Reset so a later startTracking can post again.
            isVisibilityScheduled = false
        }
    }
}
