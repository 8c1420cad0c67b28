/*
 * Shows the pad hint panel by sliding it down from above its own top edge while its progress bar
 * counts down, then hides it. start makes the panel visible but fully transparent and posts the
 * rest, so layout has set top and height before the slide distance is computed. When the countdown
 * ends on its own, autoHide slides the panel back up and sets it GONE. A user dismissal instead
 * fades the panel out and cancels the countdown without triggering the automatic hide.
 */
package com.minovex.bussiness.color.ui.hint2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.binding.HintProgressBinding
import extensions.animateAlpha
import app.extensions.animateVerticalTranslation
import app.extensions.attachGroupTouchEvent
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes

@SuppressLint("ViewConstructor")
class PadHint2View(
        context: Context,
        attrs: AttributeSet?
) : ProgressListener(context, attrs) {

    /**
     * Inflates the merge layout straight into this view, so its children become this panel's
     * children.
     */
    private val binding: HintProgressBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    LayoutRes.merge_pad_hint2_group,
                    this,
                    true
            )

    init {
        binding.iconImage.setImageResource(DrawableIds.coloring_ic_ad_pad)
        applyShadow(2, resources.getDimension(DimenIds.s16))
        binding.cardView.attachGroupTouchEvent()
    }

    private fun autoHide() {
        binding.progressView.cancelProgress(false)
        // Stops any running view animation so that the two hide paths and start never overlap.
        clearAnimation()
        // slide up out of the screen, then hide
        animateVerticalTranslation(
                0F,
                -(top + height).toFloat(),
                1000,
                interpolator = createEaseOutSmoothInterpolator()
        ) {
            visibility = View.GONE
        }
    }

    /**
     * The super call records the flag in the base class; then automatic hides take the slide-up
     * path and user hides take the fade path.
     */
    override fun hide(userTrigger: Boolean) {
        super.hide(userTrigger)
        if (userTrigger) {
            hideByUser()
        } else {
            autoHide()
        }
    }

    override fun getClickView(): View = binding.root

    override fun setHint2MarginStartAndEnd(margin: Int) {
    }

    fun hideByUser() {
        // Passing true keeps the countdown's end callback, and so autoHide, from running after
        // this cancel.
        binding.progressView.cancelProgress(true)
        clearAnimation()
        animateAlpha(
                0F,
                200,
                interpolator = createEaseOutSmoothInterpolator()
        ) {
            visibility = View.GONE
        }
    }

    override fun start() {
        // Both alphas start at zero so nothing flashes at the old position before the posted
        // slide-in begins.
        alpha = 0F
        binding.iconImage.alpha = 0F
        visibility = View.VISIBLE
        clearAnimation()
        post {
            alpha = 1F
            binding.iconImage.alpha = 1F
            binding.progressView.runProgress {
                autoHide()
            }
            animateVerticalTranslation(
                    -(top + height).toFloat(),
                    0F,
                    500L,
                    interpolator = createEaseInOutSmoothInterpolator()
            )
        }
    }
}
