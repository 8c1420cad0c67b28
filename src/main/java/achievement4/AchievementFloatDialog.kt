/*
 * Shows an achievement popup card for one AchievementStage, filling the title, name, description
 * and medal image from the stage and animating the medal area while the popup is up.
 * setupListeners fills the views and then calls loadWheatAnimation, which on low-end devices shows
 * a static image and starts nothing else. On other devices it runs a looping Lottie drawable, a
 * repeating scale "breathing" cycle and a shimmer. lottieDrawable and animatorSet hold the running
 * animations so that dismiss can stop them before handing over to the base popup. The apply*Layout
 * overrides resize the same views for large, medium and small layouts on top of the base class.
 */
package achievement4

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import app.binding.PopupAchievementCardBinding
import app.extensions.cancelIfRunning
import app.extensions.getStringRes
import app.extensions.isEnglish
import app.extensions.setAutoSizeTextDp
import app.extensions.setConstraintHeight
import app.extensions.setEndMargin
import app.extensions.setLayoutSize
import app.extensions.setStartMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.res.DrawableIds
import app.res.StringIds
import app.util2.intToPx
import app.util2.lazyValue
import app.util2.toPx
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.base.baseutils.XSpanUtils
import com.minovex.bussiness.achievement.popup.AchievementCardRoot

// achievement popup float window
class AchievementFloatDialog(activity: FragmentActivity, private val entity: AchievementStage) : BaseAchPopup(activity) {

    /**
     * Set only on the Lottie path and stays null on low-end devices, which is why dismiss reaches
     * it through a safe call.
     */
    private var lottieDrawable: LottieDrawable? = null
    /**
     * Points at the current breathing cycle; each cycle builds a new set and overwrites this
     * field, so dismiss cancels only the one still running.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Inflated from the activity's LayoutInflater with no parent; getCardRoot and getRootView hand
     * its shadowRoot and root to the base popup.
     */
    private val binding by lazyValue { PopupAchievementCardBinding.inflate(LayoutInflater.from(activity), null, true) }

    override fun getCardRoot(): AchievementCardRoot = binding.shadowRoot
    override fun getRootView(): View = binding.root

    override fun setupListeners() {
        super.setupListeners()

        // The medal icon is shown only when tag equals "a"; any other tag, null included, hides it
        // without keeping its space.
        binding.ivMedal.visibility = if (tag == "a") View.VISIBLE else View.GONE

        // For English the title is a span made of a colored "New" followed by ach_float_title
        // formatted with an empty string; other languages use the resource text unformatted.
        if (isEnglish()) {
            val spanUtils = XSpanUtils(binding.root.context)
            spanUtils.append("New").setForegroundColor(Color.parseColor("#FF5F3E"))
            spanUtils.append(String.format(getStringRes(StringIds.ach_float_title), ""))
            binding.titleText.text = spanUtils.create()
        } else {
            binding.titleText.text = getStringRes(StringIds.ach_float_title)
        }

        // Falls back to the generic big-title resource when the stage has no name.
        binding.bigTitleText.text = entity.compatName ?: getStringRes(StringIds.ach_float_big_title)

        // The description is used as a format string taking the stage count, e.g. "Reach %d
        // stages" with 3 gives "Reach 3 stages"; if formatting throws, the raw description is
        // shown instead, and a null description becomes empty text.
        runCatching {
            val stageCount = entity.compatStageCount
            binding.descText.text = String.format(entity.compatDesc ?: "", stageCount)
        }.onFailure {
            binding.descText.text = entity.compatDesc ?: ""
        }

        // Base text sizes; the apply*Layout overrides also set auto-size values on these three
        // views.
        binding.titleText.setTextSizeSp(14f)
        binding.bigTitleText.setTextSizeSp(18f)
        binding.descText.setTextSizeSp(14f)

        // The medal URL is loaded into wheatImage, the view the breathing cycle scales; a null URL
        // is passed on as an empty string.
        Glide.with(binding.wheatImage).load(entity.compatMedal ?: "")
            .override(500)
            .into(binding.wheatImage)

        loadWheatAnimation()
    }

    private fun loadWheatAnimation() {

        // Low-end devices get a static drawable and return here, so the Lottie loop, the breathing
        // cycle and the shimmer are all left unstarted.
        if (MemoryUtil.isLowEndDevice) {
            binding.medalImage.setImageResource(DrawableIds.img_ahievement_wheat)
            return
        }

        lottieDrawable = LottieDrawable()
        // Loads the composition synchronously on the calling thread; when it yields no value, the
        // drawable is still attached, only without a composition.
        val composition = com.airbnb.lottie.LottieCompositionFactory.fromAssetSync(context, "lottie/ach/lottie_wheat/ach_wheat.json").value
        if (composition != null) {
            lottieDrawable?.setComposition(composition)
        }
        lottieDrawable?.setImagesAssetsFolder("lottie/ach/lottie_wheat/images")
        binding.medalImage.setImageDrawable(lottieDrawable)

        // -1 is ValueAnimator.INFINITE, so the Lottie animation loops until dismiss stops it.
        lottieDrawable?.repeatCount = -1
        lottieDrawable?.start()

        startBreathingAnimation()
        startShimmer()
    }

