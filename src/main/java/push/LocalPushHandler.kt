/*
 * Adapts the local push notifier to PushHelper: show hands display to PushHelper.showLocalPush,
 * while canShow always returns false.
 */
package push

import android.app.Application
import push.local.LocalPushNotifier
import app.push.content.NotificationSource

class LocalPushHandler(private val application: Application) : LocalPushNotifier(application) {
    override fun show(data: NotificationSource): Boolean {
        return PushHelper.showLocalPush(data)
    }

    override fun canShow(pushData: NotificationSource): Boolean {
        return false
    }
}
