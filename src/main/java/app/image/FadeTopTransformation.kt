/*
 * Glide bitmap transformation that copies the source's top-left region into a new ARGB_8888 bitmap
 * of width imgW. It then fades that bitmap from opaque at startPos to transparent at the bottom.
 * transform draws the source unscaled, then draws a white-to-transparent gradient with DST_IN so
 * that only the alpha from startPos down changes. updateDiskCacheKey keys cached results by url
 * and startPos.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Fades the image out with a vertical gradient from startPos down to the bottom of the output bitmap.
 */
class FadeTopTransformation(
    // URL is used as id for caching
    private val url: String,
    private val imgW: Int,
    // caps the output height when smaller than the source height
    private val maxHeight: Int,
    private val startPos: Int
) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${url}_$startPos".toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        originalBitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // A startPos outside the source height, or an empty url, returns the source untouched.
        if (startPos in 0..originalBitmap.height) {
            if (url.isEmpty()) {
                return originalBitmap
            }
            val dstWidth = imgW
            var dstHeight = originalBitmap.height
            // A maxHeight of 0 or below, or one not smaller than the source height, keeps the full
            // height. Example: a source 1000 high with maxHeight 600 and startPos 400 gives an
            // output 600 high that fades over rows 400 to 600.
            if (maxHeight in 1 until dstHeight) {
                dstHeight = maxHeight
            }
            val source = dstWidth.let {
                Bitmap.createBitmap(
                    it,
                    dstHeight,
                    Bitmap.Config.ARGB_8888
                )
            } ?: return null

            val canvas = Canvas(source)
            val rect = Rect(0, 0, dstWidth, dstHeight)
            // The same rect is used as source and destination, so pixels are copied one to one and
            // cropped rather than scaled.
            canvas.drawBitmap(
                originalBitmap,
                rect,
                rect,
                null
            )
            val paint = Paint()
            paint.shader = LinearGradient(
                0f,
                startPos.toFloat(),
                0f,
                dstHeight.toFloat(),
                Color.WHITE,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            // DST_IN keeps the drawn image and multiplies its alpha by the gradient's alpha. Rows
            // above startPos lie outside the rect and stay as drawn.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawRect(
                0f,
                startPos.toFloat(),
                dstWidth.toFloat(),
                dstHeight.toFloat(),
                paint
            )
            return source
        } else {
            return originalBitmap
        }
    }
}
