/*
 * Shows a replay of a colouring built from ParamsData, drawn inside an optional rounded clip and
 * stroke border. load creates a ReplayOperator, computes colour data on a background thread, then
 * registers regions, fits the matrix and optionally starts the replay animation. onSizeChanged
 * keeps viewRect, drawRect, the clip path and the stroke rect in step with the view size. onDraw
 * does nothing until the operator has colour data. release cancels loading and destroys the
 * operator.
 */
package com.cyvinex.paintcolor.replay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.paint.DelegateGroup
import app.paint.PaintConfig
import app.paint.model.ColorConfig
import app.paint.model.ColorSize
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.error.ColorInitError
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paint.operator.ColorPanelCallback
import happy.paint.number.color.draw.puzzle.R

class ReplayView(context: Context, attr: AttributeSet?) :
    ShapeableImageView(context, attr) {
    /**
     * Border width in pixels, read from the rStrokeWidth attribute; 0 means no border and no inset
     * of the drawing area.
     */
    private var strokeWidth = 0F
    private var cornerRadius = 0F
    private var renderer: ReplayOperator? = null
    private var loadJob: Job? = null
    /**
     * Maps colour-data coordinates to view pixels; rebuilt by updateMatrix whenever the data or
     * the drawing area changes.
     */
    private val matrix = Matrix()
    private val clipPath = Path()
    /**
     * Full view bounds, set in onSizeChanged.
     */
    private val viewRect = RectF()
    /**
     * Area inside the border that the colour data is fitted to; equals viewRect when strokeWidth
     * is 0.
     */
    private val drawRect = RectF()
    /**
     * Border rect inset by half the stroke so the centred stroke ends exactly at the view edge.
     */
    private val mStrokeRect by lazy { RectF() }
    private var strokeColor = Color.BLACK
    /**
     * Lazy, so it takes strokeWidth and strokeColor as they are at first use; the setters below
     * update it directly after that.
     */
    private val mStrokePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = this@ReplayView.strokeWidth
            color = strokeColor
            style = Paint.Style.STROKE
        }
    }

    init {
        readAttributes(attr)
    }

    private fun readAttributes(attr: AttributeSet?) {
        context.obtainStyledAttributes(
            attr,
            R.styleable.ReplayView
        ).run {
            cornerRadius =
                getDimension(
                    R.styleable.ReplayView_rCornerSize,
                    0F
                )
            strokeColor =
                getColor(
                    R.styleable.ReplayView_rStrokeColor,
                    Color.BLACK
                )
            strokeWidth =
                getDimension(
                    R.styleable.ReplayView_rStrokeWidth,
                    0F
                )
            // The typed array must be recycled once all attributes are read.
            recycle()
        }
    }

    // Scales the colour data into the drawing area, shifted past the stroke
    private fun updateMatrix() {
        renderer?.colorData?.let {
            // The smaller ratio keeps the aspect ratio and fits both sides: with drawRect 300x200
            // and data 600x300, 0.5 and 0.667 give 0.5.
            val scale = (drawRect.width() / it.w).coerceAtMost(
                drawRect.height() / it.h
            )
            matrix.reset()
            matrix.setScale(scale, scale)
            if (strokeWidth > 0) {
                // Shifts by the same amount drawRect was inset by, so the content starts inside
                // the border.
                matrix.postTranslate(strokeWidth, strokeWidth)
            }
        }
    }

    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(
            viewRect,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        clipPath.close()
    }

    private fun updateStrokeRect() {
        // With no border, drawRect keeps the full view size.
        drawRect.set(viewRect)
        if (strokeWidth > 0) {
            mStrokeRect.set(viewRect)
            drawRect.inset(strokeWidth, strokeWidth)
            // With strokeWidth 8, a 4px inset puts the stroke's outer edge on the view bound and
            // its inner edge on drawRect.
            mStrokeRect.inset(
                strokeWidth / 2,
                strokeWidth / 2
            )
        }
        updateMatrix()
    }

    fun load(
        lifecycleOwner: LifecycleOwner,
        config: PaintConfig,
        params: ParamsData,
        delegateGroup: DelegateGroup? = null,
        mInitListener: ColorPanelCallback? = null
    ) {
        release()
        // Created synchronously so renderer can be assigned right after the coroutine is launched.
        val operator =
            ReplayOperator.create(
                context,
                lifecycleOwner,
                config,
                params,
                delegateGroup
            )
        loadJob = lifecycleOwner.lifecycleScope.launch {
            try {
                if (params.coloredBlocks.isNullOrEmpty()) {
                    mInitListener?.onError(
                        RuntimeException(ColorInitError.COLORED_EMPTY_ERROR.MSG)
                    )
                    return@launch
                }
                val result =
                    withContext(Dispatchers.Default) {
                        val colorConfig = ColorConfig()
                        colorConfig.cellSize = config.palette
                        colorConfig.colorMode = config.colorMode
                        colorConfig.lineMode = config.lineMode
                        operator.paint(
                            params,
                            colorConfig,
                            operator.mode
                        )
                    }
                // colorData must be set before updateMatrix, which reads it through renderer.
                operator.colorData = result
                operator.registerRegions(result)
                updateMatrix()
                // postInvalidate is used because the operator may call this from any thread.
                operator.completeCallback = { postInvalidate() }
                if (config.fillEnabled) {
                    // Posting defers the replay start until the view's message queue runs it,
                    // after the results above are applied.
                    post { operator.startReplay() }
                }
                postInvalidate()
                mInitListener?.onSuccess(operator.colorData?.colorPanel ?: ArrayList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mInitListener?.onError(e)
                operator.destroy()
            }
        }
        renderer = operator
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing custom is drawn before load has produced colour data.
        if (renderer?.colorData == null) return
        if (cornerRadius > 0) {
            // Clipping is applied outside save/restore, so it also clips the border drawn below.
            canvas.clipPath(clipPath)
        }
        canvas.save()
        canvas.setMatrix(matrix)
        renderer?.drawReplay(canvas, matrix)
        canvas.restore()
        // Drawn after restore, so the border uses view coordinates rather than the data matrix.
        if (strokeWidth > 0F) {
            canvas.drawRoundRect(
                mStrokeRect,
                cornerRadius,
                cornerRadius,
                mStrokePaint
            )
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewRect.left = 0F
        viewRect.top = 0F
        viewRect.right = w.toFloat()
        viewRect.bottom = h.toFloat()
        // Reset to the full view first; updateStrokeRect then insets it when a border is set.
        drawRect.set(viewRect)
        updateMatrix()
        // Runs after updateMatrix and refits the matrix again when a border shrinks drawRect.
        updateStrokeRect()
        updateClipPath()
    }

    suspend fun awaitReady() {
        renderer?.resetState()
    }

    fun release() {
        // Stops any load still in progress before its results can reach a destroyed operator.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }
        renderer?.destroy()
        renderer = null
    }

    fun runAfterRender(h: (() -> Unit)?) {
        // The callback is posted so h runs on the main thread whatever thread the operator reports
        // from.
        renderer?.startReplay { post { h?.invoke() } }
    }

    fun setCornerRadius(size: Float) {
        cornerRadius = size
        updateClipPath()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        // Touching the paint here also forces its lazy creation.
        mStrokePaint.color = color
    }

    override fun setStrokeWidth(size: Float) {
        strokeWidth = size
        mStrokePaint.strokeWidth = size
        // Recomputes drawRect, the border rect and the matrix for the new width.
        updateStrokeRect()
    }

    fun stopRendering() {
        renderer?.stopAll()
    }

    fun exportToFile(
        file: File,
        encrypt: Boolean,
        lineMode: LineMode = LineMode.LINE_NORMAL,
        thumbSize: ColorSize,
        complete: ((Bitmap) -> Unit)? = null
    ) {
        // Forwards to the operator; does nothing when no operator is loaded.
        renderer?.updateLocalThumb(
            file,
            encrypt,
            lineMode,
            thumbSize,
            complete?.let { c -> { b: Bitmap? -> if (b != null) c(b) } }
        )
    }
}
