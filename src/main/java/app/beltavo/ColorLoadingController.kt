/*
 * Runs the loading screen shown before a colouring page opens. A thumbnail moves from a start
 * size, position and zoom kept in the view model into a centred frame, while tips and badge
 * previews fade in. A progress bar is filled first by a random simulation and then by real
 * progress, until the picture is ready and the frame grows into place. bind sets up the views and
 * either animates the thumbnail in through postColorAnimation or calls startLoading directly;
 * startLoading shows the optional guide, and showContent then fades in the texts and starts
 * startProgressAnimation. finishProgress and startLoading each set one of the flags that
 * onImageLoaded checks, so whichever finishes last starts the exit transition. A background
 * coroutine checks for badges to preview and sends a screen event.
 */
package app.beltavo

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.achievement2.FutureArchReachCheckHelper
import app.binding.ProfileCardBinding
import app.database.AppDatabaseHolder
import app.orientation.OrientationManager
import app.event.PicScrShow
import app.extensions.animateAlpha
import app.extensions.cancelIfRunning
import app.extensions.createDefaultInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.getColorRes
import app.extensions.getStringByName
import app.extensions.setAutoSizeTextDp
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setLayoutHeight
import app.gallery.ImageUrlHelper
import app.guide.DismissCallback
import app.guide.GuideController
import app.guide.StarterGuide
import app.image.ImageLoader
import app.image3.AppScopes
import app.log.Log
import app.model.ImageAlphaSpec
import app.model.ImageIdHolder
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.StringIds
import app.storage.AudioStatus
import app.transform.RoundCornerTransformation
import app.util2.intToPx
import app.util2.lazyValue
import app.util2.toPx
import app.aldatix.AldaTixHelper
import app.abtest.ABTestManager2
import achievement3.getCurrentStage
import com.bumptech.glide.Priority
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.achievement.PreLoadMedalFailedException
import com.minovex.bussiness.achievement.ShowMedalFirstDayException
import com.minovex.bussiness.achievement.ShowMedalPlanNotMatchException
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.ui.hard.BaseChallengeView
import com.minovex.bussiness.common.ui.hard.ColorLoadingHardView
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import com.minovex.bussiness.aldatix.view.AldaTixIconTextView
import hint.AnimatorHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import settings.SettingsPrefs
import java.util.Random

/**
 * 负责涂色页加载界面：缩略图转场、加载进度条、提示文案与勋章预览。
 */
