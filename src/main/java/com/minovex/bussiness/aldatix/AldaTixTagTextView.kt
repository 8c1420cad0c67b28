/*
 * A text view that, once given a positive corner radius, paints its own stored background drawable
 * clipped to a rounded shape and then draws its text inside the same clip. onSizeChanged and
 * setRadiusValue rebuild the clip path. onDraw applies it around both the background and
 * super.onDraw. setBackgroundResource keeps the drawable in a field and does not call the
 * superclass.
 */
package com.minovex.bussiness.aldatix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class AldaTixTagTextView constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    /**
     * Zero means onDraw neither clips nor paints backgroundDrawable, so the stored drawable only
     * appears once a positive radius is set.
     */
    private var radius: Float = 0f
    val rect: Rect by lazy {
        createRect()
    }

    private fun createRect() = Rect()

    private val mClipPath: Path by lazy {
        createClipPath()
    }

    private fun createClipPath() = Path()

    private var backgroundDrawable: Drawable? = null

    private fun updateClipPath(
        w: Float,
        h: Float
    ) {
        // With a zero radius or before layout, the old path is kept, but onDraw ignores it when
        // radius is 0.
        if (radius > 0 && w > 0 && h > 0) {
            mClipPath.reset()
            // Left and bottom edges lie outside the view, so only the top-right corner shows rounded
            mClipPath.addRoundRect(
                -(100f),
                0f,
                w,
                h + 100,
                radius,
                radius,
                Path.Direction.CW
            )
            // Redraws so the next onDraw uses the rebuilt path.
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        if (radius > 0) {
            canvas.clipPath(mClipPath)
            backgroundDrawable?.let {
                // Bounds are reset on every draw, so the drawable always fills the current canvas.
                rect.set(0, 0, canvas.width, canvas.height)
                it.bounds = rect
                it.draw(canvas)
            }
        }
        // Text is drawn after the background and inside the same clip, so it sits on top and is
        // cut at the rounded corner.
        super.onDraw(canvas)
        // Drops the clip set above so later drawing on this canvas is not clipped.
        canvas.restore()
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath(w.toFloat(), h.toFloat())
    }

    override fun setBackgroundResource(resId: Int) {
        backgroundDrawable = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    /**
     * Before layout, width and height are 0 and no path is built; onSizeChanged builds it later
     * with the real size.
     */
    fun setRadiusValue(radius: Float) {
        this.radius = radius
        updateClipPath(width.toFloat(), height.toFloat())
    }
}
