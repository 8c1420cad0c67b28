/*
 * Measures unpaused coloring time and adds it, in seconds, to a saved total. A Handler runnable
 * re-posts itself every minute while timing. pause and resume close and open spans through
 * lastTimestamp and carriedMillis, and flushColorTime stores both and starts a new span.
 */
package app.beltavo

import android.os.Handler
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import com.minovex.bussiness.common.db.ImageEventEntity

/**
 * Play timer that tracks active coloring duration.
 */
class ColoringTimer(private var mHandler: Handler?) {
    private var pendingEvent: ImageEventEntity? = null
    private var timeoutRunnable: Runnable? = null
    private var isTiming = false
    private var lastTimestamp = System.currentTimeMillis()
    private var isPaused = false
    /**
     * Milliseconds from spans that pause has closed and that have not been flushed yet.
     */
    private var carriedMillis = 0L

    fun startTimer() {
        // After reset the handler is null, so nothing is posted.
        if (mHandler != null && timeoutRunnable != null) {
            isTiming = true
            mHandler!!.postDelayed(timeoutRunnable!!, 60000L)
        }
    }

    private fun stopTimer() {
        if (isTiming && mHandler != null && timeoutRunnable != null) {
            mHandler!!.removeCallbacks(timeoutRunnable!!)
        }
        isTiming = false
    }

    private fun scheduleTimeout() {
        // The runnable re-posts itself every minute while the timer runs
        timeoutRunnable = Runnable { startTimer() }
    }

    fun onEventStart(imageEventEntity: ImageEventEntity?) {
        if (timeoutRunnable == null) scheduleTimeout()
        pendingEvent = imageEventEntity
        startTimer()
    }

    fun reset() {
        stopTimer()
        mHandler = null
        timeoutRunnable = null
    }

    fun resume() {
        isPaused = false
        lastTimestamp = System.currentTimeMillis()
        startTimer()
    }

    fun pause() {
        if (!isPaused) {
            // The isPaused guard keeps a repeated pause from adding the same span twice.
            carriedMillis += System.currentTimeMillis() - lastTimestamp
            isPaused = true
        }
        stopTimer()
    }

    fun flushColorTime(): Int {
        val saved = AchievementBehaviorManager.getCount("COLOR_TIME")
        // These are whole seconds of unpaused time since the last flush. For example, 90 elapsed plus 30
        // saved stores 120 and returns 2 minutes.
        val elapsed = carriedMillis + if (isPaused) 0L else System.currentTimeMillis() - lastTimestamp
        carriedMillis = 0L
        // Integer division drops the leftover milliseconds: 59999 ms counts as 59 s, and the 999
        // ms are lost.
        val diff = (elapsed / 1000).toInt()
        val total = diff + saved
        AchievementBehaviorManager.saveColorTime(total)
        // Starts a new span, so the next flush does not count this time again.
        lastTimestamp = System.currentTimeMillis()
        return total / 60
    }
}
