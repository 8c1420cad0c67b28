/*
 * Holds debug switches: two checks fixed to false, and setters that store flags in PrefsStore;
 * setFloatingButtonEnabled also shows or hides the overlay button through
 * FloatingDebugButtonManager.
 */
package debug

import app.log.Log
import app.storage.PrefsStore

object DebugConfig {

    fun isDebugHookEnabled(): Boolean = false

    fun isDebugFloatingSupported(): Boolean = false

    private var hookAdReady: Boolean? = null
    /**
     * Keeps the value in memory and also persists it.
     */
    fun setHookAdReady(enabled: Boolean) {
        hookAdReady = enabled
        PrefsStore.putBoolean("debug_hook_ad_ready", enabled)
    }

    fun setFloatingButtonEnabled(enabled: Boolean) {
        PrefsStore.putBoolean("debug_floating_button_enabled", enabled)
        Log.info("DebugConfig", "Floating button enabled: $enabled")
        if (!enabled) {
            FloatingDebugButtonManager.hide()
        } else {
            FloatingDebugButtonManager.show()
        }
    }
}
