/*
 * Holds the state of one paintable region: its fill and selection flags, color, label text and
 * sizes, source and view rectangles, a text scale factor and an optional animation task.
 * Subclasses supply c, n and b.
 */
package com.cyvinex.paintcolor.entity

import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint

import com.cyvinex.paintcolor.svg.entity.Center

import kotlin.math.pow
import kotlin.math.sqrt

abstract class RegionInfo {

    var filling: Boolean? = null

    var filled: Boolean? = null

    var selected: Boolean? = null

    var color: Int? = null

    var txt: String? = null

    var txtSize = 0F

    /**
     * 由点击点到sRectF四个角的距离得出半径
     */
    fun calculateRadius(x: Float, y: Float): Float {
        // Taking the farthest corner gives a circle around the click that covers the whole
        // rectangle; a click at the left-top of a 3 by 4 rect gives 5.
        val leftTop = distance((x - sRectF.left).toDouble(), (y - sRectF.top).toDouble())
        val rightTop = distance((x - sRectF.right).toDouble(), (y - sRectF.top).toDouble())
        val leftBottom = distance((x - sRectF.left).toDouble(), (y - sRectF.bottom).toDouble())
        val rightBottom = distance((x - sRectF.right).toDouble(), (y - sRectF.bottom).toDouble())
        // Top and bottom corners are combined separately through coerceAtLeast, then the two results are
        // combined again.
        return leftTop.coerceAtLeast(rightTop).toFloat().coerceAtLeast(leftBottom.coerceAtLeast(rightBottom).toFloat())
    }

    var tempX: Float = 0F

    var tempY: Float = 0F

    var sRectF = RectF()

    var vRectF = RectF()

    var textMaxSize = 0F

    var factor: Float = 1F

    var blockAnimating: Boolean? = null

    var blockAnimatingColor: Int? = null

    private var rcBounds: Rect? = null

    /**
     * 文字高度大于宽度时按txtH缩放factor
     */
    fun initTextBoundsFactor(textPaint: TextPaint, txtH: Float) {
        // rcBounds is created on the first call and reused on every later call.
        if (rcBounds == null) {
            rcBounds = Rect()
        }
        // txt must be set first, or the !! throws.
        textPaint.getTextBounds(txt, 0, txt!!.length, rcBounds)
        // factor changes only for text taller than wide and otherwise keeps its last value (1 at
        // start); a height of 20 with txtH 10 gives 0.5.
        if (rcBounds!!.width() < rcBounds!!.height())
            factor = txtH / rcBounds!!.height()
    }

    private fun distance(disX: Double, disY: Double): Double {
        return sqrt(
            disX.pow(2) + disY.pow(2)
        )
    }

    fun getRectArray(): IntArray {
        // toInt() truncates toward zero, so 3.7 becomes 3.
        return intArrayOf(sRectF.left.toInt(), sRectF.top.toInt(), sRectF.right.toInt(), sRectF.bottom.toInt())
    }

    var drawNum = false

    var regionAnimTask: RegionAnimTask? = null

    open fun recycleAnima() {
        // Only filling is cleared, and filled keeps its value.
        filling = false
    }

    abstract var c: Center?

    abstract var n: Int

    abstract var b: Int
}
