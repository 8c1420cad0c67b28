/*
 * Runs the hint button on the coloring screen: its count badge, the rewarded ads that grant hints,
 * a timed floating "hint2" offer, a two-cycle bounce nudge after 15 seconds of inactivity, and a
 * banner placement. The three RewardAd instances all report to onPopupResult, which credits hints
 * or refreshes the badge according to the ad's position, resumes music paused before the ad, and
 * restarts timing through releaseHints. Timers run on two main-looper Handlers: mainHandler drives
 * the bounce and timerHandler drives hint2. stopHints saves the seconds already counted, and
 * releaseHints subtracts them when it restarts. initHintView must run first, because it creates
 * the float wrapper, decides unlimited mode and installs the button's click handler.
 */
package app.hint

import app.abtest.ABTestManager2
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import ad.ui.RewardAd
import ad.ui.SimpleAdPlacement
import ad.AdShowEventFactory
import analytics.colornum.ColorEventType
import analytics.colornum.NumCostTimeAnalyzer
import android.graphics.drawable.VectorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.FragmentActivity
import hint.HintAnimator
import app.beltavo.BeltaVoFragment
import app.beltavo.BeltaVoInitHelper
import app.beltavo.BeltaVoLayoutHelper
import app.beltavo.BeltaVoMediator
import app.beltavo.NoAdWaitingDialog
import app.beltavo.ButtonEvent
import app.beltavo.ThemeColors
import com.minovex.App
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.ui.hint2.ProgressListener
import com.minovex.bussiness.color.ui.hint2.HintViewWrapper
import com.minovex.bussiness.color.ui.hint2.StartHintHelper
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.common.ui.TouchConstraintLayout
import app.binding.PaintColorBinding
import app.binding.ProfileCardBinding
import app.event.AdRewardEvent
import app.event.AdStatusEvent
import app.event.BtnClick
import app.event.HintAdShowEvent
import app.event.HintAdd2ActEvent
import app.event.PropGetEvent
import app.event.PropUseEvent
import extensions.animateAlpha
import app.extensions.createCubicInterpolator
import app.extensions.createScaleAnimation
import app.extensions.send
import app.extensions.postSafely
import app.extensions.setClickWithTrigger
import app.extensions.setSizeFloat
import app.extensions.setTextSizeSp
import app.extensions.updateMargins
import logging.debug
import logging.error
import logging.info
import app.music.MusicController
import app.storage.NetworkUtils
import hint.HintManager
import purchase.PurchaseHelper
import happy.paint.number.color.draw.puzzle.R
import skin2.SkinHelper
import app.toast.ColorToast
import toast.TipsHelper
import app.util2.floatToPx
import app.util2.lazyValue

/**
 * Holds the hint state for one coloring screen; colorBinding is only used as the root layout for
 * the reward fly-in animation, the rest of the views come from binding.
 */
