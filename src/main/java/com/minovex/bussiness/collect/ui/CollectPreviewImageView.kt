/*
 * Image view that fills itself with its drawable like a center crop, but lets the caller pin the
 * crop to one edge. Size changes, new drawables and gravity changes all go through
 * updateImageMatrix, which calls computeCropMatrix and applies the result. The crop only takes
 * effect when the scale type is MATRIX.
 */
package com.minovex.bussiness.collect.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.minovex.bussiness.common.ui.ShapeCatchImageView
import kotlin.math.max

open class CollectPreviewImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ShapeCatchImageView(
    context, attrs, defStyle
) {

    protected var mThemeCropGravity = CropGravity.CENTER

    private val drawMatrix: Matrix = Matrix()

    private var needsRefresh = true

    private fun updateImageMatrix() {
        if (width == 0 || height == 0 || drawable == null) { return }

        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        if (needsRefresh) {
            val matrix = computeCropMatrix(
                drawMatrix,
                drawableWidth.toFloat(),
                drawableHeight.toFloat(),
                mThemeCropGravity
            )
            if (matrix != null) {
                imageMatrix = matrix
            }
        }
    }

    /**
     * Scales by the larger of the two view-to-drawable ratios so the drawable covers the view,
     * then shifts the overflow: half of it for center, none for TOP or LEFT, all of it for BOTTOM
     * or RIGHT. Example: a 100x100 view with a 200x100 drawable gives scale 1 and a horizontal
     * offset of -100, so dx is -50 when centered, 0 for LEFT and -100 for RIGHT. It returns null,
     * which leaves the current image matrix in place, if the scale type is not MATRIX or either
     * size is not positive.
     */
    fun computeCropMatrix(
        matrix: Matrix, dWidth: Float, dHeight: Float,
        cropGravity: CropGravity?
    ): Matrix? {

        if (scaleType != ImageView.ScaleType.MATRIX) return null
        if (width == 0 || height == 0) return null
        if (dWidth <= 0 || dHeight <= 0) return null
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val maxScale = max(viewWidth / dWidth, viewHeight / dHeight)
        // horizontal
        val horMoveOffset: Float = viewWidth - dWidth * maxScale
        // vertical
        val verMoveOffset: Float = viewHeight - dHeight * maxScale
        var dx1 = horMoveOffset / 2f
        var dy1 = verMoveOffset / 2f
        when (cropGravity) {
            CropGravity.TOP -> dy1 = 0f
            CropGravity.LEFT -> dx1 = 0f
            CropGravity.BOTTOM -> dy1 = verMoveOffset
            CropGravity.RIGHT -> dx1 = horMoveOffset
            else -> { }
        }

        matrix.setScale(maxScale, maxScale)
        matrix.postTranslate(dx1, dy1)
        return matrix

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        needsRefresh = true
        updateImageMatrix()
        needsRefresh = needsRefresh
    }

    fun setCropGravity(gravity: CropGravity) {
        if (mThemeCropGravity != gravity) {
            mThemeCropGravity = gravity
            if(width != 0 && height != 0) {
                updateImageMatrix()
            }
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateImageMatrix()
    }

}
