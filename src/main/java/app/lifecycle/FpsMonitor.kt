/*
 * Measures frame rate: a ticker counts Choreographer frames and, run on the main-thread handler
 * every 500 ms, turns the count into an fps figure shown on an optional TextView.
 */
package app.lifecycle

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.ViewGroup
import android.widget.TextView
import appcontext.AppContextHolder
import stats.StatsReporter
import kotlin.math.ceil

/**
 * Real time fps monitoring
 */
internal object FpsMonitor {
    private val handler: Handler by lazy(::newMainHandler)
    private val frameCallback by lazy(::newFrameCallback)
    private val statsReporter by lazy(::newStatsReporter)
    private var frameCount = 0
    var lastTimeMillis = 0L
    private var fpsView: TextView? = null

    class FpsTicker : Choreographer.FrameCallback, Runnable {
        override fun doFrame(frameTimeNanos: Long) {
            // Re-posts itself so every following frame is counted.
            frameCount++
            Choreographer.getInstance().postFrameCallback(this)
        }

        override fun run() {
            val currentTime = System.currentTimeMillis()
            // 30 frames in 500 ms gives 1000 / 16.67 = 60; 25 frames gives 50; zero frames gives
            // 0.
            var fps = ceil(1000 / ((currentTime - lastTimeMillis) * 1.0F / frameCount)).toInt()
            // Readings above 60 are capped at 60.
            if (fps > 60) fps = 60
            fpsView?.text = "FPS:${fps}"
            // Counting restarts with each reading.
            frameCount = 0
            lastTimeMillis = System.currentTimeMillis()
            handler.postDelayed(this, 500)
        }
    }

    private fun newFrameCallback() = FpsTicker()

    private fun newMainHandler() = Handler(Looper.getMainLooper())

    private fun newStatsReporter(): StatsReporter {
        return StatsReporter(AppContextHolder.instance)
    }

    fun reset() {}

    @JvmStatic
    fun attachView(view: ViewGroup) {}
}
