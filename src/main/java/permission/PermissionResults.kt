package permission

import common.NotificationPermission

/** Tells the permission results apart by their request code. */
object PermissionResults {
    @JvmStatic
    fun isNotificationRequest(requestCode: Int): Boolean = requestCode == NotificationPermission.REQUEST_CODE
}
