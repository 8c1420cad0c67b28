/*
 * Small bitmap utilities for decoding, creating bitmaps in fixed configs, estimating memory size
 * and scaling. decodeFile passes the path to DataLib.decryptFile and decodes the returned bytes
 * through decodeByteArray.
 */
package app.image2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.cyvinex.color.crypt.DataLib

object BitmapHelper {
    fun decodeFile(pathName: String, opts: BitmapFactory.Options?): Bitmap? {
        // A null result from DataLib.decryptFile gives null without calling the decoder.
        return DataLib.decryptFile(pathName)?.let {
            decodeByteArray(it, 0, it.size, opts)
        }
    }

    fun decodeByteArray(data: ByteArray?, offset: Int, length: Int, opts: BitmapFactory.Options?): Bitmap? {
        return BitmapFactory.decodeByteArray(data, offset, length, opts)
    }

    fun decodeResource(res: Resources?, id: Int): Bitmap? {
        return BitmapFactory.decodeResource(res, id)
    }

    fun createArgbBitmap(width: Int, height: Int): Bitmap {
        return createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    fun createRgb565Bitmap(width: Int, height: Int): Bitmap {
        return createBitmap(width, height, Bitmap.Config.RGB_565)
    }

    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    fun getAllocatedBytes(bitmap: Bitmap): Int {
        // A recycled bitmap counts as 0 bytes. If allocationByteCount throws a
        // NullPointerException, height times rowBytes is used instead.
        return if (bitmap.isRecycled) 0 else try {
            bitmap.allocationByteCount
        } catch (e: NullPointerException) {
            bitmap.height * bitmap.rowBytes
        }
    }

    fun getByteCount(width: Int, height: Int, config: Bitmap.Config?): Int {
        // Example: 100x50 with RGB_565 gives 100*50*2 = 10000 bytes, and a null config counts as 4
        // bytes per pixel. The Int multiplication can overflow for very large sizes.
        return width * height * getBytesPerPixel(config)
    }

    private fun getBytesPerPixel(config: Bitmap.Config?): Int {
        return when (config ?: Bitmap.Config.ARGB_8888) {
            Bitmap.Config.ALPHA_8 -> 1
            // Any other config, including ARGB_8888, falls through to 4 bytes.
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            else -> 4
        }
    }

    fun scaleBitmap(origin: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if (origin == null || origin.isRecycled) return null
        val height = origin.height
        val width = origin.width
        // When the sizes already match, the origin itself is returned, so recycling one bitmap
        // recycles both.
        if (height == newHeight && width == newWidth) return origin
        // Example: scaling 200x100 to 100x100 gives scaleX 0.5 and scaleY 1.0; filtering is off in
        // the createBitmap call below.
        val scaleX = newWidth.toFloat() / width
        val scaleY = newHeight.toFloat() / height
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
    }
}
