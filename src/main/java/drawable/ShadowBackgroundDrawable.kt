package drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * A background whose shadow falls outside its bounds. From API [directApi] on, the shadow layer is
 * drawn straight onto the canvas; below it, the subclass draws once into a bitmap buffer that
 * covers the shadow area (set by [setPadding]), which is then copied to the canvas.
 */
abstract class ShadowBackgroundDrawable(private val directApi: Int) : Drawable() {
    private val shadowArea = Rect()
    private var bufferBitmap: Bitmap? = null

    protected abstract fun drawBackground(canvas: Canvas, buffer: Boolean)

    /** The area that the drawing and its shadow cover, in the bounds' coordinates. */
    protected fun setPadding(rect: Rect) {
        shadowArea.set(rect)
    }

    /** Drops the buffered drawing after the bounds changed; the next draw makes it again. */
    protected fun clip() {
        bufferBitmap?.recycle()
        bufferBitmap = null
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= directApi) {
            drawBackground(canvas, false)
            return
        }
        if (shadowArea.isEmpty) return
        val bitmap = bufferBitmap ?: Bitmap.createBitmap(shadowArea.width(), shadowArea.height(), Bitmap.Config.ARGB_8888).also {
            val bufferCanvas = Canvas(it)
            bufferCanvas.translate(-shadowArea.left.toFloat(), -shadowArea.top.toFloat())
            drawBackground(bufferCanvas, true)
            bufferBitmap = it
        }
        canvas.drawBitmap(bitmap, shadowArea.left.toFloat(), shadowArea.top.toFloat(), null)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
