/*
 * Draws a ring whose visible arc shrinks as a progress value rises, and can grow or shrink the
 * ring in and out. Styled attributes set the stroke width, the colors and the starting progress.
 * animateProgress drives setProgress through an ObjectAnimator, and animateVisibility drives
 * setScaleFactor, with a listener flipping the shown flag that onDraw checks first. onDraw
 * recomputes the arc bounds and stroke width from borderWidth and scaleFactor on every frame. When
 * BeltaVoMediator reports color sense disabled, progress changes skip animation.
 */
package com.minovex.bussiness.color.color_panel.normal

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.beltavo.BeltaVoMediator
import app.res.StyleableRes

class CircularProgress : View {
    private val bgColor: Int
    private val progressColor: Int
    private var progress: Float

    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
    }
    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        isDither = true
    }

    private var borderWidth: Float
    private var scaleFactor = 1f
    private val arcBounds = RectF()
    private var shown = false
    /**
     * Held so a new animateProgress call can cancel the previous one; only progress animators are
     * stored here, visibility animators are not.
     */
    private var progressAnimator: ObjectAnimator? = null
    var pos: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val coloredRings = context.theme.obtainStyledAttributes(
            attrs,
            StyleableRes.CircularProgress,
            0, 0
        )

        // getDimension returns pixels, and the fallback 10f is also taken as pixels.
        borderWidth = coloredRings.getDimension(StyleableRes.CircularProgress_border_width, 10f)
        bgColor = coloredRings.getColor(
            StyleableRes.CircularProgress_background_color,
            ContextCompat.getColor(context, android.R.color.darker_gray)
        )
        progressColor = coloredRings.getColor(
            StyleableRes.CircularProgress_progress_color,
            ContextCompat.getColor(context, android.R.color.holo_blue_light)
        )
        progress = coloredRings.getFloat(StyleableRes.CircularProgress_progress, 0f)
        bgPaint.strokeWidth = borderWidth
        bgPaint.color = bgColor
        progressPaint.strokeWidth = borderWidth
        progressPaint.color = progressColor

        coloredRings.recycle()
    }

    fun animateVisibility(visible: Boolean, duration: Long) {
        // Compares against shown, which changes only when the listener runs, so asking for the
        // state already reached does nothing.
        if (shown == visible) {
            return
        }
        // The property name makes ObjectAnimator call setScaleFactor on each frame; showing grows
        // the ring from 0, hiding shrinks it from 1.
        val va = if (visible) ObjectAnimator.ofFloat(this, "scaleFactor", 0f, 1f) else ObjectAnimator.ofFloat(this, "scaleFactor", 1f, 0f)
        va.duration = duration
        // Both flags get the same value: shown is set true at start when showing, so the ring is
        // drawn while it grows, and false only at end when hiding, so it stays drawn while it
        // shrinks.
        va.addListener(VisibilityAnimatorListener(visible, visible, this))
        va.start()
    }

    fun animateProgress(
        newProgress: Float,
        duration: Long = 1000L,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // With BeltaVoMediator disabled nothing animates: only a value of 1 or more is applied,
        // yet onAnimationEnd still runs at once.
        if (!BeltaVoMediator.isColorSenseEnabled()) {
            if (newProgress >= 1) {
                progress = newProgress
                invalidate()
            }
            onAnimationEnd?.invoke()
            return
        }
        // Listeners are removed before cancel because a cancelled animator still reports its end,
        // which would run the previous caller's onAnimationEnd.
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        // Starts from the current value, so an interrupted animation continues from where the ring
        // was left.
        val animator = ObjectAnimator.ofFloat(this, "progress", this.progress, newProgress)
        animator.duration = duration
        animator.addListener(ProgressEndListener(onAnimationEnd))
        progressAnimator = animator
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!shown) {
            return
        }
        val sWidth = borderWidth / 2
        // Example: borderWidth 10 and scaleFactor 0.5 give sWidth 5 and diff 2.5, so the arc is
        // inset 7.5 px with a 5 px stroke; at scaleFactor 1 the inset is exactly half the stroke,
        // which keeps the stroke inside the view.
        val diff = sWidth * (1 - scaleFactor)
        arcBounds.set(diff + sWidth, diff + sWidth, width - diff - sWidth, height - diff - sWidth)

        progressPaint.strokeWidth = borderWidth * scaleFactor

        // Negative sweep: the remaining part is drawn counter-clockwise
        val angle = 360 * (progress - 1)

        // Progress 0.25 gives a sweep of -270 degrees, three quarters of the ring; progress 0
        // draws the full ring and progress 1 a zero sweep, so nothing shows.
        canvas.drawArc(
            arcBounds,
            -90f,  // Start from top
            angle,
            false,
            progressPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    fun setBgProgressColor(color: Int) {
        bgPaint.color = color
    }

    /**
     * progressPaint's width is overwritten in onDraw with borderWidth times scaleFactor, so the
     * width set here holds only at full scale.
     */
    fun setBorderWidth(width: Float) {
        this.borderWidth = width
        bgPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        invalidate()
    }

    /**
     * Target of the "progress" animator; while BeltaVoMediator is disabled the value is ignored.
     */
    @Suppress("unused")
    fun setProgress(bdProgress: Float) {
        if (!BeltaVoMediator.isColorSenseEnabled()) {
            return
        }
        progress = bdProgress
        invalidate()
    }

    /**
     * No invalidate here: the new color shows on the next redraw.
     */
    fun setProgressColor(progressColor: Int) {
        progressPaint.color = progressColor
    }

    @Suppress("unused")
    fun setScaleFactor(factor: Float) {
        scaleFactor = factor
        invalidate()
    }

    /**
     * Shows or hides at once with no animation, and resets scaleFactor to 1 so the ring is drawn
     * at full size.
     */
    fun setVisible(boolean: Boolean) {
        shown = boolean
        scaleFactor = 1f
        invalidate()
    }

    /**
     * Drives shown from an animation's start and end; cancel and repeat are ignored.
     */
    private class VisibilityAnimatorListener(
        private val visible: Boolean,
        private val visibleOnStart: Boolean,
        private val progressOwner: CircularProgress
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            if (visibleOnStart) {
                progressOwner.setShown(true)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!visible) {
                progressOwner.setShown(false)
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Leaves onAnimationEnd abstract so subclasses supply only the end handling; ColorPanelBgView
     * extends it too.
     */
    abstract class EmptyAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    }

    /**
     * Runs the optional callback when the progress animation ends.
     */
    private class ProgressEndListener(private val onEnd: (() -> Unit)?) :
        EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }

    private fun setShown(shown: Boolean) {
        this.shown = shown
    }
}
