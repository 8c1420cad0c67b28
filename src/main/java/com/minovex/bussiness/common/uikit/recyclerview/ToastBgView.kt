/*
 * Paints a rounded blob-shaped background: the skin's primary color fills a clipped path, and a
 * skin bitmap is stretched over it. onSizeChanged rebuilds the path from fixed path data scaled to
 * the view and sets maskMatrix to stretch the bitmap across the whole view. onDraw applies the
 * clip and both layers inside save/restore, so the clip is gone before the children are drawn.
 */
package com.minovex.bussiness.common.uikit.recyclerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.PathParser
import app.res.ColorResources
import app.res.DrawableIds
import skin2.SkinHelper

class ToastBgView : ConstraintLayout {

    private lateinit var path: Path

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    private var viewWidth = 0f

    private var viewHeight = 0f

    private val paint by lazy {
        createPaint()
    }

    private val pathData by lazy { createPathData() }

    private val maskMatrix by lazy { createMatrix() }

    private fun createBitmap(): Bitmap? {
        return SkinHelper.getInstance().loadBitmap(DrawableIds.img_toast_bg_green_effect)
    }

    /**
     * Loaded once, on first access, from the skin; it may be null.
     */
    val bitmap: Bitmap? by lazy { createBitmap() }

    private fun createMatrix() :Matrix {
        return Matrix()
    }

    private fun createPaint(): Paint {
        return Paint().apply {
            isFilterBitmap = true
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }
    }

    private fun createPathData() : String {
        return "M1.045,12.788C3.525,5.116 13.544,1.593 38.731,0.639C53.97,0.062 67.084,-0.097 82.864,0.053C108.9,0.3 124.915,3.727 127.064,12.343C128.244,17.075 128.378,21.566 127.064,26.279C124.622,35.035 113.451,38.794 84.14,39.671C70.961,40.066 56.761,40.151 42.738,39.671C28.714,39.191 4.398,36.317 1.407,27.273C-0.229,22.326 -0.552,17.726 1.045,12.788Z"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Before the first size change no path exists, so the fill is drawn unclipped.
        if(::path.isInitialized) {
            canvas.clipPath(path)
        }

        // The color is read again on every draw, so the next redraw picks up a change of skin.
        paint.color = SkinHelper.getInstance().getSourceColor(ColorResources.primary_01)
        // Inside the clip, drawColor fills only the path's area.
        canvas.drawColor(paint.color)
        if(bitmap != null && !bitmap!!.isRecycled) {
            canvas.drawBitmap(bitmap!!,maskMatrix, paint)
        }

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        // The path is parsed again on every size change, so scaling always starts from the
        // unscaled data.
        path = PathParser.createPathFromPathData(pathData)
        // The path data is drawn in a 128x40 viewport
        var sx = viewWidth/128
        // For example, a 256x80 view gives sx = 2 and sy = 2.
        var sy = viewHeight/40
        val matrix = Matrix()
        matrix.postScale(sx,sy)
        path.transform(matrix)


        // The bitmap is stretched, not cropped: a 512x160 bitmap on a 256x80 view gets a scale of
        // 0.5 on both axes.
        if(bitmap != null) {
            maskMatrix.reset()
            sx = viewWidth / bitmap!!.width
            sy = viewHeight/ bitmap!!.height

            maskMatrix.postScale(sx, sy)
        }
    }


}
