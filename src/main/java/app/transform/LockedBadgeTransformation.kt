/*
 * A Glide transformation that draws the source with saturation 0, giving greyscale, into a pooled
 * ARGB_8888 bitmap of the source's own size. The requested outWidth and outHeight are not used.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Draws a badge not yet earned: in grey. Also the cache key of badges loaded with it. */
class LockedBadgeTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val out = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }
        Canvas(out).drawBitmap(toTransform, 0f, 0f, paint)
        return out
    }

    /**
     * Every instance writes the same fixed text to the disk-cache key, which matches equals and
     * hashCode, so all instances share cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("LockedBadgeTransformation".toByteArray())
    }

    override fun equals(other: Any?) = other is LockedBadgeTransformation
    override fun hashCode() = "LockedBadgeTransformation".hashCode()
}
