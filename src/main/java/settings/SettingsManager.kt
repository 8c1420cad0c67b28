package settings

import app.storage.PrefsStore
import launch.LaunchTimeConfig

/**
 * Reads the stored settings that live in memory back in at launch.
 */
class SettingsManager private constructor() {

    fun load() {
        LaunchTimeConfig.isReduceLaunchTime = PrefsStore.getBoolean("reduceLaunchTime", false)
    }

    companion object {
        private val shared by lazy { SettingsManager() }

        @JvmStatic
        fun getInstance(): SettingsManager = shared
    }
}
