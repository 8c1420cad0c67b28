/*
 * Draws a "completed" tag in three layers: a skin background bitmap stretched to the view, the
 * completed-tag drawable, and a completion date written along a curved path. setTargetSize sizes
 * the view and builds this view's path and text size from a path shared by all instances.
 * setCompleteTime sets the drawable and text and centres the text along the arc. Because the
 * centring is measured with the paint's current text size, it reflects setTargetSize only if that
 * ran first. Nothing at all is drawn until a completion time is set.
 */
package com.minovex.bussiness.library.aldatix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.PathParser
import com.minovex.App
import app.extensions.setLayoutSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.FontIds
import skin2.SkinHelper
import app.util2.toPx
import app.util2.lazyValue

/**
 * 代表已完成
 *
 */
class AldaTixCompleteView constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {
    /**
     * Only used in setTargetSize, where setScale replaces the initial density scale before the
     * matrix is applied.
     */
    private val matrixLazy = lazy { createMatrix(this) }
    /**
     * Starts empty; setTargetSize fills it once, and its emptiness marks whether that has
     * happened.
     */
    private val pathLazy = lazy { createEmptyPath() }
    /**
     * Distance along the path where the text starts, chosen to centre the text on the arc.
     */
    private var textOffset = 0F
    /**
     * Measured bounds of the current text; half its height becomes the vertical offset from the
     * path in onDraw.
     */
    private val textBounds = Rect()
    private val bitmapPaintLazy = lazyValue { createBitmapPaint(this) }
    /**
     * Fixed per device level, so it is computed once and reused for every text.
     */
    private val arcLengthLazy = lazy { computeArcLength() }
    private val paintLazy = lazy { createPaint(this) }
    /**
     * Null means no completion time yet, and onDraw then draws nothing.
     */
    private var completeTimeText: String? = null
    private val tagBgLazy = lazy { createTagBitmap() }
    private val bgMatrixLazy = lazy { createBgMatrix() }

