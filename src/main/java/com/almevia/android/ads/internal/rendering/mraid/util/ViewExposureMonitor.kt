/*
 * Measures how much of a view is on screen and passes the percentage and visible rectangle to a
 * callback whenever the percentage changes. While tracking, view-tree pre-draw, scroll and layout
 * events each schedule a check 100 ms later. A heartbeat also schedules one, and at most one check
 * is pending at a time. Each check re-arms the heartbeat, so checks keep running without view
 * events. stopTracking removes the listeners and pending runnables and resets the last percentage.
 */
package com.almevia.android.ads.internal.rendering.mraid.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

internal class ViewExposureMonitor(
    private val view: View,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onExposureChanged: (ExposureData) -> Unit
) {

    private var isTracking = false
    private var isScheduled = false
    /**
     * -1 can never equal a computed percentage, which is at least 0, so the first check after a
     * start always reports.
     */
    private var lastExposedPercentage = -1f

    /**
     * Reused by every check: getGlobalVisibleRect fills tempRect and getLocationInWindow fills
     * tempLocation.
     */
    private val tempRect = Rect()
    private val tempLocation = intArrayOf(0, 0)

    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isTracking) {
            scheduleExposureCheck()
        }
        // Returning true lets the draw go ahead.
        true
    }

    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        if (isTracking) {
            scheduleExposureCheck()
        }
    }

    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (isTracking) {
            scheduleExposureCheck()
        }
    }

    private fun calculateExposure(): ExposureData {
        // A view that is not shown, lacks window focus or whose window is not visible counts as 0%
        // exposed, with no rectangle.
        if (!view.isShown || !view.hasWindowFocus() || view.windowVisibility != View.VISIBLE) {
            return ExposureData(0f, null)
        }

        if (!view.getGlobalVisibleRect(tempRect) || tempRect.isEmpty) {
            return ExposureData(0f, null)
        }

        val viewWidth = view.width
        val viewHeight = view.height
        if (viewWidth <= 0 || viewHeight <= 0) {
            return ExposureData(0f, null)
        }

        // Areas are multiplied as Long so large sizes cannot overflow Int. For example, 1080x300
        // visible out of a 1080x600 view gives 50.
        val visibleArea = tempRect.width().toLong() * tempRect.height().toLong()
        val totalArea = viewWidth.toLong() * viewHeight.toLong()
        val exposedPercentage = (visibleArea * 100f / totalArea)

        view.getLocationInWindow(tempLocation)

        val density = view.resources.displayMetrics.density
        // Subtracts the view's window position and divides by density, giving dp relative to the
        // view's own corner. For example, left 300 with the view at x 100 and density 2 gives 100.
        val rect = Rect(
            ((tempRect.left - tempLocation[0]) / density).toInt(),
            ((tempRect.top - tempLocation[1]) / density).toInt(),
            ((tempRect.right - tempLocation[0]) / density).toInt(),
            ((tempRect.bottom - tempLocation[1]) / density).toInt()
        )

        return ExposureData(exposedPercentage, rect)
    }

    private fun checkExposure() {
        val data = calculateExposure()
        // Only the percentage is compared, so a moved rectangle with an unchanged percentage is
        // not reported.
        if (data.exposedPercentage == lastExposedPercentage) {
            return
        }

        lastExposedPercentage = data.exposedPercentage
        onExposureChanged(data)
    }

    private fun scheduleExposureCheck() {
        if (isScheduled) {
            return
        }

        isScheduled = true
        // Cancels a waiting heartbeat, because this check posts a fresh one when it runs.
        handler.removeCallbacks(heartbeatRunnable)
        handler.postDelayed(exposureCheckRunnable, CHECK_THROTTLE_MILLIS)
    }

    private val exposureCheckRunnable = Runnable {
        isScheduled = false
        checkExposure()
        // 900 ms plus the 100 ms delay makes a check about once a second even when the view tree
        // is quiet.
        handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MILLIS)
    }

    private val heartbeatRunnable = Runnable {
        if (isTracking) {
            scheduleExposureCheck()
        }
    }

    fun startTracking() {
        if (isTracking) {
            return
        }

        isTracking = true

        // Listeners are added only while the observer is alive. Without them, the scheduled check
        // and the heartbeat still run.
        view.viewTreeObserver?.let { observer ->
            if (observer.isAlive) {
                observer.addOnPreDrawListener(onPreDrawListener)
                observer.addOnScrollChangedListener(onScrollChangedListener)
                observer.addOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        }
        scheduleExposureCheck()
    }

    fun stopTracking() {
        if (!isTracking) {
            return
        }

        isTracking = false
        view.viewTreeObserver?.let { observer ->
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(onPreDrawListener)
                observer.removeOnScrollChangedListener(onScrollChangedListener)
                observer.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        }
        // Both runnables must be removed, or a pending check could re-arm the heartbeat after
        // stopping.
        handler.removeCallbacks(exposureCheckRunnable)
        handler.removeCallbacks(heartbeatRunnable)
        isScheduled = false
        lastExposedPercentage = -1f
    }

    companion object {
        private const val HEARTBEAT_INTERVAL_MILLIS = 900L
        private const val CHECK_THROTTLE_MILLIS = 100L
    }
}
