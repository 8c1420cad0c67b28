/*
 * Builds and runs a floating achievement card for one stage. Facts derived from the stage (the
 * stage cast, daily, special, style index and background) sit in Lazy fields, are read through
 * getters and are shared by the bind methods; resolveBackground itself reads the other Lazy
 * values. When the base popup calls setupListeners, the card fills its texts, medal, daily tag,
 * claim-button tint and background, starts a looping float animation and a shimmer, and sends a
 * show event. A tap dismisses the card, sends a click event and opens the detail screen. dismiss
 * stops both animations before the base dismissal, and the three layout overrides set sizes per
 * size class.
 */
package app.achievement.floating

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.popup.AchievementCardRoot

import app.achievement4.AchDataHandlerImpl
import app.analytics2.ScreenTracker
import android.animation.AnimatorListenerAdapter
import app.binding.AchievementCardV3Binding
import app.achievement.AchievementDetailFragment
import app.event.AchBtnClick
import app.event.AchDlgShowEvent
import app.extensions.*
import app.extensions.setAutoSizeTextDp
import app.extensions.send
import app.achievement3.AchievementStage
import achievement4.BaseAchPopup
import app.res.DrawableIds
import app.res.StringIds
import app.util2.intToPx
import app.util2.lazyValue
import app.util2.pick
import app.util2.toPx

/**
 * When entity is not an AchStage, every derived value comes from a null stage and setupListeners
 * returns before binding anything.
 */
