/*
 * Shows a two-round hint when the user stays idle: after a wait it fades in a hand image (and, in
 * the first round, a hint view), plays a tapping animation, fades out and schedules the next step.
 * startGuide posts a delayed Runnable on the main handler; when it runs, realPlayAni shows the
 * views, appear fades them in, startHandClickLoop drives hand presses through animateHandMove and
 * its listener, and disappear passes control to onStageEnd, which moves mode from 1 to 2, from 3
 * to 4, or finishes. Two stored preference flags record that each round has started, so a later
 * startGuide goes straight to the second round. pauseTimer and resumeTimer keep the remaining wait
 * across an interruption, and cancelAll stops every animation, the coroutine and the pending
 * Runnable.
 */
package app.hint

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.abtest.ABTestManager2
import app.binding.PaintColorBinding
import app.beltavo.BeltaVoFragment
import app.event.ToastShowEvent
import app.extensions.animateScale
import app.extensions.cancelIfRunning
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.getMainHandler
import app.guide.StarterGuide
import app.log.Log
import app.res.DimenIds
import app.storage.PrefsStore
import app.util2.LoggingExceptionHandler
import app.util2.pick
import com.minovex.App
import com.minovex.bussiness.color.ui.hint2.StartHintHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HandGuideHelper(
    private val beltaVoFragment: BeltaVoFragment?,
    private val binding: PaintColorBinding?
) {
    private var aniSet: Animator? = null
    private var translateAni: ValueAnimator? = null
    private var disappearAni: ValueAnimator? = null
    private var appearAni: ValueAnimator? = null
    private var hintCoroutineJob: Job? = null
    private var pendingCallback: Runnable? = null
    /**
     * Set each time a stage wait is posted; pauseTimer measures elapsed time from it, and while it
     * is 0 both pause and resume do nothing.
     */
    private var stageStartTime = 0L
    /**
     * True only while a stage-two Runnable is posted and has not run yet; resumeTimer uses it to
     * post stage two again instead of restarting at stage one.
     */
    private var stageTwoPending = false
    private var isAppearing = false
    /**
     * Raised by cancelAll and cleared by realPlayAni, so that animation end callbacks fired by a
     * cancel do not start the next step.
     */
    private var cancelled = false
    private var hintView: View? = null
    private var hand: View? = null
    private var onIntroFinish: (() -> Unit)? = null
    /**
     * The stage-one and stage-two waits in ms; pauseTimer shortens them to the time left, and
     * startGuide(true) or onStageEnd set them back to the full value.
     */
    private var delayOne = 10000L
    private var delayTwo = 20000L
    private val animDuration = 400L
    private val onceDuration = 300L
    private val twiceDuration = 500L
    private val threeDuration = 1000L
    /**
     * 1 and 2 are the two stages of the first round, 3 and 4 the two stages of the second round,
     * and -1 means nothing has been scheduled yet.
     */
    private var mode = -1
    /**
     * Read from preferences once when the object is built; the Runnables then set the field and
     * the stored flag together.
     */
    private var hasFirstStuck = HandGuideHelper.hasFirstStuck()
    private var hasSecondStuck = HandGuideHelper.hasSecondStuck()

    companion object {
        private fun hasSecondStuck(): Boolean {
            return PrefsStore.getBoolean("sp_key_stuck_second", false)
        }

        private fun hasFirstStuck(): Boolean {
            return PrefsStore.getBoolean("sp_key_stuck_first", false)
        }

        // The hint is offered only when the test key is present and the second round has not yet
        // started on this install.
        fun shouldShowHint(): Boolean {
            return ABTestManager2.hasKey("hint_prompt") && !hasSecondStuck()
        }
    }

    private fun onStageEnd() {
        hintView?.visibility = View.GONE
        // A finished stage-two of the first round schedules nothing more; the next startGuide call
        // sees hasFirstStuck and moves on to the second round.
        if (mode == 1) {
            delayTwo = 20000L
            Log.verbose("GuideHelper->", "第一次卡点第一阶段结束")
            scheduleFirstStageTwo()
        } else if (mode == 2) {
            delayOne = 10000L
            Log.verbose("GuideHelper->", "第一次卡点第二阶段结束")
        } else if (mode == 3) {
            delayTwo = 20000L
            Log.verbose("GuideHelper->", "第二次卡点第一阶段结束")
            scheduleSecondStageTwo()
        } else if (mode == 4) {
            Log.verbose("GuideHelper->", "第二次卡点第二阶段结束")
            finishGuide()
        }
    }

    private fun startHandClickLoop() {
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)

        // Six presses, paired by the delay parity: the counter is 5, 3 and 1 after decrement for a
        // short 800 ms gap, and 4, 2 and 0 for a 1800 ms gap, so the loop lasts 3 × 2600 = 7800 ms
        // before the fade-out.
        val playCountMax = 6
        var currentPlayCount = playCountMax
        // Launched in the fragment's lifecycle scope, so the coroutine ends with that lifecycle,
        // and cancelAll can also stop it through the stored Job.
        hintCoroutineJob = beltaVoFragment?.lifecycleScope?.launch(handler + Dispatchers.Main) {
            while (currentPlayCount > 0) {
                currentPlayCount--
                //手向上滑动
                animateHandMove(false, onceDuration)
                //暂停动画
                if (currentPlayCount % 2 == 0) {
                    delay(onceDuration + twiceDuration + threeDuration)
                } else {
                    delay(onceDuration + twiceDuration)
                }
            }
            disappear()
        }
    }

    //1 弹出动画
    private fun realPlayAni() {
        if (isInvalid()) return
        hand?.apply {
            // The starting tilt of 10 degrees is the base that each press adds 4 degrees to and
            // then removes again.
            rotation = 10f
            alpha = 0f
            visibility = View.VISIBLE
        }
        hintView?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            setWillNotDraw(false)
        }

        // Checked a second time so that no animation starts once the screen has become invalid.
        if (isInvalid()) return

        cancelled = false
        //start animation
        appear()
    }

    private fun clearCallback() {
        pendingCallback?.let {
            getMainHandler().removeCallbacks(it)
            pendingCallback = null
        }
    }

    private fun appear() {
        isAppearing = true
        appearAni = ValueAnimator.ofFloat(0f, 1f)
        appearAni?.duration = animDuration
        appearAni?.interpolator = createEaseInOutSmoothInterpolator()
        appearAni?.addUpdateListener { animation ->
            val v = animation.animatedValue as Float
            hand?.alpha = v
            hintView?.alpha = v
        }

        appearAni?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Cancelling an Android animator also calls onAnimationEnd, so without this check
                // a cancelled fade-in would still start the click loop.
                if (cancelled) {
                    return
                }
                startHandClickLoop()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        appearAni?.start()
    }

    //开始卡点计时，开始提示或新手引导显示时不启动
    fun startGuide(resetTimer: Boolean = true) {
        if (isInvalid() || StartHintHelper.showing || StarterGuide.isGuideStarted) {
            return
        }
        if (resetTimer) {
            delayOne = 10000L
            delayTwo = 20000L
        }
        cancelAll()
        stageTwoPending = false

        // The hand view is taken again on every start, so it follows the current binding.
        hand = binding?.helpImage
        if (hasFirstStuck) {
            scheduleSecondStageOne()
            return
        }

        //第一次卡点显示
        if (null == hintView) {
            // Inflates the stub only the first time; if it is already inflated, run returns null,
            // hintView stays null and no first-round wait is posted.
            hintView = binding?.toolEight?.run {
                if (!isInflated) {
                    viewStub?.inflate()
                } else {
                    null
                }
            }
        }
        if (hintView != null) {
            clearCallback()
            mode = 1
            pendingCallback = Runnable {
                Log.debug("GuideHelper->", "第一次卡点step1执行")
                ToastShowEvent().setToastId("hint_stuck_first_1").send()
                realPlayAni()
                // The round is marked as used when the hint appears, not when it ends, so an
                // interrupted first round is not shown again.
                hasFirstStuck = true
                PrefsStore.putBoolean("sp_key_stuck_first", true)
            }
            stageStartTime = System.currentTimeMillis()
            Log.debug("GuideHelper->", "第一次卡点step1 等${delayOne / 1000}S")
            getMainHandler().postDelayed(pendingCallback!!, delayOne)
        }
    }

    private fun scheduleFirstStageTwo() {
        clearCallback()
        mode = 2
        stageTwoPending = true
        pendingCallback = Runnable {
            stageTwoPending = false
            Log.debug("GuideHelper->", "第一次卡点step2执行")
            ToastShowEvent().setToastId("hint_stuck_first_2").send()
            realPlayAni()
        }
        stageStartTime = System.currentTimeMillis()
        Log.debug("GuideHelper->", "第一次卡点step2 等${delayTwo / 1000}S")
        getMainHandler().postDelayed(pendingCallback!!, delayTwo)
    }

    private fun scheduleSecondStageOne() {
        if (isInvalid()) return
        if (hasSecondStuck) {
            finishGuide()
            return
        }
        //第二次卡点显示
        hintView = null
        clearCallback()
        mode = 3

        pendingCallback = Runnable {
            Log.debug("GuideHelper->", "第二次卡点step1执行")
            ToastShowEvent().setToastId("hint_stuck_second_1").send()

            realPlayAni()
            hasSecondStuck = true
            PrefsStore.putBoolean("sp_key_stuck_second", true)

        }
        stageStartTime = System.currentTimeMillis()
        Log.debug("GuideHelper->", "第二次卡step1 等${delayOne / 1000}S")
        getMainHandler().postDelayed(pendingCallback!!, delayOne)
    }

    private fun scheduleSecondStageTwo() {
        clearCallback()
        mode = 4
        stageTwoPending = true

        pendingCallback = Runnable {
            stageTwoPending = false
            Log.debug("GuideHelper->", "第二次卡点step2执行")
            ToastShowEvent().setToastId("hint_stuck_second_2").send()
            realPlayAni()
        }
        stageStartTime = System.currentTimeMillis()
        Log.debug("GuideHelper->", "第二次卡点step2 等${delayTwo / 1000}S")
        getMainHandler().postDelayed(pendingCallback!!, delayTwo)
    }

    private fun animateHandMove(reverse: Boolean, duration: Long) {
        if (isInvalid()) return
        // Each press is made of two halves: this call with reverse false runs for 300 ms, and its
        // listener then calls it with reverse true for 500 ms, so the hand moves out and comes
        // back.
        hand?.apply {
            aniSet = animateScale(
                if (!reverse) 1f else 0.95f,
                if (reverse) 1f else 0.95f,
                duration,
                interpolator = createEaseOutSmoothInterpolator()
            )
            // The animated value runs from 0 to the s4 dimension and is used for both the x and y
            // offsets, so the hand moves diagonally.
            translateAni = ValueAnimator.ofFloat(0f, App.application.resources.getDimension(DimenIds.s4))

            // The start values are read when each half begins, so the reverse half adds the
            // opposite offsets to the end of the forward half and brings the hand back to where it
            // started.
            val originX = this.translationX
            val originY = this.translationY
            val originRotation = this.rotation
            translateAni?.duration = duration
            translateAni?.interpolator = createEaseOutSmoothInterpolator()
            translateAni?.addUpdateListener { animation ->
                updateHandPositionAndRotation(
                    this,
                    animation,
                    reverse,
                    originX,
                    originY,
                    originRotation,
                    4f
                )
            }
            translateAni?.addListener(HandMoveButterworthListener(reverse))
            translateAni?.start()
        }
    }

    private fun updateHandPositionAndRotation(
        handImage: View,
        animation: ValueAnimator,
        reverse: Boolean,
        originX: Float,
        originY: Float,
        originRotation: Float,
        maxRotation: Float
    ) {
        val animatedValue = animation.animatedValue as Float
        val animatedFraction = animation.animatedFraction
        // Forward moves right and up and turns by maxRotation times the fraction, for example from
        // 10 to 14 degrees; reverse moves left and down and turns back by the same amount.
        if (!reverse) {
            handImage.translationX = originX + animatedValue
            handImage.translationY = originY - animatedValue  //? 手点下是往上走了
            handImage.rotation = originRotation + maxRotation * animatedFraction
        } else {
            handImage.translationX = originX - animatedValue
            handImage.translationY = originY + animatedValue
            handImage.rotation = originRotation - maxRotation * animatedFraction
        }
    }

    private inner class HandMoveButterworthListener(
        private val mReverse: Boolean
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // Only the forward half chains a reverse half; the end of a reverse half does nothing,
            // because the coroutine loop times the next press.
            if (!mReverse && !cancelled) {
                animateHandMove(true, twiceDuration)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    private fun disappear() {
        if (isInvalid()) return
        disappearAni = ValueAnimator.ofFloat(1f, 0f)
        disappearAni?.duration = animDuration
        disappearAni?.interpolator = createEaseInOutSmoothInterpolator()
        disappearAni?.addUpdateListener { animation ->
            val v = animation.animatedValue as Float
            hand?.alpha = v
            hintView?.alpha = v
        }

        disappearAni?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The fade-out is the last step of a stage, so it hands control to onStageEnd
                // unless a cancel caused this end callback.
                isAppearing = false
                if (cancelled) {
                    return
                }
                onStageEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        disappearAni?.start()
    }

    //  true! 结束后就不要执行任何引导了
    private fun isInvalid(): Boolean {
        // Counts as invalid when the binding is null, when the fragment is null (the safe call
        // gives null, which is not false), or when the fragment reports that it is detached or
        // gone.
        return binding == null || beltaVoFragment?.isDetachedOrGone() != false
    }

    private fun isFirstStage() = mode == 1 || mode == 3

    private fun isSecondStage() = mode == 2 || mode == 4

    /**
     * stageStartTime stays 0 until some stage has been scheduled, so resuming before that does
     * nothing. Resume keeps the saved delays. A stage-two wait that was still pending is scheduled
     * again; otherwise resume re-enters startGuide. startGuide chooses the
     * stuck point from the persisted flags, not from mode.
     */
    fun resumeTimer() {
        if (stageStartTime == 0L) {
            return
        }
        Log.info("GuideHelper->", "恢复计时")
        // The extra check here matches the one in startGuide, which this branch does not go
        // through.
        if (stageTwoPending && isSecondStage()) {
            if (isInvalid() || StartHintHelper.showing || StarterGuide.isGuideStarted) return
            cancelAll()
            // cancelAll does not reset mode, so mode still tells which round's stage two to post
            // again with the saved delayTwo.
            if (mode == 2) scheduleFirstStageTwo() else scheduleSecondStageTwo()
            return
        }
        startGuide(false)
    }

    fun finishGuide() {
        cancelAll()
        // The callback runs only after the second round has started, and it is cleared after use
        // so that it runs at most once.
        if (hasSecondStuck) {
            onIntroFinish?.invoke()
            onIntroFinish = null
        }
    }

    fun setOnFinished(callback: (() -> Unit)?) {
        onIntroFinish = callback
    }

    fun pauseTimer() {
        if (stageStartTime == 0L) return
        // cancelAll removes the pending Runnable but keeps mode and stageStartTime, which the
        // lines below use to work out the time left.
        cancelAll()
        Log.info("GuideHelper->", "停止计时")
        if (isFirstStage()) {
            // The time left is counted from the full 10000 ms; for example, pausing 4000 ms into
            // stage one gives t = 6000, while t <= 0 makes pick choose between the full wait and t
            // instead.
            val t = 10000L - (System.currentTimeMillis() - stageStartTime)
            delayOne = (t <= 0).pick(10000L, t)
        } else if (isSecondStage()) {
            val t = 20000L - (System.currentTimeMillis() - stageStartTime)
            delayTwo = (t <= 0).pick(20000L, t)
        }
    }

    //需要保证在binding可以为null的情况下执行
    fun cancelAll() {
        // The flag is set before the animators are cancelled, so their end callbacks fired by the
        // cancel return early.
        cancelled = true
        isAppearing = false
        hintCoroutineJob?.cancel()
        translateAni?.cancelIfRunning()
        aniSet?.cancelIfRunning()
        disappearAni?.cancelIfRunning()
        appearAni?.cancelIfRunning()
        Log.debug("GuideHelper->", "cancelAll")
        releaseRef()
        // Removing the posted Runnable comes first and does not depend on the views, so it runs
        // even when the binding is invalid; the views are hidden only while the screen is still
        // valid.
        runCatching {
            clearCallback()
            if (isInvalid()) return@runCatching
            hand?.visibility = View.GONE
            hintView?.visibility = View.GONE
        }
    }

    fun isHintVisible(): Boolean {
        // True only in the first round while the hint view is showing, because the second round
        // clears hintView.
        return hintView?.visibility == View.VISIBLE
    }

    private fun releaseRef() {
        // Drops the references after cancelAll has stopped them, so each stage builds new
        // animators and a new Job.
        hintCoroutineJob = null
        translateAni = null
        aniSet = null
        disappearAni = null
        appearAni = null
    }
}