class ColorLoadingController(
    private val pageId: String,
    private val activityData: Any?,
    val binding: ProfileCardBinding,
    private val fragment: BeltaVoFragment,
    private val viewModel: HomeViewModel?
) {
    /**
     * Set in bind only for a challenge in hard mode without the guide. Otherwise it stays null,
     * and every use through ?. does nothing.
     */
    private var hardView: ColorLoadingHardView? = null
    /**
     * Created in a block that bind posts after tvLevel is laid out, so it can still be null when
     * stopProgressBar or onImageLoaded run early.
     */
    private var progressController: AnimatorHelper? = null
    /**
     * imageLoaded is set only by markImageLoaded, and loadingStarted only by startLoading.
     * imageShown latches the first full run of onImageLoaded, which needs the other two set and
     * this one clear.
     */
    private var imageLoaded = false
    private var imageShown = false
    private var loadingStarted = false
    /**
     * Running total of the simulated progress. It only grows inside startProgressAnimation and is
     * zeroed by resetProgress.
     */
    private var progressValue = 0f
    /**
     * Set when the simulated progress animator ends. Until then setProgress ignores real progress.
     */
    private var progressReady = false
    /**
     * Set by finishProgress. startProgressAnimation checks it to skip the simulation, and the
     * simulation's update listener cancels itself on it.
     */
    private var loadingEnded = false
    private var progressAnimator: ValueAnimator? = null
    /**
     * Text fade-in started by showContent. onImageLoaded cancels it so that late frames do not
     * bring the texts back while they fade out.
     */
    private var fadeAnimator: ValueAnimator? = null
    /**
     * onHideCallback runs after a delay in onImageLoaded. onImageLoadedCallback is cleared after
     * one call in the guide branch. In the normal branch it is kept, but imageShown prevents a
     * second call.
     */
    private var onHideCallback: (() -> Unit)? = null
    private var onImageLoadedCallback: (() -> Unit)? = null
    /**
     * Only one set is filled: the AldaTix icon and hint pair, or tipView from showRandomTip.
     * setTipsAlpha drives whichever are non-null.
     */
    private var tipView: TextView? = null
    private var skipProgress = false
    private var aldaTixIcon: AldaTixIconTextView? = null
    private var aldaTixTip: TextView? = null

    /**
     * Read once on first use. Only "a" and "b" make showRandomTip pick a tip; any other value
     * shows none.
     */
    private val loadingText by lazyValue { ABTestManager2.getString("picture_loading_text") }
    /**
     * Created on first access, and only when the starter guide wants the loading guide. A null
     * value means every guide step below is skipped and startLoading goes straight to showContent.
     */
    private val guideController: GuideController? by lazy {
        if (StarterGuide.shouldShowLoadingGuide) GuideController(pageId, binding) else null
    }
    /**
     * Kept only while StarterGuide.isColorLoading is true. Otherwise addDismissCallback fires at
     * once, and finishProgress drops any callbacks still waiting.
     */
    private val dismissCallbacks = mutableListOf<DismissCallback>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted from bind to reveal and enable the back icon after 3000 ms (100 ms on low memory)
     * when loading takes long. onImageLoaded removes it.
     */
    private val showLoadingRunnable = Runnable {
        binding.navIcon.isEnabled = true
        binding.navIcon.isVisible = true
        binding.navIcon.animateAlpha(0f, 1f, duration = 600L, interpolator = createEaseOutSmoothInterpolator())
    }
    private val hideLoadingRunnable = Runnable { notifyDismissCallbacks(false) }

    /**
     * Slides a view from its current translationY to target over 800 ms. onImageLoaded uses it to
     * move the frame to the centred position.
     */
    private fun animateTranslationY(view: View, target: Float) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, target).apply {
            interpolator = createDefaultInterpolator()
            duration = 800L
            start()
        }
    }

    /**
     * Size of the final framed image. It picks a column count by device level and orientation,
     * divides the screen width less a margin among the columns, scales by 1.4 and adds padding.
     * For example, a default device with a 1080 px screen and a 120 px s44 margin gets (1080 -
     * 120) / 2 = 480, then 480 * 1.4 = 672, plus the s32 padding.
     */
    private fun getImageSize(): Int {
        val resources = fragment.context?.resources ?: App.utils.getApplication().resources
        val size = when (App.utils.getDeviceLevel()) {
            "small" -> {
                if (OrientationManager.isPortrait()) {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s144)) / 3
                } else {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s168)) / 4
                }
            }

            "large" -> {
                if (OrientationManager.isPortrait()) {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s208)) / 3
                } else {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s232)) / 4
                }
            }

            else -> {
                (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s44)) / 2
            }
        }
        return (size * 1.4f).toInt() +
            resources.getDimensionPixelOffset(DimenIds.s32)
    }

    /**
     * With the guide shown, slides ratioFrame down to flFrame's y over 800 ms. Only after that
     * does it tell the dismiss callbacks the guide was shown and call showContent. Without the
     * guide it goes straight to showContent.
     */
    private fun playGuideAnimation(hasShowGuide: Boolean) {
        if (!hasShowGuide) {
            showContent()
            return
        }
        val duration = 800L
        // Start and gap are read once, so a layout change during the 800 ms does not retarget the
        // slide.
        val startY = binding.ratioFrame.y
        val yGap = binding.flFrame.y - startY
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = createEaseOutSmoothInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedFraction
                val translateY = startY + yGap * progress
                binding.ratioFrame.y = translateY
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    notifyDismissCallbacks(true)
                    showContent()
                }
            })
            start()
        }
    }

    /**
     * Exit transition of the loading screen, reached from markImageLoaded, showContent and
     * startProgressAnimation. It runs in full once, and only after the picture has loaded and
     * startLoading has run.
     */
    private fun onImageLoaded() {
        Log.error("imageLoaded", imageShown, imageLoaded, onHideCallback)
        // This early return lets the later of the two events do the work: the earlier call finds a
        // flag missing and leaves.
        if (!imageLoaded || imageShown || !loadingStarted) {
            return
        }
        // While the loading guide waits for its answer, the picture is readied but the page stays;
        // the answer's showContent comes back here.
        if (StarterGuide.isColorLoading) {
            onImageLoadedCallback?.invoke()
            onImageLoadedCallback = null
            return
        }
        // Latched before any animation, so repeat calls from the other paths are ignored.
        imageShown = true
        stopProgressBar()
        handler.removeCallbacks(showLoadingRunnable)
        onImageLoadedCallback?.invoke()
        // The hide callback and the stop of the level text animation wait 100 ms on low memory,
        // 800 ms otherwise. At that point layoutInfo stops taking clicks.
        binding.layoutBadge.postDelayed({
            binding.layoutInfo.isClickable = false
            onHideCallback?.invoke()
            progressController?.stop()
        }, if (HomeActivity.isLowMemory) 100L else 800L)
        // When memory is low, or the fragment is detached or gone, the delayed hide callback above
        // still runs, but every transition animation below is skipped.
        if (fragment.isDetachedOrGone() || HomeActivity.isLowMemory) {
            return
        }
        val context = binding.flFrame.context
        val duration = 800L
        binding.divider.animateAlpha(1f, 0f, duration, interpolator = createEaseOutSmoothInterpolator())
        binding.navIcon.animateAlpha(1f, 0f, duration, interpolator = createEaseOutSmoothInterpolator()) {
            binding.navIcon.visibility = View.INVISIBLE
        }
        fadeAnimator?.cancelIfRunning()
        // The texts fade out only if the progress bar has begun to appear, that is, if
        // showContent's fade has run at least one frame.
        if (binding.progressBar.alpha > 0f) {
            binding.tvLevel.animateAlpha(1f, 0f, duration = 150, interpolator = createEaseOutSmoothInterpolator())
            binding.tvSubtitle.animateAlpha(1f, 0f, duration = 150, interpolator = createEaseOutSmoothInterpolator())
            binding.medalStack.animateAlpha(1f, 0f, duration = 150, interpolator = createEaseOutSmoothInterpolator())
            binding.progressBar.animateAlpha(1f, 0f, duration = 150, interpolator = createEaseOutSmoothInterpolator())
            binding.tvName.animateAlpha(1f, 0f, duration = 150, interpolator = createEaseOutSmoothInterpolator())
        }
        hardView?.animateAlpha(1f, 0f, duration = 200L, interpolator = LinearInterpolator())
        // Tips fade out in 100 ms, faster than the other views.
        if (aldaTixTip != null || tipView != null) {
            ValueAnimator.ofFloat(1f, 0f).apply {
                this.duration = 100L
                interpolator = createEaseOutSmoothInterpolator()
                addUpdateListener { (it.animatedValue as Float).let { alpha -> setTipsAlpha(alpha) } }
                start()
            }
        }
        // Side of the final square: the smaller of the width left after the cell and scaled sizes,
        // and the height left between the status bar and bottom offsets.
        val targetBitmapSize =
            (binding.layoutInfo.width.toFloat() -
                BeltaVoInitHelper.getCellSize(context) - BeltaVoInitHelper.getScaledSize(context)).coerceAtMost(
                binding.layoutInfo.height - BeltaVoInitHelper.getStatusBarOffset(context) -
                    BeltaVoInitHelper.getBottomOffset(context).toFloat()
            )

        // Scale is taken relative to avatarImage's current width but applied to flFrame. A zero
        // width or a non-finite result falls back to 1, so the frame then only moves.
        val scale = if (binding.avatarImage.width > 0) targetBitmapSize / binding.avatarImage.width.toFloat() else 1f
        val validScale = if (scale.isFinite()) scale else 1f
        // Top of the square centred between the offsets. With layoutInfo 2000 px high, status
        // offset 100, bottom offset 300 and a 1000 px square: (2000 - 100 - 300 - 1000) / 2 + 100
        // = 400.
        val targetY = (((binding.layoutInfo.height - BeltaVoInitHelper.getStatusBarOffset(context) - BeltaVoInitHelper.getBottomOffset(context) - targetBitmapSize) / 2 + BeltaVoInitHelper.getStatusBarOffset(context)).toFloat()).toFloat()
        Log.error("imageLoaded","scale: 1f -> $validScale")
        val offsetY = context.resources.getDimensionPixelSize(DimenIds.s4)
        // The move is a translation from the frame's laid-out top, less the s4 offset that the
        // next line also uses as scale pivot. The pivot line therefore lands exactly on targetY,
        // and the frame scales around it.
        animateTranslationY(binding.flFrame, targetY - binding.flFrame.top - offsetY.toFloat())
        binding.flFrame.pivotY = offsetY.toFloat()
        ValueAnimator.ofFloat(1f, validScale).apply {
            this.duration = 800L
            interpolator = createDefaultInterpolator()
            addUpdateListener {
                it.animatedValue.let { (it as Float).let { scale ->
                    binding.flFrame.scaleX = scale
                    binding.flFrame.scaleY = scale
                } }
                // While the frame scales, its background alpha falls from 255 to 0.
                binding.flFrame.background.alpha = ((1 - it.animatedFraction) * 255).toInt()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    progressController?.stop()
                }
                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
            start()
        }
        var radius = 0
        // Card corners shrink from 12 dp to square over the same 800 ms, for example 36 px to 0 at
        // density 3.
        ValueAnimator.ofInt((fragment.resources.displayMetrics.density * 12).toInt(), 0).apply {
            this.duration = 800L
            interpolator = createEaseOutSmoothInterpolator()
            addUpdateListener {
                radius = it.animatedValue as Int
                binding.cardBadge.radius = radius.toFloat()
            }
            start()
        }
    }

    /**
     * Stops the level text animation only when it exists and is running; before it is created this
     * does nothing.
     */
    fun stopProgressBar() {
        progressController?.takeIf { it.isRunning() }?.stop()
    }

    /**
     * Picks one of 10 celebrity tips for "a" or one of 6 tips for "b", using a 1-based index from
     * Random().nextInt(n) + 1. A missing or empty string leaves tipView null, so no tip shows. The
     * chosen tip starts at alpha 0 and is faded in later.
     */
    private fun showRandomTip() {
        if (loadingText == "a") {
            val randomName = getStringByName("loading_celebrity_tips${Random().nextInt(10) + 1}")
            if (randomName != null && randomName.isNotEmpty()) {
                tipView = binding.tvValue.apply {
                    isVisible = true
                    alpha = 0f
                    text = randomName
                }
            }
        } else if (loadingText == "b") {
            val randomName = getStringByName("loading_tips${Random().nextInt(6) + 1}")
            if (randomName != null && randomName.isNotEmpty()) {
                tipView = binding.tvValue.apply {
                    isVisible = true
                    alpha = 0f
                    text = randomName
                }
            }
        }
    }

    private fun setTipsAlpha(alpha: Float) {
        aldaTixIcon?.alpha = alpha
        aldaTixTip?.alpha = alpha
        tipView?.alpha = alpha
    }

    /**
     * While the guide holds the loading screen, the callback waits for notifyDismissCallbacks.
     * Otherwise it is told at once with false and the list is cleared, so no callback fires twice.
     */
    fun addDismissCallback(dismiss: DismissCallback) {
        this.dismissCallbacks.add(dismiss)
        if (!StarterGuide.isColorLoading) {
            this.notifyDismissCallbacks(false)
        }
    }

    /**
     * Real progress is ignored until the simulated run has ended. After that it is shifted by 500
     * so it carries on from where the simulation stops; for example, 200 becomes 700.
     */
    fun setProgress(progress: Int) {
        if (progressReady) {
            binding.progressBar.setProgress(progress + 500, true)
        }
    }

    /**
     * Ends loading: cancels the simulation and jumps the bar to max. 200 ms later it marks the
     * image as loaded, which starts onImageLoaded if startLoading has already run.
     */
    fun finishProgress() {
        binding.progressBar.removeCallbacks(hideLoadingRunnable)
        loadingEnded = true
        // Callbacks not yet told are dropped without being called.
        dismissCallbacks.clear()
        binding.progressBar.animate().cancel()
        progressAnimator?.cancel()
        binding.progressBar.setProgress(binding.progressBar.max, true)
        Log.error("changeLoadingProgress", "isEnd")
        binding.progressBar.postDelayed({
            markImageLoaded()
        }, 200L)
    }

    /**
     * Resets only the bar and the simulated total; the flags are left as they are.
     */
    fun resetProgress() {
        binding.progressBar.setProgress(0)
        progressValue = 0f
    }

    fun setHideCallback(callback: (() -> Unit)?) {
        onHideCallback = callback
    }

    fun setImageLoadedCallback(callback: (() -> Unit)?) {
        onImageLoadedCallback = callback
    }

    /**
     * Sets up the whole loading screen and is expected to run first. It chooses between the guide,
     * the AldaTix theme and a random tip, and sizes views by device level. It then starts the
     * thumbnail entry or loading directly, and launches the badge preview check.
     */
    fun bind(lifecycle: LifecycleOwner) {
        // The guide step is reset before guideController, a lazy value, is first read below.
        StarterGuide.resetStep()

        val zenData = activityData as? AldaTixContent
        val hasGuideController = guideController != null
        // start() is called only when the controller exists. Its result decides whether tips and
        // the hard view are set up.
        val guideActive = hasGuideController && guideController?.start() ?: false
        // AldaTix styling needs the helper switch on and activityData of type AldaTixContent.
        val aldaTixEnabled = AldaTixHelper.isAldaTixEnabled() && zenData != null
        if (aldaTixEnabled && zenData != null) {
            zenData?.let {
                binding.divider.background = AldaTixHelper.createGradientDrawable(it.backgroundColorFrom, it.backgroundColorTo)
                binding.progressBar.progressDrawable = AldaTixHelper.createProgressDrawable(it.themeColor)
                binding.navIcon.apply {
                    refreshIcon()
                }
                binding.tvLevel.setTextColor(getColorRes(ColorResources.text_02))
                binding.tvSubtitle.setTextColor(getColorRes(ColorResources.text_02))
                binding.tvName.setTextColor(getColorRes(ColorResources.text_02))
                if (!guideActive) {
                    // Index 0..4 maps to zen_life_loading1..5 through % 5 + 1.
                    var iconIndex = Random().nextInt(5)
                    aldaTixIcon = binding.aldaTixIcon
                    aldaTixTip = binding.tvHint
                    binding.tvHint.text = getStringByName("zen_life_loading${iconIndex % 5 + 1}")
                    aldaTixIcon?.isVisible = true
                    aldaTixTip?.isVisible = true
                    aldaTixIcon?.alpha =0f
                    aldaTixTip?.alpha = 0f
                } else {
                    guideController?.setButtonColor(AldaTixHelper.parseColorOrDefault(it.themeColor))
                }
            }
        } else if (!guideActive) {
            showRandomTip()
        }
        val isHardMode = HardLevelChecker.isHard(viewModel?.mode)
        // The hard view appears only without the guide, with a challenge active and a hard mode.
        // It starts at alpha 0.
        if (!guideActive && BaseChallengeView.isAnyChallenge() && isHardMode) {
            hardView = binding.loadingView.apply {
                this.setAldaTixPic(aldaTixEnabled)
                this.bindChallenge(HardLevelChecker.isSuperHard(viewModel?.mode))
                this.isVisible = true
                alpha = 0f
            }
        }
        fragment.windowState.bindLoadingBack(fragment, binding.navIcon, binding.tvBadge)
        if (App.utils.getDeviceLevel() == "large") {
            binding.tvLevel.setTextSizeSp(24f)
            binding.tvName.setAutoSizeTextDp(20)
            aldaTixTip?.setTextSizeSp(18f)
            tipView?.setAutoSizeTextDp(22)
            tipView?.setConstraintMaxWidth(560.toPx())
            tipView?.setStartEndMargin(80.toPx())
            binding.tvSubtitle.setAutoSizeTextDp(24)
            binding.tvSubtitle.apply {
                layoutParams = layoutParams.apply {
                    if (this is ConstraintLayout.LayoutParams) matchConstraintMaxWidth = 480.intToPx()
                }
            }
        } else if (App.utils.getDeviceLevel() == "small") {
            binding.tvLevel.setTextSizeSp(22f)
            binding.tvName.setAutoSizeTextDp(18)
            aldaTixTip?.setTextSizeSp(18f)
            tipView?.setAutoSizeTextDp(20)
            tipView?.setConstraintMaxWidth(480.toPx())
            tipView?.setStartEndMargin(72.toPx())
            binding.tvSubtitle.setAutoSizeTextDp(22)
            binding.tvSubtitle.apply {
                layoutParams = layoutParams.apply {
                    if (this is ConstraintLayout.LayoutParams) matchConstraintMaxWidth = 400.intToPx()
                }
            }
        } else {
            tipView?.setAutoSizeTextDp(18)
            binding.tvSubtitle.setAutoSizeTextDp(20)
            binding.tvSubtitle.post {
                binding.tvSubtitle.apply {
                    layoutParams = layoutParams.apply {
                        if (this is ConstraintLayout.LayoutParams) matchConstraintMaxWidth = binding.layoutInfo.width - 108.intToPx()
                    }
                }
            }
        }
        this.binding.root.isEnabled = true
        this.binding.root.isClickable = true
        this.binding.root.isFocusable = true
        this.skipProgress = false
        binding.layoutInfo.setOnClickListener {

        }
        binding.navIcon.isEnabled = false
        // The back icon stays disabled here. Without the loading guide, showLoadingRunnable
        // reveals it after the delay.
        if (!StarterGuide.shouldShowLoadingGuide) {
            handler.postDelayed(showLoadingRunnable, if (HomeActivity.isLowMemory) 100L else 3000L)
        }
        // Back press stops the level text and leaves the colour page, unless the fragment is
        // already detached or gone.
        binding.navIcon.setClickWithTrigger {
            stopProgressBar()
            if (!fragment.isDetachedOrGone()) {
                fragment.setPageName("pic_load_scr")
                fragment.exitColorPage()
            }
        }
        if (viewModel?.autoPlay == true) {
            binding.ratioFrame.setBackgroundResource(DrawableIds.img_bg)
            binding.flFrame.setBackgroundResource(DrawableIds.img_bg)
        } else {
            binding.ratioFrame.setBackgroundResource(DrawableIds.shape_white_12_bg)
            binding.flFrame.setBackgroundResource(DrawableIds.shape_white_12_bg)
        }
        val thumbSize = ImageUrlHelper.calcColumnSize(App.utils.getApplication())
        // The opener's thumbnail ("thumb" of the page's arguments) when none is held for it.
        val thumbUrl = viewModel?.colorName ?: fragment.arguments?.getString("thumb")
        // Stops here if the fragment went away, before any image size or thumbnail work.
        if (fragment.isDetachedOrGone()) {
            return
        }
        val imageSize = getImageSize()
        // Animated entry happens only when the fragment flag is true and memory is not low.
        // Otherwise loading starts at once.
        val hasAnimation = fragment.flag == true && !HomeActivity.isLowMemory
        if (hasAnimation) {
            // ratioFrame starts at the size, position and zoom kept in the view model, and
            // postColorAnimation interpolates these to the final square. x is read from panY and y
            // from panX.
            binding.ratioFrame.apply {
                layoutParams = layoutParams.apply {
                    width = viewModel?.imageIndex ?: 0
                    height = viewModel?.progressCount ?: 0
                }
                x = viewModel?.panY ?: 0f
                y = viewModel?.panX ?: 0f
                scaleX = viewModel?.zoom ?: 1f
                scaleY = viewModel?.zoom ?: 1f
            }
            ImageLoader.loadDrawableForFragment(fragment, thumbUrl)
                .dontAnimate()
                .signature(RoundCornerTransformation(viewModel?.colorScore ?: 0f))
                .override(thumbSize, thumbSize)
                .priority(Priority.HIGH)
                .into(binding.imageBadge)
            postColorAnimation()
            // The view model's image key is posted with alpha 0. startLoading later posts pageId
            // with alpha 1.
            viewModel?.imageKey?.let {
                ColorSourceLoadHelper.postImageAlpha(ImageAlphaSpec(it, 0F))
            }
        } else {
            // Without the entry animation, the divider, hard view and tips are shown at full alpha
            // right away.
            binding.divider.alpha = 1f
            hardView?.alpha = 1f
            setTipsAlpha(alpha = 1f)
            if (guideActive) {
                ImageLoader.loadDrawableForFragment(fragment, thumbUrl)
                    .dontAnimate()
                    .signature(RoundCornerTransformation(viewModel?.colorScore ?: 0f))
                    .override(thumbSize, thumbSize)
                    .priority(Priority.HIGH)
                    .into(binding.imageBadge)
                // Square between the back icon and the guide's panel, at most the final image size.
                binding.ratioFrame.apply {
                    layoutParams = layoutParams.apply {
                        if (this is ConstraintLayout.LayoutParams) matchConstraintMaxWidth = imageSize
                        if (this is ConstraintLayout.LayoutParams) matchConstraintMaxHeight = imageSize
                    }
                }
            } else {
                // Without the guide or the animation, the preview frame is not used.
                binding.ratioFrame.isVisible = false
            }
            startLoading()
        }
        // flFrame always gets the final square size. It is the target of both the entry animation
        // and the exit transition.
        binding.flFrame.apply {
            layoutParams = layoutParams.apply {
                width = imageSize
                height = imageSize
            }
        }
        if (!fragment.isDetachedOrGone()) {
            ImageLoader.loadDrawableForFragment(fragment, thumbUrl)
                .dontAnimate()
                .signature(RoundCornerTransformation(viewModel?.colorScore ?: 0f))
                .override(thumbSize, thumbSize)
                .priority(Priority.HIGH)
                .into(binding.avatarImage)
        }
        binding.tvLevel.apply {
            post {
                // tvLevel is pinned to its laid-out height before AnimatorHelper starts
                // changing its text.
                this.setLayoutHeight(height = this.height)
                progressController = AnimatorHelper(binding.tvLevel, App.utils.getApplication().getString(StringIds.color_loading)).also { controller ->
                    controller.start()
                }
            }
        }
        // When preload is skipped, the level text is shown, the badges are hidden, and the screen
        // event reports badge status "void".
        if (FutureArchReachCheckHelper.shouldSkipPreload()) {
            picPreviewShow("void")
            binding.tvLevel.isVisible = true
            binding.tvSubtitle.isVisible = false
            binding.medalStack.isVisible = false
            return
        }
        // The badge check runs on the IO dispatcher in the lifecycle scope, so it is cancelled
        // with the lifecycle. Views are touched only inside withContext(Dispatchers.Main).
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            Log.info("load", "FutureArchReachCheckHelper color,category", viewModel?.origin)
            // A set, so "all" is always present and duplicate categories collapse. When the entity
            // has no categories, the view model origin is added instead, if there is one.
            val tagList = hashSetOf("all")
            val tags = when (val data = viewModel?.extraData) {
                is ImgEntity -> data.releation?.category
                is ImgDetailEntity -> data.categories
                else -> emptyList<String>()
            }
            if (tags.isNullOrEmpty()) {
                viewModel?.origin?.let { tagList.add(it) }
            } else {
                tagList.addAll(tags)
            }
            val preloadCandidates = FutureArchReachCheckHelper
                .checkAlteLinWillCompleteArch(tagList.toList(), pageId, viewModel?.extraData)
            val achListForView = ArrayList<AchStage>()
            // Only achievements with a current stage are previewed.
            preloadCandidates.first.forEach { achItem ->
                val stage = achItem.getCurrentStage()
                if (stage != null) {
                    achListForView.add(stage)
                    Log.info("load", "FutureArchReachCheckHelper metal ach:" + achItem.getTitle() + "}")
                }
            }
            Log.info("load", "FutureArchReachCheckHelper medalList size:" + achListForView.size + "}")
            // With no stage, the plain loading text shows. With stages, the text is made INVISIBLE
            // so it still takes space, and the subtitle and medal stack are shown.
            withContext(Dispatchers.Main) {
                if (achListForView.isEmpty()) {
                    binding.tvLevel.isVisible = true
                    binding.tvSubtitle.isVisible = false
                    binding.medalStack.isVisible = false
                } else {
                    binding.tvLevel.visibility = View.INVISIBLE
                    binding.tvSubtitle.isVisible = true
                    binding.medalStack.isVisible = true
                    // The medal stack is filled only in preload mode with no error in the check
                    // result. Otherwise it is visible but not set here.
                    if (FutureArchReachCheckHelper.isPreloadMode() &&
                        preloadCandidates.second == null
                    ) {
                        binding.medalStack.set(achListForView)
                    }
                    // One subtitle string is used for a single badge and another for two or more.
                    if (achListForView.size > 1) {
                        binding.tvSubtitle.setText(StringIds.finish_pic_earn_badge_tips_2)
                    } else {
                        binding.tvSubtitle.setText(StringIds.finish_pic_earn_badge_tips_1)
                    }
                }
            }
            // Badge status for the screen event: preload failure gives "1", plan mismatch or first
            // day gives "void", no stages gives "0", otherwise "2". Exception types are checked
            // before the empty list.
            val t = preloadCandidates.second
            when {
                t is PreLoadMedalFailedException -> {
                    picPreviewShow("1")
                }
                t is ShowMedalPlanNotMatchException -> {
                    picPreviewShow("void")
                }
                t is ShowMedalFirstDayException -> {
                    picPreviewShow("void")
                }
                achListForView.isEmpty() -> {
                    picPreviewShow("0")
                }
                else -> {
                    picPreviewShow("2")
                }
            }
        }
    }

    /**
     * Entry animation, run after flFrame is laid out so its position can be read. Over 800 ms,
     * ratioFrame resizes from the view model's size to the final square and moves onto flFrame,
     * while the divider and tips fade in. startLoading runs at the end.
     */
    private fun postColorAnimation() {
        binding.flFrame.post {
            val imgViewSize = getImageSize()

            val mRealImageWidth =
                viewModel?.imageIndex ?: 0
            val mRealCardWidth =
                viewModel?.progressCount ?: 0
            val mTempPanY = viewModel?.panY ?: 0f
            val mTempPanX = viewModel?.panX ?: 0f
            val mEndTransY = binding.flFrame.x
            // mEndTransX holds the end y. With the guide, flFrame is centred in the height the
            // guide view leaves, for example (2000 - 600 - 400) / 2 = 500 for a 2000 px layout, a
            // 600 px frame and a 400 px guide. Without the guide, flFrame's own y is used.
            val mEndTransX = if (guideController != null) {
                (binding.layoutInfo.height - binding.flFrame.height - (guideController?.getViewHeight() ?:0)) / 2
            } else {
                binding.flFrame.y.toInt()
            }
            Log.error("color_loading", binding.flFrame.x, binding.flFrame.y)
            val mTempScale = viewModel?.zoom ?: 1f
            // Zoom is animated back to 1 only when it started below 1. A zoom above 1 stays as set
            // in bind.
            val isOut = mTempScale < 1f
            // The hard view fades in during the last 200 ms of the 800 ms move.
            hardView?.animateAlpha(0f, 1f, duration = 200L, delay = 600L, interpolator = LinearInterpolator())
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 800L
                interpolator = createEaseOutSmoothInterpolator()
                addUpdateListener {
                    val currentProgress = it.animatedFraction
                    binding.ratioFrame.apply {
                        layoutParams = layoutParams.apply {
                            // Linear blend from start to end. For example, start 300 and end 700
                            // at the halfway point give 300 - ((300 - 700) * 0.5).toInt() = 500.
                            width =
                                mRealImageWidth - ((mRealImageWidth - imgViewSize) * currentProgress).toInt()
                            height =
                                mRealCardWidth - ((mRealCardWidth - imgViewSize) * currentProgress).toInt()
                        }
                        x = mTempPanY - (mTempPanY - mEndTransY) * currentProgress
                        y = mTempPanX - (mTempPanX - mEndTransX) * currentProgress
                    }
                    if (isOut) {
                        val currentScale = mTempScale - (mTempScale - 1f) * currentProgress
                        binding.ratioFrame.apply {
                            scaleX = currentScale
                            scaleY = currentScale
                        }
                    }
                    binding.divider.alpha = currentProgress
                    setTipsAlpha(alpha = currentProgress)
                }
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        startLoading()
                    }
                })
            }
            animator.start()
        }
    }

    /**
     * Sends the pic_prepare_scr screen event with the badge status. It runs on the global scope,
     * so it does not stop with the page, and any error is only printed.
     */
    private fun picPreviewShow(type: String) {
        val handler = CoroutineExceptionHandler { _, t ->
            t.printStackTrace()
        }
        AppScopes.globalScope.launch(Dispatchers.Default + handler) {
            val image =
                AppDatabaseHolder.instance.database.getGalleryDao().getById(pageId)
            // An empty or null sourceScreen becomes library_scr.
            val source =
                if (TextUtils.isEmpty(viewModel?.sourceScreen)) "library_scr" else viewModel?.sourceScreen ?: "library_scr"
            // The colour type comes lowercased from either entity kind; anything else reports
            // VOID. The first-show field is "first" whenever the record or its first_enter_color
            // is null.
            val colorType = when (val entity = viewModel?.extraData) {
                is ImgDetailEntity -> {
                    entity.color_type.lowercase()
                }
                is ImgEntity -> {
                    entity.resource?.color_type?.lowercase()
                }
                else -> {
                    null
                }
            }
            PicScrShow()
                .setScrName("pic_prepare_scr")
                .setPicId(pageId)
                .setTag(image?.tag ?: "unknown")
                .setSource(source)
                .setMusicVolume(if (SettingsPrefs.isBgmSoundsOn()) AudioStatus.getMusicVolume(App.utils.getApplication()) else 0)
                .setCategory(image?.category ?: "unknown")
                .setLockType("unlock")
                .setColorType(colorType ?: "VOID")
                .setFirstShow(if (image?.first_enter_color == null) "first" else "other")
                .setBadgeStatus(type)
                .send()
        }
    }

    /**
     * Hides the preview frame, then either finishes right away when the image is already loaded
     * or fades in the loading texts and starts the progress animation.
     */
    private fun showContent() {
        // On leaving the guide, its panel is removed, the preview frame and its thumbnail are
        // cleared, and flFrame is made fully opaque.
        guideController?.removeMainView()
        binding.ratioFrame.visibility = View.GONE
        binding.imageBadge.setImageDrawable(null)
        binding.flFrame.alpha = 1F
        // If the image finished first, this goes straight to the exit transition.
        if (imageLoaded) {
            Log.error("imageLoaded", "loadStart")
            onImageLoaded()
        } else {
            fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 600L
                interpolator = createEaseOutSmoothInterpolator()
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    binding.tvLevel.alpha = value
                    binding.tvSubtitle.alpha = value
                    binding.medalStack.alpha = value
                    binding.progressBar.alpha = value
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) { skipProgress = true }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // The simulation starts only after the texts have fully faded in.
                    override fun onAnimationEnd(animation: Animator) { startProgressAnimation() }
                })
                start()
            }
            // tvName is revealed 5 s after this path starts.
            binding.flFrame.postDelayed({ showDelayedView() }, 5000L)
        }
    }

    private fun showDelayedView() {
        binding.tvName.visibility = View.VISIBLE
    }

    // Simulated progress up to 500 while the image is still loading.
    fun startProgressAnimation(onAnimationComplete: (() -> Unit)? = null) {
        // If loading already ended, the simulation is skipped and the exit transition is tried
        // directly; it may still wait for loadingStarted.
        if (loadingEnded) {
            onImageLoaded()
            return
        }
        // Runs for 4000 ms. Its onAnimationEnd also fires after cancel, so progressReady gets set
        // either way.
        progressAnimator = ValueAnimator.ofInt(0, 500).apply {
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private val random = Random()
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Stops itself once the image has loaded or finishProgress has run.
                    if (imageLoaded || loadingEnded) {
                        progressAnimator?.cancel()
                        return
                    }
                    val progress = animation.animatedValue as Int
                    // Each frame adds 2.0 to 2.9 while the animated value is below 125, then 0.0
                    // to 0.9. The total depends on how many frames play in the 4000 ms, so it can
                    // fall short of 500, and it is capped at 500.
                    val increment = (if (progress < 125) random.nextInt(10) * 0.1 + 2 else random.nextInt(10) * 0.1).toFloat()
                    progressValue += increment

                    val progressPercent = progressValue.toInt().coerceAtMost(500)

                    binding.progressBar.setProgress(progressPercent)
                }
            })
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progressReady = true
                    onAnimationComplete?.invoke()
                }
            })
            duration = 4000L
        }
        progressAnimator?.start()
    }

    /**
     * Marks loading as started, tells the image source to show pageId at full alpha, and posts the
     * image key on EventBus. It then either shows the guide, whose answer plays the slide, or goes
     * to showContent.
     */
    private fun startLoading() {
        this.loadingStarted = true
        ColorSourceLoadHelper.postImageAlpha(
            ImageAlphaSpec(pageId, 1F)
        )
        EventBus.getDefault().post(ImageIdHolder(this.viewModel?.imageKey))
        if (guideController != null) {
            guideController?.show { this.playGuideAnimation(true) }
        } else {
            this.playGuideAnimation(false)
        }
    }

    /**
     * Each callback is called in order, then the list is emptied so none is called twice.
     */
    private fun notifyDismissCallbacks(hasShowGuide: Boolean) {
        this.dismissCallbacks.forEach {
            it.onDismiss(hasShowGuide)
        }
        this.dismissCallbacks.clear()
    }

    /**
     * The flag is set before onImageLoaded so that its gate passes.
     */
    private fun markImageLoaded() {
        this.imageLoaded = true
        onImageLoaded()
    }

    companion object
}
