// Stand-in for the Helpshift support SDK (not served by any registry): keeps the install and the screens asked for; no support server.
package com.helpshift

import android.app.Activity
import android.app.Application

class UnsupportedOSVersionException(message: String) : Exception(message)

enum class HelpshiftAuthenticationFailureReason { AUTH_TOKEN_NOT_PROVIDED, INVALID_AUTH_TOKEN, UNKNOWN }

interface HelpshiftEventsListener {
    fun onEventOccurred(eventName: String, data: Map<String, Any>)
    fun onUserAuthenticationFailure(helpshiftAuthenticationFailureReason: HelpshiftAuthenticationFailureReason)
}

object Helpshift {
    var platformId: String? = null
        private set
    var loggingEnabled = false
        private set
    var listener: HelpshiftEventsListener? = null
        private set
    /** The last screen asked for: "conversation" or "faq:<section>", with its config. */
    var lastScreen: Pair<String, Map<String, Any?>>? = null
        private set

    fun install(application: Application, platformId: String, domain: String, config: Map<String, Any>) {
        require(platformId.isNotEmpty() && domain.isNotEmpty()) { "platform id and domain are required" }
        this.platformId = platformId
        loggingEnabled = config["enableLogging"] == true
    }

    fun enableLogging(enabled: Boolean) {
        loggingEnabled = enabled
    }

    fun setHelpshiftEventsListener(listener: HelpshiftEventsListener?) {
        this.listener = listener
    }

    fun showConversation(activity: Activity, config: Map<String, Any?>) = show("conversation", config)

    fun showFAQSection(activity: Activity, sectionId: String, config: Map<String, Any?>) = show("faq:$sectionId", config)

    /**
     * Only records the screen and its config, and no activity opens, whereas the SDK shows its
     * support screen on the given activity.
     */
    private fun show(screen: String, config: Map<String, Any?>) {
        checkNotNull(platformId) { "Helpshift.install must run first" }
        lastScreen = screen to config
    }
}
