/*
 * A RecyclerView that hands every fling to SmoothFlingListener and estimates how long a scroll of
 * a given distance should take; the companion function lets the listener reach the private
 * estimate.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

open class FlingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    companion object {
        fun flingDuration(view: FlingRecyclerView, dx: Int, dy: Int, vx: Int, vy: Int): Int {
            val result = view.computeFlingDuration(dx,dy,vx,vy)
            return  result
        }
    }

    init {
        onFlingListener = SmoothFlingListener(this)
    }

    /**
     * With zero velocity, as the listener passes, the time is 300 ms times one plus the major-axis
     * distance over the view size on that axis, so dy 1200 on a 2000 px tall list gives 1.6 × 300
     * = 480. With a velocity it is four times the curved distance over speed, in ms. Both results
     * are capped at 2000.
     */
    private fun computeFlingDuration(dx: Int, dy: Int, vx: Int, vy: Int): Int {
        val borrowDx = Math.abs(dx)
        val borrowDy = Math.abs(dy)
        val isHorizontal = borrowDx > borrowDy

        val velocity = Math.sqrt((vx * vx + vy * vy).toDouble()).toInt()
        val borrowDistance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val viewSize = if (isHorizontal) width else height
        val halfViewSize = viewSize / 2
        val distanceRatio = Math.min(1f, (1.0f * borrowDistance) / viewSize)
        val distanceInfluenceForSnapDuration = this.influenceCurve(distanceRatio)
        val distanceInput = ((halfViewSize + halfViewSize) * distanceInfluenceForSnapDuration).toFloat()
        val result: Int

        if (velocity > 0) {
            result = 4 * Math.round(1000 * Math.abs(distanceInput / velocity))
        } else {
            val distanceRatio1 = ((if (isHorizontal) borrowDx else borrowDy) / viewSize.toFloat() + 1).toFloat()
            result = (distanceRatio1 * 300).toInt()
        }

        val max = 2000
        return Math.min(result, max)
    }

    /**
     * Maps 0..1 to a sine of the offset from 0.5, so 0.5 gives 0 and 1 gives about 0.233; the
     * caller's abs() removes the sign below 0.5.
     */
    private fun influenceCurve(f: Float): Float {
        val offset = (f - 0.5f)
        val result = Math.sin((offset * 0.47123894f).toDouble())
        return result.toFloat()

    }

}
