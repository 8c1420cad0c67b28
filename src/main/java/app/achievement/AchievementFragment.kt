/*
 * Shows the achievement list and runs the claim flow for each row's reward button. The list is
 * loaded off the main thread and handed to the list view. A tap shrinks the button, enlarges the
 * icon and dims the other rows; when the shrink finishes, the reward is handled by its type. PAINT
 * rewards resolve a thumbnail and show it, HINT rewards grant hints, and other types mark the row
 * received at once. The A/B flag `isClaimEnabled` chooses between dialogs and full-window overlay
 * animations. While an overlay runs, `backEnabled` blocks the title-bar end button; when it
 * finishes, the list scrolls to the next claimable row.
 */
package app.achievement

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.orientation.OrientationManager
import com.minovex.App
import com.minovex.business.color.AchDebugActivity
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import app.extensions.animateAlpha
import app.extensions.animateScale
import app.extensions.createCubicInterpolator
import app.extensions.send
import app.extensions.setPaddingBoth
import app.http.Resource
import app.util2.LoggingExceptionHandler
import app.util2.lazyValue
import app.util2.pick
import app.util2.toPx
import app.gallery.ImageUrlHelper
import app.event.BtnClick
import app.event.DlgShowEvent
import app.event.PropGetEvent
import app.event.ScrShowEvent
import app.abtest.ABTestManager2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launch.ConsentChecker
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.res.DimenIds
import app.res.LayoutRes
import app.res.ViewIds
import app.binding.AchievementTitleBinding
import hint.HintManager
import app.beltavo.ButtonEvent
import app.beltavo.ColorSourceLoadHelper
import app.image3.AppScopes
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.navigation.navigate
import app.log.Log

class AchievementFragment : BaseFragment<AchievementTitleBinding, BaseViewModel>() {
    /**
     * Set to false when an overlay animation starts and back to true in its final callback;
     * `onFragmentCreated` does nothing while it is false.
     */
    private var backEnabled = true

    override fun getLayoutId(): Int = LayoutRes.fragment_achievement

    override fun createViewModel(): BaseViewModel? = null

    override fun onResource(res: Resource) {}

    override fun onLargeScreen() {
        super.onLargeScreen()
        binding?.achievementList?.setPaddingBoth(
            OrientationManager.isPortrait().pick(48, 84).toPx()
        )
    }

    override fun onSmallScreen() {
        super.onSmallScreen()
        binding?.achievementList?.setPaddingBoth(
            OrientationManager.isPortrait().pick(24, 52).toPx()
        )
    }

