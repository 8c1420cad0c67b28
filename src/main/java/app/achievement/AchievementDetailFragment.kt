/*
 * Shows one achievement stage in detail: its badge, description, progress, earned times and any
 * claimable reward, with visual effects that depend on the stage type and style. show() creates
 * the fragment and sets its stage. onLayoutReady() wires the clicks, binds the first stage and
 * starts the entrance animation. bindStage() and applyEffects() then redraw the screen each time
 * another stage is picked or a reward is claimed. The ready flag blocks closing until the entrance
 * animation ends. The looping AnimatorSet and the share job are shared state, and onDestroyView()
 * releases or cancels both.
 */
package app.achievement

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.addListener
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minovex.App
import happy.paint.number.color.draw.puzzle.R
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.RewardPicEntity
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView
import com.minovex.bussiness.common.achievement.ui.AchievementV2StageRecyclerView
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import no.AchievementUnlockAnimator
import app.achievement4.AchDataHandlerImpl
import app.binding.AchievementShareBaseBinding
import app.binding.AchievementV2DetailFragmentBinding
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.event.AchBtnClick
import app.event.AchDetailScrShowEvent
import app.event.AchDlgShowEvent
import app.event.PropGetEvent
import app.extensions.animateProperty
import app.extensions.setupAnimator
import app.extensions.createEaseInInterpolator
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.hasFlag
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setProgressWithMin
import app.extensions.setStartEndMargin
import app.gallery.ImageUrlHelper
import hint.HintManager
import app.image3.AppScopes
import app.image3.ShareHelper
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.log.Log
import app.navigation.navigate
import app.util2.catchingLaunch
import app.util2.floatToPx
import app.util2.intToPx
import app.util2.withIo
import app.util2.withMain
import com.airbnb.lottie.SimpleColorFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import jp.wasabeef.glide.transformations.BlurTransformation

