/*
 * Runs the first-session colouring guide as a state machine whose current step, suppression flag,
 * shadow flag and completion cache live in the companion, so every instance shares them.
 * resumeHint opens either the number step, which shows a palette tip, or the zoom step, a full
 * overlay whose first touch goes through handleStep to the shadow step. In the shadow step the
 * canvas zooms to an unfilled block and pulses it. A fill ends that step, and for group "d" a
 * finished number opens step three. markStepEnd persists completion so later sessions skip the
 * guide, and each step handler acts only when currentStep already matches.
 */
package app.guide

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Point
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentActivity
import happy.paint.number.color.draw.puzzle.R
import app.abtest.ABTestManager2
import app.binding.PaintColorBinding
import app.binding.GuideToastBinding
import app.beltavo.BeltaVoMediator
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.send
import app.extensions.getStatusBarHeight
import app.extensions.hasDisplayCutout
import app.extensions.isTopFragmentOfKindA
import app.extensions.setPaddingBottom
import app.event.UserGuideActEvent
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.Glide
import app.lifecycle.RootApplication
import app.paint.model.AnimationParams
import skin.SkinHost
import app.storage.PrefsStore
import app.storage.VersionUtils
import app.toast.ToastManager
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import app.database.AppDatabaseHolder
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.color_panel.PanelOrientation
import com.minovex.bussiness.common.timestamp.UserTimestamp
import settings.SettingsPrefs

/**
 * First-launch guide state machine and tip presentation.
 */
