/*
 * Drives a skip control that stays hidden during an initial delay, then shows a seconds countdown,
 * and finally shows a clickable skip text and/or icon. start stores the configuration, sets
 * remainingMs to delay plus countdown, and runs a CountDownTimer whose ticks call updateUi, which
 * picks the state from the rounded seconds left. stop cancels the timer and hides the view.
 * remainingMs is shared between the timer and skippable, which returns true only once it reaches
 * zero while the view is visible.
 */
package com.almevia.android.ads.internal.rendering.fullscreen.html

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import happy.paint.number.color.draw.puzzle.R

internal class SkipViewHolder(
    private val root: View?,
) {
    private val iconView = root?.findViewById<ImageView>(R.id.ad_x_icon)
    private val textView = root?.findViewById<TextView>(R.id.ad_x_text)

    private var countdownSeconds = 0
    private var displayText: String? = null
    private var displayIcon: Drawable? = null

    private var remainingMs = 0L
    private var timer: CountDownTimer? = null

    init {
        root?.visibility = View.GONE
    }

    /**
     * Copies the current height into the width, so the control is square in the countdown and
     * icon-only states.
     */
    private fun View.makeSquare() {
        val params = layoutParams
        params.width = params.height
        layoutParams = params
    }

    private fun View.makeWrapContent() {
        val params = layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
    }

    private fun showCountdown(seconds: Int) {
        textView?.apply {
            text = seconds.toString()
            visibility = View.VISIBLE
        }

        iconView?.visibility = View.GONE
        root?.apply {
            isClickable = false
            makeSquare()
        }
    }

    private fun showSkip() {
        val text = displayText
        val icon = displayIcon

        // With no text, only the icon is shown in a square. With text, both are shown and the
        // width wraps to fit them.
        if (text.isNullOrEmpty()) {
            textView?.visibility = View.GONE
            iconView?.apply {
                visibility = View.VISIBLE
                setImageDrawable(icon)
            }
            root?.makeSquare()
        } else {
            textView?.apply {
                this.text = text
                visibility = View.VISIBLE
            }

            iconView?.apply {
                visibility = View.VISIBLE
                setImageDrawable(icon)
            }

            root?.makeWrapContent()
        }

        root?.isClickable = true
    }

    private fun startTimer() {
        // A total delay of zero goes straight to the skip state without creating a timer.
        if (remainingMs <= 0L) {
            updateUi(0)
            return
        }

        // Ticks every 1000 ms. The remaining time is stored on each tick so skippable stays false
        // until onFinish sets it to zero.
        timer = object : CountDownTimer(remainingMs, 1000) {
            override fun onTick(ms: Long) {
                remainingMs = ms
                updateUi(ms)
            }

            override fun onFinish() {
                remainingMs = 0
                updateUi(0)
            }
        }.also { it.start() }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    private fun updateUi(ms: Long) {

        val rootView = root ?: return

        // Rounds to the nearest second: 2499 ms gives 2 and 2500 ms gives 3.
        val totalSeconds = ((ms + 500) / 1000).toInt()

        when {
            // More seconds left than the countdown means the delay phase is still running. With
            // countdown 5, 7 seconds left stays hidden, 5 shows "5", and 0 falls through to the
            // skip state.
            totalSeconds > countdownSeconds -> {
                rootView.visibility = View.GONE
            }

            totalSeconds > 0 -> {
                showCountdown(totalSeconds)
                rootView.visibility = View.VISIBLE
            }

            else -> {
                showSkip()
                rootView.visibility = View.VISIBLE
            }
        }
    }

    fun skippable(): Boolean =
        root != null
                && root.visibility == View.VISIBLE
                && remainingMs == 0L

    fun start(
        skipDelay: Int = 0,
        skipCountdown: Int = 0,
        skipText: String? = null,
        skipIcon: Drawable? = null,
    ) {
        // Cancels any running timer so a restart does not leave two timers updating the same
        // views.
        stopTimer()

        countdownSeconds = skipCountdown
        displayText = skipText
        displayIcon = skipIcon

        // Both values are in seconds. A delay of 2 and a countdown of 3 give 5000 ms.
        val totalDelay = skipDelay + skipCountdown

        remainingMs = totalDelay * 1000L

        root?.visibility = if (skipDelay > 0) View.GONE else View.VISIBLE

        startTimer()
    }

    fun stop() {
        stopTimer()
        root?.visibility = View.GONE
    }
}
