/*
 * Draws a fading, expanding light flare over an image view. startWhiteAnim drives a ValueAnimator
 * whose frames update a paint's alpha and a matrix that scales the light bitmap about the view
 * centre, then invalidate. onDraw paints that bitmap, clipped to a circle, only while the
 * animating flag is set. Sizes come from onSizeChanged, and the lazy scale and clip path capture
 * them at first use, so the animation should start after layout.
 */
package app.ui.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import app.res.DimenIds
import app.res.DrawableIds

import com.minovex.App
import com.minovex.bussiness.common.ui.ShapeCatchImageView

import kotlin.math.pow
import kotlin.math.sqrt

open class LightSweepView(context: Context?, attrs: AttributeSet?) : ShapeCatchImageView(context,
    attrs) {
    companion object {
        /**
         * Decoded once per process and shared by every instance, so the bitmap is not tied to any
         * one view.
         */
        private val lightBitmap by lazy {
            BitmapFactory.decodeResource(App.getContext().resources, DrawableIds.img_finish_pic_light)
        }

        fun getBitmap(): Bitmap = lightBitmap
    }

    private val mWhitePaint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
        }
    }

    private val mWhiteWidth by lazy {
        getBitmap().width
    }
    private val mWhiteHeight by lazy {
        getBitmap().height
    }
    private val maxHeightScale by lazy {
        viewHeight.toFloat() / mWhiteHeight.toFloat()
    }
    private val maxWidthScale by lazy {
        viewWidth.toFloat() / mWhiteWidth.toFloat()
    }

    private val mWhiteMatrix by lazy {
        Matrix()
    }
    private var animator: ValueAnimator? = null
    private var animating: Boolean = false

    private var viewWidth = -1
    private var viewHeight = -1

    /**
     * Circle centred on the view with radius half the diagonal minus the s6 offset; a 200×100 view
     * gives about 111.8 px before that offset.
     */
    private val mPath by lazy { //用于裁剪
        Path().apply {
            addCircle(viewWidth / 2f,
                viewHeight / 2f,
                sqrt((viewWidth / 2f).toDouble().pow(2.0) + (viewHeight / 2f).toDouble().pow(2.0)).toFloat() - resources.getDimensionPixelOffset(DimenIds.s6),
                Path.Direction.CW)
        }
    }

    fun startWhiteAnim(duration: Long = 2000L, interpolator: TimeInterpolator = LinearInterpolator(), fractionScale: Float = 5f) {
        // Cancelling fires onAnimationEnd on the old listener, which clears animating, so the flag
        // is set to true only afterwards.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        animating = true
        animator = ValueAnimator.ofInt(255, 0).apply {
            setDuration(duration)
            setInterpolator(interpolator)
            addUpdateListener {
                mWhitePaint.alpha = it.animatedValue as Int
                // Grows linearly with the fraction. With view width 300, bitmap width 100 and
                // fractionScale 5, at fraction 0.5 the scale is 7.5, the bitmap spans 750 px and
                // dx is 150 − 375 = −225, which keeps it centred.
                val scale = maxWidthScale * fractionScale * it.animatedFraction
                val dx = viewWidth / 2f - mWhiteWidth * scale / 2f
                val dy = viewHeight / 2f - mWhiteHeight * scale / 2f
                mWhiteMatrix.reset()
                mWhiteMatrix.setScale(scale, scale)
                mWhiteMatrix.postTranslate(dx, dy)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animating = false
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animating && !getBitmap().isRecycled) {
            canvas.clipPath(mPath)
            canvas.drawBitmap(getBitmap(), mWhiteMatrix,
                mWhitePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

}
