/*
 * Keeps a boolean launch flag in memory, starting at false; each assignment also writes it to
 * preferences under reduceLaunchTime.
 */
package launch

import app.storage.PrefsStore

/**
 * 启动加速开关
 */
object LaunchTimeConfig {
    private var reduceLaunchTime = false

    var isReduceLaunchTime: Boolean
        get() {
            return reduceLaunchTime
        }
        set(value) {
            PrefsStore.putBoolean("reduceLaunchTime", value)
            reduceLaunchTime = value
        }
}
