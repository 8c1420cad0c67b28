/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed. On pause it cancels the
 * underlying timer, and on resume it builds a new one from the remaining milliseconds.
 * remainingTime is updated on each tick and carries over between these timers. isRunning and
 * isPaused decide which calls take effect; a call in the wrong state only logs a warning.
 */
package app.image3

import android.os.CountDownTimer
import app.log.Log
import kotlin.math.round

class PausableCountDownTimer(
    private val totalTime: Long,
    private val interval: Long,
    private var onTick: ((Int) -> Unit)?,
    private var onFinish: (() -> Unit)?,
) {
    private var timer: CountDownTimer? = null
    /**
     * This starts at totalTime, and start continues from this value rather than from totalTime.
     */
    private var remainingTime: Long = totalTime
    private var isRunning: Boolean = false
    private var isPaused: Boolean = false

    // 内部类定义 CountDownTimer
    inner class TickCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // A tick that arrives after pause is dropped, so remainingTime keeps the value from
            // the last accepted tick.
            if (!isPaused) {
                remainingTime = millisUntilFinished
                // Rounds to the nearest second: 2400 ms gives 2 and 2600 ms gives 3.
                val s = round(millisUntilFinished / 1000f).toInt()
                Log.debug("PausableCountDownTimer", "onTick ${millisUntilFinished}ms   $s s")
                onTick?.invoke(s)
            }
        }

        override fun onFinish() {
            // After cancel, isRunning is false, so a late finish callback does not invoke
            // onFinish.
            if (isRunning) {
                isRunning = false
                remainingTime = 0
                onFinish?.invoke()
                Log.debug("PausableCountDownTimer", "Timer finished")
            }
        }
    }

    fun start() {
        if (isRunning) {
            Log.warn("PausableCountDownTimer", "Timer is already running")
            return
        }

        isRunning = true
        startTimer(remainingTime)
        Log.debug("PausableCountDownTimer", "Timer started with ${remainingTime}ms remaining")
    }

    private fun startTimer(timeInMillis: Long) {
        timer = TickCountDownTimer(timeInMillis, interval)
        timer?.start()
    }

    fun pause() {
        // Pausing needs a running, unpaused timer with time left. Setting timer to null makes
        // resume build a fresh CountDownTimer from remainingTime.
        if (!isRunning || isPaused || remainingTime <= 0) {
            Log.warn("PausableCountDownTimer", "Timer cannot be paused: running=$isRunning, paused=$isPaused")
            return
        }

        isPaused = true
        timer?.cancel()
        timer = null
        Log.debug("PausableCountDownTimer", "Timer paused with ${remainingTime}ms remaining")
    }

    fun resume() {
        if (!isRunning || !isPaused || remainingTime <= 0) {
            Log.warn("PausableCountDownTimer", "Timer cannot be resumed: running=$isRunning, paused=$isPaused")
            return
        }

        isPaused = false
        startTimer(remainingTime)
        Log.debug("PausableCountDownTimer", "Timer resumed with ${remainingTime}ms remaining")
    }

    fun cancel() {
        if (!isRunning) {
            Log.warn("PausableCountDownTimer", "Timer is not running")
            return
        }

        // cancel clears both callbacks but leaves remainingTime as it was.
        isRunning = false
        isPaused = false
        timer?.cancel()
        timer = null
        onTick = null
        onFinish = null
        Log.debug("PausableCountDownTimer", "Timer cancelled")
    }

    companion object
}
