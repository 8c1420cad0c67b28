package hint

import android.widget.TextView

/**
 * Animates a waiting text: shows it followed by one, two, three dots and again none, one step
 * every 500 ms, until stop() puts the plain text back.
 */
class AnimatorHelper(private val textView: TextView, private val text: String) {

    private var step = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            textView.text = text + ".".repeat(step)
            step = (step + 1) % 4
            textView.postDelayed(this, STEP_MS)
        }
    }

    fun start() {
        if (running) return
        running = true
        step = 0
        tick.run()
    }

    fun isRunning(): Boolean = running

    fun stop() {
        running = false
        textView.removeCallbacks(tick)
        textView.text = text
    }

    companion object {
        const val STEP_MS = 500L
    }
}
