package analytics

import android.os.Bundle
import app.event.BaseEvent

/** Reports the notification-permission steps (guide dialog, the user's choice, a request from a screen). */
object EventLogger {
    private fun report(name: String, vararg params: Pair<String, Any>) {
        val bundle = Bundle()
        params.forEach { (k, v) -> if (v is Int) bundle.putInt(k, v) else bundle.putString(k, v.toString()) }
        BaseEvent.Builder(name).setParams(bundle).build().report()
    }

    /** The guide dialog was shown: [type] of guide, [position] where it was asked (p1, p2...). */
    fun logPermissionGuide(type: String, position: String) =
        report("notification_permission_guide", "type" to type, "position" to position)

    /** The user's answer in the guide dialog: 1 allow, 0 refuse. */
    fun logPermissionChoice(choice: Int) = report("notification_permission_choice", "choice" to choice)

    /** A permission request started from [source] at [position]. */
    fun logEvent(source: String, position: String) =
        report("notification_permission_request", "source" to source, "position" to position)
}
