package app.storage

import java.io.File
import java.io.OutputStream

object FileUtils {
    /** Copies [src] over [dst]; false when it cannot be read or written. */
    fun copyFile(src: File, dst: File): Boolean = runCatching { src.copyTo(dst, overwrite = true) }.isSuccess

    /** Deletes a file, or a folder with all it holds. */
    fun deleteFile(file: File?): Boolean = file?.deleteRecursively() ?: false

    /** Empties the folder and keeps it. */
    fun clearDir(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Copies the file into [out] and closes it; false on any error. */
    fun writeToFile(file: File, out: OutputStream?): Boolean = try {
        out?.use { o -> file.inputStream().use { it.copyTo(o) } } != null
    } catch (e: Exception) {
        false
    }
}
