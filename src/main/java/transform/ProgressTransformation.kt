package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Keys a thumbnail by the picture's colouring progress: the bitmap is kept as decoded, and a
 * thumbnail cached at one progress is not reused at another.
 */
class ProgressTransformation(private val progress: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap = toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ProgressTransformation$progress".toByteArray())
    }

    override fun equals(other: Any?) = other is ProgressTransformation && other.progress == progress
    override fun hashCode() = progress.hashCode()
}
