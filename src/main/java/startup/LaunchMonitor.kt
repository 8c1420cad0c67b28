package startup

import android.os.SystemClock
import app.log.Log
import boot.BootInstaller

/**
 * Notes how long after the process start each splash stage is reached.
 */
object LaunchMonitor {
    private var stage = 0

    fun markSplashStage() {
        stage++
        Log.info("LaunchMonitor", "splash stage $stage at ${SystemClock.elapsedRealtime() - BootInstaller.installTime} ms")
    }
}