class HintController(
    private val beltaVoFragment: BeltaVoFragment,
    private val binding: PaintColorBinding,
    private val beltaVoMediator: BeltaVoMediator?,
    private val colorBinding: ProfileCardBinding,
    private val colorTitleBarHelper: BeltaVoLayoutHelper
) {

    /**
     * Set only in initHintView; when true the count is never decremented, updateHintCount returns
     * at once, and both the hint2 timer and the start-hint offer are skipped.
     */
    private var unlimitedHint = false //是否无限免费hint

    // 播放广告前暂停了音乐
    private var hintPending = false

    private var hintViewWrapper: HintViewWrapper? = null
    /**
     * Both counters grow only when the badge changes to "AD" or "0" from something else, so
     * repeated refreshes in the same state are counted once; reportHintStats sends and zeroes
     * them.
     */
    private var adShowCount = 0 //有广告出现次数
    private var noAdCount = 0 //无广告出现次数

    /**
     * Makes sure hintPopup.reportRewardEvent fires once per stretch of time in which a video is
     * ready; it is cleared when the user has hints again or when no video is ready.
     */
    private var showNoAd = false

    /**
     * Applied to the float wrapper each time showHintView shows it, so a new value takes effect on
     * the next show.
     */
    private var margin = 0

    /**
     * Ad played from the floating hint2 view; its position "hint_popup" makes onPopupResult grant
     * two hints through onHintRewarded.
     */
    private val hintsPopup by lazy {
        RewardAd("reward01", "hint_popup",
                 { reward -> onPopupResult("hint_popup", this, reward) }, {
                onPopupClosed()
            })
    }

    /**
     * Routes a finished ad by position. "hint_popup" grants two hints only when rewarded, "hints"
     * flies in one hint or only refreshes the badge if not rewarded, and "start_hint" grants two.
     * An unknown position runs only the shared tail, which resumes music and restarts timing. The
     * controller parameter is always the instance that owns the ad.
     */
    private fun onPopupResult(position: String, controller: HintController, isReward: Boolean) {
        when (position) {
            "hint_popup" -> {
                controller.onHintRewarded(isReward)
            }

            "hints" -> {
                controller.showRewardAd(
                    isReward,
                    "coloring_page",
                    "Hint_limited_prop"
                )
            }

            "start_hint" -> {
                controller.onStartHintClicked(isReward)
            }
        }
        // 广告前暂停过音乐则恢复播放
        if (controller.hintPending) {
            controller.hintPending = false
            MusicController.instance.resume()
        }
        controller.releaseHints()
    }


    /**
     * Ad played from the hint button and the no-ad gift dialog once the user has no hints;
     * updateHintCountLabel also uses it to decide whether the badge reads "AD".
     */
    private val hintPopup by lazy {
        RewardAd("reward01", "hints",
                 { reward -> onPopupResult("hints", this, reward) }, {
                onPopupClosed()
            })
    }


    /**
     * Ad offered once at screen start by tryStartHintDelayed, through StartHintHelper's dialog.
     */
    private val startHintPopup by lazy {
        RewardAd(
            "reward01",
            "start_hint",
             { reward -> onPopupResult("start_hint", this, reward) }, {
                onPopupClosed()
            }
        )
    }

    private val bannerHolder by lazy {
        SimpleAdPlacement(
            "banner01",
            "banner"
        )
    }

    /**
     * mainHandler only carries the bounce nudge and timerHandler only the hint2 delay, so
     * scheduleHintTimer and startHintTimer can each replace their own callback without cancelling
     * the other.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var timerHandler = Handler(Looper.getMainLooper())
    private var hintHandGuideHelper: HandGuideHelper? = null
    /**
     * Moment the current hint2 countdown began; stopHints uses it to work out how many seconds had
     * passed.
     */
    private var startTimeMillis: Long? = null
    /**
     * Seconds of hint2 countdown consumed before the last stopHints. Example: with a 60 s delay
     * paused after 25 s, releaseHints restarts the timer with 35 s.
     */
    private var elapsedSeconds = 0L

    /**
     * Set by cancelPendingHintTimer. The posted runnable is not removed; instead its next firing
     * consumes the flag, clears it and skips the show.
     */
    private var timerCancelled = false


    /**
     * True from the start of a hint2 countdown until it fires, so stopHints counts elapsed time
     * only while a countdown is actually running.
     */
    private var timing = false
    /**
     * The hint2 timer starts only while this value is positive and the user's hint count does not
     * exceed it.
     */
    private var blockHintLimit = 9999
    /**
     * Read lazily once from the AB key "2hint_start"; hint2 starts only when HintManager's total
     * hint count is at least this value.
     */
    private val hintLimit: Int by lazyValue(this::readHintStartLimit)


    /**
     * Runs at construction, so it always comes before any StartHintHelper.shouldShow check this
     * controller makes.
     */
    init {
        StartHintHelper.initAbValue()
    }

    /**
     * 播放提示缩放动画
     * @param repeatIndex 当前循环次数（从0开始）
     * @param totalRepeatCnt 总共需要播放的次数
     */
    private fun playHintBounce(repeatIndex: Int, totalRepeatCnt: Int) {
        // Any animation still running is cleared first, so a new cycle starts from scale 1.0. Each
        // cycle grows for 600 ms, then playBounceBack shrinks for 400 ms, then continueBounce
        // decides whether to repeat.
        binding.touchLayout.clearAnimation()

        // 放大，结束后触发收缩
        val animation = binding.touchLayout.createScaleAnimation(
            fromX = 1.0f,
            toX = 1.2f,
            fromY = 1.0f,
            toY = 1.2f,
            pivotXType = Animation.RELATIVE_TO_SELF,
            pivotXValue = 0.5f,
            pivotYType = Animation.RELATIVE_TO_SELF,
            pivotYValue = 0.5f,
            duration = 600L,
            interpolator = createCubicInterpolator(0.2f, 0.8f, 0.3f, 1.0f)
        ) {
            // The shrink is chained from the grow animation's end callback, so it always starts
            // from the 1.2 scale.
            playBounceBack(repeatIndex, totalRepeatCnt)
        }
        binding.touchLayout.startAnimation(animation)

        // 同时启动 flash 动画
        binding.flashImage.startFlash()
    }


    /**
     * 收缩动画
     */
    private fun playBounceBack(repeatIndex: Int, totalRepeatCnt: Int) {
        binding.touchLayout.createScaleAnimation(
            fromX = 1.2f,
            toX = 1.0f,
            fromY = 1.2f,
            toY = 1.0f,
            pivotXType = Animation.RELATIVE_TO_SELF,
            pivotXValue = 0.5f,
            pivotYType = Animation.RELATIVE_TO_SELF,
            pivotYValue = 0.5f,
            duration = 400L,
            isNeedStart = true,
            interpolator = createCubicInterpolator(0.5f, 0.0f, 0.4f, 1.0f)
        ) {
            // 动画完整结束：判断是否继续
            continueBounce(repeatIndex, totalRepeatCnt)
        }
    }

    /**
     * 检查是否需要继续播放 bounce
     */
    private fun continueBounce(repeatIndex: Int, totalRepeatCnt: Int) {
        // Indices start at 0. With scheduleHintTimer's count of 2, index 0 leads to index 1, and
        // after index 1 the check 1 < 1 fails, so exactly two cycles play (about 2 seconds).
        if (repeatIndex < totalRepeatCnt - 1) {
            playHintBounce(repeatIndex + 1, totalRepeatCnt)
        }
    }

    /**
     * Runs when any of the three hint ads closes. Passing false refreshes the "AD"/"0" badge
     * without logging another show opportunity; if the user has hints, the call does nothing.
     */
    private fun onPopupClosed() {
        updateHintCountLabel(false)
    }

    /**
     * Gives way to the hand guide's own hint. On the first show it inflates one of three view
     * stubs, chosen by the pad flag, then the UI flag, then the fallback. The inflated view is
     * attached only if it is a ProgressListener. The isInflated checks keep every stub to a single
     * inflation. Nothing happens before initHintView has created the wrapper.
     */
    private fun showHintView() {
        if (hintHandGuideHelper?.isHintVisible() == true) {
            error("hintController->", "hintHandGuideHelper?.isHintVisible() == true")
            return
        }
        hintViewWrapper?.let {
            if (it.currentFloatView() == null) {
                if (it.isPadHintEnabled()) {
                    if (!binding.toolSix.isInflated) {
                        it.attach(binding.toolSix.viewStub?.inflate() as? ProgressListener)
                    }
                } else if (it.isUiHintEnabled()) {
                    if (!binding.toolFive.isInflated) {
                        it.attach(binding.toolFive.viewStub?.inflate() as? ProgressListener)
                    }
                } else {
                    if (!binding.toolSeven.isInflated) {
                        it.attach(binding.toolSeven.viewStub?.inflate() as? ProgressListener)
                    }
                }
            }
            error("hintController->", "show hint2")
            hintViewWrapper?.setMarginStartAndEnd(margin)
            it.start()
            // Recorded after start so Hint2Logic counts only floats that were actually shown.
            Hint2Logic.onHint2Shown()
        }
    }

    /**
     * Offers the start-hint ad when the screen opens. It stops for a detached fragment, in
     * unlimited mode, or while the hint2 float is visible. When StartHintHelper allows it and the
     * ad is ready, the helper shows its dialog, and dismissing that dialog plays the ad through
     * startHintAfterAd.
     */
    private fun tryStartHintDelayed() {
        if (beltaVoFragment.isDetachedOrGone()) {
            return
        }
        // While the fragment's hard-shown state is set, the offer waits: it retries after 1.5 s
        // and every condition is checked again on that retry.
        if (beltaVoFragment.isHardShown()) {
            binding.root.postSafely(1500L) {
                tryStartHintDelayed()
            }
            // Cleared right after the retry is scheduled, so the retry goes ahead instead of
            // postponing again.
            beltaVoFragment.setHardShown(false)
            return
        }
        if (unlimitedHint || hintViewWrapper?.isHintVisible() == true) {
            return
        }
        if (StartHintHelper.shouldShow()) {
            // The show opportunity is logged before readiness is known. tryShow(false) here only
            // probes readiness; paths that really play an ad call tryShow(true) followed by
            // show().
            startHintPopup.reportShow()
            if (startHintPopup.tryShow(false)) {
                startHintPopup.reportRewardEvent()
                debug("StartHintHelper->", "\u5e7f\u544a\u51c6\u5907\u597d\u4e86")
                if (StartHintHelper.tryShow(
                        beltaVoFragment,
                        binding,
                        beltaVoFragment.getImageId()
                    )
                ) {
                    // The callback is installed only when the helper actually showed its dialog.
                    StartHintHelper.dismissCallback = { startHintAfterAd() }
                }
            } else {
                debug("StartHintHelper->", "start \u5e7f\u544a\u672a\u51c6\u5907\u597d")
            }
        }
    }

    /**
     * Pauses music and all timers whether or not the ad starts; onPopupResult resumes them when
     * the ad reports back.
     */
    private fun startHintAfterAd(): Unit {
        startHintPopup.reportReward("user_click_start_hint")
        if (startHintPopup.tryShow(true)) {
            startHintPopup.show()
        }
        //暂停音乐并停止计时
        stopHintFlow()
    }

    /**
     * Returns Hint2Logic's next hint2 delay in seconds, not a measured time. It is both
     * startHintTimer's default delay and the total that releaseHints subtracts consumed seconds
     * from.
     */
    private fun getElapsedSeconds(): Long {
        val nextDelay = Hint2Logic.getNextDelay()
        info("Hint2Logic->", "hint2_time: $nextDelay")
        return nextDelay
    }

    /**
     * Fades the badge text view over 200 ms; end, if given, runs when the fade finishes.
     */
    private fun animateOverlayAlpha(toAlpha: Float, end: (() -> Unit)?) {
        val view = binding.titleText
        view.animateAlpha(
            to = toAlpha,
            duration = 200L,
            onFinishedListener = end
        )
    }

    /**
     * Handles only the zero-hint badge. It shows "AD" and keeps the button visible when a video is
     * ready or the no-ad waiting dialog is enabled; otherwise it shows "0" on the count
     * background.
     */
    private fun updateHintCountLabel(reportShowTiming: Boolean) {
        if (HintManager.instance.hintCount() > 0) return

        if (reportShowTiming) {
            hintPopup.reportShow()
        }
        val canShowVideo = hintPopup.tryShow(false)
        if (canShowVideo || NoAdWaitingDialog.isEnabled) {
            if (binding.titleText.text != "AD") {
                adShowCount++
            }
            binding.titleText.text = "AD"
            binding.colorButtonB.visibility = View.VISIBLE
            // The reward event is reported only on the first refresh after a video became ready.
            // Losing readiness resets the guard, so the next readiness is reported again.
            if (!showNoAd && canShowVideo) {
                hintPopup.reportRewardEvent()
                showNoAd = true
            }
            if (!canShowVideo) {
                showNoAd = false
            }
        } else {
            if (binding.titleText.text != "0") {
                noAdCount++
            }
            showNoAd = false
            binding.titleText.setBackgroundResource(R.drawable.color_hint_count_bg)
            binding.titleText.text = "0"
        }
    }

    /**
     * A missing key becomes null and yields 0; a non-numeric value throws inside toInt and is
     * caught, also yielding 0. Example: "3" gives 3. A limit of 0 never blocks hint2.
     */
    private fun readHintStartLimit(): Int {
        return try {
            val hintStart = ABTestManager2.getString("2hint_start")?.toInt() ?: 0
            hintStart
        } catch (e: Throwable) {
            0
        }

    }

    /**
     * Pauses all hint timing: logs LEAVE, drops the pending bounce and hint2 callbacks, pauses the
     * guide and dialog timers, and saves the consumed seconds. Example: stopped 25,400 ms into a
     * countdown, integer division gives 25. With no countdown running it saves 0, so releaseHints
     * will not restart hint2.
     */
    fun stopHints() {
        NumCostTimeAnalyzer.post(ColorEventType.LEAVE)

        mainHandler.removeCallbacksAndMessages(null)
        timerHandler.removeCallbacksAndMessages(null)

        hintHandGuideHelper?.pauseTimer()
        // Reading hintAdHelper here may create it, because it is lazy.
        hintAdHelper?.pauseTimer()
        // 记录已计时的秒数
        elapsedSeconds = if (timing) {
            (System.currentTimeMillis() - (startTimeMillis ?: 0L)) / 1000
        } else {
            0L
        }
    }

    /**
     * Called when the hint2 countdown fires. The float is skipped while the start-hint dialog or
     * the float itself is showing, and it appears only if hintsPopup is ready, since clicking the
     * float plays that ad.
     */
    private fun tryShowHint() {
        HintAdd2ActEvent().setEvent("btn_try_to_show")
            .setSource("coloring_scr")
            .setPicId(beltaVoFragment.getImageId()).send()
        val isShowing = StartHintHelper.showing
        if (isShowing) {
            error("hintController->", "ColorStartHintHelper.isShowing")
            return
        }

        if (hintViewWrapper?.isHintVisible() == true) {
            error("hintController->", "hintViewWrapper?.isHintVisible() == true")
            return
        }

        hintsPopup.reportShow()
        if (hintsPopup.tryShow(false)) {
            hintsPopup.reportRewardEvent()
            showHintView()
            HintAdd2ActEvent().setEvent("btn_show").setSource("coloring_scr")
                .setPicId(beltaVoFragment.getImageId()).send()
        } else {
            debug("hintController->", "advert not ready")
        }
    }


    /**
     * Shows the banner in topFrame after 500 ms; users who bought ad removal get no banner.
     */
    fun scheduleBannerUpdate() {
        // 如果用户已购买移除广告，直接返回（不设置 banner）
        if (PurchaseHelper.getInstance().hasRemoveAd()) {
            return
        }

        // 延迟500ms展示 banner
        binding.topFrame.postDelayed(
            { bannerHolder.showBanner(binding.topFrame) },
            500L
        )
    }

    /**
     * 移除 banner
     */
    fun updateBannerLayout() {
        // Only does something for users without ad removal, mirroring the check in
        // scheduleBannerUpdate.
        if (!PurchaseHelper.getInstance().hasRemoveAd()) {
            bannerHolder.release()

            binding.topFrame.removeAllViews()
        }
    }


    /**
     * Handles the hint button. With no hints and not unlimited, it plays hintPopup if ready,
     * hiding a visible float and pausing timing. If no ad is ready, it offers the no-ad dialog or
     * a network-dependent toast. Otherwise tryUseHint tries to reveal a cell, and a hint is
     * consumed only when that works and the mode is not unlimited. Every path sends exactly one
     * analytics event with result ad, no_ad, free, success or no_color.
     */
    private fun onHintButtonClick(layout: TouchConstraintLayout) {
        ButtonEvent.PAGE_COLOR_BTN_HINT.track()
        val result: String
        if (!unlimitedHint && HintManager.instance.hintCount() <= 0) {
            if (hintPopup.tryShow(true)) {
                hintPopup.reportReward("user_click_play")
                if (layout.alpha != 0f) {
                    hintViewWrapper?.hide(true)
                }
                stopHintFlow()
                hintPopup.show()
                result = "ad"
            } else {
                if (NoAdWaitingDialog.canShow()) {
                    stopHints()
                    // The first callback plays the gift ad. The second grants one hint directly
                    // and calls releaseHints to undo the stopHints just before it.
                    hintAdHelper?.show(beltaVoFragment.getImageId(), { showGiftHintAd() }, {
                        showRewardAd(true, "gift_hint_dlg", "hint_gift_prop", 1)
                        releaseHints()
                    })
                } else if (NetworkUtils.isNetworkAvailable(App.application)) {
                    ColorToast.instance.show(App.application.getString(R.string.hint_no_ad))
                } else {
                    ColorToast.instance.show(App.application.getString(R.string.hint_no_ad_no_net))
                }
                AdStatusEvent().setStatus("ad_reward_hint_not_ready").send()
                result = "no_ad"
            }
        } else if (tryUseHint()) {
            hintHandGuideHelper?.let {
                it.finishGuide()
                hintHandGuideHelper = null
            }
            TipsHelper.hide()
            var isFree = false
            if (!unlimitedHint) {
                // Captured before useHint consumes the hint, so the result reflects the state at
                // the moment of the click.
                isFree = isFreeHintAvailable()
                HintManager.instance.useHint()
                reportHintFind()
                // ignoreFree is true, so the badge shows the remaining number rather than "Free"
                // right after a use.
                updateHintCount(true, true)
                AchievementBehaviorManager.recordHintUsedAsync()
                beltaVoFragment.onHintConsumed()
            }
            NumCostTimeAnalyzer.post(ColorEventType.USE_HINT)
            result = if (isFree) "free" else "success"
        } else {
            result = "no_color"
        }
        if (result == "ad") {
            AdShowEventFactory.createAdShowEvent("hints", "reward01", "reward", hintPopup.requestId)
                .setBtnName("hint_btn").setSource("coloring_scr").setResult(result).send()
        } else {
            BtnClick().setBtnName("hint_btn").setSource("coloring_scr").setResult(result)
                .send()
        }
        beltaVoFragment.onHintBtnClicked()
    }

    /**
     * Acts only when hintPopup is ready: it closes the dialog, logs the reward show, pauses timing
     * and plays the ad. The ad's result then arrives in onPopupResult under position "hints".
     */
    private fun showGiftHintAd() {
        if (hintPopup.tryShow(true)) {
            hintAdHelper?.dismiss()
            AdRewardEvent().setShowId(hintPopup.requestId).setSource("gift_hint")
                .setPlacement(hintPopup.placementId).setAdType("reward").send()
            stopHintFlow()
            hintPopup.show()
            hintAdHelper?.onAdShown()
        }
    }

    /**
     * Does nothing unless the float is visible. The float is hidden even if hintsPopup is not
     * ready, and in that case the ad is skipped and timing is not paused.
     */
    private fun onHintViewClick(wrapper: HintViewWrapper) {
        ButtonEvent.PAGE_COLOR_BTN_HINT2.track()
        if (wrapper.isHintVisible()) {
            Hint2Logic.onHintClicked()
            hintsPopup.reportReward("user_click_play")
            if (hintsPopup.tryShow(true)) {
                stopHintFlow()
                hintsPopup.show()
            }
            wrapper.hide(true)
            HintAdd2ActEvent().setEvent("btn_click").setSource("coloring_scr")
                .setPicId(beltaVoFragment.getImageId()).send()
        }
    }

    private fun clearHintGuide() {
        hintHandGuideHelper = null
    }


    /**
     * True only when all three hold: the "hint_prompt" AB key exists, it is the user's first day,
     * and HintManager reports a free hint.
     */
    private fun isFreeHintAvailable() =
        ABTestManager2.hasKey("hint_prompt") && UserTimestamp.isFirstDay() && HintManager.instance.hasFreeHint()


    /**
     * Computed on first access and then kept, so a null from a detached fragment or a missing
     * activity stays null for this controller; every caller uses ?. for that reason.
     */
    private val hintAdHelper: NoAdWaitingDialog? by lazy {
        if (beltaVoFragment.isDetachedOrGone()) return@lazy null
        val activity = beltaVoFragment.activity ?: return@lazy null
        createHintAdHelper(activity)
    }

    /**
     * Returns null when the no-ad waiting feature is disabled.
     */
    private fun createHintAdHelper(activity: FragmentActivity): NoAdWaitingDialog? {
        if (!NoAdWaitingDialog.isEnabled) return null
        return NoAdWaitingDialog(activity)
    }


    /**
     * An unrewarded close grants nothing here; the badge is still refreshed through onPopupClosed.
     */
    private fun onHintRewarded(isReward: Boolean) {
        if (!isReward) return
        showRewardAd(
            true,
            "coloring_page_add2",
            "hint_limited_prop",
            2
        )
        HintAdd2ActEvent().setEvent("hint_get")
            .setSource("coloring_scr")
            .setPicId(beltaVoFragment.getImageId())
            .send()
    }

    /**
     * Replaces any pending bounce, so each call, including every successful hint use, restarts the
     * 15,000 ms countdown.
     */
    private fun scheduleHintTimer() {
        mainHandler.removeCallbacksAndMessages(null)
        // 15s bounce 提示
        mainHandler.postDelayed({
            playHintBounce(0, 2)
        }, 1000 * 15L)
    }

    /**
     * When rewarded, it disables the hint button and flies count hint icons from the bottom frame
     * to the badge position (closeImage offset by the button's position). The actual credit
     * happens in onRewardAdClosed when the animation ends. When not rewarded, it only refreshes
     * the badge.
     */
    private fun showRewardAd(
        isReward: Boolean,
        source: String,
        name: String,
        count: Int = 1,
        autoReceive: Boolean = true,
        reportShowTiming: Boolean = true
    ) {
        if (isReward) {
            if (isFreeHintAvailable()) {
                // Switches a "Free" badge to the plain count before the animation, since
                // ignoreFree is true.
                updateHintCount(false, true)
            }
            binding.touchLayout.isEnabled = false
            HintAnimator.getInstance().show(
                root = colorBinding.rootLayout,
                enterY = binding.bottomFrame.height,
                toX = binding.closeImage.x + binding.touchLayout.x,
                toY = binding.closeImage.y + binding.touchLayout.y,
                number = count,
                height = binding.closeImage.height,
                type = 1,
                outCallBack = {
                    onRewardAdClosed(
                        autoReceive,
                        count,
                        this,
                        source,
                        name,
                        reportShowTiming
                    )
                }
            )
        } else {
            updateHintCount(reportShowTiming, false)
        }

    }

    /**
     * Credits the hints, logs them, refreshes the badge as a number and re-enables the button. If
     * a free hint still applies, it waits 500 ms and then cross-fades the badge to "Free".
     */
    private fun onRewardAdClosed(
        autoReceive: Boolean,
        count: Int,
        controller: HintController,
        source: String,
        name: String,
        reportShowTiming: Boolean
    ) {
        if (autoReceive) {
            // Hints are added before reportPropGet, so propLeft includes them. Example: 0 hints
            // plus a reward of 2 logs propNum 2 and propLeft 2.
            HintManager.instance.addHints(count)
        }
        AchievementBehaviorManager.recordHintAcquiredAsync(count)
        controller.reportPropGet(source, name, count)
        controller.updateHintCount(reportShowTiming, true)
        // 动画结束后恢复点击
        controller.binding.touchLayout.isEnabled = true

        // 仅免费提示可用时显示提示
        if (!controller.isFreeHintAvailable()) return

        // 动画结束后延迟0.5s再执行
        controller.binding.touchLayout.postSafely(500L) {
            controller.onOverlayFaded()
        }
    }

    /**
     * The badge fades to 0; onOverlayFadeDone then swaps the text while it is invisible and fades
     * it back.
     */
    private fun onOverlayFaded() {
        animateOverlayAlpha(0f) {
            onOverlayFadeDone()
        }
    }

    private fun onOverlayFadeDone() {
        // ignoreFree is false here, so updateHintCount can show "Free".
        updateHintCount(false, false)
        animateOverlayAlpha(1f, null)
    }

    /**
     * Grants two hints for a rewarded start-hint ad; otherwise it only refreshes the badge.
     */
    private fun onStartHintClicked(isReward: Boolean) {
        showRewardAd(
            isReward,
            "start_hint_click_btn",
            "hint_prop",
            2
        )
    }

    /**
     * Music is paused only if it was playing, and hintPending remembers that, so onPopupResult
     * never resumes music the user had stopped.
     */
    private fun stopHintFlow() {
        if (MusicController.instance.isMusicActive()) {
            hintPending = true
            MusicController.instance.pause()
        }
        stopHints()
    }

    /**
     * Returns false when there is no mediator, which the button reports as no_color. A success
     * restarts the 15 s bounce countdown.
     */
    private fun tryUseHint(): Boolean {
        val used = beltaVoMediator?.handleSelectAnimation() ?: false
        if (used) {
            scheduleHintTimer()
        }
        return used
    }


    /**
     * Runs after useHint, so propLeft is the count remaining after the use.
     */
    private fun reportHintFind() {
        val hintCount = HintManager.instance.hintCount()
        PropUseEvent().setPropName("hint_prop")
            .setSource("find")
            .setPropNum(1)
            .setPropLeft(hintCount)
            .send()
    }


    /**
     * The default delay is evaluated at each call. The countdown is skipped while the float is
     * visible, and also when blockHintLimit ≤ 0, the delay ≤ 0, the mode is unlimited, or the hint
     * count exceeds blockHintLimit. It is skipped as well when the total hint count is below
     * hintLimit. Otherwise it replaces any pending hint2 callback and fires after time seconds,
     * for example 40 gives 40,000 ms.
     */
    private fun startHintTimer(time: Long = getElapsedSeconds()) {
        if (hintViewWrapper?.isHintVisible() == true) {
            debug("hintController->", "hint2\u6b63\u5728\u663e\u793a skip")
            return
        }
        if (blockHintLimit <= 0 || time <= 0 || unlimitedHint || HintManager.instance.hintCount() > blockHintLimit) {
            debug("hintController->", "time\uff1a $time")
            debug(
                "hintController->",
                "mBlockHintLimitCfg <= 0 || time <= 0 || unlimitedHint ||  instance.getTotalTipsCount() > mBlockHintLimitCfg : true"
            )
            return
        }
        if (HintManager.instance.totalHintCount() < hintLimit) {
            debug("hintController->", "hint2\u6570\u91cf\u5c0f\u4e8eab\u6d4b")
            return
        }
        timerHandler.removeCallbacksAndMessages(null)
        startTimeMillis = System.currentTimeMillis()
        timing = true
        timerHandler.postDelayed({
            debug("hintController->", "hint+2 \u5df2\u8fbe\u5230$time" + "s")
            // The flag stays set until a firing consumes it, including a firing from a countdown
            // started after the cancel.
            if (timerCancelled) {
                error("hintController->", "remove success")
                timerCancelled = false
            } else {
                // Zeroing elapsedSeconds keeps a later stopHints/releaseHints pair from shortening
                // the next delay by time already used.
                timing = false
                elapsedSeconds = 0
                startTimeMillis = System.currentTimeMillis()
                tryShowHint()
            }
        }, 1000 * time)
        debug("hintController->", "hint+2 \u5f00\u59cb\u8ba1\u65f6, \u65f6\u95f4$time" + "s")
    }


    /**
     * Clears both handlers and releases the two hint ads; startHintPopup and the banner are left
     * alone.
     */
    fun cancelHintTimers() {
        mainHandler.removeCallbacksAndMessages(null)
        timerHandler.removeCallbacksAndMessages(null)
        hintsPopup.release()
        hintPopup.release()
    }

    fun setMargin(margin: Int) {
        this.margin = margin
    }

    /**
     * Hides the float and shows it again after 1 s; the re-show still gives way to a visible
     * hand-guide hint.
     */
    fun grantGiftHint() {
        hintViewWrapper?.hide(true)
        binding.root.postSafely(1000L, ::showHintView)
    }

    fun hideHint() {
        hintViewWrapper?.hide(false)
    }

    /**
     * Sends both counters and then zeroes them, so each report covers only the time since the
     * previous one.
     */
    fun reportHintStats() {
        HintAdShowEvent().setSource("coloring_scr").setState("no_ad")
            .setCount(noAdCount).send()
        HintAdShowEvent().setSource("coloring_scr").setState("ad")
            .setCount(adShowCount).send()
        adShowCount = 0
        noAdCount = 0
    }

    /**
     * Restarts the bounce and the hint2 countdown with the full next delay, not the remainder, and
     * cancels the guide's pending actions.
     */
    fun resumeHints() {
        scheduleHintTimer()
        startHintTimer()
        hintHandGuideHelper?.cancelAll()
    }

    fun restartHintTimers() {
        scheduleHintTimer()
        startHintTimer()
        hintHandGuideHelper?.cancelAll()
    }

    /**
     * Shows "Free" when free hints are allowed and available, otherwise the count capped at 99 (7
     * shows "7", 120 shows "99+"). Zero falls through to updateHintCountLabel. The text size is 12
     * sp for "Free" or layout variant B, and 14 sp otherwise.
     */
    fun updateHintCount(reportShowTiming: Boolean, ignoreFree: Boolean) {
        debug("hintController->", "unlimitedHint: $unlimitedHint")
        if (unlimitedHint) return // 无限提示模式下跳过计数更新

        val hintCount = HintManager.instance.hintCount()
        debug("hintController->", "hintCount: $hintCount")
        var isFreeState = false

        if (hintCount > 0) {
            // Resetting here lets the reward event be logged again the next time the hints run
            // out.
            showNoAd = false
            binding.titleText.setBackgroundResource(R.drawable.color_hint_count_bg)
            if (!ignoreFree && isFreeHintAvailable()) {
                isFreeState = true
                binding.titleText.text = "Free"
            } else {
                // 超过 99 显示 99+
                binding.titleText.text = if (hintCount > 99) "99+" else "$hintCount"
            }
            binding.colorButtonB.visibility = View.VISIBLE
        } else {
            updateHintCountLabel(reportShowTiming)
        }

        debug("hintController->", "isFreeState: $isFreeState")
        if (isFreeState) {
            binding.titleText.setTextSizeSp(12f); return
        }
        if (BeltaVoLayoutHelper.isVariantB()) {
            binding.titleText.setTextSizeSp(12f)
        } else {
            binding.titleText.setTextSizeSp(14f)
        }
    }

    /**
     * Must run before any hint interaction. Unlimited mode applies after ad removal, or on the
     * first day when the AB value "unlimited_hint_pic_count" is not "off", is positive, and
     * exceeds the completed-picture count. Example: a value of 3 with 2 pictures done gives
     * unlimited, while 3 done does not. It then styles the badge for that mode and creates the
     * hand guide only when it should show and a free hint exists.
     */
    fun initHintView() {
        binding.colorButtonB.visibility = View.VISIBLE

        val hintViewWrapper = HintViewWrapper()
        hintViewWrapper.setClickCallback { onHintViewClick(hintViewWrapper) }
        this.hintViewWrapper = hintViewWrapper

        if (UserTimestamp.isFirstDay()
            && ABTestManager2.getString("unlimited_hint_pic_count") != "off"
        ) {
            val picCount = ABTestManager2.getInt("unlimited_hint_pic_count")
            if (BeltaVoMediator.getCompleteCount() < picCount && picCount > 0) {
                unlimitedHint = true
            }
        }

        if (PurchaseHelper.getInstance().hasRemoveAd()) {
            unlimitedHint = true
        }
        binding.bottomFrame.updateMargins(
            bottom = BeltaVoInitHelper.getBottomHeight(binding.bottomFrame.context)
        )
        Hint2Logic.loadState()
        if (unlimitedHint) {
            binding.titleText.background =
                SkinHelper.instance.getDrawable(R.drawable.hint_badge_unlimit)
            binding.titleText.text = ""
            binding.colorButtonB.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            with(colorTitleBarHelper) { binding.titleText.applyHintText(true) }
        }
        if (!unlimitedHint) {
            binding.backImage.visibility = View.VISIBLE
            val drawable = binding.backImage.drawable
            if (drawable is VectorDrawable) {
                val faintOverlay = ThemeColors.getFaintOverlay()
                drawable.setTint(faintOverlay)
                binding.backImage.setImageDrawable(drawable)
            }
            // The scale is 1, 1.25 or 1.5 by device level. Example: at 1.25 the back image becomes
            // 110 by 20 before the conversion to pixels.
            val scale: Float = App.selectByDeviceLevel(1f, 1.25f, 1.5f)
            binding.backImage.setSizeFloat((88 * scale).floatToPx(), (16 * scale).floatToPx())

            binding.titleText.background =
                SkinHelper.instance.getDrawable(R.drawable.color_hint_count_bg)
            if (ColorPanelController.isPanelEnabled && !ThemeColors.isDefaultTheme()) {
                binding.dividerTop.alpha = 1f
                binding.dividerTop.setBackgroundColor(ThemeColors.getFaintOverlay())
            }
            // reportShowTiming is true so the first render logs an ad opportunity when the user
            // starts with zero hints.
            updateHintCount(true, false)

        }
        if (hintHandGuideHelper == null && HandGuideHelper.shouldShowHint() && HintManager.instance.hasFreeHint()) {
            hintHandGuideHelper = HandGuideHelper(beltaVoFragment, this.binding).apply {
                // The finished guide drops its own reference, so later number-select calls reach
                // no helper.
                this.setOnFinished { clearHintGuide() }
            }
        }
        binding.touchLayout.setClickWithTrigger {
            onHintButtonClick(it)
        }
    }

    /**
     * Resumes after an ad or dialog. The hint2 countdown restarts only if time had been counted,
     * with the full delay minus that time, for example 60 − 25 = 35 s. If the consumed time
     * reaches the delay, the result is ≤ 0 and startHintTimer schedules nothing.
     */
    fun releaseHints() {
        if (elapsedSeconds > 0L) {
            startHintTimer(getElapsedSeconds() - elapsedSeconds)
        }
        hintHandGuideHelper?.resumeTimer()
        hintAdHelper?.resumeTimer()
        NumCostTimeAnalyzer.post(ColorEventType.BACK)
    }

    /**
     * Entry point when coloring starts: the start-hint offer, the 15 s bounce and the hint2
     * countdown, in that order.
     */
    fun startHintFlow() {
        tryStartHintDelayed()
        scheduleHintTimer()
        startHintTimer()
    }

    fun pauseHints() {
        // Detaching the float's click callback makes taps on it do nothing until initHintView
        // installs a new wrapper.
        hintViewWrapper?.clearClickCallback()
        hintHandGuideHelper?.finishGuide()
    }

    fun resumeHintFlow() {
        hintHandGuideHelper?.startGuide()
    }

    /** A number picked on the panel starts the stuck timing of the hand guide; dropping it stops it. */
    fun onNumberSelected() = resumeHintFlow()

    fun onNumberUnselected() {
        // Cancels the guide's pending stuck timing while no number is selected; onNumberSelected
        // starts it again.
        hintHandGuideHelper?.cancelAll()
    }

    /** The debug menu's "show hint": the timed hint float at once, without its ad check. */
    fun showHint() = showHintView()

    /**
     * Only flags the pending hint2 runnable to skip itself; timing stays true until that runnable
     * fires.
     */
    fun cancelPendingHintTimer() {
        error("hintController->", "remove")
        timerCancelled = true
    }


    private fun reportPropGet(source: String, name: String, count: Int) {
        // Read at send time, after the credit in onRewardAdClosed, so propLeft already includes
        // the granted hints.
        val hintCount = HintManager.instance.hintCount()
        PropGetEvent().setPropName(name)
            .setSource(source).setPropNum(count)
            .setPropLeft(hintCount)
            .send()
    }

    companion object
}
