package app.music

import app.dialog.DialogManager
import app.lifecycle.RootApplication
import com.minovex.bussiness.HomeActivity

/** The finish page's side of DialogManager's queue: the dialogs queued while the page was up. */
object FinishDialogHelper {
    /** The finish page's ad is gone: on the library tab the next queued dialog may show. */
    fun showPendingDialog() {
        if ((RootApplication.getTopActivity() as? HomeActivity)?.isFirstTab() == true) DialogManager.showNextFromLibrary()
    }
}
