package app.callbacks

import android.app.Activity
import android.content.Intent
import app.log.Log
import modules.AnalyzeModule

/**
 * Links that reach home after its start (a new intent, the library being shown): an intent that
 * carries a link goes to the analytics kit, which reads the link's data from it.
 */
object DeepLinkManager {
    fun handleIntent(intent: Intent?, from: String, activity: Activity) {
        if (intent?.data == null) return
        Log.info("DeepLinkManager", "link from $from in ${activity.javaClass.simpleName}")
        AnalyzeModule.handleDeepLink(intent)
    }
}
