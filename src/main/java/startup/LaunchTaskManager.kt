package startup

import ad.AdManager
import push.PushHelper

/**
 * The launch work that the splash starts off the main thread, once per process: the ad
 * environment check and the push scheduling that belong to each launch.
 */
class LaunchTaskManager private constructor() {
    private var ran = false

    fun runTasks() {
        if (ran) return
        ran = true
        AdManager.prepareAdEnvironment()
        PushHelper.scheduleOnLaunch()
    }

    companion object {
        private val shared by lazy { LaunchTaskManager() }

        @JvmStatic
        fun getInstance(): LaunchTaskManager = shared
    }
}
