package log

import android.os.SystemClock
import app.log.Log

/**
 * The launch in the log: [Recorder] starts the clock in App.onCreate, and [record] notes the
 * launch (its timestamp) once the splash starts loading, with the time taken since.
 */
object LaunchLog {
    fun record(launchTime: Long) {
        Log.info("LaunchLog", "launch $launchTime, splash after ${SystemClock.elapsedRealtime() - Recorder.startTime} ms")
    }

    object Recorder {
        var startTime = 0L
            private set

        fun start() {
            startTime = SystemClock.elapsedRealtime()
        }
    }
}
