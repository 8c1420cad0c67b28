/*
 * Image view that paints a filled corner shape underneath its image, in the skin's primary color
 * unless setColor replaces it. The shape's path data lies in a 38 by 28 coordinate box and is
 * scaled to the view's width and height.
 */
package com.minovex.bussiness.collect.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.core.graphics.PathParser
import com.google.android.material.imageview.ShapeableImageView
import app.res.ColorResources
import skin2.SkinHelper

class CollectSelectView(context: Context, attrs: AttributeSet?) : ShapeableImageView(context, attrs) {
    private val mPaint: Paint by lazy {
        createPaint()
    }

    private val pathData: String by lazy {
        defaultPathData()
    }

    /**
     * The path is lazy, so it is built on the first onDraw from the size that onSizeChanged
     * recorded at that moment; later size changes update viewWidth and viewHeight but do not
     * rebuild it.
     */
    private val mPath: Path by lazy {
        createPath(this)
    }

    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f

    override fun onDraw(canvas: Canvas) {
        // Drawn before super.onDraw so the image renders on top of the shape.
        canvas.drawPath(mPath, mPaint)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
    }

    fun setColor(color: Int){
        mPaint.color = color
        invalidate()
    }

    companion object {
        private fun createPaint(): Paint {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            paint.color = SkinHelper.getInstance().getSourceColor(ColorResources.primary_01)
            return paint
        }

        private fun createPath(view: CollectSelectView): Path {
            val path = view.pathData.let { s: String -> PathParser.createPathFromPathData(s) }
            // Example: a 76 by 56 view gives a scale of 2 on both axes.
            val horizontalScale = view.viewWidth / 38f
            val verticalScale = view.viewHeight / 28f
            val matrix = Matrix()
            matrix.postScale(horizontalScale, verticalScale)
            path.transform(matrix)
            return path
        }

        private fun defaultPathData(): String {
            return "M0,0H38L37.4174,1.6312C31.7699,17.4443 16.7913,28 0,28V0Z"
        }
    }
}
