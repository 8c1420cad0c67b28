package app.storage

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationStatus {
    /** Whether the user lets the app post notifications. */
    fun isEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
