/*
 * Shows an optional red-dot vector drawable over an AppCompatImageView. The dot's bounds are
 * worked out ahead of time in updateBounds. That method runs both when visibility changes and when
 * the size changes, so onDraw only has to draw the drawable at the bounds it already has.
 */
package com.minovex.bussiness.my_gallery.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.res.DimenIds
import app.res.DrawableIds

class MyRedPointImageView2(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var initialHeight = 0
    private var initialWidth = 0
    private var showRedPoint = false
    private var needPadding = false

    private val redPoint: Drawable? by lazy {
        ContextCompat.getDrawable(context, DrawableIds.vector_ic_reddot)

    }

    private val imageWidth: Int by lazy {
        resources.getDimensionPixelSize(DimenIds.s9)
    }

    private val imageHeight: Int by lazy {
        resources.getDimensionPixelSize(DimenIds.s9)
    }

    private val s4 by lazy {
        context.resources.getDimensionPixelOffset(DimenIds.s4)
    }

    fun setRedPointVisible(isShow: Boolean, isNeedPadding: Boolean = false) {
        showRedPoint = isShow
        needPadding = isNeedPadding
        // Bounds are set before invalidate so the next onDraw already uses the new position.
        updateBounds()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        redPoint?.let {
            if (!showRedPoint) {
                return@let
            }
            // Drawn after super.onDraw, so the dot sits on top of the image.
            it.draw(canvas)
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
        // Handles a setRedPointVisible call made before layout, when updateBounds returned early
        // because viewWidth was still 0.
        updateBounds()
    }

    private fun updateBounds() {
        // There is nothing to place while the dot is hidden or before a width is known. Showing
        // the dot later calls this again.
        if (!showRedPoint || viewWidth <= 0) {
            return
        }
        // With padding, viewWidth 48, imageWidth 9 and s4 4 give left 35, top 4 and bounds (35, 4,
        // 44, 13). Without padding they give left 39, top 0 and bounds (39, 0, 48, 9).
        val left = viewWidth - (if (needPadding) imageWidth else 0) - (if (needPadding) s4 else imageWidth)
        val top = if (!needPadding) {
            0
        } else {
            s4
        }
        redPoint?.setBounds(left, top, left + imageWidth, top + imageHeight)
    }


}
