/*
 * Shows a centered dialog that cannot be cancelled, with a spinning icon and a seven-second
 * countdown, and limits how often it appears each day. The companion keeps a per-day counter in
 * PrefsStore: resetDailyHintTimes zeroes it when the day index from UserTimestamp changes, and
 * canShow checks it against the A/B-test cap and also requires a network. On an instance, show
 * builds the content view, which starts the timer and the rotation; dismissal then leads to
 * release, which stops both. The counter rises when a countdown with an onFinish callback
 * completes, or through onAdShown.
 */
package app.beltavo

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.fragment.app.FragmentActivity

import app.abtest.ABTestManager2

import app.binding.NoAdWaitingDialogBinding
import app.dialog.CenterDialog
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutHeight
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.image3.PausableCountDownTimer
import app.log.Log
import app.res.ColorResources
import app.res.StringIds
import app.storage.NetworkUtils
import app.storage.PrefsStore
import app.util2.intToPx

import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp

import skin2.SkinHelper

class NoAdWaitingDialog(private val activity: FragmentActivity) {

    /**
     * The binding is created once and reused by every show call, so its root may still sit in an
     * earlier dialog's view tree.
     */
    val binding by lazy { NoAdWaitingDialogBinding.inflate(activity.layoutInflater) }
    private var timer: PausableCountDownTimer? = null
    private var dialog: CenterDialog? = null
    private var animator: ObjectAnimator? = null
    private val borderDrawable by lazy { buildBorderDrawable() }

    private fun buildBorderDrawable() = GradientDrawable().apply {
        // The radius is half of intToPx(73), which is larger than half of the heights set later
        // (intToPx(48) to intToPx(64)), so the ends of the text border come out fully round.
        cornerRadius = intToPx(73) / 2f
        setColor(ColorStateList.valueOf(Color.TRANSPARENT))
        setStroke(
            intToPx(1), SkinHelper.getInstance().getSourceColor(ColorResources.text_02)
        )
    }

    companion object {
        private const val TAG = "NoAdWaitingDialog"
        private const val KEY_DAY_HINT_TIMES = "color_day_hint_times"
        private const val KEY_LAST_DAY_HINT_TIMES = "color_last_hint_times_day"
        private const val TIMER_DURATION = 7000L
        private const val TIMER_INTERVAL = 1000L

        /**
         * Read once per process; a cap of zero or below turns the whole feature off through
         * isEnabled.
         */
        private val maxTimes by lazy {
            ABTestManager2.getInt("color_playing_no_ad_hint")
        }
        val isEnabled by lazy {
            maxTimes > 0
        }

        fun resetDailyHintTimes() {
            if (!isEnabled) {
                Log.info(TAG, "launch enable: $isEnabled")
                return
            }

            // The -1 default means a day never stored is treated as a new day. For example, stored
            // day 3 and today 4 sets the counter to 0 and stores 4; stored 4 and today 4 keeps the
            // counter.
            val lastDay = PrefsStore.getInt(KEY_LAST_DAY_HINT_TIMES, -1)
            val daysSinceFirstOpen = UserTimestamp.daysSinceFirstOpen
            if (lastDay != daysSinceFirstOpen) {
                // 跨天重置
                Log.info(TAG, "launch skip day reset times")
                PrefsStore.setInt(KEY_DAY_HINT_TIMES, 0)
                PrefsStore.setInt(KEY_LAST_DAY_HINT_TIMES, daysSinceFirstOpen)
                return
            }
            Log.info(TAG, "launch same day")
        }

        fun canShow(): Boolean {
            // 检查次数是否达到上限
            if (!isEnabled) {
                Log.info(TAG, "tryToShow enable: $isEnabled")
                return false
            }
            // With a cap of 2, a stored count of 2 already blocks the dialog.
            if (PrefsStore.getInt(KEY_DAY_HINT_TIMES, 0) >= maxTimes) {
                Log.info(TAG, "dayHintTimes > MaxTimes($maxTimes)")
                return false
            }
            if (!NetworkUtils.isNetworkAvailable(App.application)) {
                Log.info(TAG, "isNetWorkAvailable: false")
                return false
            }

            return true
        }
    }

