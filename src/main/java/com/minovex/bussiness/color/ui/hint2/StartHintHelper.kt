/*
 * Decides whether to offer a start hint on the colouring screen, shows it either as a dialog or as
 * a floating view inflated from a stub, and records the user's answer. initAbValue must run first:
 * it reads the experiment value and sets canShowDialog and planA, which shouldShow and tryShow
 * then read. The answer is stored in preferences as a day and a like flag, and shouldShow reads it
 * back to allow a hint on a later day, or again on the same day after a like. On a like, the
 * presentation invokes dismissCallback; on click or auto-dismiss it calls reset to clear showing
 * and the callback.
 */
package com.minovex.bussiness.color.ui.hint2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.abtest.ABTestManager2
import app.binding.ClaimRewardBinding
import app.binding.PaintColorBinding
import app.beltavo.ButtonEvent
import app.beltavo.BeltaVoFragment
import app.beltavo.PicComCountHelper
import app.dialog.BaseDialog
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.guide.StarterGuide
import app.log.Log
import happy.paint.number.color.draw.puzzle.R
import app.storage.PrefsStore
import app.util2.toPx
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.timestamp.UserTimestamp
import hint.HintManager

object StartHintHelper {
    private const val TAG = "StartHintHelper->"
    /**
     * Stored as "day:isLike", where day is the value of UserTimestamp.daysSinceFirstOpen when
     * the choice was saved.
     */
    private const val KEY_START_HINT_SHOW_DAY = "key_start_hint_show_day"
    /**
     * Null until initAbValue sees "a" (true, dialog) or "b" (false, floating view); tryShow picks
     * the presentation from it.
     */
    private var planA: Boolean? = null

    // abtest是否命中
    private var canShowDialog: Boolean? = null
    /**
     * True from a successful tryShow until reset.
     */
    var showing = false
        private set
    /**
     * Invoked only when the user accepts the hint, then cleared by reset.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * With no stored record, the default "-1:true" gives day -1 and a like. Parse errors are
     * caught and return null: a value with no colon fails at split[1], for example, which makes
     * shouldShow return false.
     */
    private fun readShowRecord(): Pair<Int, Boolean>? {
        try {
            val local = PrefsStore.getString(KEY_START_HINT_SHOW_DAY, "-1:true")
            Log.debug(TAG, "local=$local")
            val split = local.split(":")
            return Pair(split[0].toInt(), split[1].toBoolean())
        } catch (e: Throwable) { }
        return null
    }

    private fun saveLike(isLike: Boolean) {
        PrefsStore.putString(KEY_START_HINT_SHOW_DAY, "${UserTimestamp.daysSinceFirstOpen}:$isLike")
    }

    /**
     * 是否需要弹出自动教学弹窗
     */
    fun shouldShow(): Boolean {
        Log.debug(TAG, "show canShowDialog=$canShowDialog")
        if (canShowDialog != true) {
            // abtest没有命中
            return false
        }
        // Example with stored "10:false": on day 11 with 3 hints it shows, because the day is new
        // and the count is at most 5. On day 10 it does not, because the last answer was no. A
        // stored day later than today matches neither case.
        val (lastShowDay, isLike) = readShowRecord() ?: return false
        val installDay = UserTimestamp.daysSinceFirstOpen
        val hintCount = HintManager.getInstance().getHintCount()
        val isNewDay = installDay > lastShowDay
        val isToday = installDay == lastShowDay
        Log.info(
            TAG,
            "show installDay=$installDay " +
                    "lastShowDay=$lastShowDay " +
                    "hintCount=$hintCount " +
                    "isNewDay=$isNewDay isToday=$isToday isLike=$isLike"
        )
        var ret = false
        if (isNewDay && hintCount <= 5) {
            // 每天的首次弹出
            Log.debug(TAG, "每天的首次弹出")
            ret = true
        } else if (isToday && isLike) {
            // 每天的非首次弹出
            Log.debug(TAG, "每天的非首次弹出")
            ret = true
        }
        return ret
    }