    /**
     * One cycle scales wheatImage 1.0 → 1.04 → 1.0 → 1.04 → 1.0 in four legs of 1000 ms, 4000 ms
     * in total; nothing starts when the popup is already dismissed.
     */
    private fun startBreathingAnimation() {
        if (isDismissed()) return

        val legDuration = 1000L
        val restScale = 1.0f
        val peakScale = 1.04f

        val grow1 = ValueAnimator.ofFloat(restScale, peakScale).apply {
            duration = legDuration
            interpolator = app.extensions.createEaseInOutSmoothInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.wheatImage.scaleY = value
                binding.wheatImage.scaleX = value
            }
        }

        val shrink1 = ValueAnimator.ofFloat(peakScale, restScale).apply {
            duration = legDuration
            interpolator = app.extensions.createEaseInOutSmoothInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.wheatImage.scaleY = value
                binding.wheatImage.scaleX = value
            }
        }

        val grow2 = ValueAnimator.ofFloat(restScale, peakScale).apply {
            duration = legDuration
            interpolator = app.extensions.createEaseInOutSmoothInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.wheatImage.scaleY = value
                binding.wheatImage.scaleX = value
            }
        }

        val shrink2 = ValueAnimator.ofFloat(peakScale, restScale).apply {
            duration = legDuration
            interpolator = app.extensions.createEaseInOutSmoothInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.wheatImage.scaleY = value
                binding.wheatImage.scaleX = value
            }
        }

        // playSequentially chains the four legs, and the listener restarts the whole cycle from
        // onAnimationEnd; Android also calls onAnimationEnd after cancel, so the isDismissing
        // check decides whether the loop restarts once dismissal begins.
        animatorSet = AnimatorSet().apply {
            playSequentially(grow1, shrink1, grow2, shrink2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (!isDismissing()) {
                        startBreathingAnimation()
                    }
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animatorSet?.start()
    }

    private fun startShimmer() {
        if (isDismissed()) return

        // Shimmer sweep of 1700 ms, skipped when the popup is already dismissed.
        binding.shimmerLayout.setShimmerAnimationDuration(1700)
        binding.shimmerLayout.startShimmerAnimation()
    }

    override fun onShow() {
        super.onShow()

        // The dialog is tracked only outside the experiment group, with an empty id when the stage
        // has none.
        if (!AchManager.isExperimentGroup()) {
            AchEntrance.trackAchieveDialog(entity.compatId ?: "")
        }
    }

    /**
     * Stops the Lottie drawable, detaches it from medalImage, cancels the current breathing set
     * and stops the shimmer before the base dismissal; the null-safe calls cover the low-end path,
     * where no drawable or set was created.
     */
    override fun dismiss() {
        lottieDrawable?.stop()
        binding.medalImage.setImageDrawable(null)
        animatorSet?.let {
            it.cancelIfRunning()
        }
        binding.shimmerLayout.stopShimmerAnimation()
        super.dismiss()
    }

    /**
     * Values go through toPx; the large layout uses background height 160, wheat image 148 and
     * medal icon 108, against 136, 125 and 90 in the medium layout, with larger auto-size text.
     */
    override fun applyLargeLayout() {
        super.applyLargeLayout()
        binding.bgView.setConstraintHeight(toPx(160))
        binding.titleText.setStartMargin(toPx(22))
        binding.titleText.setAutoSizeTextDp(20)
        binding.bigTitleText.setAutoSizeTextDp(28)
        binding.descText.setAutoSizeTextDp(20)
        binding.bigTitleText.setTopMargin(toPx(4))
        binding.descText.setTopMargin(toPx(4))
        binding.ivMedal.setLayoutSize(toPx(108), toPx(108))
        binding.wheatImage.setLayoutSize(toPx(148), toPx(148))
        binding.titleText.setEndMargin(intToPx(20))
    }

    /**
     * Sets the same properties as the large layout with smaller values, so a view added to one
     * should be handled in both.
     */
    override fun applyMediumLayout() {
        super.applyMediumLayout()
        binding.bgView.setConstraintHeight(toPx(136))
        binding.titleText.setStartMargin(toPx(12))
        binding.titleText.setAutoSizeTextDp(18)
        binding.bigTitleText.setAutoSizeTextDp(24)
        binding.descText.setAutoSizeTextDp(18)
        binding.bigTitleText.setTopMargin(toPx(4))
        binding.descText.setTopMargin(toPx(4))
        binding.ivMedal.setLayoutSize(toPx(90), toPx(90))
        binding.wheatImage.setLayoutSize(toPx(125), toPx(125))
        binding.titleText.setEndMargin(intToPx(10))
    }

    /**
     * Only text sizes change here; view sizes and margins stay as they were before this call.
     */
    override fun applySmallLayout() {
        super.applySmallLayout()
        binding.titleText.setAutoSizeTextDp(14)
        binding.bigTitleText.setAutoSizeTextDp(18)
        binding.descText.setAutoSizeTextDp(14)
    }
}
