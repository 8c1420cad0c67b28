/*
 * Requests one runtime permission, named by the receiver string, and reports the outcome through a
 * Boolean callback. A permission that is already granted answers true at once. Otherwise a stored
 * "denied_permission" flag decides between asking through Dexter and showing a guide dialog whose
 * enable button opens this app's system settings page. The flag is a single global value, not one
 * per permission. Once it is set, any later request for a permission that is not yet granted goes
 * straight to the dialog.
 */
package app.extensions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogConfig2
import app.res.StringIds
import app.storage.PrefsStore
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

fun String.requestPermission(context: FragmentActivity, permissionCallback: (isOk: Boolean) -> Unit) {
    when {
        // A granted permission short-circuits both the stored flag and Dexter.
        ContextCompat.checkSelfPermission(
            context,
            this
        ) == PackageManager.PERMISSION_GRANTED -> {
            permissionCallback(true)
            return
        }
        PrefsStore.getBoolean("denied_permission", false) -> {
            showPermissionRationale(context, permissionCallback)
            return
        }

        else -> {
            val listener = object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    permissionCallback(true)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    permissionCallback(false)
                    PrefsStore.putBoolean("denied_permission", true)
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    // Setting the flag here as well means a rationale case counts as a denial for
                    // all future calls, just like onPermissionDenied.
                    PrefsStore.putBoolean("denied_permission", true)
                    showPermissionRationale(context, permissionCallback)
                }
            }
            Dexter.withContext(context).withPermission(this).withListener(listener).check()
        }
    }
}

private fun openAppSettings(context: FragmentActivity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // A "package:" URI with this app's package name points ACTION_APPLICATION_DETAILS_SETTINGS at
    // this app's own details screen.
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    context.startActivity(intent)
}

fun showPermissionRationale(context: FragmentActivity, permissionCallback: (isOk: Boolean) -> Unit) {
    // The dialog cannot be cancelled, so the user has to choose either cancel, which reports
    // false, or enable, which opens the settings page. The event fields are handed to
    // DialogConfig2 as written.
    DialogConfig2.Builder()
        .setTitle(context.getString(StringIds.photo_permissin_guide), true)
        .setCancelable(false)
        .setCancelButton(context.getString(StringIds.photo_permissin_guide_cancel)) {
            permissionCallback(false)
        }
        .setSureButton(context.getString(StringIds.photo_permissin_guide_enable)) {
            openAppSettings(context)
        }
        .setEventDlgName("network_error_dlg")
        .setEventSource("coloring_scr")
        .setEventTiming("void")
        .setEventDlgId("void")
        .build(context)
        .show()
}
