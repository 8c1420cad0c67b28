/*
 * Restores full opacity when an animator stops: endView after a normal end and cancelView after a
 * cancel, so a view faded by the animation ends up opaque either way.
 */
package app.guide

import android.animation.Animator
import android.view.View

class AlphaResetListener(private val endView: View, private val cancelView: View) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        endView.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelView.alpha = 1f
    }

    override fun onAnimationStart(animation: Animator) {}
}
