package app.image3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.minovex.App
import java.io.File

/** Saves pictures to the share folder of the cache and hands them to other apps. */
object ShareHelper {
    val sharer: ShareHelper get() = this

    fun getCachedDir(): File = File(App.getContext().cacheDir, "share").apply { mkdirs() }

    fun saveBitmapToFile(bitmap: Bitmap, file: File): File = saveToFile(bitmap, file, false)

    /** PNG for a .png file, JPEG otherwise; with recycle the bitmap is freed once written. */
    fun saveToFile(bitmap: Bitmap, file: File, recycle: Boolean): File {
        file.parentFile?.mkdirs()
        val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().buffered().use { bitmap.compress(format, 100, it) }
        if (recycle) bitmap.recycle()
        return file
    }

    /** Shares an app file (cache or files, see res/xml/share_paths); direct skips the app chooser. */
    fun share(activity: Activity, file: File, mimeType: String, direct: Boolean) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".share", file)
        val intent = Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(if (direct) intent else Intent.createChooser(intent, null))
    }
}
