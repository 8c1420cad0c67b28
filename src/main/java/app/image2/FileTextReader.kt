package app.image2

import android.graphics.Bitmap
import java.io.File
import java.io.InputStream

/** Text and bitmap files of the pictures. */
object FileTextReader {
    fun read(file: File): String = file.readText()

    fun readText(input: InputStream): String = input.use { it.readBytes().toString(Charsets.UTF_8) }

    /** Writes the bitmap as PNG (JPEG when png is false), making the parent folders. */
    fun saveBitmap(bitmap: Bitmap?, file: File, png: Boolean): Boolean {
        if (bitmap == null || bitmap.isRecycled) return false
        file.parentFile?.mkdirs()
        return file.outputStream().use {
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    fun save(bitmap: Bitmap?, file: File, png: Boolean): Boolean = saveBitmap(bitmap, file, png)
}
