package app.preview2

import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.extensions.showMessage
import app.image3.ShareHelper
import app.preview.ReplayHelper
import com.cyvinex.paintcolor.replay.ReplayView
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.preview.view.RenveRiaView
import happy.paint.number.color.draw.puzzle.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The download and share actions of the finish page and the preview dialog for one picture, in
 * their plainest form: "download" saves the picture's thumbnail to the gallery, "share" hands it
 * to the system share sheet. The replay views and entities are kept for the video share.
 */
class DownloadAndShareDialog(
    private val activity: FragmentActivity,
    private val imageId: String,
    private val source: String,
    private val page: String,
    private val thumbBitmap: Bitmap?,
    private val shareText: CharSequence?,
    private val replayHelper: ReplayHelper?,
    private val replayView: ReplayView?,
    private val renveRiaView: RenveRiaView?,
    private val imageEvent: ImageEventEntity?,
    private val detail: ImgDetailEntity?,
) {
    /** The binding of the share dialog while it is on screen; none in this form. */
    var binding: ViewDataBinding? = null
        private set

    private var onDismiss: (() -> Unit)? = null

    fun setOnDismissCallback(callback: () -> Unit) {
        onDismiss = callback
    }

    fun isActive(): Boolean = binding != null

    /** Runs "download" or "share"; a missing or recycled thumbnail does nothing but report. */
    fun handleAction(action: String) {
        val bitmap = thumbBitmap?.takeIf { !it.isRecycled }
        activity.lifecycleScope.launch {
            if (action == "download") {
                val saved = bitmap != null && withContext(Dispatchers.IO) {
                    runCatching {
                        MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, imageId, null)
                    }.getOrNull() != null
                }
                activity.getString(if (saved) R.string.finish_save_pic_success else R.string.finish_save_pic_fail).showMessage()
            } else if (bitmap != null) {
                val file = withContext(Dispatchers.IO) {
                    ShareHelper.sharer.saveBitmapToFile(bitmap, File(ShareHelper.sharer.getCachedDir(), "$imageId.jpg"))
                }
                ShareHelper.sharer.share(activity, file, "image/*", false)
            }
            onDismiss?.invoke()
        }
    }
}
