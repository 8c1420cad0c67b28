/*
 * Paints a circular color swatch in two states chosen by progressValue: below 1 a filled circle
 * plus an optional path in subColor, at 1 or more a completed look picked by
 * NormalColorPanelItem.showCategoryC or showCategoryD. animateComplete switches to the completed
 * state, animating completeScale in the C case or playing a Lottie drawable set as the image in
 * the D case. Paths, paints and the matrix are created lazily. The Lottie composition is loaded
 * once from assets and shared by all instances through the companion object. super.onDraw runs
 * last, so any image drawable paints over the circles.
 */
package com.minovex.bussiness.color.color_panel.normal

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import androidx.core.graphics.PathParser
import app.extensions.createEaseOutSmoothInterpolator
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.LottieValueCallback
import com.minovex.App
import app.res.DimenIds

class ColorPanelBgView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {
    /**
     * Colors are ARGB ints; the defaults equal 0xFF000000, opaque black.
     */
    var mColor = -0x1000000
    var mTextColor = -0x1000000
    var mCompleteBgColor = -0x1000000
    private var progressValue = 0f
    private var lightText = false
    /**
     * Taken from the application's display metrics, not from this view's resources.
     */
    private val density: Float by lazy {
        val display = App.utils.getApp().resources.displayMetrics
        display.density
    }
    private val subPathData =
            "M32.854,10.576C32.854,10.576 28.464,14.94 25.089,19.06C21.714,23.18 18.113,27.67 18.113,27.67C17.061,28.755 15.32,28.755 14.267,27.67L7.674,20.87C7.193,20.375 7.206,19.583 7.701,19.103C8.197,18.622 9.557,18.478 10.677,19.334C11.797,20.191 16.062,25.93 16.062,25.93C16.132,26.002 16.249,26.002 16.319,25.93C16.319,25.93 22.142,17.392 25.504,13.786C28.866,10.18 32.854,10.576 32.854,10.576Z"

    /**
     * Built at construction and scaled by the screen density so its coordinates become pixels;
     * drawn in the completed state and measured by pathMeasure.
     */
    val path: Path = PathParser.createPathFromPathData(subPathData)
            .also {
                val matrix = Matrix()
                matrix.postScale(density, density)
                it.transform(matrix)
            }
    /**
     * Parsed from completePathData with no density scaling; drawSubPath scales it by subScale
     * instead.
     */
    private val subPath: Path by lazy {
        createCompletePathFromData(this)
    }
    private val pathMeasure: PathMeasure by lazy {
        createPathMeasure(this)
    }
    /**
     * Side of the box that the density-scaled path is centred in.
     */
    private val originSize: Int by lazy {
        createOriginSize(this)
    }
    /**
     * Renamed on the JVM so the generated getter does not clash with View.getMatrix().
     */
    @get:JvmName("bgMatrix")
    private val matrix: Matrix by lazy {
        createMatrix()
    }
    private var completeScale = 1f
    private val completePathData =
            "M7.344,42.699C10.782,38.67 14.955,35.515 18.031,34.758C18.936,34.524 19.759,34.633 19.862,35.622C19.869,35.689 19.875,35.754 19.881,35.819C19.904,36.059 19.926,36.283 19.973,36.473C20.061,36.819 20.363,36.948 21.013,36.819C21.663,36.69 22.936,36.349 24.186,35.937C26.269,35.251 28.807,34.416 30.918,34.166C33.462,33.865 35.327,34.926 35.572,36.929C35.7,37.968 35.491,39.202 35.237,40.086C34.776,41.69 35.278,41.638 36.661,41.321C38.329,40.939 41.205,40.412 42.47,42.562C42.51,42.63 42.547,42.701 42.581,42.774C38.069,47.237 31.867,49.994 25.021,50H24.979C18.095,49.994 11.861,47.206 7.344,42.699Z"
    private val progressPath = Path()
    val lottieDrawable: LottieDrawable by lazy {
        createLottieDrawable(this)
    }

    private fun createLottieDrawable(colorPanelBgView: ColorPanelBgView): LottieDrawable {
        return LottieDrawable().apply {
            // The lazy property calls this once, so sharedComposition must be loaded before
            // lottieDrawable is first read; clearing the shared cache later does not change a
            // drawable already built.
            setComposition(sharedComposition)

            // Matches the fill of each child of the layer named finished and recolours it with
            // mTextColor.
            addValueCallback(
                    KeyPath(
                            "finished",
                            "*",
                            "fill"
                    ),
                    LottieProperty.COLOR,
                    colorPanelBgView.createTextColorProvider()
            )
        }
    }