    /**
     * Detaches the reused root from any old parent before returning it, since a view can have only
     * one parent. Then it sizes the views by device level, wires the close button, and starts the
     * countdown and the rotation.
     */
    private fun createContentView(
        onTick: ((Int) -> Unit)?,
        onFinish: (() -> Unit)?,
    ): View {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        val size = intToPx(App.selectByDeviceLevel(70, 105, 129))
        binding.iconView.setLayoutSize(size, size)
        binding.secondaryTextView.setTextSizeSp(App.selectByDeviceLevel(20f, 32f, 36f))

        val height = App.selectByDeviceLevel(intToPx(48), intToPx(56), intToPx(64))
        binding.textView.setLayoutHeight(height = height)
        binding.textView.setTextSizeSp(App.selectByDeviceLevel(20f, 24f, 28f))
        binding.textView.background = borderDrawable
        binding.textView.attachTouchEvent()
        binding.textView.setClickWithTrigger {
            dismiss()
        }

        // Shows "7" before the first tick. A tick with zero or fewer seconds left keeps the
        // previous number on screen.
        binding.secondaryTextView.text = "${TIMER_DURATION / 1000}"
        timer = PausableCountDownTimer(
            TIMER_DURATION, TIMER_INTERVAL, { secondsLeft ->
                if (secondsLeft > 0) {
                    binding.secondaryTextView.text = "$secondsLeft"
                }
                Log.info(TAG, "timer secondsLeft: $secondsLeft")
                onTick?.invoke(secondsLeft)
            }, {
                // Only callers that pass onFinish have a finished countdown counted toward the
                // daily cap. Closing through the text button never counts.
                if (onFinish != null) {
                    incrementHintTimes()
                }
                dismiss()
                Log.info(TAG, "Timer onFinish")
                onFinish?.invoke()
            })

        // Posting delays the start until the view's message queue runs it, after show has built
        // and shown the dialog.
        binding.secondaryTextView.post { timer?.start() }

        // One full turn per second, repeated until release cancels it.
        val rotationAnimator = ObjectAnimator.ofFloat(binding.iconView, "rotation", 0f, 360f)
        rotationAnimator.duration = 1000
        rotationAnimator.repeatCount = ObjectAnimator.INFINITE
        rotationAnimator.interpolator = LinearInterpolator()
        rotationAnimator.start()
        animator = rotationAnimator
        return binding.root
    }

    private fun incrementHintTimes() {
        val hintTimes = PrefsStore.getInt(KEY_DAY_HINT_TIMES, 0) + 1
        PrefsStore.setInt(KEY_DAY_HINT_TIMES, hintTimes)
        Log.info(TAG, "update local HintTimes: $hintTimes")
    }

    /** A gift hint given through the rewarded ad counts toward the daily cap too. */
    fun onAdShown() = incrementHintTimes()

    /**
     * Does nothing when no timer exists, that is, before show or after release.
     */
    fun pauseTimer() {
        timer?.pause()
        Log.info(TAG, "Timer paused")
    }

    fun resumeTimer() {
        timer?.resume()
        Log.info(TAG, "Timer resumed")
    }

    /**
     * Each call builds a new dialog and content view. picId is used only in the click event sent
     * when the dialog is dismissed.
     */
    fun show(
        picId: String,
        onTick: ((Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        Log.info(TAG, "show")
        dialog = CenterDialog.Builder(activity).setTitle(activity.getString(StringIds.dialog_no_ad_title))
            .setCustomContent(createContentView(onTick, onFinish)).setCanceledOnTouchOutside(false)
            .setCancelable(false).build()
        DlgShowEvent().setDlgName("gift_hint_dlg").setSource("coloring_scr").setTiming("auto").setDlgId("void")
            .send()
        // Release happens here, so after any dismissal that reaches this listener, pauseTimer and
        // resumeTimer do nothing.
        dialog?.setOnDismiss {
            // 监听对话框关闭事件，自动取消定时器
            BtnClick().setSource("gift_hint_dlg").setPicId(picId).setBtnName("gift_hint_cancel_btn").send()
            release()
            Log.info(TAG, "Dialog dismissed, timer cancelled")
        }
        dialog?.showDialog()
    }

    /**
     * Nulls both fields so the next show starts a new timer and animator.
     */
    fun release() {
        timer?.cancel()
        timer = null
        animator?.cancel()
        animator = null
    }

    /**
     * Does nothing until show has created a dialog.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
