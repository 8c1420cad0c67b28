/*
 * Draws a stroke that traces a fixed outline from start to end over ten seconds, coloured by a
 * bitmap shader. onSizeChanged must run first: it records the size, builds the outline scaled to
 * the view and stores its length in pathLength. startAnimation drives a 0..1 ValueAnimator whose
 * updates copy the travelled fraction of the outline into progressPath, which onDraw strokes.
 * finishAnimation ends a run early and, through userTriggered, decides whether the end callback
 * passed to startAnimation runs.
 */
package com.minovex.bussiness.color.ui.hint2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.view.View
import androidx.core.graphics.PathParser
import happy.paint.number.color.draw.puzzle.R

class HintProgressView : View {

    /**
     * Stroke width in pixels, read once from a dimension resource.
     */
    private val border by lazy {
        resolveBorder()
    }
    private val paint by lazy {
        createPaint()
    }

    private val pathMeasure by lazy {
        createPathMeasure()
    }
    private val pathData by lazy {
        defaultPathData()
    }
    private var pathLength = 0f

    private val path: Path by lazy {
        buildScaledPath()
    }

    private var viewWidth = 0f
    private var viewHeight = 0f


    constructor(context: Context) : super(context, null)

    private fun resolveBorder(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.size5)
    }

    /**
     * Set by finishAnimation; when true at the end of a run, the end listener skips the caller's
     * callback.
     */
    private var userTriggered = false

    /**
     * The CLAMP shader takes the stroke colour from the drawable's pixels and stretches its edge
     * pixels beyond the bitmap's bounds.
     */
    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = border.toFloat()
            val shaderBitmap = run {
                val bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.ic_hint_2_progress)
                bitmap
            }
            shader = BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }


    private fun createPathMeasure(): PathMeasure {
        return PathMeasure()
    }

    /**
     * Null until startAnimation runs, so onDraw draws nothing before the first run.
     */
    private var progressPath: Path? = null


    /**
     * Coordinates are divided by 92 on each axis to fit the view, so a 184×276 view scales x by 2
     * and y by 3. The path is lazy, so it uses whatever size is known when it is first read.
     */
    private fun buildScaledPath(): Path {
        return PathParser.createPathFromPathData(pathData).apply {
            val matrix = Matrix()
            val scaleX = viewWidth / 92
            val scaleY = viewHeight / 92
            matrix.postScale(scaleX, scaleY)
            this.transform(matrix)
        }
    }

    private fun defaultPathData(): String {
        return "M46,10.5H64C73.665,10.5 81.5,18.335 81.5,28V64C81.5,73.665 73.665,81.5 64,81.5H28C18.335,81.5 10.5,73.665 10.5,64V28C10.5,18.335 18.335,10.5 28,10.5H45.99"
    }

    private var animator: ValueAnimator? = null

    /**
     * p runs from 0 to 1; with a 400px outline, p = 0.25 copies the first 100px. The reset comes
     * first because getSegment adds to the destination path.
     */
    private fun onAnimationUpdate(animation: ValueAnimator) {
        val p = (animation.animatedValue as Float)
        progressPath?.reset()
        // copy the already travelled part of the outline into progressPath
        pathMeasure.getSegment(0f, pathLength * p, progressPath, true);
        invalidate()
    }

    /**
     * Ending a run that is still going fires that run's end listener, which calls the earlier
     * callback unless userTriggered was set.
     */
    fun startAnimation(end: () -> Unit) {
        if (animator?.isRunning == true) {
            animator?.end()
        }
        progressPath = Path()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { this@HintProgressView.onAnimationUpdate(it) }
        }
        userTriggered = false
        animator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!userTriggered) {
                    end()
                }
            }
        })
        animator?.duration = 10000L
        animator?.start()
    }

    /**
     * end() jumps to value 1, so the full outline is drawn; passing true suppresses the end
     * callback.
     */
    fun finishAnimation(userTrigger: Boolean) {
        if (animator?.isRunning == true) {
            userTriggered = userTrigger
            animator?.end()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        progressPath?.let {
            canvas.drawPath(it, paint)
        }
    }

    /**
     * viewWidth and viewHeight are set before the lazy path is first read here; otherwise the
     * scale would be 0.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        pathMeasure.setPath(path, true)
        pathLength = pathMeasure.length
    }
}
