package web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.lifecycle.AppLifecycleMonitor

/**
 * Opens the app's web pages (privacy policy, terms, surveys) in the device's browser. A page
 * counts as open from then until one of the app's activities is resumed again.
 */
object UrlRouter {
    private var open = false

    private val returnListener = object : AppLifecycleMonitor.ForegroundListener() {
        override fun onActivityResumed(activity: Activity) {
            open = false
        }
    }

    fun isOpen(): Boolean = open

    /** [title] names the page; the browser shows the page's own title. */
    fun open(activity: Activity, url: String, title: String) {
        openUrl(activity, url)
    }

    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            AppLifecycleMonitor.addListener(returnListener)
            context.startActivity(intent)
            open = true
        } catch (e: ActivityNotFoundException) {
            open = false
        }
    }
}
