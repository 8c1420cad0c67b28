package graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import app.drawable.BaseDrawable

/**
 * A drawable painted by draw(canvas, stroke). Below API minHardwareApi a hardware canvas can't
 * draw paint shadow layers, so there it paints into a software bitmap first.
 */
abstract class CanvasDrawable(private val minHardwareApi: Int) : BaseDrawable() {
    private var buffer: Bitmap? = null

    abstract fun draw(canvas: Canvas, stroke: Boolean)

    override fun draw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT >= minHardwareApi || !canvas.isHardwareAccelerated) {
            draw(canvas, false)
            return
        }
        val w = bounds.width().coerceAtLeast(1)
        val h = bounds.height().coerceAtLeast(1)
        val bitmap = buffer?.takeIf { it.width == w && it.height == h }
            ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { buffer = it }
        bitmap.eraseColor(0)
        draw(Canvas(bitmap), false)
        canvas.drawBitmap(bitmap, bounds.left.toFloat(), bounds.top.toFloat(), null)
    }
}