    /**
     * Passes an empty picture id and does not set showing, unlike tryShow.
     */
    fun onFragmentShow(fragment: BeltaVoFragment, binding: PaintColorBinding, it: FragmentActivity, isDialog: Boolean) {
        if (isDialog) {
            // 展示弹窗
            StartHintDialog(it, "").showDialog()
        } else {
            // 展示自动教学
            showHintView(binding, "")
        }
    }

    private fun showHintView(bind: PaintColorBinding, id: String) {
        // Only the first inflation wires the callbacks and sends the show event; later calls do
        // nothing.
        if (!bind.toolNine.isInflated) {
            val hintView = bind.toolNine.viewStub?.inflate()
            if (hintView is ColorStartHintFloat) {
                // The like branch invokes dismissCallback before reset clears it.
                hintView.setClickCallback { isLike ->
                    hintView.hide()
                    val source = "start_hint_dlg"
                    val btnName: String
                    if (isLike) {
                        saveLike(true)
                        btnName = "start_hint_click_btn"
                        dismissCallback?.invoke()
                    } else {
                        saveLike(false)
                        btnName = "start_hint_close_btn"
                    }
                    BtnClick().setSource(source).setPicId(id).setBtnName(btnName).send()
                    reset()
                }
                // Auto-dismiss is saved as a no but sends no button event.
                hintView.setAutoDismissCallback {
                    // 自动消失
                    Log.debug(TAG, "自动消失")
                    saveLike(false)
                    reset()
                }
                val dlgShowEvent = DlgShowEvent()
                    .setSource("coloring_scr")
                    .setDlgId("void")
                    .setDlgName("start_hint_dlg")
                    .setTiming("auto")
                dlgShowEvent.send()
            }
        }
    }

    fun initAbValue() {
        // Skipped once canShowDialog is true. An empty or "off" value, a running guide, or the
        // first 7 days return without changing it, so a later call checks again.
        if (canShowDialog != true) {
            val abValue = ABTestManager2.getString("enter_hint2")
            if (abValue.isNullOrEmpty()) {}
            else if (abValue == "off") {}
            else {
                Log.debug(TAG, "abValue=$abValue")
                if (StarterGuide.isGuideStarted) {
                    // 新手教学中
                    return
                } else if (UserTimestamp.daysSinceFirstOpen <= 7) {
                    // 安装的第一个星期
                    return
                }
                // 一次session内要玩3张图并完成才好弹出
                canShowDialog = PicComCountHelper.sessionCount >= 3
                // With 2 completed pictures this is false and returns; because false is not true,
                // the next call evaluates again.
                if (canShowDialog == false) {
                    return
                }
                if (abValue == "a") {
                    planA = true
                } else if (abValue == "b") {
                    planA = false
                }
                // Any value other than "a" or "b" leaves planA null and turns the hint off.
                if (planA == null) {
                    canShowDialog = false
                    return
                }
                canShowDialog = true
            }
        }
    }

    fun reset() {
        dismissCallback = null
        showing = false
    }

    /**
     * 尝试显示自动教学
     * 返回是否展示成功
     */
    fun tryShow(frg: Fragment?, binding: PaintColorBinding, id: String): Boolean {
        // Requires an added, visible fragment that has a view. The floating view appears at most
        // once per stub, so outside plan A this returns false after inflation. True is returned
        // once the fragment checks pass, whether or not the activity block ran.
        if (frg?.isAdded == true
            && frg.isVisible
            && frg.view != null) {
            // 可以展示提示
            Log.debug(TAG, "isPlanA=$planA")
            frg.activity?.let { act ->
                if (planA != true && binding.toolNine.isInflated) {
                    return false
                }
                showing = true
                if (planA == true) {
                    // 展示弹窗
                    StartHintDialog(act, id).showDialog()
                } else {
                    // 展示自动教学
                    showHintView(binding, id)
                }
            }
            return true
        }
        return false
    }

