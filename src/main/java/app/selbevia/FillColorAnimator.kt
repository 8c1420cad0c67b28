/*
 * Shows a short popup after a fill. A card tinted from the chosen color is added to the paint
 * view, animated in and out, and kept over the filled canvas point by a Drawer attached to the
 * EffectView once the popup has been laid out. Starting a new popup cancels the current one, and
 * the end listener removes its view and its follower.
 */
package app.selbevia

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import app.binding.FillColorEffectBinding
import app.colorpanel.ColorPanelData
import app.util.ColorUtils
import com.cyvinex.paintcolor.view.BaseDrawView
import com.cyvinex.paintcolor.view.PaintColorView
import com.cyvinex.paintcolor.view.ZoomableView
import com.minovex.App
import dimens.floatToPx
import dimens.intToPx
import app.extensions.animateProperty
import app.extensions.setupAnimator
import app.extensions.getBodyRect
import app.extensions.getLinearInterpolator
import app.extensions.setBottomMargin
import app.log.Log
import skin.SkinHost

private const val TAG = "FillColorEffectV2"

class FillColorAnimator(
    private val paintColorView: PaintColorView, private val effectDrawerContainer: EffectView
) {

    /**
     * The set for the popup on screen; null once it has ended.
     */
    private var currentAnimator: Animator? = null

    fun showEffect(point: Point, color: ColorPanelData) {
        // Cancel makes the old set call onAnimationEnd, which removes its popup and clears this
        // field before the new set is stored.
        currentAnimator?.cancel()
        val binding = FillColorEffectBinding.inflateLayout(LayoutInflater.from(paintColorView.context))
        // A null color falls back to white; the icon and the background use different remap ranges
        // of the same color.
        binding.imageView.setColorFilter(ColorUtils.remapColor(color.color ?: Color.WHITE, 0.5f..0.95f, 0.2f..0.85f))
        binding.containerFrame.background = GradientDrawable().apply {
            setColor(ColorUtils.remapColor(color.color ?: Color.WHITE, 0.2f..0.4f, 0.8f..0.95f))
            cornerRadius = floatToPx(24f)
        }
        // Margin and scale are chosen by device level; the follower's update later replaces this
        // scale with a zoom-based one.
        binding.containerFrame.setBottomMargin(
            App.utils.selectByDeviceLevel(
                12, 16, 20
            )
        )
        val scale =
            App.utils.selectByDeviceLevel(
                1.0f, 1.35f, 1.8f
            )
        binding.root.scaleX = scale
        binding.root.scaleY = scale
        val animator = AnimatorSet()
        // These run together: card fade-in, card fade-out, a rise of floatToPx(-12f), the icon
        // scaling from 0 to 1, and the Lottie animator; the set ends once all of them have ended.
        animator.playTogether(
            binding.containerFrame.animateProperty(View.ALPHA, 0f, 1f)
                .setupAnimator(400, 0, getLinearInterpolator()),
            binding.containerFrame.animateProperty(View.ALPHA, 1f, 0f)
                .setupAnimator(400, 800, getLinearInterpolator()),
            binding.containerFrame.animateProperty(View.TRANSLATION_Y, 0f, floatToPx(-12f))
                .setupAnimator(400, 0, getLinearInterpolator()),
            binding.imageView.animateProperty(View.SCALE_X, 0f, 1f)
                .setupAnimator(200, 0, getLinearInterpolator()),
            binding.imageView.animateProperty(View.SCALE_Y, 0f, 1f)
                .setupAnimator(200, 0, getLinearInterpolator()),
            binding.lottieView.createAnimator()
        )
        // Keeps the popup anchored to the filled point while the canvas is zoomed or moved.
        val pointFollower = object : Drawer {

            private val position = floatArrayOf(0f, 0f)

            private fun computeScale(scale: Float): Float {
                // Ratio 1 gives 1 and maxScale() gives 1.5. For example, with maxScale() 5, ratio
                // 3 gives 1 + 2/4 × 0.5 = 1.25.
                return (1f + (scale - 1f) / (ZoomableView.maxScale() - 1f) * 0.5f)
            }

            override fun update(view: BaseDrawView) {
                val scale = computeScale(view.mCurrentScale / view.mDefaultScale)
                position[0] = point.x.toFloat()
                position[1] = point.y.toFloat()
                view.mMatrix.mapPoints(position)
                val left = -binding.root.width / 2f
                val right = binding.root.width / 2f
                val top = -binding.root.height / 2f
                // Horizontal translation limits: each side moves inward by intToPx(6) plus the
                // scaled distance from the icon centre to that edge of the card.
                val range = left + (intToPx(6) + (binding.imageView.getBodyRect().centerX() - binding.containerFrame.getBodyRect().left) * scale)..
                        right - (intToPx(6) + (binding.containerFrame.getBodyRect().right - binding.imageView.getBodyRect().centerX()) * scale)
                val bottomPadding = intToPx(70)
                // Vertical limit: start from minus half the height, then add intToPx(70), the
                // scaled distance from the icon centre to the card top, and floatToPx(12f).
                val top2 = top + (bottomPadding + (binding.imageView.getBodyRect().centerY() - binding.containerFrame.getBodyRect().top) * scale + floatToPx(12f))
                // An empty range leaves the translation at its last value, and only the scale is
                // updated.
                if (range.isEmpty()) {
                    Log.error(TAG, "illegal state")
                } else {
                    binding.root.translationX =
                        (position[0] - binding.root.width / 2f).coerceIn(range)
                    // Centres the popup on the mapped point; vertically only the upper bound top2
                    // is enforced.
                    binding.root.translationY = (position[1] - binding.root.height / 2f).coerceAtMost(top2)
                }
                binding.root.scaleX = scale
                binding.root.scaleY = scale
            }
        }
        paintColorView.addView(binding.root)
        // update reads sizes and body rects that are only meaningful after layout.
        if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
            if (currentAnimator == animator) {
                effectDrawerContainer.addDrawer(pointFollower)
            }
        } else {
            // One-shot: the listener removes itself on the first layout and attaches the follower
            // only if this animator is still the current one.
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    if (currentAnimator == animator) {
                        effectDrawerContainer.addDrawer(pointFollower)
                    }
                }
            })
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            // Also runs after cancel; it removes the popup from a SkinHost context if there is
            // one, then detaches the follower and removes the view added above.
            override fun onAnimationEnd(animation: Animator) {
                (paintColorView.context as? SkinHost)?.removeSkinView(binding.root)
                effectDrawerContainer.removeDrawer(pointFollower)
                paintColorView.removeView(binding.root)
                currentAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        currentAnimator = animator
        animator.start()
    }

    companion object {
    }
}
