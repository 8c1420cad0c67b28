/*
 * Plays a one-shot light sweep over the image by sliding a highlight bitmap horizontally across
 * the view, clipped to a circle inscribed at the view's centre. startFlash builds the clip path
 * and bitmap once, resets the shared matrix and runs an animator whose updates move that matrix.
 * onDraw reads the same matrix each frame, after the normal image is drawn. startFlash needs the
 * view to have a size, because the circle and the travel distance come from width and height at
 * call time.
 */
package com.minovex.bussiness.color.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.extensions.createCubicInterpolator
import app.res.DrawableIds

class FlashImageView(
    context: Context,
    attrs: AttributeSet?
): AppCompatImageView(context, attrs) {
    
    companion object {
        private fun createMatrix(): Matrix = Matrix()
        
        private fun createPaint(): Paint {
            return Paint().apply {
                this.isAntiAlias = false
                this.isFilterBitmap = false
            }
        }
    }
    
    var animator: ValueAnimator? = null
    
    var mBitmap: Bitmap? = null
    
    var mClipPath: Path? = null
    
    private val matrixHolder: Lazy<Matrix> = lazy { createMatrix() }
    private val paintHolder: Lazy<Paint> = lazy { createPaint() }
    
    val mMatrix: Matrix get() = this.matrixHolder.value
    val mPaint: Paint get() = this.paintHolder.value
    
    /**
     * Sweeps the highlight bitmap once across the view, clipped to a circle.
     */
    public fun startFlash() {
        // Cancelling first stops an earlier sweep from writing to the shared matrix at the same
        // time as the new one.
        this.animator?.cancel()
        if (mClipPath == null) {
            // The path is built only on the first call and cached, so it keeps that moment's size.
            // With width 200, the circle has centre (100, height/2) and radius 100.
            mClipPath = Path().apply {
                addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW)
            }
        }
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(resources, DrawableIds.img_hint_light)
        }
        this.mMatrix.reset()
        // Starts the bitmap one full width to the left, so nothing shows inside the clip before
        // the first animator update.
        this.mMatrix.postTranslate(-width * 1f, 0f)
        invalidate()
        this.animator = ValueAnimator.ofFloat(-width * 1f, width * 1f)
            .apply {
                this.interpolator = createCubicInterpolator(0.25f, 0.1f, 0.25f, 0.1f)
                this.duration = 1000
                var translate: Float = -width * 1f
                this.addUpdateListener {
                    translate = it.animatedValue as Float
                    this@FlashImageView.mMatrix.setTranslate(translate, 0f)
                    invalidate()
                }
                start()
            }
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.mClipPath?.let { clipPath ->
            canvas.clipPath(clipPath)
            this.mBitmap?.let { bitmap ->
                if (bitmap.isRecycled) {
                    // A recycled bitmap can't be drawn, so the frame ends after the normal image.
                    return
                }
                canvas.drawBitmap(bitmap, mMatrix, mPaint)
            }
        }
    }
}