    override fun onLayoutReady() {
        ScrShowEvent()
            .setScrName("ach_scr")
            .setSource("gallery")
            .send()

        binding?.let { bi ->
            bi.titleBar.setEndClickListener { onFragmentCreated() }
            // The callback's three views map, in order, to the button background, the icon and the
            // row root, as `onItemClick` expects.
            bi.achievementList.setCallback { v, v2, v3, index ->
                onItemClick(bi, v, v2, v3, index)
            }
            // Rows cannot take focus themselves; only the list container can.
            bi.achievementList.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Runs on Main under the logging exception handler, while the list is built on
            // `Dispatchers.Default`; a null list leaves the view without data.
            lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key).plus(Dispatchers.Main)) {
                val list = withContext(Dispatchers.Default) {
                    AchManager.getAchList()?.toMutableList() as MutableList<AchDetailEntity>?
                }
                if (list != null)
                    bi.achievementList.setData(list)
            }
        }
        // The long click is always consumed; the debug screen opens only when
        // `ConsentChecker.isDebugEnabled()` is true and an activity is attached.
        binding?.titleBar?.setOnLongClickListener {
            if (ConsentChecker.isDebugEnabled()) {
                activity?.let {
                    AchDebugActivity.start(it)
                }
            }
            true
        }
    }

    /**
     * This is the title bar's end-click action, so closing is ignored while an overlay animation
     * runs.
     */
    override fun onFragmentCreated() {
        if (backEnabled)
            super.onFragmentCreated()
    }

    /**
     * After rotation, the size checks run again and the list is refreshed, so paddings and icon
     * sizes follow the new orientation.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        checkScreenSize()
        binding?.achievementList?.refresh()
    }

    /**
     * Starts a claim: the button tap is tracked, the tapped stage is looked up, and the three
     * animations start. Everything else happens later, in `onRewardAnimEnd`, `showHint` or the
     * dialog callbacks.
     */
    private fun onItemClick(
        binding: AchievementTitleBinding,
        btnBg: View,
        icon: View,
        root: View,
        pos: Int,
    ) {
        ButtonEvent.ACH_REWARD_BTN.track()

        // If no stage exists at `pos`, only the button tracking above has happened; nothing else
        // runs.
        val data = binding.achievementList.getStageAt(pos)
        data?.let {
            BtnClick()
                .setPicId(it.id.toString())
                .setBtnName("ach_get_btn")
                .setSource("ach_scr")
                .send()
            // Only the first reward decides the type and the count; any further rewards are
            // ignored here.
            val type = it.rewards?.firstOrNull()?.reward_type
            val count = it.rewards?.firstOrNull()?.count

            // Clearing the animation first stops a half-finished animation on the button from
            // clashing with the new shrink.
            btnBg.clearAnimation()
            // The 400 ms shrink to zero controls timing: the reward handling in `onRewardAnimEnd`
            // waits for it to end.
            btnBg.animateScale(
                from = 1f, to = 0f,
                duration = 400,
                interpolator = createCubicInterpolator(.2f, .8f, .3f, 1f),
                setAfterEnd = {
                    onRewardAnimEnd(type, icon, root, btnBg, pos, it, binding)
                }
            )
            icon.animateScale(
                from = 1f,
                to = 1.2f,
                duration = 400,
                interpolator = createCubicInterpolator(.7f, .0f, .8f, .2f)
            )
            // Dims every row except the tapped one to 0.4; each completion path later animates
            // them back from 0.4 to 1.
            binding.achievementList.animateAlphaExcept(
                from = 1f, to = 0.4f, exceptIndex = pos
            )
            // Hint rewards open their dialog or animation right at tap time, not after the shrink.
            // A null count grants 1, and a count of 3 grants 3.
            if (type == "HINT") {
                showHint(count?.toInt() ?: 1, icon, root, pos, it)
            }
        }
    }

    private fun onRewardAnimEnd(
        type: String?,
        icon: View,
        root: View,
        btnBg: View,
        pos: Int,
        it: AchSubDetailEntity,
        binding: AchievementTitleBinding,
    ) {
        handleReceive(type, icon, root, btnBg, pos, it)
        // Only in overlay mode does the header fade in here; the hint animation's end fades it out
        // again.
        if (type == "HINT"
            && !isClaimEnabled
        ) {
            binding.headerLayout.animateAlpha(
                from = 0f, to = 1f,
                duration = 400,
                interpolator = createCubicInterpolator(.2f, .8f, .3f, 1f)
            )
        }
    }

    /**
     * Runs after the button shrink ends. It resets the row's flash and shadow when needed, shrinks
     * the icon back, and either marks the row received or routes a PAINT reward to
     * `showThumbDialog`. It also logs the reward dialog event for every type.
     */
    private fun handleReceive(
        type: String?,
        icon: View,
        root: View,
        btnBg: View,
        pos: Int,
        data: AchSubDetailEntity,
    ) {
        // Both views are looked up inside the tapped row's root view.
        val bgFlash = root.findViewById<LinearLayout>(ViewIds.bg_flash)
        val bgShadow = root.findViewById<View>(ViewIds.bg_shadow)

        Log.error("AchievementItem_handleReceive", icon)

        // 是否在滑动的目标位置（如果不在，那么播放动画）
        binding?.let {
            if (!it.achievementList.canReceiveAtScrollPos()) {
                // 设置当前item上的不待领取状态
                Log.error("AchievementItem_bgShadow", "alphaValueVAnim")
                bgShadow.animateAlpha(
                    from = 1f, to = 0f,
                    duration = 800,
                    interpolator = createCubicInterpolator(.2f, .8f, .3f, 1f),
                    setAfterEnd = {
                        onReceiveAnimEnd(bgFlash, btnBg, bgShadow, icon)
                    }
                )
            }
        }

        // 点击按钮变大，闪动动画
        icon.animateScale(
            from = 1.2f,
            to = 1f,
            duration = 1200,
            interpolator = createCubicInterpolator(.2f, .8f, .3f, 1f)
        )

        // For PAINT, `receiveAt` is deferred to the dialog or animation callback; every other type
        // is marked received immediately.
        if (type == "PAINT") {
            // 缩略图动画
            data.rewards?.get(0)?.let { thumb ->
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    // The server thumbnail is the default; if the picture's package is bundled in
                    // assets, a local asset path replaces it and the later URL resizing is
                    // skipped.
                    var thumbUrl = thumb.thumbnail
                    var isLocalPic = false
                    val picId = thumb.paintId
                    // check local asset
                    if (picId != null) {
                        val isInAssets = ColorSourceLoadHelper.hasAssetPackage(picId)
                        Log.warn(null, "[achieve] receivePic $picId isInAssets: $isInAssets")
                        if (isInAssets) {
                            thumbUrl = "file:///android_asset/colors/images/$picId/thumb"
                            isLocalPic = true
                        }
                    }
                    // The asset check runs in the global scope on IO, so it can outlive this
                    // fragment; `showThumbDialog` checks for detachment before showing anything.
                    withContext(Dispatchers.Main) {
                        showThumbDialog(thumbUrl, isLocalPic, data, icon, root, pos)
                    }
                }
            }
        } else {
            binding?.achievementList?.receiveAt(pos)
        }

        // Sent for every reward type, with `"void"` as the id when the stage has none.
        DlgShowEvent()
            .setDlgName("ach_reward_dlg")
            .setDlgId(data.id ?: "void")
            .setSource("ach_scr")
            .setTiming("click")
            .send()
    }

    /**
     * Clears the flash effect and hides the flash and shadow layers, so the row no longer looks
     * claimable. It also sets the icon back to scale 1 in case its scale animation is cut short.
     */
    private fun onReceiveAnimEnd(
        bgFlash: LinearLayout,
        btnBg: View,
        bgShadow: View,
        icon: View,
    ) {
        AchieveClaimAnimaManager.instance.stopFlashAnimation(bgFlash, btnBg)
        bgFlash.visibility = View.GONE
        bgShadow.visibility = View.GONE
        icon.scaleY = 1f
        icon.scaleX = 1f
    }

    private fun showThumbDialog(
        thumbUrl: String?,
        isLocalPic: Boolean,
        data: AchSubDetailEntity,
        icon: View,
        root: View,
        pos: Int,
    ) {
        // With no thumbnail nothing is shown, and on this path `receiveAt` is never called for the
        // row.
        if (thumbUrl == null) {
            return
        }
        // The request size is twice the grid column size: a 180 px column asks for a 360 px image.
        // Local asset paths are passed through unchanged.
        val size = ImageUrlHelper.calcColumnSize(App.application) * 2
        val imageUrl =
            if (isLocalPic) thumbUrl
            else ImageUrlHelper.urlForSize(thumbUrl, size)
        // This check sits here because the method is reached after a background hop, by which time
        // the fragment may have gone.
        if (isDetachedOrGone()) {
            return
        }
        val binding = binding ?: return
        if (isClaimEnabled) {
            val activity = activity ?: return
            // The first lambda marks the row received and the second resets the receive flag and
            // logs the confirm tap. The trailing one restores the other rows' alpha and, after 400
            // ms, scrolls to the next claimable row.
            ThumbDialog(activity, imageUrl, isLocalPic, {
                binding.achievementList.receiveAt(pos)
            }, {
                AchManager.setHasReceive(false)
                BtnClick()
                    .setBtnName("conform_btn")
                    .setPicId(data.id ?: "void")
                    .setSource("ach_scr")
                    .send()
            }) {
                binding.achievementList.animateAlphaExcept(
                    from = .4f, to = 1f, exceptIndex = pos
                )
                binding.achievementList.postDelayed({
                    updateNextReceivePos()
                }, 400)
            }.showDialog()
        } else {
            // Back stays blocked until the reward animation's last callback sets this to true
            // again.
            backEnabled = false
            // The start point is the icon's centre, summed from the list, row and icon offsets.
            // With list x 0, row x 24, icon x 100 and width 80, x is 0 + 24 + 100 + 40 = 164.
            AchieveClaimAnimaManager.instance.playRewardAnimation(
                requireActivity(),
                imageUrl,
                isLocalPic,
                activity?.window?.decorView as ViewGroup,
                binding.achievementList.x + root.x + icon.x + icon.width / 2,
                binding.achievementList.y + root.y + icon.y + icon.height / 2,
                {
                    binding.achievementList.receiveAt(pos)
                },
                {
                    AchManager.setHasReceive(false)
                    BtnClick()
                        .setPicId(data.id ?: "void")
                        .setSource("ach_scr")
                        .setBtnName("confirm_btn")
                        .send()
                },
                {
                    backEnabled = true
                    binding.achievementList.animateAlphaExcept(
                        from = .4f, to = 1f, exceptIndex = pos
                    )
                    binding.achievementList.postDelayed({
                        updateNextReceivePos()
                    }, 400)
                })
        }
    }

    /**
     * The counter shows at most two digits plus a suffix: 150 displays as "99+", while 99 displays
     * as "99".
     */
    private fun updateHintCount() {
        val hintCount = HintManager.hintState().getHintCount()
        if (hintCount > 99) {
            binding?.nameText?.text = "99+"
        } else {
            binding?.nameText?.text = hintCount.toString()
        }
    }

    // 领取后跳转到下一个可领的item的位置

    private fun updateNextReceivePos() {
        // Scans the achievements on IO and finds the first one with a claimable stage. The scroll
        // target is its index plus an offset of 2 for GROWTH, 3 for SHARED and 1 otherwise, so
        // index 4 in GROWTH gives 6. A result of -1 means no scroll.
        lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key).plus(Dispatchers.Main)) {
            val result = withContext(Dispatchers.IO) {
                var nextPos = -1

                AchManager.getAchList()?.forEachIndexed { index, it ->
                    val pos = when (it.compatGroup) {
                        "GROWTH" -> 2
                        "SHARED" -> 3
                        else -> 1
                    }
                    // Once a target is found, the rest of the items are skipped; this return only
                    // moves on to the next item.
                    if (nextPos != -1) {
                        return@forEachIndexed
                    }
                    // A periodic achievement is claimable when one of its stages is not yet
                    // received and has a reach time.
                    if (it.compatType == "PERIODIC") {
                        nextPos = it.compatStages?.firstOrNull {
                            !it.compatReceived && it.compatReachTime != null
                        }?.let {
                            pos + index
                        } ?: -1
                    } else {
                        // Others need a positive complete count plus an unreceived stage whose
                        // threshold is met. For example, completeCount 5 with stageCount 3, and
                        // category count 2 against a required count of 2, qualifies.
                        nextPos = if (it.compatCompleteCount > 0) {
                            it.compatStages?.firstOrNull { stage ->
                                !stage.compatReceived
                                        && it.compatCompleteCount >= stage.compatStageCount
                                        && it.compatCompleteCategoryCount >= it.compatCount
                            }?.let {
                                pos + index
                            } ?: -1
                        } else {
                            -1
                        }
                    }
                }

                nextPos
            }

            if (result != -1) {
                withContext(Dispatchers.Main) {
                    binding?.achievementList?.smoothScrollTo(result)
                }
            }
        }
    }

    /**
     * Grants hint rewards, either through `ClaimRewardDialog` or through an overlay that flies
     * from the row's icon toward the header. Both finish the same way: apply the hints, refresh
     * the counter, report the prop event, undim the list, fade the header out, then look for the
     * next claimable row.
     */
    private fun showHint(
        hintGiftCount: Int, iconView: View,
        item: View, pos: Int,
        it: AchSubDetailEntity,
    ) {
        if (isDetachedOrGone()) {
            return
        }
        // The counter is refreshed before the grant and again in the final callback, so it updates
        // once the hints are applied.
        updateHintCount()

        val binding = binding ?: return
        if (isClaimEnabled) {
            val activity = activity ?: return
            val dialog = ClaimRewardDialog(
                activity,
                hintGiftCount,
                HintViews(binding.headerLayout, binding.backImage),
                {},
                {
                    BtnClick()
                        .setBtnName("conform_btn")
                        .setPicId(it.id ?: "void")
                        .setSource("ach_scr")
                        .send()
                },
                {
                    // Applies `hintGiftCount` through `setHintUsed(..., false)` before recording
                    // it, so the prop event's remaining count already includes the gift.
                    HintManager.hintState().setHintUsed(hintGiftCount, false)
                    AchievementBehaviorManager.recordHintAcquiredAsync(hintGiftCount)
                    updateHintCount()

                    PropGetEvent()
                        .setPropName("hint_prop")
                        .setSource("ach_scr")
                        .setPropNum(hintGiftCount)
                        .setPropLeft(HintManager.hintState().getHintCount())
                        .send()
                    binding.achievementList.animateAlphaExcept(
                        from = .4f, to = 1f, exceptIndex = pos
                    )
                    binding.headerLayout.animateAlpha(
                        from = 1f, to = 0f,
                        duration = 400,
                        interpolator = createCubicInterpolator(.7f, .0f, .8f, .2f),
                        setAfterEnd = {
                            updateNextReceivePos()
                        }
                    )
                }
            )
            dialog.showDialog()
        } else {
            backEnabled = false
            // The arguments are the header image's position and height, the icon's centre as the
            // start point, and the row's centre raised by the `s60` dimension.
            AchieveClaimAnimaManager.instance.playHintAnimation(activity?.window?.decorView as ViewGroup,
                binding.backImage.x + binding.headerLayout.x,
                binding.backImage.y + binding.headerLayout.y,
                binding.backImage.height,
                binding.achievementList.x + item.x + iconView.x + iconView.width / 2,
                binding.achievementList.y + item.y + iconView.y + iconView.height / 2,
                binding.achievementList.x + item.x + item.width / 2,
                item.y + item.height / 2 + binding.achievementList.y - resources.getDimensionPixelOffset(
                    DimenIds.s60),
                {
                    HintManager.hintState().setHintUsed(hintGiftCount, false)
                    AchievementBehaviorManager.recordHintAcquiredAsync(hintGiftCount)
                    updateHintCount()

                    PropGetEvent()
                        .setPropName("hint_prop")
                        .setSource("ach_scr")
                        .setPropNum(hintGiftCount)
                        .setPropLeft(HintManager.hintState().getHintCount())
                        .send()
                    binding.achievementList.animateAlphaExcept(
                        from = .4f, to = 1f, exceptIndex = pos
                    )
                    // Back is unblocked only after the header fade-out ends, not when the hint
                    // animation itself finishes.
                    binding.headerLayout.animateAlpha(
                        from = 1f, to = 0f,
                        duration = 400,
                        interpolator = createCubicInterpolator(.7f, .0f, .8f, .2f),
                        setAfterEnd = {
                            backEnabled = true
                            updateNextReceivePos()
                        }
                    )
                })
        }
    }

    companion object {
        /**
         * Read from the A/B test manager on first access and kept for the life of the process.
         */
        private val claimEnabledFlag: Lazy<Boolean> = lazyValue {
            ABTestManager2.hasKey("ach_claim")
        }

        /**
         * Computed once: `small` devices get `s8`, `large` devices get `s12`, and every other
         * level gets 0.
         */
        private val iconSizeProvider: Lazy<Int> = lazy {
            val level = App.deviceLevel
            if (level == "small") {
                App.application.resources.getDimensionPixelOffset(DimenIds.s8)
            } else if (level == "large") {
                App.application.resources.getDimensionPixelOffset(DimenIds.s12)
            } else {
                0
            }
        }

        fun launch(context: Context) {
            context.navigate(AchievementFragment())
        }

        /**
         * Evaluated on every read: portrait returns the device-based size, and landscape always
         * returns `s28`.
         */
        val iconSize: Int
            get() {
                return if (OrientationManager.isPortrait()) {
                    deviceIconSize
                } else {
                    App.application.resources.getDimensionPixelOffset(DimenIds.s28)
                }
            }

        val deviceIconSize: Int
            get() = iconSizeProvider.value

        val isClaimEnabled: Boolean
            get() = claimEnabledFlag.value

    }
}
