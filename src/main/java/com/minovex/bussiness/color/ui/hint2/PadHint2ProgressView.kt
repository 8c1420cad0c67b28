/*
 * Draws a filled bar that shrinks from full width to zero over ten seconds and changes color in
 * three stages as time passes. runProgress builds a new linear animator. Its update listener sets
 * the paint color and the width to draw, and onDraw paints a rectangle of that width.
 * onSizeChanged must have run first so that the full width and height are known. cancelProgress
 * stops a run, and when the stop comes from the user it keeps the end callback from firing.
 */
package com.minovex.bussiness.color.ui.hint2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

@SuppressLint("ViewConstructor")
class PadHint2ProgressView(
        context: Context,
        attrs: AttributeSet?,
) : View(context, attrs) {

    private val mPaint: Paint by lazy { createPaint() }
    private var progressWidth = 0F
    private var animatedWidth = 0F
    private var viewHeight = 0F

    private var animator: ValueAnimator? = null
    private var userTriggered: Boolean = false

    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
        }
    }

    fun runProgress(end: () -> Unit) {
        // Ending a running animator fires its end listener, so the previous run's callback still
        // runs unless a user-triggered cancel has already set the flag.
        animator?.apply {
            if (isRunning) {
                animator?.end()
            }
        }
        // This is local to each run, so the first frame of every run always sets the paint color;
        // after that the color is set only when the stage changes.
        var colorLevel = 0
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            animatedWidth = progressWidth
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedFraction
                when {
                    value > 0.8 -> {
                        if (colorLevel != 3) {
                            colorLevel = 3
                            mPaint.color = Color.parseColor("#FA3636")
                        }
                    }
                    value > 0.4 -> {
                        if (colorLevel != 2) {
                            colorLevel = 2
                            mPaint.color = Color.parseColor("#FC8B00")
                        }
                    }
                    else -> {
                        if (colorLevel != 1) {
                            colorLevel = 1
                            mPaint.color = Color.parseColor("#71C44A")
                        }
                    }
                }
                // The width falls linearly: in a 400 px view a fraction of 0.5 leaves 200 px, and
                // 0.5 falls in the middle color stage.
                animatedWidth = progressWidth * (1 - value)
                invalidate()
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
        // At ten seconds, the color changes after 4 s and again after 8 s.
        animator?.duration = 10000
        animator?.start()
    }

    fun cancelProgress(userTrigger: Boolean = false) {
        animator?.apply {
            if (isRunning) {
                // This is set before cancel because cancel makes the end listener run, and that
                // listener reads this flag.
                this@PadHint2ProgressView.userTriggered = userTrigger
                animator?.cancel()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0F, 0F, animatedWidth, viewHeight, mPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        progressWidth = w.toFloat()
        viewHeight = h.toFloat()
    }
}
