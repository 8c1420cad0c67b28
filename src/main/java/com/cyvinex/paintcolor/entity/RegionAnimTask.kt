package com.cyvinex.paintcolor.entity

import android.animation.Animator
import android.graphics.Path

open class RegionAnimTask(open val clkX: Float, open val clkY: Float) {

    /**
     * Read and written from more than one thread. Only this class replaces path.
     */
    @Volatile
    var path = Path()
        private set

    @Volatile
    var running = false

    // Set by the replay ripple when its path changed
    @Volatile
    var dirty = false

    @Volatile
    var animator: Animator? = null
}
