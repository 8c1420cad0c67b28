/*
 * Builds a scale detector from the canvas view's context and its shared scale listener; every
 * detector it creates has quick scale turned off.
 */
package com.cyvinex.paintcolor.view

import scale.ScaleGestureDetectorCompat

class ScaleDetectorFactory(private val view: PaintCanvasView) : () -> ScaleGestureDetectorCompat {
    override fun invoke(): ScaleGestureDetectorCompat {
        return ScaleGestureDetectorCompat(view.context, PaintCanvasView.scaleGestureListener(view))
            .apply {
                isQuickScaleEnabled = false
            }
    }
}
