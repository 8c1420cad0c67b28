/*
 * Copies a finished image or video file into the shared MediaStore collections so that it appears
 * in the gallery. Both methods fill a ContentValues with the capture time, the app name as artist,
 * a MIME type, and the file's own name as display name, and then branch on API level. On Android
 * 10 and above, they delete rows with the same display name, insert a row under Pictures or
 * Movies, stream the file into the returned URI and delete the source. Below that, they insert a
 * row pointing at the file's path and broadcast a media scan.
 */
package app.image3

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.res.StringIds
import app.storage.FileUtils
import appcontext.AppContextHolder
import java.io.File
import androidx.core.util.Pair

object GalleryUtils {
    /**
     * 先删除相同的文件,再保存至相册
     * @param galleryType 2 代表 jpeg
     */
    fun saveImageToGallery(file: File?, context: Context, galleryType: Int): Pair<Boolean, Uri?>? {
        // A null or missing file and any exception inside the try both return null, so callers
        // cannot tell them apart. A non-null result is always (true, uri).
        if (file != null && file.exists()) {
            try {
                val captureTime = System.currentTimeMillis()
                val captureFileName = file.name
                val captureParams = ContentValues()
                // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in
                // seconds, hence the division by 1000; for example, 12345 ms is stored as 12.
                captureParams.put(MediaStore.Images.ImageColumns.DATE_TAKEN, captureTime)
                captureParams.put(MediaStore.Images.ImageColumns.DATE_ADDED, captureTime / 1000)
                captureParams.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, captureTime / 1000)
                captureParams.put(
                    MediaStore.Images.ImageColumns.ARTIST,
                    context.resources.getString(StringIds.app_name),
                )
                // Any galleryType other than 2 is tagged image/png, whatever the file's real
                // format.
                if (galleryType == 2) {
                    captureParams.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                } else {
                    captureParams.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
                }
                captureParams.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, captureFileName)
                val resolver = context.contentResolver
                val selectionArgs = arrayOf(
                    captureFileName,
                )
                val uri: Uri?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android10及以上路径
                    // Rows are matched on display name alone, so any image row with this file name
                    // is removed before the insert.
                    resolver.delete(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME + "=?",
                        selectionArgs,
                    )
                    captureParams.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES) //存储路径
                    // Video rows with the same display name are removed as well, before the image
                    // row is inserted.
                    resolver.delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DISPLAY_NAME + "=?",
                        selectionArgs,
                    )
                    uri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, captureParams)
                    // If insert returns null, uri!! throws and the method returns null. Otherwise
                    // the source file is deleted once writeToFile returns, so the File passed in
                    // no longer exists after a successful call.
                    FileUtils.writeToFile(file, resolver.openOutputStream(uri!!)) //保存
                    file.delete()
                } else {
                    // Below Android 10, the row points at the file in place through DATA, so the
                    // source file is kept. The scan broadcast carries the new content URI.
                    captureParams.put(MediaStore.Images.Media.DATA, file.absolutePath)
                    uri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, captureParams)
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                }
                return Pair.create(true, uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            return null
        }
        return null
    }

    /**
     * The context comes from AppContextHolder.instance rather than a parameter. Width, height and
     * resolution are fixed at 768 or 512 square according to largeSize, not read from the file.
     */
    fun saveVideoToGallery(file: File, largeSize: Boolean): Pair<Boolean, Uri?>? {
        if (!file.exists()) return null

        val curActivity: Context = AppContextHolder.instance
        val paintId = file.name
        try {
            val captureParams = ContentValues()
            captureParams.put(
                MediaStore.Video.VideoColumns.WIDTH,
                if (largeSize) 768 else 512
            )
            captureParams.put(
                MediaStore.Video.VideoColumns.HEIGHT,
                if (largeSize) 768 else 512
            )
            captureParams.put(
                MediaStore.Video.VideoColumns.RESOLUTION,
                if (largeSize) "768x768" else "512x512"
            )
            captureParams.put(
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                System.currentTimeMillis()
            )
            captureParams.put(
                MediaStore.Video.VideoColumns.ARTIST,
                curActivity.resources.getString(StringIds.app_name)
            )
            captureParams.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
            captureParams.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, paintId)
            val resolver = curActivity.contentResolver
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android10及以上路径
                captureParams.put(
                    MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES
                ) //视频文件夹
                val selectionArgs = arrayOf(
                    paintId
                )
                //先删除同名的旧记录
                resolver.delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DISPLAY_NAME + "=?",
                    selectionArgs
                )
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, captureParams)
                // As in the image method, a null insert result makes uri!! throw, and the catch
                // returns null. On success, the source file is deleted.
                FileUtils.writeToFile(file, resolver.openOutputStream(uri!!)) //保存
                file.delete()
            } else {
                captureParams.put(MediaStore.Video.VideoColumns.DATA, file.absolutePath)
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, captureParams)
                curActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            }
            return Pair.create(true, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


}
