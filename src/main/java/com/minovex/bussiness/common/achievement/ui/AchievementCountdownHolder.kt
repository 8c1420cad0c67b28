/*
 * Shows a group header with a name, optional text and a countdown to data.countdown, refreshed on
 * the main looper while the holder is attached. onAttach starts the timer, onDetach and onUnbind
 * cancel it, and onBind restarts it only when its payload carries a different countdown. The
 * single hideRunnable field is the shared state: a runnable keeps reposting itself only while it
 * is still the stored one.
 */
package com.minovex.bussiness.common.achievement.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import achievement2.AchievementV2GroupData
import app.binding.AchievementHeadBinding
import app.util2.lazyValue
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView.BadgeItemHost
import java.util.concurrent.TimeUnit

class AchievementCountdownHolder(owner: BadgeItemHost) :
    AchievementBaseHolder<AchievementHeadBinding, AchievementV2GroupData>(
        owner, AchievementHeadBinding.inflate(owner.inflater, owner.parent, false)
    ) {

    private val mainHandler by lazyValue { Handler(Looper.getMainLooper()) }

    private var hideRunnable: Runnable? = null

    private fun cancelTimer() {
        val runnable = hideRunnable
        if (runnable != null) {
            hideRunnable = null
            mainHandler.removeCallbacks(runnable)
        }
    }

    private fun startCountdown(data: AchievementV2GroupData) {
        cancelTimer()
        val countdown = data.countdown
        if (countdown != null) {
            // Refreshes the remaining time every 30 seconds while it is the current runnable
            hideRunnable = object : Runnable {
                private val builder = StringBuilder()

                override fun run() {
                    // A stale runnable stops here, because cancelTimer clears the field before
                    // removing callbacks.
                    if (hideRunnable == this) {
                        mainHandler.postDelayed(this, 30000L)
                        // For example, 5,430,000 ms left gives 1 hour and 90 % 60 = 30 minutes, so
                        // the text is "1h 30m". Under an hour only minutes show, and a past
                        // deadline shows "0m".
                        val ms = (countdown - System.currentTimeMillis()).coerceAtLeast(0L)
                        val hours = TimeUnit.MILLISECONDS.toHours(ms)
                        if (hours > 0) {
                            builder.append(hours).append('h').append(' ')
                        }
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
                        builder.append(minutes).append('m')
                        binding.achHeadCountdown.text = builder
                        // The reused builder is emptied after each use so the next tick starts
                        // from nothing.
                        builder.clear()
                    }
                }
            }
            // The first tick runs at once, so the text is filled without waiting 30 seconds.
            hideRunnable?.run()
        }
    }

    override fun onAttach(data: AchievementV2GroupData) {
        startCountdown(data)
    }

    override fun onDetach(data: AchievementV2GroupData) {
        cancelTimer()
    }

    override fun onUnbind(data: AchievementV2GroupData) {
        cancelTimer()
    }

    override fun onBind(data: AchievementV2GroupData, payload: Any?) {
        binding.centerText.text = data.name
        binding.achHeadText.visibility = if (data.text != null) View.VISIBLE else View.GONE
        binding.achHeadText.text = data.text
        binding.achHeadCountdown.visibility = if (data.countdown == null) View.GONE else View.VISIBLE
        if (payload is AchievementV2GroupData && payload.countdown != data.countdown) {
            startCountdown(data)
        }
    }

}
