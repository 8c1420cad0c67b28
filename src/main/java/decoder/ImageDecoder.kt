package decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import pool.BitmapPool

/** Decodes parts of an encoded picture (the origin file of the PDF mode). */
class ImageDecoder(data: ByteArray) {
    var pool: BitmapPool? = null
    private var decoder: BitmapRegionDecoder? = try {
        @Suppress("DEPRECATION") BitmapRegionDecoder.newInstance(data, 0, data.size, false)
    } catch (e: Exception) {
        null
    }

    /** The picture's size, or null when the data could not be read. */
    val size: Point? get() = decoder?.let { Point(it.width, it.height) }

    val isReady: Boolean get() = decoder?.isRecycled == false

    @Synchronized
    fun decodeRegion(rect: RectF, sampleSize: Int): Bitmap? {
        val d = decoder ?: return null
        if (d.isRecycled) return null
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize.coerceAtLeast(1) }
        return d.decodeRegion(Rect(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt()), options)
    }

    /** The whole picture at about width x height. */
    fun decodeScaled(width: Int, height: Int): Bitmap? {
        val s = size ?: return null
        val whole = decodeRegion(RectF(0f, 0f, s.x.toFloat(), s.y.toFloat()), 1) ?: return null
        return if (whole.width == width && whole.height == height) whole
        else Bitmap.createScaledBitmap(whole, width, height, true).also { if (it !== whole) whole.recycle() }
    }

    @Synchronized
    fun recycle() {
        decoder?.recycle()
        decoder = null
    }
}
