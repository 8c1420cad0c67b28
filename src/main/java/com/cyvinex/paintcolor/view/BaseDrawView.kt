package com.cyvinex.paintcolor.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.View
import app.paint.model.AnimationParams
import app.paint.model.RenderStyle
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag

/**
 * One layer of the canvas. It draws the picture (sWidth x sHeight source pixels) through mMatrix;
 * the canvas moves and zooms all layers alike.
 */
@SuppressLint("ViewConstructor")
open class BaseDrawView(context: Context, val sWidth: Float, val sHeight: Float, val viewTag: ViewTag) : View(context) {

    /** Move the source point (x, y) of a w x h picture to the view centre at the given scale (relative). */
    data class MoveParams(val x: Float, val y: Float, val w: Int, val h: Int, val scale: Float)

    var mColorData: ColorData? = null
    var mUiConfig: RenderStyle = RenderStyle()
    val mDensity: Float = resources.displayMetrics.density
    val mMatrix = Matrix()
    val mDefaultMatrix = Matrix()
    /** Absolute scales (view pixels per source pixel). */
    var mDefaultScale = 1f
    var mCurrentScale = 1f
    val mVisibleRectF = RectF()
    var mAnimating = false
    private var transformAnimator: ValueAnimator? = null
    private val matrixValues = FloatArray(9)

    /** Setting a set cancels the running one and starts the new one. */
    var mAnimatorSet: AnimatorSet? = null
        set(value) {
            field?.cancel()
            field = value
            value?.start()
        }

    fun cancelAnimator() {
        mAnimatorSet?.cancel()
        mAnimatorSet = null
    }

    open fun resetHint() {
        cancelAnimator()
        alpha = 1f
        invalidate()
    }

    /** Fits the picture in w x h, centred, as the default position. */
    fun resize(w: Int, h: Int) {
        mVisibleRectF.set(0f, 0f, w.toFloat(), h.toFloat())
        if (sWidth <= 0f || sHeight <= 0f || w <= 0 || h <= 0) return
        mDefaultScale = minOf(w / sWidth, h / sHeight)
        mDefaultMatrix.setScale(mDefaultScale, mDefaultScale)
        mDefaultMatrix.postTranslate((w - sWidth * mDefaultScale) / 2f, (h - sHeight * mDefaultScale) / 2f)
        mMatrix.set(mDefaultMatrix)
        mCurrentScale = mDefaultScale
        onSizeChanged(w, h)
        // The default position is a transform too: the layers (the edit layer's tiles) follow it.
        onTransformChanged(BOTH)
        invalidate()
    }

    /** The largest absolute scale. */
    fun maxScale(): Float = mDefaultScale * ZoomableView.maxScale()

    fun isIdle(): Boolean = transformAnimator?.isRunning != true && mMatrix == mDefaultMatrix

    fun translate(distanceX: Float, distanceY: Float) {
        mMatrix.postTranslate(-distanceX, -distanceY)
        changed(TRANSLATE)
    }

    /** Zooms by factor about (x, y), kept between the default scale and the largest one. */
    fun scaleAt(factor: Float, x: Float, y: Float) {
        val target = (mCurrentScale * factor).coerceIn(mDefaultScale, mDefaultScale * ZoomableView.maxScale())
        val f = target / mCurrentScale
        mMatrix.postScale(f, f, x, y)
        changed(SCALE)
    }

    fun reset(params: AnimationParams, complete: ((Boolean) -> Unit)?) = animateTo(Matrix(mDefaultMatrix), params, complete)

    /** Zooms to toScale (relative to the default) about the view centre. */
    fun scaleTo(toScale: Float, params: AnimationParams, complete: ((Boolean) -> Unit)?) {
        val f = mDefaultScale * toScale / mCurrentScale
        animateTo(Matrix(mMatrix).apply { postScale(f, f, width / 2f, height / 2f) }, params, complete)
    }

    fun fitTo(dst: RectF, scaleToFit: Matrix.ScaleToFit, params: AnimationParams, complete: ((Boolean) -> Unit)?) {
        val target = Matrix().apply { setRectToRect(RectF(0f, 0f, sWidth, sHeight), dst, scaleToFit) }
        animateTo(target, params, complete)
    }

    fun moveTo(move: MoveParams, params: AnimationParams, regionInfo: RegionInfo?, complete: ((Boolean) -> Unit)?) {
        val scale = mDefaultScale * move.scale
        val target = Matrix().apply {
            setScale(scale, scale)
            postTranslate(width / 2f - move.x * scale, height / 2f - move.y * scale)
        }
        if (regionInfo != null) {
            val p = floatArrayOf(move.x, move.y)
            mMatrix.mapPoints(p)
            onTargetCentered(regionInfo, PaintView.TargetCenter(move.x, move.y, scale, width / 2f - p[0], height / 2f - p[1]))
        }
        animateTo(target, params, complete)
    }

    private fun animateTo(target: Matrix, params: AnimationParams, complete: ((Boolean) -> Unit)?) {
        transformAnimator?.cancel()
        val from = FloatArray(9).also { mMatrix.getValues(it) }
        val to = FloatArray(9).also { target.getValues(it) }
        var cancelled = false
        mAnimating = true
        transformAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = params.time
            params.interpolator?.let { interpolator = it }
            addUpdateListener {
                val t = it.animatedValue as Float
                for (i in 0 until 9) matrixValues[i] = from[i] + (to[i] - from[i]) * t
                mMatrix.setValues(matrixValues)
                changed(BOTH)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) { cancelled = true }
                override fun onAnimationEnd(animation: Animator) {
                    mAnimating = false
                    changed(BOTH)
                    complete?.invoke(!cancelled)
                }
            })
            start()
        }
    }

    private fun changed(type: String) {
        mMatrix.getValues(matrixValues)
        mCurrentScale = matrixValues[Matrix.MSCALE_X]
        onTransformChanged(type)
        onUpdate(type)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        onDraw(canvas, mMatrix, mColorData)
    }

    /** Draws the layer; matrix maps source pixels to the view. */
    open fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {}

    open fun onSizeChanged(w: Int, h: Int) {}

    open fun onTransformChanged(transformType: String) {}

    open fun onTargetCentered(regionInfo: RegionInfo, targetCenter: PaintView.TargetCenter) {}

    /** The layer moved or zoomed (type names how), on each move, zoom and animation step. */
    open fun onUpdate(type: String) {}

    companion object {
        const val TRANSLATE = "translate_type"
        const val SCALE = "scale_type"
        const val BOTH = "translate_and_scale"
    }
}
