/*
 * The start-hint float over the colouring page. A tap on it answers "like", its close mark answers
 * "no"; left alone it hides itself after AUTO_DISMISS_MS and reports that through the auto-dismiss
 * callback.
 */
package com.minovex.bussiness.color.ui.hint2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.extensions.setClickWithTrigger
import happy.paint.number.color.draw.puzzle.R

class ColorStartHintFloat(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var clickCallback: ((isLike: Boolean) -> Unit)? = null
    private var autoDismissCallback: (() -> Unit)? = null
    /**
     * One Runnable instance is kept so that hide() can cancel exactly this pending post. It hides
     * the float before telling the listener, so the float is already fading when the callback
     * runs.
     */
    private val autoDismiss = Runnable {
        hide()
        autoDismissCallback?.invoke()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_color_start_hint_float, this, true)
        // Added after inflating, so the close mark sits above the inflated layout in the top-end
        // corner.
        val close = AppCompatImageView(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        // A tap only reports the answer: it neither hides the float nor stops the timer. Unless
        // the caller calls hide(), the auto-dismiss still runs and reports after the delay.
        close.setClickWithTrigger { clickCallback?.invoke(false) }
        setClickWithTrigger { clickCallback?.invoke(true) }
        postDelayed(autoDismiss, AUTO_DISMISS_MS)
    }

    fun setClickCallback(callback: (isLike: Boolean) -> Unit) {
        clickCallback = callback
    }

    fun setAutoDismissCallback(callback: () -> Unit) {
        autoDismissCallback = callback
    }

    /**
     * Cancelling first keeps a manual hide from later also firing the auto-dismiss callback. The
     * float fades over 200 ms and only then turns GONE.
     */
    fun hide() {
        removeCallbacks(autoDismiss)
        animate().alpha(0f).setDuration(200L).withEndAction { visibility = GONE }
    }

    companion object {
        /**
         * 5000 ms, counted from construction.
         */
        private const val AUTO_DISMISS_MS = 5000L
    }
}
