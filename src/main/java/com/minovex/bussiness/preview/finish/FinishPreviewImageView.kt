/*
 * Draws a line bitmap over the LightSweepView's own content and animates it in two ways.
 * startFadeIn raises the shared paint's alpha. startRevealAnimation grows a round mask from the
 * top-left corner that erases the line, and after that the line is hidden for good. Callers supply
 * the line through setLineBitmap, which also loads the mask once; both setLineBitmap and
 * onSizeChanged stretch the line to the view through lineMatrix. setHidden suppresses only the
 * superclass drawing, not the line.
 */
package com.minovex.bussiness.preview.finish

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import app.extensions.createEaseInOutSmoothInterpolator
import app.res.DrawableIds
import storage.BitmapLoader
import app.ui.effect.LightSweepView

class FinishPreviewImageView(context: Context?, attrs: AttributeSet?) : LightSweepView(context, attrs) {


    private val maskMatrix by lazy {
        Matrix()
    }
    private val lineMatrix by lazy {
        Matrix()
    }
    private val paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            color = Color.WHITE
            // The paint starts at alpha 51 of 255, so the line is faint until startFadeIn runs.
            // The same paint draws the mask, which is why onDraw saves and restores its alpha.
            alpha = (255 * 0.2).toInt()
        }
    }

    private var lineBitmap: Bitmap? = null
    private var maskBitmap: Bitmap? = null

    private var maskVisible = false
    /**
     * Set once the reveal ends, and nothing in this class resets it, so the line then stays
     * hidden.
     */
    private var lineHidden = false
    private val xfermode by lazy {
        PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var hidden = false

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        invalidate()
    }

    fun startFadeIn() {
        ValueAnimator.ofFloat(0.2f, 1f).apply {
            duration = 500
            interpolator = createEaseInOutSmoothInterpolator()
            addUpdateListener {
                // The animated value is used, so alpha runs from 20% to 255 over 500 ms.
                val currentValue = it.animatedValue as Float
                paint.alpha = (currentValue * 255).toInt()
                invalidate()
            }
        }.start()
    }

    fun startRevealAnimation(end: () -> Unit) {
        // Without a mask there is nothing to reveal, and end is never called.
        if (maskBitmap == null) {
            return
        }
        val width = width.toFloat()
        // The mask scales up from zero, pivoted at the top-left corner
        ValueAnimator.ofFloat(0f, width / ((maskBitmap?.width ?: 10).coerceAtLeast(1) * 0.3f))
            .apply {
                duration = 2500
                startDelay = 200
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val currentValue = it.animatedValue as Float
                    maskMatrix.setScale(currentValue, currentValue, 0f, 0f)
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    // Once the reveal is complete, both the line and the mask stop being drawn.
                    override fun onAnimationEnd(animation: Animator) {
                        lineHidden = true
                        maskVisible = false
                        invalidate()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        maskVisible = true
                    }
                })
            }
            .run {
                // end fires 1800 ms after this call, while the mask is still growing. The
                // animation itself finishes at 200 + 2500 = 2700 ms.
                postDelayed({
                    end()
                }, 1800)
                start()
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Recycles both bitmaps, including the one passed to setLineBitmap. onDraw and
        // updateMatrix check isRecycled and then skip them.
        lineBitmap?.recycle()

        maskBitmap?.recycle()
    }

    override fun onDraw(canvas: Canvas) {

        if (!hidden){
            super.onDraw(canvas)
        }


        val lineBitmap = lineBitmap ?: return
        if (lineHidden || lineBitmap.isRecycled) {
            return
        }
        val maskBitmap = maskBitmap
        if (maskBitmap == null || maskBitmap.isRecycled || !maskVisible) {
            canvas.drawBitmap(lineBitmap, lineMatrix, paint)
            return
        }
        // An offscreen layer limits DST_OUT to the line drawn inside it, so the mask erases only
        // the line and not the superclass content already on the canvas.
        val layerId =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawBitmap(lineBitmap, lineMatrix, paint)
        paint.xfermode = xfermode
        val lineAlpha = paint.alpha
        // The mask is drawn at full alpha so its opaque pixels erase the line completely, whatever
        // alpha the fade has reached.
        paint.alpha = 255
        canvas.drawBitmap(maskBitmap, maskMatrix, paint)
        paint.xfermode = null
        paint.alpha = lineAlpha
        canvas.restoreToCount(layerId)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix(w, h)
    }

    private fun updateMatrix(viewWidth: Int, viewHeight: Int) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        val lineBitmap = lineBitmap ?: return
        if (lineBitmap.isRecycled) {
            return
        }
        // Each axis is stretched on its own, so the aspect ratio is not kept. A 200x100 bitmap in
        // a 400x400 view scales by 2 and 4.
        val scaleX = viewWidth.toFloat() / lineBitmap.width
        val scaleY = viewHeight.toFloat() / lineBitmap.height
        lineMatrix.setScale(scaleX, scaleY)
    }

    fun setLineBitmap(lineBitmap: Bitmap?) {
        // The mask is loaded only on the first non-null line bitmap. If loading fails, the line
        // bitmap is still stored and drawn without a mask.
        if (this.lineBitmap == null && lineBitmap != null) {
            maskBitmap =
                BitmapLoader.loadResource(resources, DrawableIds.round_mask_img)
        }
        this.lineBitmap = lineBitmap
        if (lineBitmap != null) {
            // width and height may still be 0 here. In that case updateMatrix returns, and
            // onSizeChanged sets the matrix later.
            updateMatrix(width, height)
            invalidate()
        }
    }
}
