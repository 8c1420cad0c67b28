/*
 * Turns the layout view_video_logo into a square bitmap. It inflates the layout off-screen, forces
 * an exact size, lays the view out and draws it onto a canvas.
 */
package app.template.item

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import app.res.LayoutRes

object VideoLogoRenderer {
    /**
     * Uses the measured size, so the view must be measured and laid out first; a zero width or
     * height makes createBitmap throw.
     */
    private fun renderViewToBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun createLogoBitmap(context: Context, largeSize: Boolean): Bitmap {
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.view_video_logo, null)
        // The side is 768 px when largeSize is true and 512 px otherwise.
        val logoWidth = if (largeSize) {
            512 + 256
        } else {
            512
        }
        // EXACTLY in both specs gives the same side to width and height.
        inflate.measure(
            View.MeasureSpec.makeMeasureSpec(logoWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(logoWidth, View.MeasureSpec.EXACTLY))
        inflate.layout(0, 0, inflate.measuredWidth, inflate.measuredHeight)
        return renderViewToBitmap(inflate)
    }
}
