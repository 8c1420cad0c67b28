package debug

import android.app.ActivityManager

/**
 * True when the app runs in an automated test harness; the splash then shortens its waits.
 */
object AutoTest {
    fun isRunning(): Boolean = ActivityManager.isRunningInTestHarness()
}
