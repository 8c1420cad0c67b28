/*
 * Draws an optional red point bitmap over a CommonNavIcon. setRedPointVisible stores whether to
 * show the point and whether to inset it, then invalidates. dispatchDraw reads those flags and the
 * width saved by onSizeChanged to place the bitmap in the top-right corner.
 */
package com.minovex.bussiness.my_gallery.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import app.res.DimenIds
import app.res.DrawableIds
import com.minovex.bussiness.common.ui.CommonNavIcon

class MyRedPointImageView(context: Context, attrs: AttributeSet?) :
    CommonNavIcon(context, attrs) {
    private var initialHeight = 0
    private var initialWidth = 0
    private var showRedPoint = false
    private var needPadding = false
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Decoded lazily on the first dispatchDraw that reaches it, then kept. If decoding returns
     * null, nothing is ever drawn.
     */
    private val redPoint: Bitmap? by lazy {
        BitmapFactory.decodeResource(context.resources, DrawableIds.ic_red_point)
    }

    private val imageWidth by lazy {
        resources.getDimensionPixelSize(DimenIds.s8)
    }

    private val imageHeight by lazy {
        resources.getDimensionPixelSize(DimenIds.s8)
    }

    private val paint: Paint by lazy {
        Paint().apply {
            this.isAntiAlias = true
        }
    }

    private val s12 by lazy {
        context.resources.getDimensionPixelOffset(DimenIds.s12)
    }

    fun setRedPointVisible(isShow: Boolean, isNeedPadding: Boolean) {
        showRedPoint = isShow
        needPadding = isNeedPadding
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super.dispatchDraw puts the point above everything that call paints.
        super.dispatchDraw(canvas)
        // Example with viewWidth 100, imageWidth 8 and s12 12: padded gives x = 100 - 8 - 12 = 80
        // and y = 12, while unpadded gives x = 100 - 8 = 92 and y = 0. The bitmap keeps its own
        // pixel size, so imageWidth only sets the offset.
        redPoint?.let {
            if (!showRedPoint) {
                return@let
            }
            // The red point sits in the top-right corner, inset by s12 when padding is needed
            canvas.drawBitmap(
                it,
                viewWidth.toFloat() - (if (needPadding) imageWidth else 0) - (if (needPadding) s12 else imageWidth),
                if (!needPadding) 0f else s12.toFloat(),
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (initialHeight == 0) {
            initialHeight = h
            initialWidth = w
        }
        viewWidth = w
        viewHeight = h
    }

}