class AchievementDetailFragment :
    BaseFragment<AchievementV2DetailFragmentBinding, BaseViewModel>() {

    companion object {

        /**
         * Does nothing for a null stage. A stage with a myBadgesSource is replaced by that source
         * before binding. When no badge view is passed, standalone is true and is given to
         * navigate() in both of its last two positions.
         */
        fun show(
            context: Context,
            stage: AchStage?,
            source: String,
            share: AchievementV2BadgeView? = null
        ) {
            if (stage == null) {
                return
            }
            val standalone = share == null
            val fragment = AchievementDetailFragment()
            fragment.stage = stage.myBadgesSource ?: stage
            fragment.badgeView = share
            fragment.source = source
            context.navigate(fragment, false, false, standalone, standalone)
        }
    }

    /**
     * Holds the stage currently shown. bindStage() compares against it to tell a refresh of the
     * same stage from a switch to another one.
     */
    private var stage: AchStage? = null
    private var badgeView: AchievementV2BadgeView? = null
    /**
     * The looping float animation built by applyEffects(). Null means no loop is running.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Last effect bitmask passed to applyEffects(). The loop's start listeners read it on every
     * cycle, so changed flags take effect at the next phase without rebuilding the loop.
     */
    private var flags: Int = 0
    /**
     * Play position saved when the float loop is cancelled, so a rebuilt loop resumes at the same
     * point (API 26 and up only).
     */
    private var playTime: Long = 0
    private var scopeJob: Job? = null
    /**
     * False while the entrance animation runs. onFragmentCreated() ignores close requests until it
     * turns true.
     */
    private var ready = true
    private var source: String = "void"


    /**
     * Built on first use from the binding, badge view and stage held at that moment, so the
     * binding must already exist then. Later stage changes do not reach it.
     */
    private val unlockAnimator by lazy {
        return@lazy createAnimator()
    }

    private fun requireAnimator() = unlockAnimator

    private fun createAnimator(): AchievementUnlockAnimator {
        return AchievementUnlockAnimator(binding!!, badgeView, stage)
    }

    /**
     * Hint rewards: hides the footer, opens the claim dialog and logs that the dialog was shown.
     * The dialog's dismiss callback adds the hints to HintManager and records them, and the
     * reported number left is read after that update.
     */
    private fun showRewardDialog(stage: AchStage, rewarded: RewardPicEntity) {
        binding?.let { bind ->
            val count = rewarded.showCount
            refreshHintCount(bind, false)
            activity?.let {
                ClaimRewardDialog(
                    it, count, HintViews(bind.footerLayout, bind.backImage),
                    onDismiss = {
                        HintManager.instance.update(count, false)
                        AchievementBehaviorManager.recordHintAcquiredAsync(count)
                        AchManager.bindSubDetail(stage, stage.parent)
                        PropGetEvent().setPropName("hint_prop").setSource("ach_scr")
                                .setPropNum(count).setPropLeft(HintManager.instance.count).send()
                    }, onClick = {
                        bindStage(stage, true)
                    }, onStart = {
                        refreshHintCount(bind, false)
                    }
                ).showDialog()
            }
            (AchDlgShowEvent().setDlgName("ach_reward_dlg").setType(
                    AchDataHandlerImpl.helper.getPeriodKey(
                        stage.parent?.moduleType
                    )
                ).setAchId0(stage.parent?.id)
                    .setDetail(stage.eventDetail).setTiming("click").setSource("ach_detail_scr")).send()
        }
    }

    /**
     * Writes the current hint count, capped for display: a count of 42 shows "42" and 150 shows
     * "99+". With animate true the footer fades in to alpha 1; with false it fades out to alpha 0
     * over 400 ms.
     */
    private fun refreshHintCount(binding: AchievementV2DetailFragmentBinding, animate: Boolean) {
        val count = HintManager.instance.count
        val text = if (count > 99) {
            "99+"
        } else {
            "$count"
        }
        binding.nameText.text = text
        if (animate) {
            binding.footerLayout.animateProperty(View.ALPHA, 1f).setupAnimator(
                400L, 0L, interpolator = createEaseOutSmoothInterpolator()
            ).start()
        } else {
            binding.footerLayout.animateProperty(View.ALPHA, 0f).setupAnimator(
                400L, 0L, interpolator = createEaseInInterpolator()
            ).start()
        }
    }

    /**
     * Paint rewards: with no thumbnail nothing happens. The image address is worked out on the IO
     * dispatcher of a global scope, so this work is not tied to the fragment's lifecycle.
     */
    private fun showPaintReward(stage: AchStage, reward: RewardPicEntity) {
        val thumbUrl = reward.thumbnail ?: return
        var url = thumbUrl
        var local = false
        AppScopes.globalScope.launch(Dispatchers.IO) {
            // A paint bundled in the assets is read from the local asset path. Otherwise the
            // remote URL is resized to twice the column size; for example, a column size of 180
            // asks for width 360.
            reward.paintId?.let { paintId ->
                if (ColorSourceLoadHelper.hasAssetPackage(paintId)) {
                    local = true
                    url = "file:///android_asset/colors/images/$paintId/thumb"
                } else {
                    val layoutType = ImageUrlHelper.calcColumnSize(App.utils.application)
                    val width = layoutType * 2
                    // Remote thumbnails are sized to the layout column width.
                    url = ImageUrlHelper.urlForSize(url, width)
                }
            }
            withContext(Dispatchers.Main) {
                // The coroutine can outlive the fragment, so it stops here if the fragment is
                // detached or gone, or if there is no activity.
                if (this@AchievementDetailFragment.isDetachedOrGone()) {
                    return@withContext
                }
                val activity = activity ?: return@withContext
                binding?.let { bind ->
                    (AchDlgShowEvent().setDlgName("ach_reward_dlg").setType(
                            AchDataHandlerImpl.helper.getPeriodKey(
                                stage.parent?.moduleType
                            )
                        ).setAchId0(stage.parent?.id)
                            .setDetail(stage.eventDetail).setTiming("click")
                            .setSource("ach_detail_scr")).send()
                    // The second callback rebinds the stage with animation and resets the receive
                    // flag on AchManager; the third does nothing.
                    ThumbDialog(
                        activity, url, local, {
                            AchManager.bindSubDetail(stage, stage.parent)
                        }, {
                            bindStage(stage, true)
                            AchManager.setHasReceive(false)
                        }, {
                        }).showDialog()
                }
            }
        }
    }

    /**
     * Uses only the first claimable reward. The click is always logged, but only the "PAINT" and
     * "HINT" types open a dialog; any other type does nothing more.
     */
    private fun claimReward() {
        val stage = this.stage ?: return
        val reward = stage.getRewards(true).firstOrNull() ?: return
        (AchBtnClick().setBtnName("ach_claim_btn").setType(
                AchDataHandlerImpl.helper.getPeriodKey(
                    stage.parent?.moduleType
                )
            )
                .setAchId(stage.parent?.id).setSource("ach_detail_scr").setStatus("void")
                .setDetail(stage.eventDetail)).send()
        when (reward.reward_type) {
            "PAINT" -> showPaintReward(stage, reward)
            "HINT" -> showRewardDialog(stage, reward)
        }
    }

    /** The share view is only drawn to a bitmap, so none of its views take a click. */
    private fun handleViewClick(view: View) {
        view.setOnClickListener(null)
        view.isClickable = false
    }

    /**
     * Builds a share image off screen and hands the saved file to the share sheet. It needs a
     * medal URL and a share file, otherwise it does nothing. The job is kept in scopeJob so
     * onDestroyView() can cancel it.
     */
    private fun shareStage() {
        Log.info(tag = "AchievementV2DetailFragment", "share: ")
        val stage = stage ?: return
        val medalUrl = stage.compatMedal ?: return
        val file = ColorFlowFiles.getAchievementShareFile(stage.id ?: "default")
        if (file != null) {
            val scopeJob = lifecycleScope.catchingLaunch {
                // Loads the medal as a square of 40 dp, blurred, on the IO dispatcher. The Glide
                // get() call blocks, which is why it cannot run on the main thread.
                val bitmap = withIo {
                    val size = 40.intToPx()
                    val url = ImageUrlHelper.urlForSize(medalUrl, size)
                    Glide.with(this@AchievementDetailFragment).asBitmap().load(url).apply(
                        RequestOptions.bitmapTransform(BlurTransformation(5))
                    ).submit(size, size).get()
                }
                // Recycles the bitmap only once the whole job ends, whether it finished, failed or
                // was cancelled, because the share view still draws it until the JPEG is written.
                coroutineContext[Job]?.invokeOnCompletion {
                    bitmap.recycle()
                }
                val root = withMain {
                    val shareBinding = AchievementShareBaseBinding.inflate(layoutInflater)
                    handleViewClick(shareBinding.root)
                    // Copies what the detail screen shows into the share layout. The earned-times
                    // line appears only if the action button is fully opaque, meaning it is shown
                    // and not mid-fade.
                    binding?.let { bind ->
                        shareBinding.badge.image.setImageDrawable(bind.badgeView.image.drawable)
                        shareBinding.totalCount.text = bind.footerText.text
                        shareBinding.desc.text = bind.descText.text
                        shareBinding.name.visibility =
                            if (bind.actionButton.alpha == 1f) View.VISIBLE else View.GONE
                        shareBinding.name.text = bind.actionButton.text
                        shareBinding.time.text = "· ${bind.secondaryButton.text} ·"
                        shareBinding.achievementShare.setImageBitmap(bitmap)
                    }
                    // The inflated view is not attached to any window, so it is measured at
                    // exactly 360×600 dp and laid out by hand. Without this, drawToBitmap() would
                    // have no size to draw.
                    shareBinding.root.measure(
                        View.MeasureSpec.makeMeasureSpec(360.intToPx(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(600.intToPx(), View.MeasureSpec.EXACTLY)
                    )
                    shareBinding.root.layout(
                        0, 0, shareBinding.root.measuredWidth, shareBinding.root.measuredHeight
                    )
                    return@withMain shareBinding
                }
                val drawBitmap = root.root.drawToBitmap()
                coroutineContext[Job]?.invokeOnCompletion {
                    drawBitmap.recycle()
                }
                withIo {
                    // Writes the image as JPEG at quality 100. use() closes the stream even if
                    // compress throws.
                    file.outputStream().buffered().use {
                        drawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                }
                withMain {
                    // Fails the job rather than calling requireActivity() on a fragment that has
                    // already left.
                    check(!isDetachedOrGone())
                    ShareHelper.share(requireActivity(), file, "image/*", false)
                }
            }

            // Clears the stored job when it completes, so onDestroyView() does not cancel a job
            // that has already finished.
            scopeJob.invokeOnCompletion {
                this.scopeJob = null
            }
            this.scopeJob = scopeJob
        }
    }

    /**
     * Hides the title bar and sets ready to false until the unlock animator's enter animation
     * ends. Only then are the stage's effects applied. The start is posted with a 5 ms delay on
     * the title bar.
     */
    private fun playEntranceAnimation(
        binding: AchievementV2DetailFragmentBinding,
        stage: AchStage
    ) {
        binding.titleBar.alpha = 0f
        ready = false
        binding.titleBar.postDelayed({
            requireAnimator().playEnterAnimation {
                ready = true
                updateStageStyle(stage)
            }
        }, 5L)
    }

    /**
     * Turns the stage type and style into an effect mask and a shadow tint. Daily is checked
     * first, then weekly, then the old weekly badge, then the plain style index. Examples: daily
     * gives 9 (float plus stars); a weekly stage with style 0 or 1 gives 9 with a green tint;
     * style 2 gives 3 (float plus shimmer); style 3 gives 7. A stage not yet reached gives 0,
     * which clears every effect.
     */
    private fun updateStageStyle(stage: AchStage) {
        if (stage.isReached) {
            val helper = AchDataHandlerImpl.helper
            if (helper.isDailyType(stage.parent?.moduleType)) {
                applyEffects(9, 0xFFFFF0AD.toInt())
                return
            }
            if (helper.isWeeklyType(stage.parent?.moduleType)) {
                when (helper.parseStyleIndex(stage.customizeUiStyle)) {
                    0, 1 ->
                        applyEffects(9, 0xFFB3FFD3.toInt())
                    else ->
                        applyEffects(15, 0xFFFFF0AD.toInt())
                }
                return
            }
            if (helper.isOldWeekBadgeType(stage.parent?.moduleType)) {
                applyEffects(15, 0xFFFFF0AD.toInt())
                return
            }
            when (helper.parseStyleIndex(stage.customizeUiStyle)) {
                0, 1 ->
                    applyEffects(1, 0xFFB3FFD3.toInt())
                2 ->
                    applyEffects(3, 0xFFB2EBFF.toInt())
                3 ->
                    applyEffects(7, 0xFFE6D1FF.toInt())
                else ->
                    applyEffects(15, 0xFFFFF0AD.toInt())
            }
        } else {
            applyEffects(0, 0)
        }
    }

    /**
     * Releases the three Lottie views and stops the float loop. The field is set to null before
     * cancel() so the loop's end listener, which cancel() also fires, does not see itself as
     * current and restart.
     */
    private fun releaseLottieViews() {
        binding?.shimmerView?.release()
        binding?.starView?.release()
        binding?.detailBgView?.release()
        val animatorSet = animatorSet
        if (animatorSet != null) {
            this.animatorSet = null
            animatorSet.cancel()
        }
    }

    /**
     * Shows or hides a view, with or without a fade. Hidden means INVISIBLE, so the layout does
     * not shift. action fills in the view's content and runs only when the view ends up visible.
     */
    private fun <T : View> animateVisibility(
        view: T,
        visible: Boolean,
        animate: Boolean,
        duration: Int,
        action: (T) -> Unit
    ) {
        // Without animation, or when the view is already in the target state, the change happens
        // at once after any running fade is cancelled. For an already visible view, action still
        // runs, so its text is refreshed with no fade.
        if (!animate || visible == (view.visibility == View.VISIBLE)) {
            view.animate().cancel()
            if (visible) {
                view.visibility = View.VISIBLE
                action(view)
            } else {
                view.visibility = View.INVISIBLE
            }
            return
        }
        view.animate().setInterpolator(createEaseInOutSmoothInterpolator())
            .setDuration(duration.toLong()).alpha(if (visible) 1f else 0f)
            .withStartAction {
                if (visible) {
                    view.visibility = View.VISIBLE
                    action(view)
                }
            }.withEndAction {
                if (!visible) {
                    view.visibility = View.INVISIBLE
                }
            }.start()
    }

    /**
     * Redraws every part of the screen that depends on the stage. Rebinding the same stage uses
     * 400 ms fades, while switching to another stage uses 200 ms. The title and date skip the fade
     * when the stage is the same.
     */
    private fun bindStage(stage: AchStage, animate: Boolean) {
        val self = this.stage == stage
        val duration = if (self) {
            400
        } else {
            200
        }
        this.stage = stage
        binding?.let { bind ->
            if (animate) {
                updateStageStyle(stage)
            }
            if (stage.isReached) {
                bind.titleBar.setEndButtonIcon(R.drawable.ic_share)
            } else {
                bind.titleBar.setEndButtonIcon(0)
            }
            // Posted so that the badge view has been measured before its width and height are
            // passed to the image loader.
            bind.badgeView.post {
                bind.badgeView.loadStageImage(
                    stage, bind.badgeView.width, bind.badgeView.height,
                    false, true, false
                )
            }
            bind.closeImage.visibility = if (stage.isReached) {
                View.VISIBLE
            } else {
                View.GONE
            }
            animateVisibility(bind.secondaryButton, stage.isReached, animate && !self, duration) {
                // Runs only when the stage is reached, which is the only case that makes this view
                // visible, so reachTime is expected to be set.
                it.text = DateFormatter.formatDate(it.context, stage.reachTime!!.toLong())
            }
            animateVisibility(bind.descText, true, animate && !self, duration) {
                it.text = stage.parent?.getDescription(stage)
            }
            val maxTimes = stage.parent?.repeatCount ?: 0
            // Shows "earned N times" only for a reached stage whose parent repeats more than once
            // and has no reward waiting to be claimed.
            animateVisibility(
                bind.actionButton,
                stage.showDetailTimes() && stage.isReached && maxTimes > 1 && !stage.isRewardsAvailable,
                animate, duration
            ) {
                it.text = getString(R.string.achievement_v2_earned_times, "$maxTimes")
            }
            val maxProgress = stage.parent?.maxProgress ?: 0
            // The progress bar appears only for stages not yet reached whose goal is above 1.
            // setProgressWithMin is given a minimum fraction of 0.03.
            animateVisibility(bind.progressBar, !stage.isReached && maxProgress > 1, animate, duration) {
                it.setProgressWithMin(maxProgress, stage.parent?.curProgress ?: 0, 0.03f)
            }
            animateVisibility(
                bind.shareImage,
                !stage.isReached && stage.getRewards(false)
                    .isNotEmpty() && maxProgress > 1, animate, duration
            ) {
                it.setImageResource(
                    when (stage.getRewards(false).first().reward_type) {
                        "PAINT" -> R.mipmap.achievement_v2_reward_pic
                        "HINT" -> R.drawable.ic_hint_black_color_dark
                        else -> 0
                    }
                )
            }
            // The claim area appears while a reward can be claimed, labelled "× count" with the
            // first claimable reward's icon.
            animateVisibility(bind.contentLayout, stage.isRewardsAvailable, animate, duration) {
                val reward = stage.getRewards(true).first()
                bind.titleText.text = "× ${reward.showCount}"
                bind.iconImage.setImageResource(
                    when (reward.reward_type) {
                        "PAINT" -> R.mipmap.achievement_v2_reward_pic
                        "HINT" -> R.drawable.ic_hint_black_color_dark
                        else -> 0
                    }
                )
            }
            animateVisibility(bind.touchLayout, stage.isRewardsAvailable, animate, duration) {
            }
            // A same-stage rebind, as after a claim, also makes the stage list re-read its item
            // states.
            if (self) {
                bind.stageRecycler.refreshStates()
            }
        }
    }

    // flags: 1 = floating badge, 2 = shimmer, 4 = detail background, 8 = stars
    private fun applyEffects(flags: Int, shadowColorFilter: Int) {
        // Stored so the loop listeners read the latest mask on their next cycle.
        this.flags = flags
        binding?.let { bind ->
            bind.closeImage.background?.colorFilter = SimpleColorFilter(shadowColorFilter)
            // Stars fade in over 300 ms and start playing only if HomeActivity.isSActive is false.
            // When they fade out, their animation is stopped at the end of the fade.
            if (flags hasFlag 8) {
                if (bind.starView.alpha != 1f) {
                    bind.starView.animate().setDuration(300L).alpha(1f).start()
                    if (!HomeActivity.isSActive) {
                        bind.starView.start()
                    }
                }
            } else {
                if (bind.starView.alpha != 0f) {
                    bind.starView.animate().setDuration(300L).alpha(0f)
                        .withEndAction {
                            bind.starView.stopAnimation()
                        }
                        .start()
                }
            }
            // Only the opacity of the detail background is set here. Its animation starts from the
            // float loop's upward phase while bit 4 is set.
            if (flags hasFlag 4) {
                if (bind.detailBgView.alpha != 1f) {
                    bind.detailBgView.animate().setDuration(300L).alpha(1f).start()
                }
            } else {
                if (bind.detailBgView.alpha != 0f) {
                    bind.detailBgView.animate().setDuration(300L).alpha(0f)
                        .withEndAction {
                            bind.detailBgView.stopAnimation()
                        }
                        .start()
                }
            }
            // Builds the float loop once: the frame rises 16 dp over 3 s, then comes back down
            // over 3 s. If a loop already exists, it is left running and picks up the new flags at
            // its next phase.
            if (flags hasFlag 1) {
                if (animatorSet == null) {
                    val animator1 = bind.frameLayout
                        .animateProperty(View.TRANSLATION_Y, 0f, (-16f).floatToPx())
                        .setupAnimator(
                            3000L, 0L, interpolator = createEaseInOutSmoothInterpolator()
                        ).apply {
                            // At the start of each upward phase, the background animation starts
                            // if bit 4 is set and HomeActivity.isSActive is false.
                            addListener(
                                onStart = {
                                    if (this@AchievementDetailFragment.flags hasFlag 4) {
                                        if (!HomeActivity.isSActive) {
                                            bind.detailBgView.start()
                                        }
                                    }
                                })
                        }
                    val animator2 = bind.frameLayout
                        .animateProperty(View.TRANSLATION_Y, (-16f).floatToPx(), 0f)
                        .setupAnimator(
                            3000L, 0L, interpolator = createEaseInOutSmoothInterpolator()
                        ).apply {
                            // At the start of each downward phase, the shimmer plays the stage
                            // held at that time if bit 2 is set (and HomeActivity.isSActive is
                            // false); otherwise it is stopped.
                            addListener(
                                onStart = {
                                    if (this@AchievementDetailFragment.flags hasFlag 2) {
                                        if (!HomeActivity.isSActive) {
                                            bind.shimmerView.start(stage)
                                        }
                                    } else {
                                        bind.shimmerView.stopAnimation()
                                    }
                                })
                        }
                    val animatorSet = AnimatorSet()
                    this.animatorSet = animatorSet
                    animatorSet.playSequentially(animator1, animator2)
                    // Restarts itself on end only while it is still the current set. Setting the
                    // field to null before cancel() therefore ends the loop.
                    animatorSet.addListener(onEnd = {
                        if (this.animatorSet == animatorSet) {
                            animatorSet.start()
                        }
                    })
                    // Resumes from the saved position. currentPlayTime on AnimatorSet needs API 26
                    // (O).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        animatorSet.currentPlayTime = playTime
                    }
                    animatorSet.start()
                    return
                }
            } else {
                // Without bit 1, the loop's position is saved and the loop is cancelled. The field
                // is cleared first so the end listener does not restart it.
                animatorSet?.let { set ->
                    animatorSet = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        playTime = set.currentPlayTime
                    }
                    set.cancel()
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = AchievementV2DetailFragmentBinding.inflate(inflater, container, false)

    override fun shouldDeferOrientation() = true

    /**
     * Serves as the close path, also used by the back button and when there is no stage. It is
     * ignored while the entrance animation runs. With a binding, the exit animation plays before
     * the base class is called.
     */
    override fun onFragmentCreated() {
        if (ready) {
            releaseLottieViews()
            if (binding == null) {
                super.onFragmentCreated()
                return
            }
            requireAnimator().playExit {
                super.onFragmentCreated()
            }
        }
    }

    /**
     * With no stage, the screen closes at once. Otherwise it starts the entrance animation, wires
     * the clicks, binds the stage and logs that the screen was shown.
     */
    override fun onLayoutReady() {
        val stage = stage
        if (stage == null) {
            onFragmentCreated()
            return
        }
        binding?.let { bind ->
            playEntranceAnimation(bind, stage)
            bind.titleBar.setBackClickListener {
                onFragmentCreated()
            }
            bind.titleBar.setEndClickListener {
                shareStage()
                val current = this@AchievementDetailFragment.stage
                (AchBtnClick().setBtnName("ach_share_btn").setType(
                        AchDataHandlerImpl.helper.getPeriodKey(
                            current?.parent?.moduleType
                        )
                    )
                        .setAchId(current?.parent?.id).setSource("ach_detail_scr")
                        .setStatus(current?.eventStatus).setDetail(current?.eventDetail)).send()
            }
            // Claims only when the claim area is fully shown, so taps during a fade are ignored.
            bind.touchLayout.setClickWithTrigger {
                if (bind.touchLayout.alpha == 1f) {
                    claimReward()
                }
            }
            val helper = AchDataHandlerImpl.helper
            // The stage list appears only for stage types that are not daily, weekly or old weekly
            // badges, and only when the parent has stages.
            if (!helper.isDailyType(stage.parent?.moduleType) && !helper.isWeeklyOrOldBadge(
                    stage.parent?.moduleType
                )
            ) {
                val parent = stage.parent?.stages
                if (parent != null && parent.isNotEmpty()) {
                    bind.stageRecycler.bindStages(parent, stage)
                    bind.stageRecycler.setListener(stageListener)
                }
            }
            bind.closeImage.setBackgroundResource(
                if (helper.isWeeklyType(stage.parent?.moduleType)) {
                    R.mipmap.achievement_v2_badge_shadow_weekly
                } else {
                    R.mipmap.achievement_v2_badge_shadow_normal
                }
            )
            bind.footerText.text = stage.parent?.getTitle()
            // Cleared so that bindStage() treats this first bind as a new stage rather than a
            // refresh of the same one.
            this.stage = null
            bindStage(stage, false)
            (AchDetailScrShowEvent().setType(
                    AchDataHandlerImpl.helper.getPeriodKey(
                        stage.parent?.moduleType
                    )
                )
                    .setAchId0(stage.parent?.id).setDetail(stage.eventDetail)
                    .setStatus(stage.eventStatus).setSource(source)).send()
        }
    }

    /**
     * Switching stages from the list rebinds the screen with animation and logs the change.
     */
    private val stageListener = object : AchievementV2StageRecyclerView.StageSelectListener {
        override fun onStageSelected(stage: AchStage) {
            bindStage(stage, true)
            (AchBtnClick().setBtnName("ach_change_btn").setType(
                    AchDataHandlerImpl.helper.getPeriodKey(stage.parent?.moduleType)
                ).setAchId(stage.parent?.id).setSource("ach_detail_scr")
                    .setStatus(stage.eventStatus).setDetail(stage.eventDetail)).send()
        }
    }

    /**
     * Applies the margin and width again from resources, whose values depend on the orientation.
     */
    override fun onOrientationChanged(orientation: Int) {
        binding?.let { bind ->
            bind.touchLayout.setStartEndMargin(
                bind.root.resources.getDimensionPixelSize(R.dimen.ach_v2_detail_calm_view_margin_h)
            )
            bind.rootLayout.setLayoutSize(
                bind.root.resources.getDimensionPixelSize(R.dimen.ach_v2_detail_content_view_w)
            )
        }
    }

    /**
     * Stops the effects and the float loop, and cancels any share still running, so none of them
     * outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseLottieViews()
        scopeJob?.let {
            scopeJob = null
            it.cancel()
        }
    }

    /**
     * Pauses the three Lottie effects while the fragment is not visible; onResume() resumes them.
     */
    override fun onPause() {
        super.onPause()
        binding?.shimmerView?.pauseAnimation()
        binding?.starView?.pauseAnimation()
        binding?.detailBgView?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        binding?.detailBgView?.resumeAnimation()
        binding?.shimmerView?.resumeAnimation()
        binding?.starView?.resumeAnimation()
    }
}
