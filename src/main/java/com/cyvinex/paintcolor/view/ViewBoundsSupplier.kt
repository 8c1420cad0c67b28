/*
 * Returns one rectangle covering the whole view, taken from its current width and height.
 */
package com.cyvinex.paintcolor.view

import android.graphics.Rect

class ViewBoundsSupplier(private val view: PaintCanvasView) : () -> List<Rect> {
    override fun invoke(): List<Rect> =
        listOf(Rect(0, 0, view.width, view.height))
}
