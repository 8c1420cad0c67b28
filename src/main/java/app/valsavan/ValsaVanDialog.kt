/*
 * Shows a one-time guide dialog that offers to hide completed pictures, with a looping crossfade
 * between two eye icons and a Lottie clip. showIfEligible queues the dialog with DialogManager
 * once privacy has been accepted. The queued event calls showDialog, which stores the shown flag,
 * lays out and starts the animation, builds the dialog and logs a show event. The hide and cancel
 * callbacks each run at most once, and dismissal goes through dismissAndRun, which stops the
 * animation loop before handing control back to the queue.
 */
package app.valsavan

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentActivity
import app.binding.ValsaVanPicBinding
import app.dialog.DialogConfig2
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.event.DlgShowEvent
import app.extensions.animateProperty
import app.extensions.setupAnimator
import app.extensions.send
import app.extensions.getStringRes
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.log.Log
import app.res.DrawableIds
import app.res.StringIds
import app.storage.PrefsStore
import app.util2.intToPx
import app.util2.lazyValue
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import privacy.PrivacyDialog

class ValsaVanDialog(
    private val context: FragmentActivity,
    private var hideCallback: (() -> Unit)?,
    private var cancelCallback: (() -> Unit)?
) {

    companion object {
        private const val TAG = "ValsaVanPicGuideDia"

        /**
         * Returns true once hide_complete_pic_guide has been stored, and callers take true as
         * "skip the dialog". A true result is cached in hasShown, so later calls stop reading
         * PrefsStore.
         */
        fun shouldShow(): Boolean {
            if (hasShown == true) {
                return true
            }
            hasShown = PrefsStore.getBoolean(
                "hide_complete_pic_guide", false
            )
            return hasShown ?: false
        }

        /**
         * Shared by every instance of the dialog, because it lives in the companion object.
         */
        private var hasShown: Boolean? = false
    }

    private val binding by lazyValue { ValsaVanPicBinding.inflate(context.layoutInflater) }

    /**
     * Holds the looping AnimatorSet while the dialog is up. Its identity is compared in
     * onAnimationEnd, so setting it to null is what ends the loop.
     */
    private var animator: android.animation.Animator? = null

    /**
     * Must run before the dialog is built. It sets both eyes fully lit with opposite switch
     * states, then either starts the animation loop or shows a static image.
     */
    private fun applyLayout() {
        binding.navEyeSecond.hasLight = true
        binding.navEyeSecond.setSwitchState(true)
        binding.navEyeFirst.hasLight = true
        binding.navEyeFirst.setSwitchState(false)
        binding.navEyeSecond.setBlurProgress(1f)
        binding.navEyeFirst.setBlurProgress(1f)
        // On low-memory devices a still image replaces the Lottie clip, and no animator is
        // created, so animator stays null.
        if (HomeActivity.isLowMemory) {
            binding.lottieView.setImageResource(DrawableIds.img_hide_imgae_dialog)
        } else {
            // An animator on a single value that only adds a 1000 ms pause at the start of each
            // loop.
            val simpleValueAnimator = ValueAnimator.ofInt(0)
                .setupAnimator(duration = 1000, delay = 0, interpolator = LinearInterpolator())
            val alpha2 = binding.navEyeSecond.animateProperty(View.ALPHA, 1f, 0f)
                .setupAnimator(interpolator = LinearInterpolator(), duration = 400, delay = 0)
            val alpha1 = binding.navEyeFirst.animateProperty(View.ALPHA, 0f, 1f)
                .setupAnimator(interpolator = LinearInterpolator(), duration = 400, delay = 0)
            val lottieAnimator = binding.lottieView.createAnimator().apply {
                addListener(LottieResetListener(binding))
            }

            val alpha22 = binding.navEyeSecond.animateProperty(View.ALPHA, 0f, 1f)
                .setupAnimator(interpolator = LinearInterpolator(), duration = 200, delay = 0)
            val alpha11 = binding.navEyeFirst.animateProperty(View.ALPHA, 1f, 0f)
                .setupAnimator(interpolator = LinearInterpolator(), duration = 200, delay = 0)

            // Each cycle takes 1000 + 400 + 200 = 1600 ms: a pause, then the eyes swap alpha
            // together with the Lottie run, then a 200 ms swap back to the starting alpha.
            val propertySet = AnimatorSet().apply { playTogether(alpha2, alpha1, lottieAnimator) }
            val propertySet1 = AnimatorSet().apply { playTogether(alpha22, alpha11) }
            val groupAnimator = AnimatorSet().apply {
                playSequentially(simpleValueAnimator, propertySet, propertySet1)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // Loops for as long as this set is still the current animator
                    override fun onAnimationEnd(animation: Animator) {
                        if (animator == this@apply) {
                            start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                })
            }
            animator = groupAnimator
            groupAnimator.start()
        }
        // Only "large" and "small" change the text size, margins and eye size; any other level
        // keeps the layout's own sizes.
        val level = App.utils.getDeviceLevel()
        when (level) {
            "large" -> {
                binding.hideText.setTextSizeSp(32f)
                binding.hideText.setStartEndMargin(64.intToPx())
                val dp28 = 28.intToPx()
                binding.navEyeSecond.setLayoutSize(dp28, dp28)
                binding.navEyeFirst.setLayoutSize(dp28, dp28)
            }

            "small" -> {
                binding.hideText.setTextSizeSp(28f)
                binding.hideText.setStartEndMargin(48.intToPx())
                val dp26 = 26.intToPx()
                binding.navEyeSecond.setLayoutSize(dp26, dp26)
                binding.navEyeFirst.setLayoutSize(dp26, dp26)
            }
        }
    }

    private fun showDialog(dismiss: () -> Unit) {
        // The flag is stored before the dialog appears, so shouldShow and the helper's checks
        // treat the guide as shown even if it is closed at once.
        PrefsStore.putBoolean("hide_complete_pic_guide", true)
        applyLayout()

        DialogConfig2.Builder()
            .setCustomView(binding.root)
            .setCustomViewNoMargin(true)
            .setDismissCallback {
                // Every dismissal path ends here, and the queue's dismiss is called only after the
                // loop has been stopped.
                dismissAndRun(dismiss)
            }
            .setSureButton(StringIds.hide_enabled.getStringRes()) {
                runHideCallback()
            }
            .setCancelButton(StringIds.common_not_now.getStringRes()) {
                runCancelCallback()
            }
            .setSureCallback {
                // The sure button, the sure callback and outside cancel all share cancelCallback.
                // Whichever fires first runs it, and the others then find it null.
                runCancelOnDismiss()
            }
            .setOutsideCancelCallback {
                runCancelOnTimeout()
            }
            .build(context)
            .show()

        DlgShowEvent()
            .setDlgName("hidden_completed_dlg")
            .setSource("library_scr")
            .setTiming("auto")
            .setDlgId("void")
            .send()
    }

    /**
     * animator is cleared before cancel(). Cancelling an AnimatorSet also calls onAnimationEnd,
     * and with animator already null the identity check there fails, so the set does not restart
     * itself.
     */
    private fun dismissAndRun(function: () -> Unit) {
        animator?.let {
            this.animator = null
            it.cancel()
        }
        function.invoke()
    }

    /**
     * The callback is nulled after it runs, so a repeated click cannot call it twice.
     */
    private fun runHideCallback() {
        hideCallback?.invoke()
        hideCallback = null
    }

    private fun runCancelCallback() {
        cancelCallback?.invoke()
        cancelCallback = null
    }

    private fun runCancelOnDismiss() {
        cancelCallback?.invoke()
        cancelCallback = null
    }

    private fun runCancelOnTimeout() {
        cancelCallback?.invoke()
        cancelCallback = null
    }

    private fun showAfterCheck(dismiss: () -> Unit) {
        Log.info(TAG, "showDialog: 3")
        showDialog(dismiss)
    }

    /**
     * The dialog is shown only after privacy has been accepted, and not at once. It is enqueued as
     * a Medium-level DialogEvent, and DialogManager later calls showAfterCheck with its own
     * dismiss function.
     */
    fun showIfEligible() {
        Log.info(TAG, "showDialog: 1")
        if (PrivacyDialog.isAccepted()) {
            Log.info(TAG, "showDialog: 2")
            DialogEvent(DialogLevel.Medium, 2) { dismiss ->
                showAfterCheck(dismiss)
            }.apply {
                DialogManager.enqueue(this, true)
            }
        }
    }

    /**
     * Rewinds the Lottie clip to progress 0 each time its animator ends, so the next loop cycle
     * plays it again from the first frame.
     */
    class LottieResetListener(private val binding: ValsaVanPicBinding) :
        android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator) {}

        override fun onAnimationEnd(animation: android.animation.Animator) {
            binding.lottieView.getLottie()?.progress = 0f
        }

        override fun onAnimationCancel(animation: android.animation.Animator) {}

        override fun onAnimationRepeat(animation: android.animation.Animator) {}
    }
}
