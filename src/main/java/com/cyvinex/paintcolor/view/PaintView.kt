package com.cyvinex.paintcolor.view

import android.content.Context
import com.cyvinex.paintcolor.entity.ViewTag

/** A layer that draws per-region content (numbers) and needs the zoom limit of the picture. */
open class PaintView(context: Context, sWidth: Float, sHeight: Float, viewTag: ViewTag) :
    BaseDrawView(context, sWidth, sHeight, viewTag) {

    /** Where a region is brought: its source point (x, y), the target scale, the translation. */
    data class TargetCenter(val x: Float, val y: Float, val scale: Float, val centerX: Float, val centerY: Float)

    /** The largest absolute scale of this layer. */
    fun computeMaxScale0(): Float = maxScale()
}
