package dialogqueue

import app.dialog.DialogManager
import com.minovex.bussiness.HomeActivity

/** The library page's side of [DialogManager]'s queue. */
object DialogQueue {
    /** The library is in front of home: the next queued dialog may show. */
    fun checkShow(activity: HomeActivity) {
        DialogManager.showNextFromLibrary()
    }

    /** Nothing to hold: while the library is away, the manager shows a dialog only on the library tab. */
    fun onPagePause() {}
}
