/*
 * A FrameLayout stacks equal-sized BaseDrawView layers and moves them together. Touch events go
 * first to a pinch detector and then to a gesture detector. One-finger drags translate every layer
 * and pinches scale every layer about the focus point. Animated scales, fits, moves and resets run
 * on each layer, and only the EDIT-tagged layer's callback finishes the transform. The ready flag
 * gates when a pinch may start, and mCurrentScale tracks the scale that getCanvasInfo reports.
 * applyConfig copies style values into companion fields shared by all instances. Subclasses
 * receive taps and long presses in picture coordinates, found by inverting the EDIT layer's
 * matrix.
 */
package com.cyvinex.paintcolor.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import gesture.PaintGestureDetector
import app.image2.MatrixHelper
import logging.logger2
import app.paint.model.AnimationParams
import app.paint.model.ColorConfig
import app.paint.model.RenderStyle
import scaling.PaintScaleGestureDetector

abstract class PaintCanvasView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Replaced whole by applyConfig. onLayout reads exclusionDisabled from it, and resetDefaultPos
     * and animateToRegionCenter take their animation params from its style.
     */
    private var config = ColorConfig()
    /** 当前画布实际缩放比例，用于 getCanvasInfo 等计算 */
    protected var mCurrentScale = 1f
    /**
     * Read-only view of mCurrentScale; getCanvasInfo copies it into CanvasInfo.scale.
     */
    val scale: Float get() = mCurrentScale

    /**
     * A pinch may begin only while this is true. Transforms, animateToPos and pinch start clear
     * it; the end of a drag (the last finger up, with no animation running), onScaleEnd of an
     * owned pinch and the end of an animation (onTransformEnd) set it back.
     */
    private var ready = true
    /**
     * Taken from the style's overlay in applyConfig. Its scale callback drives scaleChildren, and
     * clearAll ends its scale before the layers are removed.
     */
    private var scaleDispatcher: ScaleEventDispatcher? = null

    /**
     * Scratch array for the nine matrix values read by getCanvasInfo, reused on every call.
     */
    private val mTempArray: FloatArray by lazy { FloatArray(9) }

    private val mCanvasInfo: CanvasInfo by lazy { CanvasInfo() }
    private var flashing = false
    private var autoPlay = false
    /**
     * Invoked by relayout with the current config before any layer is resized.
     */
    var orientationChangeListener: ((ColorConfig) -> Unit)? = null

    /**
     * The base version only clears ready. An override that skips the call through leaves pinches
     * allowed during transforms. It runs after each drag step, each pinch step and at the end of
     * animated moves, and userTrigger carries the caller's flag.
     */
    open fun canvasTransform(action: TransformAction, userTrigger: Boolean = true) {
        ready = false
    }

    /**
     * The lazy block reads scaleGestureListener, which is declared further down; lazy defers that
     * read to the first touch, by which time construction has set the listener.
     */
    private val mScaleGestureDetector: PaintScaleGestureDetector by lazy {
        PaintScaleGestureDetector(context, scaleGestureListener)
    }
    private val mGestureDetector: PaintGestureDetector by lazy {
        PaintGestureDetector(context, paintGestureListener)
    }
    private val paintGestureListener = PaintGestureListener()
    private val scaleGestureListener = ScaleGestureListener()


    /**
     * Built on each use, so the rect takes the current width and height at every onLayout.
     */
    private val exclusionRects: List<Rect>
        get() = listOf(
            Rect(0, 0, width, height)
        )

    /**
     * Holds the picture-space point from the latest isInsideEdit call, so gesture callbacks must
     * read it right after that call.
     */
    private val mPoint: Point by lazy { Point() }

    /**
     * Maps the view point into the EDIT layer's picture space through the inverted layer matrix,
     * truncates it to ints and bounds-checks it. Example: a layer scaled 2x and shifted by 100,0
     * maps a touch at 300,50 to 100,25, which is inside a 200x200 picture. Returns false when
     * there is no EDIT layer.
     */
    private fun isInsideEdit(x: Float, y: Float): Boolean {
        pointBuffer[0] = x
        pointBuffer[1] = y
        tmpMatrix.reset()
        val view = findChildByTag(ViewTag.EDIT)
        if (view != null) {
            // Because of the reset above, a matrix that cannot be inverted leaves tmpMatrix as
            // identity, and the point is then tested unmapped.
            view.mMatrix.invert(tmpMatrix)
            tmpMatrix.mapPoints(pointBuffer)
            mPoint.x = pointBuffer[0].toInt()
            mPoint.y = pointBuffer[1].toInt()
            // Both edges are inclusive, so a point exactly at sWidth or sHeight counts as inside.
            if (mPoint.x <= view.sWidth && mPoint.y <= view.sHeight && mPoint.x >= 0
                && mPoint.y >= 0
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Notifies the orientation listener first. Then it sets every BaseDrawView layer's params and
     * resize to this view's current size and puts mCurrentScale back to 1, without touching ready.
     */
    private fun relayout() {
        orientationChangeListener?.invoke(config)
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is BaseDrawView) {
                val layoutParams = childAt.layoutParams
                layoutParams.width = width
                layoutParams.height = height
                childAt.layoutParams = layoutParams
                childAt.resize(width, height)
            }
        }
        mCurrentScale = 1f
    }

    open fun scheduleRelayout() {
        // Runs relayout 50 ms later through the view's message queue, so each call queues its own
        // relayout.
        postDelayed({ relayout() }, 50)
    }

    /**
     * Divides rather than multiplies: passing 2 while the scale is 4 leaves 2. The dispatcher's
     * ratio listener calls it with its before value.
     */
    fun updateScaleRatio(value: Float) {
        mCurrentScale /= value
    }

    private fun applyExclusionRects() {
        // Gesture exclusion rects exist only from Android 10 (API 29); on older versions nothing
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setSystemGestureExclusionRects(exclusionRects)
        }
    }

    /**
     * Gives each layer layout params and a resize at this view's current size, so it must run only
     * once width and height are known; addChildren arranges that. A null uiConfig keeps the
     * layer's own style, while colorData is assigned even when null.
     */
    private fun addChildViews(childViews: List<BaseDrawView>, uiConfig: RenderStyle?, colorData: ColorData?) {
        logger2("gesture realAddAllView", width, height)
        childViews.forEach { childView ->
            val layoutParams = LayoutParams(width, height)
            uiConfig?.let {
                childView.mUiConfig = it
            }
            childView.mColorData = colorData
            childView.resize(width, height)
            addView(childView, layoutParams)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keep system gestures off the canvas unless the config turns this off
        if (!config.exclusionDisabled) {
            applyExclusionRects()
        }
    }

    /**
     * Always returns true, so the canvas keeps the whole gesture; a disabled view or a null event
     * is still consumed without acting.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && event != null) {
            mScaleGestureDetector.onTouchEvent(event)
            mGestureDetector.onTouchEvent(event)
            val up = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
            // On the last finger up or a cancel, ready comes back at once unless the EDIT layer is
            // animating; in that case onTransformEnd restores it later.
            if (up && findChildByTag(ViewTag.EDIT)?.mAnimating != true) ready = true
        }
        return true
    }

    /**
     * Adds the layers at once when the size is known. If the view is laid out with no layout
     * pending but still has zero size, the add is posted to the next message loop turn. Otherwise
     * a one-shot layout listener posts it after the first layout change. Deferred adds read width
     * and height when the posted block runs.
     */
    open fun addChildren(childViews: List<BaseDrawView>, uiConfig: RenderStyle?, colorData: ColorData?) {
        logger2("gesture", width, height)
        if (width > 0 && height > 0) {
            addChildViews(childViews, uiConfig, colorData)
        } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            post {
                logger2("gesture doOnLayout", width, height)
                addChildViews(childViews, uiConfig, colorData)
            }
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first, so later layout changes don't add the same layers again.
                    v.removeOnLayoutChangeListener(this)
                    post {
                        logger2("gesture doOnLayout", width, height)
                        addChildViews(childViews, uiConfig, colorData)
                    }
                }
            })
        }
    }

    private val tmpMatrix = Matrix()
    /**
     * isInsideEdit overwrites both slots before each use, so the starting values are never read.
     */
    private val pointBuffer = floatArrayOf(x, y)

    /**
     * Scans children in index order, so when two layers share a tag the lowest index wins; returns
     * null when none match.
     */
    open fun findChildByTag(tag: ViewTag): BaseDrawView? {
        return (0 until childCount)
            .map { getChildAt(it) }
            .filterIsInstance<BaseDrawView>()
            .firstOrNull { it.viewTag == tag }
    }

    /**
     * The dispatcher's scale listener calls scaleChildren without changing mCurrentScale, while
     * its ratio listener divides mCurrentScale by the before value.
     */
    open fun applyConfig(config: ColorConfig) {
        this.config = config
        val uiConfig = config.style
        labelsVisible = config.labelsVisible
        lineVisible = config.lineVisible
        ratio = uiConfig.ratio
        fontSize = uiConfig.fontSize
        scaleFactor = uiConfig.scaleFactor
        speed = uiConfig.speed
        multiplier = uiConfig.multiplier
        gap = uiConfig.gap
        margin = uiConfig.margin
        flashing = uiConfig.flashing
        autoPlay = config.autoPlay

        // A zero or negative duration turns long press off, and the duration is passed on
        // unchanged.
        mGestureDetector.setIsLongpressEnabled(uiConfig.duration > 0)
        mGestureDetector.setLongPressDuration(uiConfig.duration)
        scaleDispatcher = uiConfig.overlay
        scaleDispatcher?.setScaleListener { scale, x, y ->
            scaleChildren(scale, x, y)
        }
        scaleDispatcher?.setScaleRatioListener { before, target, ratio ->
            updateScaleRatio(before)
        }
    }

    /**
     * Only the first child decides: true with no children, false if it is not a BaseDrawView,
     * otherwise its isIdle result.
     */
    fun isIdleState(): Boolean {
        return if (childCount > 0) {
            val childAt = getChildAt(0)
            if (childAt is BaseDrawView) {
                return childAt.isIdle()
            } else {
                false
            }
        } else {
            true
        }
    }

    /**
     * Maps the pairs in place from picture space to view space, the reverse of isInsideEdit;
     * without an EDIT layer the array is left as it was.
     */
    fun mapToEdit(point: FloatArray) {
        findChildByTag(ViewTag.EDIT)?.apply {
            mMatrix.mapPoints(point)
        }
    }


    /**
     * Ends the dispatcher's scale, then removes every child; ready and mCurrentScale keep their
     * values.
     */
    fun clearAll() {
        scaleDispatcher?.onScaleEnd()
        removeAllViews()
    }

    /**
     * Completes at once when there are no children or the first child is idle. Otherwise it clears
     * ready and asks every layer to reset with the style's hint params. Only the EDIT layer's
     * callback sets the scale to 1, ends the transform and calls complete. With no EDIT layer,
     * complete is never called and ready stays false until a touch ends.
     */
    fun resetDefaultPos(complete: (() -> Unit)? = null) {
        if (childCount <= 0) {
            complete?.invoke()
        } else {
            val childAt = getChildAt(0)
            if (childAt is BaseDrawView) {
                if (childAt.isIdle()) {
                    complete?.invoke()
                    return
                }
            }
            canvasTransform(TransformAction.BOTH)

            onTransformStart()
            for (index in 0 until childCount) {
                getChildAt(index).let {
                    if (it is BaseDrawView) {
                        val params = config.style.hintParams
                        it.reset(params) { success ->
                            if (it.viewTag == ViewTag.EDIT) {
                                mCurrentScale = 1f
                                onTransformEnd()
                                complete?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overrides must keep ready set back here, or pinches stay blocked after animations.
     */
    open fun onTransformEnd() {
        ready = true
    }

    /**
     * Hook run before every animated transform is handed to the layers.
     */
    open fun onTransformStart() {
        /* no-op */
    }

    /**
     * ready is not cleared at the start. The end callback clears it through canvasTransform and
     * onTransformEnd sets it right back, and mCurrentScale takes toScale only when the EDIT layer
     * finishes.
     */
    fun animateToScale(toScale: Float, animationParams: AnimationParams, complete: ((Boolean) -> Unit)?) {
        onTransformStart()
        for (index in 0 until childCount) {
            getChildAt(index).let {
                if (it is BaseDrawView) {
                    it.scaleTo(toScale, animationParams) { success ->
                        if (it.viewTag == ViewTag.EDIT) {
                            mCurrentScale = toScale
                            canvasTransform(TransformAction.SCALE, true)
                            onTransformEnd()
                            complete?.invoke(success)
                        }
                    }
                }
            }
        }
    }

    /**
     * Zero movement returns before canvasTransform, so ready is not cleared. The distances keep
     * GestureDetector's sign (previous minus current position) and go to every layer unchanged.
     */
    fun translateChildren(distanceX: Float, distanceY: Float) {
        if (distanceX == 0f && distanceY == 0f) {
            return
        }
        for (index in 0 until childCount) {
            getChildAt(index).let {
                if (it is BaseDrawView) {
                    it.translate(distanceX, distanceY)
                }
            }
        }
        canvasTransform(TransformAction.TRANSLATE)
    }

    /**
     * Does not update mCurrentScale; the pinch path sets it before calling this, and the
     * dispatcher path leaves it alone.
     */
    fun scaleChildren(scale: Float, x: Float, y: Float) {
        for (index in 0 until childCount) {
            getChildAt(index).let {
                if (it is BaseDrawView) {
                    it.scaleAt(scale, x, y)
                }
            }
        }
        canvasTransform(TransformAction.SCALE)
    }

    /**
     * Fits every layer into dst with the given ScaleToFit rule. When the EDIT layer finishes,
     * mCurrentScale is set to 1 whatever the size of dst.
     */
    fun toPosWithAnimation(
        dst: RectF,
        scaleToFit: Matrix.ScaleToFit,
        animationParams: AnimationParams,
        userTrigger: Boolean = false,
        complete: ((Boolean) -> Unit)? = null
    ) {
        onTransformStart()
        for (index in 0 until childCount) {
            getChildAt(index).let {
                if (it is BaseDrawView) {
                    it.fitTo(dst, scaleToFit, animationParams) { success ->
                        if (it.viewTag == ViewTag.EDIT) {
                            mCurrentScale = 1f
                            canvasTransform(TransformAction.BOTH, userTrigger)
                            onTransformEnd()
                            complete?.invoke(success)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets mCurrentScale to the target before any animation starts, so getCanvasInfo already
     * reports it during the move. Every layer gets the same MoveParams, built from the EDIT
     * layer's picture size truncated to ints. With no EDIT layer nothing moves and complete is
     * never called.
     */
    fun animateToPos(
        x: Float,
        y: Float,
        regionInfo: RegionInfo? = null,
        targetScale: Float,
        animationParams: AnimationParams,
        userTrigger: Boolean = false,
        complete: ((Boolean) -> Unit)? = null
    ) {
        ready = false
        mCurrentScale = targetScale
        findChildByTag(ViewTag.EDIT)?.let {
            val moveParams = BaseDrawView.MoveParams(x, y, it.sWidth.toInt(), it.sHeight.toInt(), targetScale)
            onTransformStart()
            for (index in 0 until childCount) {
                getChildAt(index).let { child ->
                    if (child is BaseDrawView) {
                        child.moveTo(moveParams, animationParams, regionInfo) { success ->
                            if (child.viewTag == ViewTag.EDIT) {
                                canvasTransform(TransformAction.BOTH, userTrigger)
                                onTransformEnd()
                                complete?.invoke(success)
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The default scale is the companion fontSize from the latest applyConfig, read at each call.
     * A null animationParams falls back to the style's idleParams.
     */
    fun animateToRegionCenter(
        x: Float,
        y: Float,
        scale: Float = fontSize,
        regionInfo: RegionInfo,
        userTrigger: Boolean,
        animationParams: AnimationParams? = null,
        complete: ((Boolean) -> Unit)? = null
    ) {
        ready = false
        animateToPos(
            x,
            y,
            regionInfo,
            scale,
            animationParams ?: config.style.idleParams,
            userTrigger,
            complete
        )
    }

    /**
     * Returns null when there is no EditCanvasView child. Each call hands back the same mutable
     * object, so a caller holding it sees later updates. The translation comes from the first
     * EditCanvasView's matrix (indices 2 and 5 of Android's 3x3 value array), and the scale comes
     * from mCurrentScale.
     */
    fun getCanvasInfo(): CanvasInfo? {
        // Any exception while reading the matrix is printed, and the method then returns null.
        try {
            for (index in 0 until childCount) {
                // Selects by type, not tag, so the first EditCanvasView is used regardless of its
                // viewTag.
                val scaleEditCanvasView = getChildAt(index) as? EditCanvasView ?: continue
                val m = MatrixHelper.getMatrixValues(scaleEditCanvasView.mMatrix, mTempArray)
                mCanvasInfo.scale = scale
                mCanvasInfo.x = m[2]
                mCanvasInfo.y = m[5]
                return mCanvasInfo
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return null
    }


    /**
     * Builds the rect from the default matrix translation and the picture size times
     * mDefaultScale, each truncated to int. Example: scale 0.5, picture 800x600 and translation
     * 40,100 give Rect(40, 100, 440, 400). Returns null without an EDIT layer.
     */
    fun getDefaultRect(): Rect? {
        findChildByTag(ViewTag.EDIT)?.let {
            val width = (it.mDefaultScale * it.sWidth).toInt()
            val height = (it.mDefaultScale * it.sHeight).toInt()
            val values = MatrixHelper.getTranslationXY(it.mDefaultMatrix)
            val x = values[0].toInt()
            val y = values[1].toInt()
            return Rect(x, y, x + width, y + height)
        }
        return null
    }

    fun getDefaultScale(): Float? {
        findChildByTag(ViewTag.EDIT)?.let {
            return it.mDefaultScale
        }
        return null
    }

    /**
     * Receives the picture point as ints when a single tap lands inside the picture.
     */
    protected abstract fun onScroll(x: Int, y: Int)

    /**
     * Receives the picture point when a long press lands inside the picture.
     */
    protected abstract fun onLongPress(x: Int, y: Int)

    /**
     * A null result falls back to SimpleOnGestureListener's default, which returns false; the
     * result becomes PaintGestureListener.onDown's return value.
     */
    protected abstract fun onDown(x: Float, y: Float): Boolean?

    protected abstract fun onFling(startX: Int, startY: Int, velocityX: Int, velocityY: Int)

    /**
     * Called with the current finger position on each one-finger drag step, after the layers have
     * moved.
     */
    protected abstract fun onSingleTap(x: Float, y: Float)


    private inner class PaintGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return this@PaintCanvasView.onDown(e.x, e.y) ?: super.onDown(e)
        }

        // A tap on the picture hands on the view point and the picture point (mPoint, set by
        // isInsideEdit): onScroll(point) and then the 4-int hook onFling(view x/y, picture x/y).
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (isInsideEdit(e.x, e.y)) {
                this@PaintCanvasView.onScroll(mPoint.x, mPoint.y)
                this@PaintCanvasView.onFling(e.x.toInt(), e.y.toInt(), mPoint.x, mPoint.y)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // With two or more fingers down, the move belongs to the pinch, so the layers are not
            // translated here.
            if (e2.pointerCount > 1) return false
            translateChildren(distanceX, distanceY)
            this@PaintCanvasView.onSingleTap(e2.x, e2.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // mPoint is read right after isInsideEdit sets it; a press outside the picture
            // triggers nothing.
            if (isInsideEdit(e.x, e.y)) this@PaintCanvasView.onLongPress(mPoint.x, mPoint.y)
        }

    }

    /**
     * scaleWorker marks that this listener accepted the current pinch. Only an accepted pinch
     * scales the layers, and only its end sets ready back.
     */
    private inner class ScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var scaleWorker = false

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Refused while another transform or an unfinished drag holds ready false, and when
            // there is no EDIT layer.
            if (!ready) return false
            if (findChildByTag(ViewTag.EDIT) != null) {
                ready = false
                scaleWorker = true
                return true
            } else {
                return false
            }
        }

        /**
         * Example: at scale 3 with a frame factor of 0.25, the product 0.75 is stored as 1, while
         * the layers still receive the raw factor 0.25.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!scaleWorker) return false
            // Kept within the range the children clamp to, and set before the children report it.
            mCurrentScale = (mCurrentScale * detector.scaleFactor).coerceIn(1f, ZoomableView.maxScale())
            scaleChildren(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            if (!scaleWorker) return
            ready = true
            scaleWorker = false
        }
    }

    /**
     * These fields belong to the class, not an instance, so every PaintCanvasView shares whatever
     * the latest applyConfig from any instance wrote.
     */
    companion object {
        /** Canvas options read by the layers. */
        class Settings {
            var isPreloadEnabled = true
        }
        val settings = Settings()

        /** The scale a region is zoomed to when it is focused (RenderStyle.fontSize, as animateToRegionCenter's default). */
        val focusScale: Float get() = fontSize
        var isHintDisabled = false
        fun isPatternTileEnabled(): Boolean = true
        fun isTileHintEnabled(): Boolean = true

        /**
         * Each field below keeps its initial value until the first applyConfig, and every later
         * call from any instance overwrites it.
         */
        private var labelsVisible = false
        fun getLabelsVisible(): Boolean {
            return labelsVisible
        }

        private var lineVisible = true
        fun getLineVisible(): Boolean {
            return lineVisible
        }

        private var ratio = 0f
        fun getRatio(): Float {
            return ratio
        }

        private var fontSize = 20f
        fun getFontSize(): Float {
            return fontSize
        }

        private var scaleFactor = 1f
        fun getScaleFactor(): Float {
            return scaleFactor
        }

        private var speed = 1f
        fun getSpeed(): Float {
            return speed
        }

        private var multiplier = 1f
        fun getMultiplier(): Float {
            return multiplier
        }

        private var gap = 0f
        fun getGap(): Float {
            return gap
        }

        private var margin = 0f
        fun getMargin(): Float {
            return margin
        }
    }
}
