package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import app.log.Log
import com.google.android.material.imageview.ShapeableImageView

/**
 * A shapeable image view whose drawing failures (a bitmap recycled while still shown) are caught
 * and logged instead of crashing the frame.
 */
open class ShapeCatchImageView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0
) : ShapeableImageView(context!!, attrs, defStyle) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: RuntimeException) {
            Log.error("ShapeCatchImageView", "draw failed: ${e.message}")
        }
    }
}
