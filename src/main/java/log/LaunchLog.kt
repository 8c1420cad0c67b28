package log

import android.os.SystemClock
import logging.Logger2

/** Launch timing: Recorder.start marks the app's start; the splash steps log the time since. */
object LaunchLog {
    object Recorder {
        var startTime = 0L
            private set

        fun start() {
            startTime = SystemClock.elapsedRealtime()
        }

        fun sinceStart(): Long = SystemClock.elapsedRealtime() - startTime
    }

    fun record(launchTime: Long) = Logger2.info("LaunchLog", "launch $launchTime shown after ${Recorder.sinceStart()} ms")
}

object LogHelper {
    fun onSplashStart() = Logger2.info("LaunchLog", "splash start after ${LaunchLog.Recorder.sinceStart()} ms")
}
