/*
 * Supplies a new gesture detector on each call, built from the canvas view's context, its gesture
 * listener and 800L.
 */
package com.cyvinex.paintcolor.view

import gesture.GestureDetectorCompat

class GestureHelperFactory(private val view: PaintCanvasView) : () -> GestureDetectorCompat {
    override fun invoke(): GestureDetectorCompat {
        return GestureDetectorCompat(view.context, PaintCanvasView.gestureListener(view), 800L)
    }
}
