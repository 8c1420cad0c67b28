/*
 * Holds one animation's duration in milliseconds, 300 by default, and an optional interpolator.
 */
package app.paint.model

import android.view.animation.Interpolator

data class AnimationParams(
    val time: Long = 300L,

    val interpolator: Interpolator? = null
)