    private val completePaint: Paint by lazy {
        createCompletePaint(this)
    }

    private fun createSubPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    private val subPaint by lazy {
        createSubPaint()
    }

    private val paint: Paint by lazy {
        createPaint(this)
    }
    /**
     * Copied into paint and completePaint only when those are first created, so it must be set
     * before the first draw.
     */
    var mStrokeWidth = 0f
    private var subColor: Int? = null
    private var subScale = 1f

    fun setLightText(lightText: Boolean) {
        this.lightText = lightText
    }

    /**
     * Design size of the subPath coordinates: subScale is width / 50, so a view 100 px wide gives
     * 2.
     */
    private var baseSize = 50
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateLayout()
    }

    private fun updateLayout() {
        if (width > 0) {
            // Centres the originSize box: width 120 and originSize 80 give a 20 px shift on both
            // axes.
            val diff = (width - originSize).toFloat() / 2f
            matrix.setTranslate(diff, diff)
            subScale = width.toFloat() / baseSize
        }
    }

    fun setVisibleState(visible: Boolean) {
        // Drops any Lottie drawable, which is why animateComplete sets its drawable only after
        // calling this.
        this@ColorPanelBgView.setImageDrawable(null)
        if (visible) {
            // progressValue alone picks the branch in onDraw: 1 draws the completed state, 0 the
            // plain circle.
            progressValue = 1f
        } else {
            progressValue = 0f
        }
        invalidate()
    }

    private class ColorPanelEndListener(val callback: (() -> Unit)?) :
            CircularProgress.EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            callback?.invoke()
        }
    }

    fun animateComplete(duration: Long, callback: (() -> Unit)?) {
        // showCategoryC is checked before showCategoryD, so when both are set only the C branch
        // runs.
        if (NormalColorPanelItem.showCategoryC) {
            // Reset before starting so the first frame draws the inner disc and the path at zero
            // size.
            completeScale = 0f
            val animator = ObjectAnimator.ofFloat(this, "completeScale", 0f, 1f).apply {
                addListener(ColorPanelEndListener(callback))
                interpolator = createEaseOutSmoothInterpolator()
                this.duration = duration
            }
            animator.start()
            // Called after start so progressValue is 1 and onDraw uses the completed branch while
            // completeScale grows.
            setVisibleState(true)
            return
        }
        if (NormalColorPanelItem.showCategoryD) {
            // Loads synchronously on the calling thread when not cached, and runs before
            // lottieDrawable is first read because its lazy creation uses sharedComposition.
            loadSharedComposition(context)
            // Clears listeners from an earlier run so a previous callback does not fire again.
            lottieDrawable.removeAllAnimatorListeners()
            lottieDrawable.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Waits 60 ms after the end before removing the drawable and running the
                    // callback, so the last frame stays on screen that long.
                    postDelayed({
                        this@ColorPanelBgView.setImageDrawable(null)
                        callback?.invoke()
                    }, 60)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // Lottie 6 has no drawable scale (this set 0.9 / density); the view's scale type sizes it.
            lottieDrawable.progress = 0f
            lottieDrawable.start()
            // Must come before setImageDrawable, because setVisibleState clears the image
            // drawable.
            setVisibleState(true)
            this.setImageDrawable(lottieDrawable)
            return
        }

        // Neither flag is set: switch to the completed state and report completion at once.
        setVisibleState(true)
        callback?.invoke()
    }

    companion object {
        private var sharedComposition: LottieComposition? = null

        /**
         * fromAssetSync yields a null value on failure, which leaves the cache empty so the next
         * call tries again.
         */
        fun loadSharedComposition(context: Context) {
            if (sharedComposition == null) {
                sharedComposition = LottieCompositionFactory.fromAssetSync(
                    context,
                    "lottie/lottie_color_finished/lottie_color_finished.json"
                ).value
            }
        }

        /**
         * Only drops the cache; drawables already built keep their composition.
         */
        fun clearSharedComposition() {
            sharedComposition = null
        }

    }

    /**
     * Null turns the sub path off; a non-null color also becomes subPaint's color.
     */
    fun setSubColor(showSubColor: Int?) {
        showSubColor?.let {
            subPaint.color = it
        }
        subColor = showSubColor
    }

    private fun drawSubPath(canvas: Canvas) {
        subColor?.let {
            canvas.save()
            canvas.scale(subScale, subScale)
            canvas.drawPath(subPath, subPaint)
            canvas.restore()
        }
    }

    @Suppress("UNUSED")
    private fun setCompleteScale(completeScale: Float) {
        this.completeScale = completeScale
        // Alpha follows the scale: 0.5 gives 127, because the product is truncated to an Int.
        completePaint.alpha = (completeScale * 255).toInt()
        invalidate()
    }

    @Suppress("UNUSED")
    private fun setProgress(progress: Float) {
        progressValue = progress
        progressPath.rewind()
        // Keeps the tail of path: with progress 0.25 and a length of 100 the segment runs from 75
        // to 100, so the path fills in from its end as progress rises.
        pathMeasure.getSegment(pathMeasure.length * (1 - progress), pathMeasure.length, progressPath, true)

        // At 1 or more the full segment is also kept in completePath.
        if (progress >= 1) {
            completePath.set(progressPath)
        }
        invalidate()
    }

    private val completePath: Path by lazy {
        createEmptyPath()
    }


    override fun onDraw(canvas: Canvas) {
        if (progressValue >= 1) {
            if (NormalColorPanelItem.showCategoryC) {
                canvas.save()
                paint.color = mColor
                // C state: the outer mColor disc stays full size while the rest of this block
                // scales about the centre with completeScale.
                canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint)
                val s = completeScale
                canvas.scale(s, s, width / 2f, height / 2f)

                paint.color = mCompleteBgColor
                paint.style = Paint.Style.FILL
                // The inner disc's radius is width / 2 minus mStrokeWidth, so at full scale an
                // mColor ring mStrokeWidth wide remains around it.
                canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        width / 2f - mStrokeWidth,
                        paint
                )
                canvas.restore()
                // Rebuilds matrix as a scale about the centre of the originSize box, then adds the
                // same centring shift as updateLayout, replacing the translate set there.
                matrix.setScale(s, s, originSize / 2f, originSize / 2f)
                val diff = (width - originSize).toFloat() / 2f
                matrix.postTranslate(diff, diff)
                canvas.save()
                canvas.setMatrix(matrix)
                completePaint.color = mColor
                canvas.drawPath(path, completePaint)
                canvas.restore()
            } else if (NormalColorPanelItem.showCategoryD) {
                // D state: only a filled mColor disc; the Lottie image drawn by super.onDraw
                // supplies the rest.
                paint.color = mColor
                paint.style = Paint.Style.FILL
                canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        width / 2f,
                        paint
                )
            } else {
                paint.color = mCompleteBgColor
                canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        width / 2f,
                        paint
                )

                paint.color = mColor
                paint.style = Paint.Style.STROKE
                // A radius of width / 2 minus half the stroke puts the stroke's outer edge on the
                // view edge: width 100 and stroke 8 give radius 46, so the stroke covers 42 to 50.
                canvas.drawCircle(
                        width / 2f,
                        height / 2f,
                        width / 2f - mStrokeWidth / 2,
                        paint
                )
                // Draws path with matrix, which updateLayout sets to the centring translate.
                canvas.setMatrix(matrix)
                completePaint.color = mColor
                canvas.drawPath(path, completePaint)
            }

        } else {
            paint.color = mColor
            paint.style = Paint.Style.FILL

            canvas.drawCircle(
                    width / 2f,
                    height / 2f,
                    width / 2f,
                    paint
            )
            // Drawn after the disc so the sub path sits on top of it; skipped when subColor is
            // null.
            drawSubPath(canvas)
        }
        super.onDraw(canvas)
    }

    private fun createPaint(colorPanelBgView: ColorPanelBgView): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = colorPanelBgView.mStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }

    // Supplies the current text color to the "finished" fill of the Lottie animation
    private fun createTextColorProvider(): LottieValueCallback<Any> {
        return object : LottieValueCallback<Any>() {
            /**
             * Reads mTextColor each time Lottie asks for it, so later changes apply on the
             * following frames.
             */
            override fun getValue(frameInfo: LottieFrameInfo<Any>): Any {
                return mTextColor
            }
        }

    }

    private fun createCompletePaint(colorPanelBgView: ColorPanelBgView): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = colorPanelBgView.mStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun createEmptyPath(): Path {
        return Path()
    }

    private fun createOriginSize(colorPanelBgView: ColorPanelBgView): Int {
        // Pixel size of the s40 dimension resource, truncated to whole pixels by
        // getDimensionPixelOffset.
        return colorPanelBgView.resources.getDimensionPixelOffset(DimenIds.s40)
    }

    private fun createPathMeasure(colorPanelBgView: ColorPanelBgView): PathMeasure {
        return PathMeasure(colorPanelBgView.path, false)
    }

    private fun createCompletePathFromData(colorPanelBgView: ColorPanelBgView): Path {
        return PathParser.createPathFromPathData(colorPanelBgView.completePathData)
    }

    private fun createMatrix(): Matrix {
        return Matrix()
    }
}
