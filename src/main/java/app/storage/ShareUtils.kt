package app.storage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.minovex.App

object ShareUtils {
    /** Opens [url] in the store app [channel] (a package name) when it is installed, else in any app that shows it. */
    fun openStore(activity: Activity, url: String, channel: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (!channel.isNullOrEmpty()) {
            intent.setPackage(channel)
            if (intent.resolveActivity(activity.packageManager) == null) intent.setPackage(null)
        }
        runCatching { activity.startActivity(intent) }
    }

    /** The app's store page: in the install channel's store app, or with [anyApp] in any app that shows it. */
    fun openMarket(activity: Activity?, url: String, anyApp: Boolean) {
        activity ?: return
        openStore(activity, url, if (anyApp) null else App.utils.channel)
    }

    fun openBrowser(activity: Activity?, url: String) {
        activity ?: return
        openStore(activity, url, null)
    }
}
