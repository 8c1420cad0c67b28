/*
 * A Glide transformation that rounds corners with TransformationUtils.roundedCorners. The radius
 * is part of the cache key, equals and hashCode, so each radius is cached apart.
 */
package app.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds a bitmap's corners by [radius] px; also the cache key of images loaded with it. */
class RoundCornerTransformation(private val radius: Float) : BitmapTransformation() {
    /**
     * A radius of zero or less returns the input unchanged. Otherwise the radius is truncated to
     * whole pixels, so 7.8f rounds with 7.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (radius <= 0f) toTransform else TransformationUtils.roundedCorners(pool, toTransform, radius.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundCornerTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundCornerTransformation && other.radius == radius
    override fun hashCode() = radius.hashCode()
}
