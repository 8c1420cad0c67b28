/*
 * Plays a Lottie badge over the paint toolbar as coloring progress changes. The image view is
 * inflated lazily from the toolbar's view stub on first access. That happens only when the
 * fragment is attached, a binding exists, the progress_feedback A/B key is present and the 1.69.0
 * version count is below 2. Otherwise the view stays null and every method does nothing.
 * updateProgress passes the whole-number progress to ProgressLottieLoader, which was created with
 * the starting progress, and gives it playLottie as the callback.
 */
package app.beltavo

import app.abtest.ABTestManager2
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.appcompat.widget.AppCompatImageView
import app.binding.PaintColorBinding
import app.extensions.setLayoutSize
import app.util2.lazyValue
import app.util2.toPx
import com.airbnb.lottie.LottieDrawable
import com.minovex.App

class ProgressFeedbackView(
    private val fragment: BeltaVoFragment,
    private val binding: PaintColorBinding?,
    private val curColorProgress: Float
) {

    private val progressState by lazyValue {
        ProgressLottieLoader(curColorProgress.toInt())
    }
    private val imageView: AppCompatImageView? by lazyValue {
        if (fragment.isDetachedOrGone()) {
            null
        } else if (binding == null) {
            null
        } else if (!FeatureHelper.isEnabled) {
            null
        } else if (PicComCountHelper.getVersionCount("1.69.0") >= 2) {
            null
        } else binding.toolThree.viewStub?.inflate() as? AppCompatImageView
    }

    /**
     * Large and small screens get a fixed size, 250 by 70...
     */
    private fun playLottie(lottieDrawable: LottieDrawable?) {
        if (fragment.isDetachedOrGone() || lottieDrawable == null) {
            return
        }
        val screenType = App.utils.screenType
        if (screenType == "large") {
            imageView?.setLayoutSize(
                toPx(250),
                toPx(80)
            )
        } else if (screenType == "small") {
            imageView?.setLayoutSize(
                toPx(220),
                toPx(70)
            )
        }
        imageView?.setImageDrawable(lottieDrawable)
        lottieDrawable.start()
        lottieDrawable.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                imageView?.setImageDrawable(null)
            }
        })
    }

    fun updateProgress(progress: Float) {
        // Progress is forwarded only when the view exists; fractions are truncated, so 42.9
        // becomes 42.
        imageView?.let {
            progressState.loadForProgress(progress.toInt(), ::playLottie)
        }

    }

    /**
     * Stops a running Lottie drawable and clears the view. Reading imageView here can trigger the
     * inflation if it has not happened yet.
     */
    fun clearLottie() {
        imageView?.let {
            val lottieDrawable = it.drawable as? LottieDrawable
            lottieDrawable?.let {
                it.stop()
            }
            it.setImageDrawable(null)
        }
    }

    companion object FeatureHelper {
        private val featureEnabled = lazyValue {
            ABTestManager2.hasKey("progress_feedback")
        }

        val isEnabled by featureEnabled
    }
}
