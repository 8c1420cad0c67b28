/*
 * Replaces RecyclerView's fling with one eased smoothScrollBy and returns true, so the default
 * fling does not also run.
 */
package com.minovex.bussiness.common.ui

import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class SmoothFlingListener(val recyclerView: FlingRecyclerView) : RecyclerView.OnFlingListener() {

    companion object {
        /**
         * Reaches 1 − 1/256 at t = 0.5, so nearly all the distance is covered in the first half of
         * the duration.
         */
        private fun easeOutOctic(t: Float): Float {
            return (1f - Math.pow((1f - t).toDouble(), 8.0)).toFloat()
        }
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {

        // 速度传 0，时长按滑动距离估算
        val duration = FlingRecyclerView.flingDuration(recyclerView,velocityX, velocityY, 0, 0) * 2.0f
        val interpolator = Interpolator { input -> easeOutOctic(input) }
        recyclerView.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
        recyclerView.smoothScrollBy(velocityX, (velocityY * 0.2f).toInt(), interpolator, duration.toInt())

        return true
    }

}