    init {
        // The DARKEN bitmap paint and the text-on-path drawing run on this view's software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    val mPaint: Paint get() = paintLazy.value

    /**
     * Does nothing when no text is set. Example: arc length 179 and text width 120 give an offset
     * of (179 − 120) / 2 = 29.5, leaving equal space at both ends.
     */
    private fun updateTextOffset() {
        completeTimeText?.let {
            val textWidth = mPaint.measureText(it)
            textOffset = (arcLengthLazy.value - textWidth) / 2
            mPaint.getTextBounds(it, 0, it.length, textBounds)
        }
    }

    /**
     * Gives an English month abbreviation, two-digit day and four-digit year in the default time
     * zone; a new formatter is made on each call.
     */
    private fun formatDate(timestampMillis: Long): String {
        val formatter = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        return formatter.format(Date(timestampMillis))
    }

    override fun onDraw(canvas: Canvas) {
        val text = completeTimeText
        if (text != null) {
            // The skin may not provide the bitmap, in which case only the tag drawable and text
            // are drawn.
            tagBgLazy.value?.let {
                val matrix = bgMatrixLazy.value
                // Scales each axis separately so the bitmap fills the view. Example: a 160×160
                // bitmap in a 240×240 view is scaled by 1.5 on both axes.
                matrix.setScale(width.toFloat() / it.width, height.toFloat() / it.height)
                canvas.drawBitmap(it, matrix, bitmapPaintLazy.value)
            }
            // Draws the tag drawable over the background and under the text.
            super.onDraw(canvas)
            canvas.drawTextOnPath(
                text, pathLazy.value, textOffset,
                textBounds.height() / 2F, mPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * finishTime is in seconds and is turned into milliseconds for formatting.
     */
    fun setCompleteTime(finishTime: Long) {
        setImageResource(DrawableIds.tag_aldatix_completed)
        completeTimeText = formatDate(finishTime * 1000L)
        updateTextOffset()
    }

    /**
     * The path and text size are built only on the first call; later calls resize the view but
     * keep the first size's path and text size.
     */
    fun setTargetSize(size: Float) {
        this.setLayoutSize(size.toInt(), size.toInt())
        if (pathLazy.value.isEmpty) {
            // The shared path is scaled by size / 80, so a target size of 80 leaves its
            // coordinates unchanged.
            val scale = size / 80F
            matrixLazy.value.setScale(scale, scale)
            pathLazy.value.reset()
            // Transforms into this view's own path, leaving the shared path untouched.
            getSharedPath().transform(matrixLazy.value, pathLazy.value)
            // Example: if s6 resolves to 54 px at density 3 and size is 240, the result is 54 ×
            // 240 / 80 = 162, and dividing by 3 gives a text size of 54.
            val textSize = (resources.getDimensionPixelSize(DimenIds.s6) * size / 80F)
            mPaint.textSize = textSize / resources.displayMetrics.density
        }
    }

    /**
     * Uses the given text as is, without date formatting.
     */
    fun setCompleteTime(finishTime: String) {
        setImageResource(DrawableIds.tag_aldatix_completed)
        completeTimeText = finishTime
        updateTextOffset()
    }

    companion object {

        /**
         * Parsed once and shared by every instance; each view copies a scaled version into its own
         * path.
         */
        private val cachedPathLazy = lazy { createPath() }

        private fun createPath(): Path = PathParser.createPathFromPathData(
            "M21 40C21 37.5049 21.4914 35.0342 22.4463 32.729C23.4011 30.4238 24.8007 28.3293 26.565 26.565C28.3293 24.8007 30.4238 23.4011 32.729 22.4463C35.0342 21.4914 37.5049 21 40 21C42.4951 21 44.9658 21.4915 47.271 22.4463C49.5762 23.4011 51.6707 24.8007 53.435 26.565C55.1993 28.3293 56.5989 30.4238 57.5537 32.729C58.5086 35.0342 59 37.5049 59 40L58.62 40C58.62 37.5548 58.1384 35.1335 57.2026 32.8744C56.2669 30.6154 54.8954 28.5627 53.1663 26.8337C51.4373 25.1046 49.3847 23.7331 47.1256 22.7974C44.8665 21.8616 42.4452 21.38 40 21.38C37.5548 21.38 35.1335 21.8616 32.8744 22.7974C30.6154 23.7331 28.5627 25.1046 26.8337 26.8337C25.1046 28.5627 23.7331 30.6153 22.7974 32.8744C21.8616 35.1335 21.38 37.5548 21.38 40L21 40Z"
        )

        fun getSharedPath() = cachedPathLazy.value

        private fun createMatrix(view: AldaTixCompleteView) = Matrix().apply {
            val scale = view.resources.displayMetrics.density
            setScale(scale, scale)
        }

        private fun createEmptyPath() = Path()

        private fun computeArcLength(): Float {
            // Half the circumference of a circle whose diameter is toPx(38). Example: with
            // toPx(38) = 114, this is about 179.1, or about 268.6 on a "large" device.
            val arcLength = ((toPx(38) * Math.PI / 2))
            return (arcLength * when (App.utils.getDeviceLevel()) {
                "large" -> 1.5f
                "small" -> 1.25f
                else -> 1f
            }).toFloat()
        }

        private fun createBitmapPaint(view: AldaTixCompleteView) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // DARKEN keeps the darker of the bitmap and the pixels already on the layer.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
            color = ContextCompat.getColor(view.context, ColorResources.black_alpha_0_4)
        }

        private fun createTagBitmap() = SkinHelper.instance.loadBitmap(
            DrawableIds.tag_aldatix_completed_bg
        )

        private fun createPaint(view: AldaTixCompleteView) = Paint().apply {
            color = ContextCompat.getColor(view.context, ColorResources.white_alpha_0_9)
            typeface = ResourcesCompat.getFont(
                view.context, FontIds.nunito_semibold600
            )
            letterSpacing = 0.2F
            isAntiAlias = true
        }

        private fun createBgMatrix() = Matrix()
    }
}