class StarterGuide(
    val binding: PaintColorBinding,
    private val panelView: PanelView,
) {
    /**
     * Resolved on first use to the canvas's parent, or null when that parent is not a
     * ConstraintLayout; every guide toast is attached to it.
     */
    private val fillParentLayout by lazy {
        binding.paintColorView.parent as? ConstraintLayout
    }

    /**
     * True only for AB group "d", with isAutoSwitchColor off and step three never shown before.
     * Being lazy, it is read once per instance, so the flag that showStep3 writes takes effect for
     * later instances.
     */
    private val step3Eligible: Boolean by lazy {
        newUserGroup == "d" &&
                !premiumUser &&
                !PrefsStore.getBoolean(PREFS_STEP3_SHOWN, false)
    }

    private val premiumUser: Boolean by lazy {
        SettingsPrefs.isAutoSwitchColor()
    }

    /**
     * A single instance, so removeCallbacks can cancel a shadow guide that resumeGuide posted
     * before it runs.
     */
    private val showShadowRunnable = Runnable {
        showShadowGuide()
    }

    // ==================== Public entry points ====================
    fun startZoomGuide() {
        // Acts only in STEP_TWO. It closes a running shadow step before handleStep checks for the
        // zoom step.
        dismissShadowGuide()
        // noTransition = true skips the zoom animation, so the shadow tip appears 300 ms later at
        // the current canvas scale.
        handleStep(GuideStep.STEP_ONE_ZOOM, true)
    }

    fun dismissShadowGuide(skipStepThree: Boolean = false) {
        // In any other step this does nothing, so fills outside the shadow step are not undone.
        if (currentStep == GuideStep.STEP_TWO) {
            finishShadowStep()
            // Calls undo() on the canvas once the shadow step is dismissed by a fill.
            binding.paintColorView.undo()
            logGuideEvent(ACT_SHADOW, false)
            // Completion is written here only when step three will not follow; an eligible user
            // ends the guide in finishStepThree instead.
            if (skipStepThree && !step3Eligible) markStepEnd()
        }
    }

    /**
     * Marks the shadow as shown and shows its toast, without the undo, logging or completion that
     * dismissShadowGuide adds.
     */
    fun completeShadowStep() = finishShadowStep()

    // Hooks of the colouring screen: a fill ends the shadow step, a finished number opens step
    // three, the end of a hint animation resumes the step it interrupted, and a canvas transform
    // during the zoom step completes it.
    fun onRegionFilled(skipStepThree: Boolean) = dismissShadowGuide(skipStepThree)

    /**
     * Opens step three only if step3Eligible holds and the guide is not completed.
     */
    fun onColorComplete() = showStep3()

    fun onHintAnimationEnd() = resumeGuide()

    fun onCanvasTransform() {
        // Only the zoom step reacts, so transforms in later steps do not rerun the step handler.
        if (isZoomStep()) startZoomGuide()
    }

    /** The canvas's own touch handling yields while the zoom overlay waits for its first touch. */
    fun interceptTouch(): Boolean = isZoomStep()

    /**
     * Written as an if-expression so both branches return Unit. Setting shadowShown stops
     * resumeGuide from re-posting the shadow guide.
     */
    private fun finishShadowStep() = if (currentStep == GuideStep.STEP_TWO) {
        shadowShown = true
        ToastManager.show(App.utils.getContext().getString(R.string.starter_guide_shadow))
    } else Unit

    /**
     * Acts only in STEP_THREE. It shows the closing toast, persists completion and logs the step
     * as disappearing.
     */
    private fun finishStepThree() {
        if (currentStep == GuideStep.STEP_THREE) {
            ToastManager.show(App.utils.getContext().getString(R.string.color_guide_palette_end))
            markStepEnd()
            logGuideEvent(ACT_COLOR_2, false)
        }
    }

    /**
     * Each call acts only on the step it names, so this closes whichever of the number, shadow or
     * step-three phases is current. When the current step is STEP_ONE_NUM, the shadow step is only
     * scheduled, so the dismiss call that follows finds no STEP_TWO yet.
     */
    fun restartFromNumStep() {
        handleStep(GuideStep.STEP_ONE_NUM)
        dismissShadowGuide()
        finishStepThree()
    }

    fun cancelPendingShadow() {
        binding.paintColorView.removeCallbacks(showShadowRunnable)
    }

    // ==================== Shadow gesture ====================

    private fun showShadowGuide(noTransition: Boolean = false) {
        // Bails out unless canShowGuide allows it, for example when the user already has completed
        // blocks.
        if (!canShowGuide()) return
        // The step changes to STEP_TWO only after 300 ms. showShadowTip starts its pulse only once
        // that has happened.
        binding.root.postDelayed({
            currentStep = GuideStep.STEP_TWO
            if (noTransition) showShadowTip(binding.paintColorView)
        }, 300L)
        logGuideEvent(ACT_SHADOW, true)
        // With a transition, the canvas zooms toward the largest unfilled block of the number at
        // scale 5 over 600 ms. The tip follows in the animation callback unless suppressGuide was
        // called in the meantime.
        if (!noTransition) binding.paintColorView.zoomToMaxNotFillBlock(
            5f,
            AnimationParams(600L, createEaseInOutSoftInterpolator())
        ) { _, _, _ -> if (!guideSuppressed) showShadowTip(binding.paintColorView) }
    }

    private fun showShadowTip(paintColorView: PaintColorView) {
        // Anchored bottom-centre, raised by half the canvas height plus sizeScale. For example, a
        // 1600 px canvas on a normal screen at density 2 gives 800 + 8 = 808 px. A duration of -1
        // is passed.
        ToastManager.showToast(
            getRootLayout(),
            App.utils.getContext().getString(R.string.starter_guide_shadow),
            false, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
            0, 0, 0, paintColorView.height / 2 + sizeScale, -1L, false, null, null
        )
        // Reset after showing, so a later resumeGuide re-posts the shadow guide until a fill or
        // completeShadowStep sets it again.
        shadowShown = false
        if (currentStep == GuideStep.STEP_TWO) showShadowWithPulse(paintColorView)
    }

    // Pulses the block that showShadowGuide zoomed to (the largest unfilled one of the number).
    private fun showShadowWithPulse(paintColorView: PaintColorView) = paintColorView.animateRegion(
        paintColorView.selectMaxNotFillBlock?.b ?: -1,
        -1
    ) { startPulse(it) }

    // ==================== State machine ====================

    private fun handleStep(step: GuideStep, noTransition: Boolean = false) {
        // A request for any step other than the current one is ignored, so stale touches or
        // callbacks cannot advance the machine.
        if (step != currentStep) return
        when (currentStep) {
            GuideStep.STEP_ONE_NUM -> {
                // Closes the number step: it logs its disappearance, shows the palette toast, and
                // hands off to the shadow step with a zoom transition.
                logGuideEvent(ACT_COLOR, false)
                ToastManager.show(App.utils.getContext().getString(R.string.starter_guide_palette))
                showShadowGuide()
            }

            GuideStep.STEP_ONE_ZOOM -> {
                logGuideEvent(ACT_ZOOM, false)
                // Tears down the zoom overlay. The GIF view is detached from the overlay and from
                // the skin host and its drawable cleared; a running GifDrawable is stopped and
                // recycled. The overlay root is then removed from the parent of binding.root.
                binding.toolTwo.binding?.root?.let { guideRoot ->
                    guideRoot.findViewById<AppCompatImageView>(R.id.guide_gif_view)?.let { gifView ->
                        (guideRoot as ViewGroup).removeView(gifView)
                        (guideRoot.context as? SkinHost)?.removeSkinView(gifView)
                        val drawable = gifView.drawable
                        gifView.setImageDrawable(null)
                        (drawable as? GifDrawable)?.let { gif ->
                            if (gif.isRunning) {
                                gif.stop(); gif.recycle()
                            }
                        }
                    }
                    binding.root.parent?.let {
                        it as ViewGroup; it.removeView(guideRoot)
                        (it.context as? SkinHost)?.removeSkinView(guideRoot)
                    }
                }
                // From startZoomGuide noTransition is true; from onZoomTouchDown it is the default
                // false, so the canvas zooms first.
                showShadowGuide(noTransition)
            }

            else -> {}
        }
    }

    /**
     * Positions the tip next to the colour panel, using the panel's window location and the first
     * item's centre. Returns early while a toast is already showing, so tips never stack.
     */
    private fun showPaletteTip(text: String, point: Point) {
        val duration = -1L
        if (ToastManager.isShowing()) return
        val loc = IntArray(2)
        panelView.getLocationInWindow(loc)
        when (ColorPanelController.currentOrientation) {
            // For a left panel the offset is the panel's right edge in the window (loc[0] +
            // width), and point.y places the tip at the item's height.
            PanelOrientation.LEFT -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.START or Gravity.CENTER_VERTICAL,
                Gravity.START or Gravity.TOP,
                loc[0] + panelView.width,
                0,
                point.y,
                0,
                duration,
                false,
                null,
                null
            )

            // For a right panel the offset is the distance from the panel's left edge to the
            // screen edge; a panel at x = 900 on a 1080 px screen gives 180.
            PanelOrientation.RIGHT -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.END or Gravity.CENTER_VERTICAL,
                Gravity.END or Gravity.TOP,
                0,
                DisplayUtil.getScreenWidth() - loc[0],
                point.y,
                0,
                duration,
                false,
                null,
                null
            )

            else -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.START or Gravity.BOTTOM,
                Gravity.START or Gravity.BOTTOM,
                point.x,
                0,
                0,
                DisplayUtil.getScreenHeight() - loc[1],
                duration,
                true,
                null,
                null
            )
        }
    }

    // ==================== Step 3 ====================

    fun showStep3() {
        // Step three needs group "d" eligibility and an unfinished guide. The persisted flag below
        // makes it show once per install.
        if (!step3Eligible || isStepCompleted) return
        currentStep = GuideStep.STEP_THREE
        showStep3Toast(App.utils.getContext().getString(R.string.color_guide_palette_end))
        PrefsStore.setBoolean(PREFS_STEP3_SHOWN, true)
        logGuideEvent(ACT_COLOR_2, true)
    }

    /**
     * Same panel-relative placement as showPaletteTip, but vertically centred beside a side panel
     * and horizontally centred above a bottom panel, with no item position needed.
     */
    private fun showStep3Toast(text: String) {
        val duration = -1L
        if (ToastManager.isShowing()) return
        val loc = IntArray(2)
        panelView.getLocationInWindow(loc)
        when (ColorPanelController.currentOrientation) {
            PanelOrientation.LEFT -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.START or Gravity.CENTER_VERTICAL,
                Gravity.START or Gravity.CENTER_VERTICAL,
                loc[0] + panelView.width,
                0,
                0,
                0,
                duration,
                false,
                null,
                null
            )

            PanelOrientation.RIGHT -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.END or Gravity.CENTER_VERTICAL,
                Gravity.END or Gravity.CENTER_VERTICAL,
                0,
                DisplayUtil.getScreenWidth() - loc[0],
                0,
                0,
                duration,
                false,
                null,
                null
            )

            else -> ToastManager.showToast(
                getRootLayout(),
                text,
                false,
                Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
                0,
                0,
                0,
                DisplayUtil.getScreenHeight() - loc[1],
                duration,
                true,
                null,
                null
            )
        }
    }

    // ==================== Resume helpers ====================

    fun resumeGuide() {
        // Only groups b, c and d have resumable steps. A completed guide stays closed.
        if (!isStepBCD || isStepCompleted) return
        // Clears whatever tip was interrupted so it can be re-shown fresh.
        ToastManager.dismiss()
        if (currentStep == GuideStep.STEP_ONE_NUM) {
            // Waits for topFrame layout so the palette tip can measure the panel's position.
            binding.topFrame.doOnLayout { resumeHint() }
        }
        // The shadow guide is re-run only if it was interrupted before a fill or
        // completeShadowStep marked it shown.
        if (currentStep == GuideStep.STEP_TWO && !shadowShown) {
            binding.paintColorView.undo()
            // The runnable is removed before re-posting, so repeated resumes leave at most one
            // pending shadow guide.
            binding.paintColorView.removeCallbacks(showShadowRunnable)
            binding.paintColorView.doOnLayout {
                binding.paintColorView.postDelayed(showShadowRunnable, 300L)
            }
            // Returning keeps the step-three branch below from running in the same call.
            return
        }
        if (currentStep == GuideStep.STEP_THREE) binding.topFrame.doOnLayout { showStep3() }
    }

    /**
     * Starts or restarts step one. It clears guideSuppressed and shadowShown, so a hint that was
     * cut short can run again.
     */
    fun resumeHint() {
        if (!canShowGuide()) return
        guideSuppressed = false
        shadowShown = false
        when {
            // With neither isAutoSwitchColor nor color sense on, the user picks colours by hand,
            // so the guide points at the palette; otherwise it teaches zooming.
            !SettingsPrefs.isAutoSwitchColor() && !BeltaVoMediator.isColorSenseEnabled() -> {
                logGuideEvent(ACT_COLOR, true)
                currentStep = GuideStep.STEP_ONE_NUM
                // No tip is shown if the panel has no first item position, but currentStep is
                // already STEP_ONE_NUM.
                panelView.getFirstItemPosCenter()?.let {
                    showPaletteTip(
                        App.utils.getContext().getString(R.string.starter_guide_palette),
                        it
                    )
                }
            }

            else -> {
                logGuideEvent(ACT_ZOOM, true)
                // The step is set before the inflation checks, so it stays STEP_ONE_ZOOM even when
                // the overlay is already present or cannot be added.
                currentStep = GuideStep.STEP_ONE_ZOOM
                if (binding.toolTwo.isInflated || binding.root.parent !is ConstraintLayout) {
                    return
                }
                // Returns without building the overlay when there is no view stub.
                binding.toolTwo.viewStub?.inflate() ?: return
                val zoomBinding = binding.toolTwo.binding as GuideToastBinding
                // Bottom padding equals the status bar height on devices with a display cutout,
                // and 0 otherwise.
                zoomBinding.interceptLayout.setPaddingBottom(safeAreaHeight)
                // Only the first touch-down advances the guide, because onZoomTouchDown clears
                // this callback.
                zoomBinding.interceptLayout.mDownTouch = { onZoomTouchDown(zoomBinding) }
                zoomBinding.interceptLayout.mCancelTouch = { onZoomTouchCancel() }
                // Low-end devices get a static drawable instead of the Glide-loaded image.
                if (MemoryUtil.isLowEndDevice) zoomBinding.backImage.setImageResource(R.drawable.img_color_zoom_guide)
                else Glide.with(zoomBinding.backImage)
                    .load(R.drawable.img_coloring_guide_canvas_zoom).into(zoomBinding.backImage)
                // Text width defaults to 240 dp. Small screens get 360 dp, a 1.25 image scale and
                // 22 dp text; large screens get 440 dp, a 1.5 image scale and 26 dp text, all
                // converted to pixels.
                var width = 240.toPxFloat()
                when (App.utils.getScreenSize()) {
                    "small" -> {
                        width = 360.toPxFloat()
                        zoomBinding.backImage.scaleX = 1.25f
                        zoomBinding.backImage.scaleY = 1.25f
                        zoomBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.toPxFloat())
                    }

                    "large" -> {
                        width = 440.toPxFloat()
                        zoomBinding.backImage.scaleX = 1.5f
                        zoomBinding.backImage.scaleY = 1.5f
                        zoomBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.toPxFloat())
                    }
                }
                zoomBinding.titleText.maxWidth = width.toInt()
            }
        }
    }

    // ==================== Gesture callbacks ====================

    private fun onZoomTouchDown(zoomBinding: GuideToastBinding) {
        // Cleared first so repeated touches cannot re-enter handleStep. The canvas is disabled
        // while the overlay is torn down and the shadow zoom runs.
        zoomBinding.interceptLayout.mDownTouch = null
        binding.paintColorView.isEnabled = false
        handleStep(GuideStep.STEP_ONE_ZOOM)
    }

    /**
     * Re-enables the canvas that onZoomTouchDown disabled.
     */
    private fun onZoomTouchCancel() {
        binding.paintColorView.isEnabled = true
    }

    // ==================== Analytics ====================

    fun logGuideEvent(actName: String, show: Boolean) {
        // Sends one analytics event with type "show" or "disappear" for the given guide action.
        UserGuideActEvent()
            .setActName(actName)
            .setType(if (show) "show" else "disappear")
            .send()
    }

    // ==================== Animation helpers ====================

    fun isZoomStep() = currentStep == GuideStep.STEP_ONE_ZOOM

    // Blinks the view twice per cycle, repeating until cancelled.
    private fun createPulse(view: View): AnimatorSet {
        // Six keyframes give five 400 ms segments over 2000 ms: fade out, in, out, in, then hold
        // opaque. repeatCount -1 repeats it indefinitely.
        val animator = ObjectAnimator.ofFloat(
            view,
            "alpha",
            1f,
            0f,
            1f,
            0f,
            1f,
            1f
        ).apply {
            duration = 2000L
            interpolator = createEaseInOutSmoothInterpolator()
            repeatCount = -1
        }
        return AnimatorSet().apply {
            startDelay = 500L
            playSequentially(animator)
        }
    }

    /**
     * AlphaResetListener gets the same view twice, so the view returns to full alpha whether the
     * pulse ends or is cancelled.
     */
    private fun startPulse(view: View): AnimatorSet = createPulse(view).apply {
        startDelay = 500L
        addListener(AlphaResetListener(view, view))
        start()
    }

    // ==================== Predicates ====================
    private fun canShowGuide(): Boolean {
        val top = RootApplication.getTopActivity() ?: return false
        // The guide shows only over a fragment of the kind checked by isTopFragmentOfKindA, for
        // groups b/c/d, while unfinished, and only if blockCount is 0 or less.
        if (top !is FragmentActivity || !top.isTopFragmentOfKindA() || !isStepBCD || isStepCompleted || blockCount > 0) return false
        return true
    }

    private fun getRootLayout(): ConstraintLayout? {
        return fillParentLayout
    }

    // ==================== Companion: state storage ====================
    companion object {
        private const val PREFS_STEP3_SHOWN = "step_3_show_state"
        private const val PREFS_STEP_COMPLETE = "color_guide_step_complete"
        private const val PREFS_NEW_USER_GUIDE = "new_user_loading_guide_state"
        private const val PREFS_NO_PLAY = "user_click_no_play_btn"
        private const val ACT_COLOR = "select_color_guide"
        private const val ACT_ZOOM = "zoom_scale_guide"
        private const val ACT_SHADOW = "shadow_guide"
        private const val ACT_COLOR_2 = "second_select_color_guide"
        private const val MIN_VERSION = "1.53.0"

        /**
         * Refreshed from the database by refreshBlockCount. A positive count blocks every guide.
         */
        private var blockCount = 0
        /**
         * Null until first read; isStepCompleted then loads it from prefs and markStepEnd sets it
         * to true.
         */
        private var stepCompleted: Boolean? = null
        private var shadowShown = false

        @Volatile
        private var guideSuppressed = false
        private var currentStep = GuideStep.STEP_UNKNOWN

        /**
         * Extra lift for the shadow tip in pixels: 12 dp on large screens, 8 dp on small ones and
         * 4 dp otherwise.
         */
        private val sizeScale: Int by lazyValue {
            val screenSize = App.utils.getScreenSize()
            val scaleDp = if (screenSize == "large") 12 else if (screenSize == "small") 8 else 4
            scaleDp.toPx()
        }
        private val newUserGroup: String by lazyValue {
            // When isSupportsGuide is false the group is "off", which matches no step predicate,
            // so the guide never runs.
            if (!isSupportsGuide) "off" else ABTestManager2.getStringOrEmpty("newuser")
        }
        private val isSupportsGuide: Boolean by lazyValue {
            val firstVersion = UserTimestamp.getFirstAppVersion()
            // Supported when the first installed version compares at or above MIN_VERSION, or when
            // no first version is recorded.
            VersionUtils.compareVersions(
                firstVersion,
                MIN_VERSION
            ) >= 0 || firstVersion == null || firstVersion.isEmpty()
        }

        /**
         * Groups a and c get the loading guide. Groups b, c and d get the in-canvas steps, so
         * group c gets both.
         */
        private val isStepA: Boolean
            get() = newUserGroup == "a" || newUserGroup == "c"
        private val isStepBCD: Boolean
            get() = newUserGroup == "b" ||
                    newUserGroup == "c" ||
                    newUserGroup == "d"

        private val safeAreaHeight: Int
            get() {
                // Returns 0 when there is no top activity or the display has no cutout.
                val activity: Activity = RootApplication.getTopActivity() ?: return 0
                return if (activity.hasDisplayCutout()) App.utils.getContext()
                    .getStatusBarHeight() else 0
            }

        // ==================== Predicates ====================
        val isStepCompleted: Boolean
            get() {
                // Read from prefs only on first access; afterwards the cached value answers, and
                // markStepEnd keeps it in step.
                if (stepCompleted == null) stepCompleted = PrefsStore.getBoolean(PREFS_STEP_COMPLETE, false)
                return stepCompleted!!
            }
        val isGuideStarted: Boolean
            get() = currentStep != GuideStep.STEP_UNKNOWN && currentStep != GuideStep.STEP_END

        /**
         * True only after setStep(STEP_COLOR_LOADING); no method here sets that step itself.
         */
        val isColorLoading: Boolean
            get() = currentStep == GuideStep.STEP_COLOR_LOADING

        val shouldShowLoadingGuide: Boolean
            get() = isStepA && blockCount <= 0 && !PrefsStore.getBoolean(PREFS_NEW_USER_GUIDE, false)

        // ==================== Mutations ====================

        fun markStepEnd() {
            // Acts only if completion is not already cached as true (a null cache counts as not
            // done). It moves the step to STEP_END and persists completion.
            if (stepCompleted != true) {
                currentStep = GuideStep.STEP_END
                stepCompleted = true
                PrefsStore.setBoolean(PREFS_STEP_COMPLETE, true)
            }
        }

        fun refreshBlockCount() {
            // Runs a database query on the calling thread and overwrites the shared count.
            blockCount = AppDatabaseHolder.instance.database.getFriendDao().countCompleted()
        }

        /** A picture opens: the guides show only while the user has no block count (called on IO). */
        fun onPicClick() = refreshBlockCount()

        fun markLoadingGuideShown() {
            PrefsStore.setBoolean(PREFS_NEW_USER_GUIDE, true)
        }

        fun suppressGuide() {
            guideSuppressed = true
        }

        fun isGuideSuppressed(): Boolean = guideSuppressed

        fun resetStep() {
            // Returns to STEP_UNKNOWN, which isGuideStarted reports as not started.
            currentStep = GuideStep.STEP_UNKNOWN
        }

        fun setStep(stepState: GuideStep) {
            // Sets any step directly, bypassing the matching checks in handleStep.
            currentStep = stepState
        }

        fun markNoPlayClicked() = PrefsStore.setBoolean(PREFS_NO_PLAY, true)
    }
}
