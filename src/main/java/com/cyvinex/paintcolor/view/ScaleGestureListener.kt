/*
 * Applies pinch zoom to the canvas view. The begin, update and end callbacks all run the same
 * handleScale step. That step multiplies mCurrentScale by the detector's factor and undoes any
 * change that leaves the allowed range. An accepted change goes to animatorHelper when it is
 * present, otherwise to scaleAtPoint at the pinch focus.
 */
package com.cyvinex.paintcolor.view

import scale.ScaleGestureDetectorCompat
import kotlin.math.abs

class ScaleGestureListener(private val view: PaintCanvasView) :
    ScaleGestureDetectorCompat.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetectorCompat?): Boolean {
        handleScale(detector)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetectorCompat?): Boolean {
        handleScale(detector)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetectorCompat?) {
        handleScale(detector)
    }

    fun handleScale(detector: ScaleGestureDetectorCompat?) {
        detector ?: return
        // With snapping on, deltas within 0.002 of 1 are dropped. Below scale 10, each accepted
        // delta is pushed a further 0.4% in its own direction. For example, 1.01 becomes about
        // 1.014 and 0.99 becomes about 0.986.
        val scaleFactor = if (view.isSnapEnabled()) {
            // 当前检测到的缩放增量，比如1.01表示放大1%，0.99表示缩小1%
            val deltaScale = detector.scaleFactor
            // 如果delta接近1，说明几乎没变化，直接返回
            if (abs(deltaScale - 1f) < 0.002) return
            // 动态缩放倍数，根据当前scale大小调整，scale越大，增量越小，防抖更明显
            val dynamicFactor = if (view.mCurrentScale < 10f) {
                if (deltaScale > 1f) 1.004f else 0.996f
            } else {
                // 高缩放时直接用deltaScale
                1f
            }
            // 叠加动态缩放因子
            deltaScale * dynamicFactor
        } else {
            detector.scaleFactor
        }
        if (scaleFactor == 1f) return
        val initScale = view.mCurrentScale
        view.mCurrentScale *= scaleFactor
        // 限制最大最小缩放
        if (view.mCurrentScale > PaintCanvasView.maxScale || view.mCurrentScale <= PaintCanvasView.minScale) {
            view.mCurrentScale /= scaleFactor // 回退
            return
        }
        view.animatorHelper?.onScaleGesture(
            initScale, view.mCurrentScale, detector.focusX, detector.focusY
        ) ?: run {
            view.scaleAtPoint(scaleFactor, detector.focusX, detector.focusY)
        }
    }


}
