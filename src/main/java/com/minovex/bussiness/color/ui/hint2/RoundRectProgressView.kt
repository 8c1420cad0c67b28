/*
 * Draws a rounded-square outline that is used up over ten seconds and changes color in three
 * stages. onSizeChanged scales the fixed path to the view size and measures its length.
 * runProgress then drives a linear animator whose fraction goes to updateProgress, which copies
 * the remaining stretch of the outline into progressPath for onDraw. cancelProgress clears the
 * drawn path, and for user-triggered stops it keeps the end callback from firing.
 */
package com.minovex.bussiness.color.ui.hint2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import androidx.core.graphics.PathParser
import app.res.DimenIds

/**
 * viewBox="0 0 92 92"
 *
 *  描边大小 4
 */
@SuppressLint("ViewConstructor")
class RoundRectProgressView(context: Context) : View(context, null) {

    /**
     * Stroke width in pixels, read once and used as the paint's strokeWidth.
     */
    private val border: Int by lazy { context.resources.getDimensionPixelSize(DimenIds.s4) }
    private val mPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = border.toFloat()
        }
    }
    private val pathData = "M46,11L68,11A13,13 0,0 1,81 24L81,68A13,13 0,0 1,68 81L24,81A13,13 0,0 1,11 68L11,24A13,13 0,0 1,24 11L46,11z"
    private val mPathMeasure: PathMeasure by lazy { PathMeasure() }
    private var pathLength: Float = 0F

    /**
     * Because this is lazy, the scale uses the size at first access, which is in onSizeChanged
     * after viewWidth and viewHeight are set; 92 matches the viewBox, so a 184 px view gets a
     * scale of 2.
     */
    private val mPath by lazy {
        val scaleRatio = 92F
        PathParser.createPathFromPathData(pathData).apply {
            val scaleX = viewWidth / scaleRatio
            val scaleY = viewHeight / scaleRatio
            val mMatrix = Matrix().apply {
                postScale(scaleX, scaleY)
            }
            transform(mMatrix)
        }
    }

    private var viewWidth: Float = 0F
    private var viewHeight: Float = 0F

    private var animator: ValueAnimator? = null
    private var userTriggered: Boolean = false
    /**
     * Kept as a field, so the color is set only when the stage changes, even across runs.
     */
    private var colorLevel = 0

    fun runProgress(end: () -> Unit) {
        // Ending a running animator fires its end listener, so the previous run's callback still
        // runs unless a user-triggered cancel has already set the flag.
        animator?.apply {
            if (isRunning) {
                animator?.end()
            }
        }
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                updateProgress(it.animatedFraction)
            }
        }
        userTriggered = false
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (userTriggered.not()) {
                    end.invoke()
                }
            }
        })
        animator?.duration = 10000
        animator?.start()
    }

    fun cancelProgress(userTrigger: Boolean) {
        // Emptied first so that no outline is left on the next redraw.
        progressPath.reset()
        animator?.apply {
            if (isRunning) {
                // This is set before cancel because cancel makes the end listener run, and that
                // listener reads this flag.
                this@RoundRectProgressView.userTriggered = userTrigger
                animator?.cancel()
            }
        }
    }

    /**
     * Public, so callers can also set the outline to any fraction from 0 to 1 without the
     * animator.
     */
    fun updateProgress(value: Float) {
        progressPath.reset()
        when {
            value > 0.8 -> {
                if (colorLevel != 3) {
                    colorLevel = 3
                    mPaint.color = Color.argb(255, 255, 77, 1)
                }
            }
            value > 0.4 -> {
                if (colorLevel != 2) {
                    colorLevel = 2
                    mPaint.color = Color.argb(255, 252, 136, 0)
                }
            }
            else -> {
                if (colorLevel != 1) {
                    colorLevel = 1
                    mPaint.color = Color.argb(255, 123, 202, 86)
                }
            }
        }
        // remaining part of the outline, shrinking as the progress grows
        mPathMeasure.getSegment(pathLength * value, pathLength, progressPath, true)
        invalidate()
    }

    private val progressPath = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(progressPath, mPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        // The path is measured as closed so the length covers the whole loop; until this runs,
        // pathLength stays zero and the segment drawn is empty.
        mPathMeasure.setPath(mPath, true)
        pathLength = mPathMeasure.length
    }
}
