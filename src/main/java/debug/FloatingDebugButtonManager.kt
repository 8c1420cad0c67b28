/*
 * Keeps one FloatingDebugButton, created lazily from the top activity on the first show and reused
 * afterwards, since hide only hides it. show checks the debug switch and the current state before
 * delegating.
 */
package debug

import app.lifecycle.RootApplication
import app.log.Log

object FloatingDebugButtonManager {

    private var floatingButton: FloatingDebugButton? = null

    fun show() {
        if (!DebugConfig.isDebugHookEnabled()) {
            Log.warn("FloatingDebugButtonManager", "Floating button is disabled")
            return
        }

        if (floatingButton?.isShowing() == true) {
            Log.warn("FloatingDebugButtonManager", "Button is already showing")
            return
        }

        try {
            if (floatingButton == null) {
                // With no top activity, show returns without creating a button or logging.
                val activity = RootApplication.getTopActivity() ?: return
                floatingButton = FloatingDebugButton(activity)
            }
            floatingButton?.show()
            Log.info("FloatingDebugButtonManager", "Floating button shown")
        } catch (e: Exception) {
            Log.error("FloatingDebugButtonManager", "Failed to show floating button", e)
        }
    }

    fun hide() {
        floatingButton?.hide()
    }

}