    /**
     * Plan A presentation; id is sent with its button events.
     */
    class StartHintDialog(context: FragmentActivity, private val id: String) :
        BaseDialog<ClaimRewardBinding>(context) {
        override fun getLayoutId2(): Int {
            return R.layout.dialog_color_start_hint
        }

        override fun onOrientationChanged(orientation: Int) {
            super.onOrientationChanged(orientation)
            applyLayoutSizes()
        }

        /**
         * Only "large" and "small" screen types are resized; others keep the layout's sizes. The
         * side margin is (screenWidth − (maxScreenSize − cw)) / 2. With a max size of 2000, cw of
         * 960 and a width of 1600, contentW is 1040 and each margin is 280.
         */
        private fun applyLayoutSizes() {
            val screenWidth: Int = DisplayUtil.getScreenWidth()
            val sizeType = App.utils.getScreenSize()
            if (sizeType == "large") {
                //大平板尺寸
                val closeSize = toPx(64)
                mBinding.btnClose.setLayoutSize(closeSize, closeSize)
                mBinding.btnClose.setIconSize(toPx(36))
                mBinding.btnClose.setTopMargin(closeSize)
                mBinding.tvTitle.setTextSizeSp(32f)
                mBinding.btnClaim.setTextSizeSp(28f)
                mBinding.btnClaim.setIconSize(toPx(32))

                mBinding.tvTitle.setStartEndMargin(closeSize)
                mBinding.btnClaim.setBottomMargin(toPx(72))

                var cw = toPx(480)
                var contentW: Int = DisplayUtil.getMaxScreenSize() - cw
                mBinding.contentRoot.setStartEndMargin((screenWidth - contentW) / 2)
            } else if (sizeType == "small") {
                //小平板尺寸
                val closeSize = toPx(56)
                mBinding.btnClose.setLayoutSize(closeSize, closeSize)
                mBinding.btnClose.setIconSize(toPx(32))
                mBinding.btnClose.setTopMargin(toPx(48))
                mBinding.tvTitle.setTextSizeSp(28f)
                mBinding.btnClaim.setTextSizeSp(24f)
                mBinding.btnClaim.setIconSize(toPx(30))

                mBinding.btnClaim.setBottomMargin(closeSize)
                mBinding.tvTitle.setStartEndMargin(toPx(48))

                var cw = toPx(320)
                var contentW: Int = DisplayUtil.getMaxScreenSize() - cw
                mBinding.contentRoot.setStartEndMargin((screenWidth - contentW) / 2)
            }
        }

        override fun initViews() {
            if (!hasBinding()) {
                return
            }
            // Not cancelable, so only the two buttons close it, and each records an answer.
            setCancelable(false)
            applyLayoutSizes()
            mBinding.btnClose.attachTouchEvent()
            mBinding.btnClose.setClickWithTrigger {
                saveLike(false)
                dismiss()
                reset()
                val source = "start_hint_dlg"
                val btnName = "start_hint_close_btn"
                BtnClick().setSource(source).setPicId(id).setBtnName(btnName).send()
            }
            // Accepting saves a like and invokes dismissCallback before reset clears it.
            mBinding.btnClaim.setClickWithTrigger {
                ButtonEvent.PAGE_COLOR_DLG_HINT_OK.track()
                // 点击喜欢
                saveLike(true)
                dismiss()
                dismissCallback?.invoke()
                reset()
                val source = "start_hint_dlg"
                val btnName = "start_hint_click_btn"
                BtnClick().setSource(source).setPicId(id).setBtnName(btnName).send()
            }
            animateIn(mBinding.root, mBinding.contentRoot)
            val dlgShowEvent =
                DlgShowEvent()
                    .setSource("coloring_scr")
                    .setDlgId("void")
                    .setDlgName("start_hint_dlg")
                    .setTiming("auto")
            dlgShowEvent.send()
        }

        /**
         * With a binding, the real dismiss waits for the exit animation to finish; without one, it
         * closes at once.
         */
        override fun dismiss() {
            if (!hasBinding()) {
                super.dismiss()
                return
            }
            animateOut(mBinding.root, mBinding.contentRoot) {
                super@StartHintDialog.dismiss()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            setMResumed(false)
        }
    }
}
