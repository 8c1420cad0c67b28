package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The move of a colour panel item (see PendingItemAnimator.animateMoveImpl): the holder counts as
 * moving while the lift runs; at its end or cancel the view is back at its laid-out place and the
 * move is reported finished. Nothing in the tree shows more of the panel's own parts (bulge,
 * background, panel, their scale and shifts), so they are kept and left as they are.
 */
class PanelAnimatorListener(
    private val bulge: View?,
    private val view: View,
    private val lift: Float,
    private val originY: Float,
    private val originTranslationY: Float,
    private val scale: Float,
    private val deltaX: Int,
    private val animator: PendingItemAnimator,
    private val holder: RecyclerView.ViewHolder,
    private val panelBg: View?,
    private val shiftX: Float,
    private val deltaY: Int,
    private val panel: View?,
) : AnimatorListenerAdapter() {
    private var finished = false

    override fun onAnimationStart(animation: Animator) {
        animator.moveAnimations.add(holder)
        animator.dispatchMoveStarting(holder)
    }

    override fun onAnimationCancel(animation: Animator) = finish()

    override fun onAnimationEnd(animation: Animator) = finish()

    private fun finish() {
        if (finished) return
        finished = true
        view.translationX = 0f
        view.translationY = 0f
        animator.dispatchMoveFinished(holder)
        animator.moveAnimations.remove(holder)
        animator.dispatchFinishedWhenDone()
    }
}
