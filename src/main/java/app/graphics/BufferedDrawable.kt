package app.graphics

import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A drawable that paints from a buffer of its own; subclasses draw it and drop it when the bounds
 * change. refresh() redraws.
 */
abstract class BufferedDrawable : Drawable(), SizeAwareDrawable {
    override fun refresh() = invalidateSelf()
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