class AchFloatDialog constructor(
    activity: FragmentActivity,
    private val entity: AchievementStage
) : BaseAchPopup(activity) {

    private val hostActivity: FragmentActivity = activity
    private val binding: AchievementCardV3Binding =
        AchievementCardV3Binding.inflate(LayoutInflater.from(activity), null, true)
    /**
     * The other Lazy values go through getStage, so they all depend on this one cast.
     */
    private val stageLazy: Lazy<AchStage?> = lazyValue { resolveStage() }
    private val isDailyLazy: Lazy<Boolean> = lazyValue { resolveDaily() }
    private val isSpecialLazy: Lazy<Boolean> = lazyValue { resolveSpecial() }
    private val styleLazy: Lazy<Int> = lazyValue { resolveStyle() }
    private val backgroundLazy: Lazy<Drawable?> = lazyValue { resolveBackground() }

    private fun getStage(): AchStage? = stageLazy.value

    private fun getBackgroundDrawable(): Drawable? = backgroundLazy.value

    private fun getStyle(): Int = styleLazy.value

    private fun updateClaimButtonTint() {
        // The claim button is made visible only for a non-daily stage with a non-empty reward
        // list; otherwise its visibility stays as the layout inflated it.
        val stage = getStage() ?: return
        val reward = stage.compatRewards
        if (reward.isNullOrEmpty()) return

        if (isDaily()) return

        binding.claimButton.visibility = View.VISIBLE

        // Relaxed-weekly is checked before weekly, and both come before the style index; styles 0
        // to 4 each have a colour and any other index gets the style-0 colour, so a non-weekly
        // stage with style 2 gets "#68A3CA".
        val colorChanger =
            if (AchDataHandlerImpl.helper.isRelaxedWeeklyItem(getStage()?.parent)) "#7ABB95" else if (AchDataHandlerImpl.helper.isWeeklyItem(
                    getStage()?.parent
                )
            ) "#DD9662" else if (getStyle() == 0) {
                "#EAB982"
            } else if (getStyle() == 1) {
                "#7ABB95"
            } else if (getStyle() == 2) {
                "#68A3CA"
            } else if (getStyle() == 3) {
                "#A096ED"
            } else if (getStyle() == 4) {
                "#DD9662"
            } else "#EAB982"
        binding.claimButton.setBgTintColor(Color.parseColor(colorChanger))
    }

    private fun resolveStage(): AchStage? = entity as? AchStage

    private fun isDaily(): Boolean = isDailyLazy.value

    private fun isSpecial(): Boolean = isSpecialLazy.value

    private fun resolveDaily(): Boolean {
        return AchDataHandlerImpl.helper.isDailyType(getStage()?.parent?.moduleType)
    }

    private fun bindDailyTag() {
        if (!isDaily()) return
        binding.iconImage.visibility = View.VISIBLE
        val compatType = getStage()?.parent?.compatType
        // Any compatType other than the two named ones, including null, uses the generic daily
        // tag.
        val iconRes = when {
            compatType == "DAILY_MORNING_FINISH" -> DrawableIds.ach_daily_morning_tag
            compatType == "DAILY_NIGHT_FINISH" -> DrawableIds.ach_daily_night_tag
            else -> DrawableIds.ach_daily_all_tag
        }
        binding.iconImage.setImageResource(iconRes)
    }

    private fun resolveSpecial(): Boolean {
        return AchDataHandlerImpl.helper.isWeeklyOrOldBadge(getStage()?.parent?.moduleType)
    }

    private fun resolveStyle(): Int {
        return AchDataHandlerImpl.helper.parseStyleIndex(getStage()?.uiStyle)
    }

    private fun bindMedal() {
        val medalUrl = entity.compatMedal.orEmpty()
        // A missing medal URL becomes an empty string, so Glide still receives a load request.
        // override(500) asks Glide for a 500-pixel target size.
        Glide.with(binding.coverImage)
            .load(medalUrl)
            .override(500)
            .into(binding.coverImage)

        // The resize is posted so it runs after layout, when the cover image has a measured width;
        // it applies only to special stages on phones.
        if (isSpecial() && App.utils.isPhone()) {
            binding.shimmer.post {
                adjustBackgroundSize()
            }
        }
    }

    // Shrinks the medal to 94% and shifts its container by the freed width.
    private fun adjustBackgroundSize() {
        val bg = binding.coverImage
        // For a 200 px cover, the new size is 188 px and the shimmer's start margin grows by 12
        // px. The float difference is truncated by toInt.
        val width = bg.width.toFloat()
        val spaceSize = width * 0.94f
        bg.setSizeFloat(spaceSize, spaceSize)
        val imgRoot = binding.shimmer
        val layoutParams = imgRoot.layoutParams
        imgRoot.setStartMargin(
            (if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.marginStart else 0) + (width - spaceSize).toInt()
        )
    }

    private fun bindTimesText() {
        // A daily stage that repeats more than once shows a styled "earned times" label and
        // returns early; every other case falls through to the description text.
        if (isDaily()) {
            val times = getStage()?.parent?.repeatCount ?: 0
            if (times > 1) {
                binding.bigTitleText.setTextColor(Color.parseColor("#8F6941"))
                binding.bigTitleText.setBackgroundResource(DrawableIds.shape_ach_daily_times_desc_bg)
                // selectByDeviceLevel picks one of its three dp values, which intToPx then
                // converts to pixels.
                val h = App.utils.selectByDeviceLevel(6, 8, 12).intToPx()
                val v = App.utils.selectByDeviceLevel(2, 4, 5).intToPx()
                binding.bigTitleText.setPadding(
                    h,
                    v,
                    h,
                    v
                )
                binding.bigTitleText.text =
                    getStringRes(StringIds.achievement_v2_earned_times).format(times)
                return
            }
        }

        runCatching {
            val template = getStage()?.parent?.descriptionUnfinished.orEmpty()
            // The "%2$s/%3$s" progress placeholder is removed and "%1$s" becomes the current
            // stage's maximum value, so "Walk %1$s steps %2$s/%3$s" with a maximum of 5000 becomes
            // "Walk 5000 steps ".
            val text = template
                .replace("%2\$s/%3\$s", "")
                .replace("%1\$s", getStage()?.getCurStageMaxValue().toString())
            binding.bigTitleText.text = text
        }.onFailure {
            // Fall back to the raw description.
            binding.bigTitleText.text = getStage()?.parent?.descriptionUnfinished.orEmpty()
        }
    }

    private fun startShimmer() {
        // Both this and the float animation are skipped on small screens and while HomeActivity
        // reports itself active.
        if (App.isSmallScreen) return
        if (HomeActivity.isActive()) {
            return
        }
        binding.shimmer.setShimmerAnimationDuration(1800)
        binding.shimmer.setShimmerAngle(45)
        binding.shimmer.startShimmerAnimation()
    }

    private fun startFloatAnimation(isUpFirst: Boolean) {
        if (App.isSmallScreen) return
        if (HomeActivity.isActive()) {
            return
        }
        // Each run ends by restarting with isUpFirst flipped, so the cover swings between the two
        // offsets with no end; only dismiss, which removes the listener, stops the loop.
        val startY = isUpFirst.pick(-5f, 5f)
        binding.coverImage.animate()
            .translationY(startY)
            .setDuration(1800)
            .setInterpolator(createEaseInOutSmoothInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    startFloatAnimation(!isUpFirst)
                }
            })
            .start()
    }

    override fun setupListeners() {
        // The cast comes before super.setupListeners, so for a non-AchStage entity even the base
        // setup is skipped.
        val stage = entity as? AchStage ?: return
        super.setupListeners()
        binding.background.background = getBackgroundDrawable()
        // In English the title string is formatted with "New"; in other languages it is used
        // without arguments.
        if (isEnglish()) {
            binding.descText.text = getStringRes(StringIds.ach_float_title).format("New")
        } else {
            binding.descText.text = getStringRes(StringIds.ach_float_title)
        }
        // A stage with no name falls back to the generic big-title string.
        binding.titleText.text =
            (stage.compatName ?: getStringRes(StringIds.ach_float_big_title))

        bindMedal()
        bindDailyTag()
        updateClaimButtonTint()
        bindTimesText()
        startFloatAnimation(true)
        startShimmer()

        // With no activity available, the tap does nothing at all: the card stays open and no
        // event is sent.
        binding.cardRoot.setClickWithTrigger { root ->
            val activity = getActivityOrNull()
            if (activity == null) {
                return@setClickWithTrigger
            }
            // The dismiss listener is cleared first so that this tap-driven dismissal does not
            // notify it.
            setOnDismissListener(null)
            dismiss()

            AchBtnClick()
                .setBtnName("ach_dlg_btn")
                .setType(AchDataHandlerImpl.helper.getPeriodKey(stage.parent?.moduleType))
                .setAchId(stage.parent?.id)
                .setSource("ach_achieve_dlg")
                .setStatus(stage.eventStatus)
                .setDetail(stage.eventDetail)
                .send()

            // The cast cannot fail here, because setupListeners already returned early for
            // anything that is not an AchStage.
            AchievementDetailFragment.show(
                activity,
                entity as AchStage,
                "ach_achieve_dlg",
                null
            )
        }

        // The show event goes out on every setupListeners call, tagged with the "auto" timing and
        // the screen the tracker currently records.
        AchDlgShowEvent()
            .setDlgName("ach_achieve_dlg")
            .setType(AchDataHandlerImpl.helper.getPeriodKey(stage.parent?.moduleType))
            .setAchId0(stage.parent?.id)
            .setDetail(stage.eventDetail)
            .setTiming("auto")
            .setSource(ScreenTracker.currentScreen)
            .send()
    }

    override fun getCardRoot(): AchievementCardRoot = binding.cardRoot

    override fun dismiss() {
        binding.shimmer.stopShimmerAnimation()
        // The listener is removed before cancel. A cancelled view animation still reports its end,
        // which would otherwise restart the float loop.
        binding.coverImage.animate().setListener(null).cancel()
        binding.coverImage.clearAnimation()
        super.dismiss()
    }

    /**
     * On a phone with an 8 dp offset of 16 px and an anchor height of 100 px, the result is 116
     * minus getMargin(); other devices use 28 dp instead of 8 dp.
     */
    override fun computeYOffset(): Int {
        val extra =
            if (App.utils.isNotPhone()) 28.toPx() + getAnchorHeight() else 8.toPx() + getAnchorHeight()
        return extra - getMargin()
    }

    override fun getRootView(): View = binding.root

    /**
     * Large layout uses 150 dp for both the background height and the cover, with larger text and
     * a taller, wider claim button than the medium layout.
     */
    override fun applyLargeLayout() {
        super.applyLargeLayout()
        binding.background.setConstraintHeight(150.toPx())

        binding.descText.setStartMargin(8.toPx())
        binding.descText.setConstraintMargin(28.intToPx())
        binding.descText.setTextSizeSp(20f)

        binding.titleText.setAutoSizeTextDp(28)
        binding.bigTitleText.setTextSizeSp(20f)

        binding.titleText.setTopMargin(4.toPx())
        binding.bigTitleText.setTopMargin(4.toPx())

        binding.coverImage.setLayoutSize(150.toPx(), 150.toPx())
        binding.shimmer.setStartMargin(12.intToPx())

        binding.descText.setEndMargin(22.intToPx())

        binding.claimButton.apply {
            setLayoutHeight(56.intToPx())
            setEndMargin(24.intToPx())
            setAutoSizeTextDp(24)
            setPaddingBoth(20.intToPx())
            setConstraintMaxWidth(164.intToPx())
        }
    }

    /**
     * Medium layout uses the same structure as the large one with a 126 dp background and cover
     * and smaller margins and text.
     */
    override fun applyMediumLayout() {
        super.applyMediumLayout()
        binding.background.setConstraintHeight(126.toPx())

        binding.descText.setStartMargin(8.toPx())
        binding.descText.setConstraintMargin(28.intToPx())

        binding.descText.setTextSizeSp(18f)
        binding.titleText.setAutoSizeTextDp(24)
        binding.bigTitleText.setTextSizeSp(18f)
        binding.titleText.setTopMargin(4.toPx())
        binding.bigTitleText.setTopMargin(4.toPx())

        binding.coverImage.setLayoutSize(126.toPx(), 126.toPx())
        binding.shimmer.setStartMargin(6.intToPx())

        binding.descText.setEndMargin(12.intToPx())

        binding.claimButton.apply {
            setLayoutHeight(40.intToPx())
            setEndMargin(16.intToPx())
            setAutoSizeTextDp(20)
            setPaddingBoth(16.intToPx())
            setConstraintMaxWidth(100.intToPx())
        }
    }

    /**
     * Small layout keeps the inflated dimensions and only shrinks the text sizes and the claim
     * button's maximum width.
     */
    override fun applySmallLayout() {
        super.applySmallLayout()
        binding.descText.setTextSizeSp(12f)

        binding.titleText.setAutoSizeTextDp(15)
        binding.bigTitleText.setTextSizeSp(12f)

        binding.claimButton.apply {
            setConstraintMaxWidth(80.intToPx())
            setAutoSizeTextDp(16)
        }
    }

    /**
     * Resolution order is relaxed weekly, then weekly, then special, then daily, then style 0, and
     * the last four all get the plain shape. Any other style is looked up by name, so style 3
     * loads "ach_float_level3".
     */
    private fun resolveBackground(): Drawable? {
        val bg = getDrawableCompat(DrawableIds.shape_ach_float_bg_v3)
        return when {
            AchDataHandlerImpl.helper.isRelaxedWeeklyItem(getStage()?.parent) -> getDrawableCompat(DrawableIds.ach_float_level1)
            AchDataHandlerImpl.helper.isWeeklyItem(getStage()?.parent) -> getDrawableCompat(DrawableIds.ach_float_level4)
            isSpecial() -> bg
            isDaily() -> bg
            getStyle() == 0 -> bg
            else -> getDrawableByName("ach_float_level${getStyle()}")
        }
    }
}
