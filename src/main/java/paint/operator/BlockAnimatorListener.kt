/*
 * Resets a block animation when it stops. Cancel clears the animating flag on piece2, then
 * invalidates and hides view2. A normal end does the same for piece and view. Start and repeat do
 * nothing.
 */
package paint.operator

import android.animation.Animator
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.view.BaseDrawView

class BlockAnimatorListener(
    val piece: RegionInfo,
    val view: BaseDrawView,
    val piece2: RegionInfo,
    val view2: BaseDrawView
) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {
        piece2.blockAnimating = false
        view2.invalidate()
        view2.alpha = 0f
    }

    override fun onAnimationEnd(animator: Animator) {
        piece.blockAnimating = false
        view.invalidate()
        view.alpha = 0f
    }

    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {

    }

}
