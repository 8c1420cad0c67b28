/*
 * Shows a reward-claim dialog that plays a timed entrance of Lottie, fade and scale animations
 * around a "+count" title. On dismissal it flies the reward frame along a curve into the hint icon
 * described by achievementBinding. initViews starts the entrance animators and records them in
 * animators. dismiss cancels them, fades the dialog parts out and fades the page's hint view back
 * in, then calls the base dismiss only once the flight ends. The claim button is always reached
 * through getClaimButton so every method touches the same view, and its click fires onClick before
 * the animated dismiss.
 */
package app.achievement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PointF
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchManager
import app.binding.AchieveClaimBinding
import app.beltavo.ButtonEvent
import app.extensions.animateAlphaObject
import app.extensions.createLottieAnimator
import app.extensions.animateScale
import app.extensions.createCubicInterpolator
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setLayoutWidth
import app.extensions.setTopMargin
import app.res.DimenIds
import app.res.LayoutRes
import app.util2.toPx
import com.minovex.bussiness.common.ui.CommonButton

internal class ClaimRewardDialog(
    activity: FragmentActivity,
    private val count: Int,
    private val achievementBinding: HintViews,
    private val onStart: (() -> Unit)?,
    private val onClick: (() -> Unit)?,
    private val onDismiss: (() -> Unit)?
) : BezierBase<AchieveClaimBinding>(activity) {

    /**
     * Holds every animator started in initViews, including the endlessly repeating pulse, so
     * dismiss can cancel them before the exit animations begin.
     */
    private var animators = mutableListOf<Animator>()

    init {
        if (onDismiss != null) {
            setOnDismiss(onDismiss)
        }
    }

    override fun getLayoutId2(): Int = LayoutRes.dialog_achieve_claim_hint

    // The experiment group uses a different claim button view
    private fun AchieveClaimBinding.getClaimButton(): View = if (AchManager.isExperimentGroup()) {
        claimFrame
    } else {
        claimButton
    }

    // Moves the view along a curve to the target position while shrinking it
    private fun animateClaimHint(
        endX: Float,
        endY: Float,
        view: View,
        targetHeight: Int,
        endCallBack: () -> Unit
    ) {
        // The view's layout position is the curve's start. It must be captured before the animator
        // runs, because x and y are overwritten every frame.
        val sourcePos = PointF(view.x, view.y)
        // Starts empty and is read back after each computeBezierPoint call to place the view for
        // that frame.
        val controlPos1 = PointF()

        val xoffset = view.resources.getDimensionPixelOffset(DimenIds.s100)
        val yoffset = view.resources.getDimensionPixelOffset(DimenIds.s20)

        // End point shifted up and left by half the height lost to shrinking, using integer
        // division. With the default centre pivot, a 300 px view shrunk to 60 px draws its
        // top-left 120 px inside x and y. Subtracting 120 puts the visible corner on endX, endY.
        val controlPos2 = PointF(
            endX - (view.height - targetHeight) / 2,
            endY - (view.height - targetHeight) / 2
        )
        // Intermediate point, offset right and down from the start by the s100 and s20 dimensions.
        val quarterPos = PointF(sourcePos.x + xoffset, sourcePos.y + yoffset)

        // Amount of shrink at f = 1, so scale runs linearly from 1 to targetHeight / (view.height
        // - s8 size). Example: a denominator of 240 with targetHeight 60 gives endScale 0.75, and
        // the view ends at scale 0.25.
        val endScale = 1 - targetHeight * 1.0f / (view.height - view.resources.getDimensionPixelSize(
            DimenIds.s8))

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener {
            val f = it.animatedValue as Float
            view.run {
                computeBezierPoint(sourcePos, controlPos2, quarterPos, f, controlPos1)
                val scale = 1f - endScale * f
                scaleX = scale
                scaleY = scale
                x = controlPos1.x
                y = controlPos1.y
            }
        }
        valueAnimator.interpolator = createCubicInterpolator(0.5f, 0f, 0.4f, 1f)
        // Android calls onAnimationEnd after a cancel too, so endCallBack runs whether the flight
        // finishes or is cancelled.
        valueAnimator.addListener(AnimationEndListener(endCallBack))
        valueAnimator.duration = 800
        valueAnimator.start()
    }


    override fun dismiss() {
        // When isDetachedOrGone reports true, the base dismiss runs at once and no exit animation
        // is played.
        if (isDetachedOrGone()) {
            super.dismiss()
            return
        }
        binding?.run {
            // Cancelling first stops the infinite pulse on hintBgFrame, which would otherwise keep
            // changing its scale during the exit.
            animators.forEach {
                it.cancel()
            }
            // The page's hint view fades back in from 0 while the reward flies toward its icon.
            achievementBinding.hintView.animateAlphaObject(
                0f,
                1f,
                duration = 400,
                delay = 100,
                interpolator = createEaseOutSmoothInterpolator()
            )
            claimBgView.animateAlphaObject(
                1f,
                0f,
                duration = 400,
                delay = 300,
                interpolator = createEaseOutSmoothInterpolator()
            )
            hintCountText.animateAlphaObject(
                1f,
                0f,
                duration = 400,
                interpolator = createEaseOutSmoothInterpolator()
            )
            getClaimButton().animateAlphaObject(
                1f,
                0f,
                duration = 400,
                interpolator = createEaseOutSmoothInterpolator()
            )
            hintCountFrame.animateAlphaObject(
                1f,
                0f,
                duration = 400,
                interpolator = createEaseOutSmoothInterpolator()
            )
            hintBgFrame.animateScale(
                1f,
                0f,
                duration = 800,
                interpolator = createCubicInterpolator(0.25f, 0.1f, 0.3f, 1f)
            )
            val endX = achievementBinding.run {
                icHint.x + hintView.x
            }
            val endY = achievementBinding.run {
                icHint.y + hintView.y
            }
            // The base dismiss is deferred to the flight's end callback, so the dialog stays on
            // screen for the whole 800 ms exit.
            animateClaimHint(endX, endY, hintBgFrame, achievementBinding.run { icHint.height }) {
                super.dismiss()
            }
        }
    }

    /**
     * Overrides text sizes, view sizes, padding and margins with fixed dp values converted through
     * toPx.
     */
    override fun checkScreenSize() {
        binding?.run {
            hintCountText.setBottomMargin(40.toPx())
            hintCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)

            petalLottie.setLayoutSize(640.toPx(), 640.toPx())
            claimImage.setLayoutSize(320.toPx(), 320.toPx())
            hintCountFrame.setPadding(10.toPx(), 0, 10.toPx(), 0)
            hintCountFrame.setLayoutSize(height = 48.toPx())
            // Margins are set only when the frame's layout params support them. Reassigning
            // layoutParams makes the view lay out again with the new margins.
            hintCountFrame.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it
                } else {
                    null
                }
            }?.let {
                it.leftMargin = 184.toPx()
                it.bottomMargin = 64.toPx()
                hintCountFrame.layoutParams = it
            }

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f)
            rotateLottie.setLayoutSize(640.toPx(), 640.toPx())
            getClaimButton().setLayoutWidth(320.toPx())
            getClaimButton().setTopMargin(48.toPx())
        }
    }

    override fun initViews() {
        binding?.run {
            // Posting defers onStart until after initViews returns, rather than calling it while
            // the views are still being set up.
            root.post {
                onStart?.invoke()
            }
            getClaimButton().visibility = View.VISIBLE
            // The tap is tracked and onClick runs before dismiss starts the exit animations.
            getClaimButton().setClickWithTrigger {
                ButtonEvent.ACH_REWARD_BTN.track()
                onClick?.invoke()
                dismiss()
            }
            titleText.text = "+$count"
            rotateLottie.setAnimation("lottie/petal/data.json")
            petalLottie.setAnimation("lottie/rotate_light/data.json")
            petalLottie.imageAssetsFolder = "lottie/rotate_light/images"
            (getClaimButton() as? CommonButton)?.applyLayoutSize()

            // Entrance timeline by delay: the background fades in at 0 ms and hintBgFrame grows
            // from 0 at 200 ms. The count text fades in at 900 ms, and at 1100 ms the claim button
            // fades in while shrinking from 1.2. Each animator is stored so dismiss can cancel it.
            val animatorBg = claimBgView.animateAlphaObject(
                0f,
                1f,
                duration = 300,
                delay = 0,
                interpolator = createEaseInOutSmoothInterpolator()
            )
            animators.add(animatorBg)
            val animatorText = hintCountText.animateAlphaObject(
                0f,
                1f,
                duration = 400,
                delay = 900,
                interpolator = createEaseInOutSmoothInterpolator()
            )
            animators.add(animatorText)
            val animatorPetal = petalLottie.createLottieAnimator(1400)
            animators.add(animatorPetal)
            val animatorRotate = rotateLottie.createLottieAnimator(1700, 300)
            animators.add(animatorRotate)
            val animatorReward = hintBgFrame.animateScale(
                0f,
                1f,
                duration = 700,
                delay = 200,
                interpolator = createEaseOutSmoothInterpolator()
            )
            animators.add(animatorReward)
            // Pulses between 1 and 1.04 and reverses forever, so it keeps running until dismiss
            // cancels it.
            val animatorShow1 = hintBgFrame.animateScale(
                1f, 1.04f, 700, 900,
                interpolator = createEaseInOutSmoothInterpolator(),
                repeatMode = ValueAnimator.REVERSE,
                repeatCount = ValueAnimator.INFINITE
            )
            animators.add(animatorShow1)
            val animatorShow2 = getClaimButton().animateAlphaObject(
                0f,
                1f,
                duration = 400,
                delay = 1100,
                interpolator = createEaseInOutSmoothInterpolator()
            )
            animators.add(animatorShow2)
            val animatorShow3 = getClaimButton().animateScale(
                1.2f,
                1f,
                duration = 400,
                delay = 1100,
                interpolator = createEaseOutSmoothInterpolator()
            )
            animators.add(animatorShow3)
        }
    }

    private class AnimationEndListener(private val callback: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }
    }
}
