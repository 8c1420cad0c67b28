package com.cyvinex.paintcolor.view

/** Zoom limits of the canvas layers, relative to the scale that fits the picture in the view. */
object ZoomableView {
    private const val MAX_SCALE = 10f

    fun maxScale(): Float = MAX_SCALE
}
