package boot

import android.app.Application
import android.os.SystemClock

/**
 * Early install step, run from the Application's attachBaseContext: keeps the application and
 * the time it was attached. BootProvider only counts as created once this has run.
 */
object BootInstaller {
    @Volatile
    var isInstalled = false
        private set

    var application: Application? = null
        private set

    /** elapsedRealtime at install. */
    var installTime = 0L
        private set

    fun install(app: Application) {
        if (isInstalled) return
        application = app
        installTime = SystemClock.elapsedRealtime()
        isInstalled = true
    }
}
