package app.storage

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File

/** Where the app keeps its files: the app's external files folder, else its internal one. */
object MemoryInfo {
    @JvmStatic
    fun getStorageRoot(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).path

    /** [relPath] under the storage root, made when [create] is set. */
    @JvmStatic
    @JvmOverloads
    fun getDirectory(context: Context, relPath: String, create: Boolean = true): File =
        File(getStorageRoot(context), relPath).also { if (create) it.mkdirs() }

    @JvmStatic
    fun getCacheRootDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    @JvmStatic
    fun getFilesDir(context: Context): File = context.filesDir

    /** Free bytes where the storage root is. */
    @JvmStatic
    fun getAvailableStorage(context: Context): Long = StatFs(getStorageRoot(context)).availableBytes

    /** Size of the data partition in whole GB. */
    @JvmStatic
    fun getTotalStorage(): Long = StatFs(Environment.getDataDirectory().path).totalBytes / (1024L * 1024 * 1024)
}
