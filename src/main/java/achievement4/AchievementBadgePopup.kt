/*
 * Shows a small bubble that does not take touches, set just below an anchor view and aligned to
 * its right edge, listing reached achievement stages. One stage shows its medal and name, while
 * any other count shows a message with the number highlighted. Callers go through show or
 * showFromFragment. These reject empty lists, dead activities or a missing anchor, then call
 * showAnchoredTo, which records the anchor and places the popup from the anchor's window location.
 * bindContent reads that recorded anchor to offset iconOne. The bubble scales in, is given a 5
 * second auto-dismiss delay, scales out before dismissing itself, and tracks its stages once
 * shown.
 */
package achievement4

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import app.binding.AchievementBubbleBinding
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.createScaleAnimation
import app.extensions.setEndMargin
import app.extensions.setSizeFloat
import app.extensions.setTextSizeSp
import app.popup.BasePopupWindow
import app.res.DimenIds
import app.res.DrawableIds
import app.res.StringIds
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil

/**
 * 成就徽章气泡弹窗。
 */
class AchievementBadgePopup(
    activity: FragmentActivity,
    private val achievements: List<AchievementStage>
) : BasePopupWindow(activity) {

    /**
     * Entry points for callers; both return the popup they showed, or null when nothing was shown.
     */
    companion object BadgePopupCompanion {
        fun show(
            activity: FragmentActivity,
            achievements: List<AchievementStage>?,
            anchorView: View?
        ): AchievementBadgePopup? {
            // A null or empty list, a destroyed or finishing activity, or a missing anchor all
            // return null before any popup is built.
            if (achievements.isNullOrEmpty() || activity.isDestroyed || activity.isFinishing || anchorView == null) {
                return null
            }
            val popup = AchievementBadgePopup(activity, achievements)
            popup.showAnchoredTo(anchorView)
            return popup
        }

        fun showFromFragment(
            fragment: Fragment?,
            achievements: List<AchievementStage>?,
            anchorView: View?
        ): AchievementBadgePopup? {
            // A null fragment, or one with no activity, yields null without reaching show.
            val activity = fragment?.activity ?: return null
            return show(activity, achievements, anchorView)
        }
    }

    /**
     * Inflated from the activity on first access, so bindContent, getContentRoot and both size
     * methods share one view tree.
     */
    private val binding: AchievementBubbleBinding by lazyValue { inflateBinding(activity) }

    override fun bindContent() {
        super.bindContent()
        val viewBinding = binding
        isTouchable = false // 气泡不拦截背后点击
        viewBinding.container.visibility = View.VISIBLE
        // Exactly one stage uses the medal-and-name layout; every other list size uses the count
        // layout.
        if (achievements.size == 1) {
            // 单个成就：展示 icon + 名称
            val size = activity?.resources?.getDimensionPixelSize(DimenIds.s100)
                ?: 0
            viewBinding.iconThree.visibility = View.GONE
            viewBinding.titleText.visibility = View.VISIBLE
            viewBinding.iconTwo.visibility = View.VISIBLE
            viewBinding.messageText.text = achievements[0].compatName
            // 設定 icon
            Glide.with(viewBinding.iconTwo)
                .load(achievements[0].compatMedal)
                .placeholder(DrawableIds.img_badge_placeholder)
                .override(size, size)
                .error(DrawableIds.img_badge_placeholder)
                .into(viewBinding.iconTwo)
        } else {
            // 多个成就：隐藏徽章图标与标题, 显示数量文字
            viewBinding.iconThree.visibility = View.VISIBLE
            viewBinding.titleText.visibility = View.GONE
            viewBinding.iconTwo.visibility = View.GONE
            // The string resource receives the count as text, so 3 stages fill in "3".
            val fullMessage = App.utils.getApplication()
                .getString(StringIds.achievement_list_reach, achievements.size.toString())
            try {
                // 个数部分高亮
                val spannable = SpannableString(fullMessage)
                val valueText = achievements.size.toString()
                // indexOf finds the first occurrence of the count's digits, so with 3 stages the
                // first "3" anywhere in the message is colored; if the digits are absent, start is
                // -1, setSpan throws, and the catch shows the plain text instead.
                val start = fullMessage.indexOf(valueText)
                val end = start + valueText.length
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#C05F12")),
                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                viewBinding.messageText.text = spannable
            } catch (e: Exception) {
                viewBinding.messageText.text = fullMessage
            }
        }
        // The end margin comes from the anchor's width: half of it plus 8.toPx(), so a 48px-wide
        // anchor gives 24px plus 8.toPx(); with no recorded anchor only 8.toPx() is used.
        val anchor = anchorView
        val centerX = anchor?.width?.div(2) ?: 0
        viewBinding.iconOne.setEndMargin(centerX + 8.toPx())

    }

    /**
     * Grows the root from zero to full size over 600 ms; nothing runs once the popup is invalid.
     */
    override fun animateIn() {
        if (!isInvalid()) {
            popupRoot?.createScaleAnimation(
                fromX = 0f,
                toX = 1f,
                fromY = 0f,
                toY = 1f,
                pivotXType = 1,
                pivotXValue = 0.5f,
                pivotYType = 1,
                pivotYValue = 0.5f,
                interpolator = createEaseOutSmoothInterpolator(),
                isNeedStart = true,
                duration = 600L
            )
        }
    }

    /**
     * Used as animateOut's end callback, so this path dismisses only after the scale-out finishes.
     */
    private fun dismissPopup(popup: AchievementBadgePopup) {
        popup.dismiss()
    }

    override fun getContentRoot(): View {
        return binding.root
    }

    /**
     * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the bubble sizes to its content in both
     * directions.
     */
    override fun getPopupWidth(): Int {
        return -2
    }

    override fun getPopupHeight(): Int {
        return -2
    }

    /**
     * Stage tracking happens when the popup is actually on screen, not when it is built.
     */
    override fun onShown() {
        super.onShown()
        AchEntrance.trackStages(achievements)
    }

    fun showAnchoredTo(anchorView: View) {
        // 记录锚点
        setAnchor(anchorView)
        // The anchor is recorded before the activity check, so bindContent can read it; without an
        // activity nothing is shown.
        val window = activity ?: return

        if (!isInvalid()) {
            val loc = IntArray(2)
            anchorView.getLocationInWindow(loc)
            // This is the distance from the screen's right edge, used with Gravity.END. A 1080px
            // screen and an anchor right edge at 1000 give 80.
            val rightMargin = DisplayUtil.getScreenWidth() - (loc[0] + anchorView.width)
            // The popup's top sits at the anchor's bottom edge: an anchor at y 200 with height 60
            // gives 260.
            val topMargin = loc[1] + anchorView.height
            // 在锚点右下方展示
            this.showAtLocation(
                window.window.decorView,
                Gravity.TOP or Gravity.END,
                rightMargin,
                topMargin
            )
        }
    }

    /**
     * Sets the same four views as applySmallSizes, each one step larger (iconTwo 72 against 68),
     * so the two variants should change together.
     */
    override fun applyLargeSizes() {
        super.applyLargeSizes()
        val viewBinding = binding
        // 大屏尺寸放大
        viewBinding.titleText.setTextSizeSp(18f)
        viewBinding.messageText.setTextSizeSp(20f)
        val threeSize = 40.toPxFloat()
        viewBinding.iconThree.setSizeFloat(threeSize, threeSize)
        val twoSize = 72.toPxFloat()
        viewBinding.iconTwo.setSizeFloat(twoSize, twoSize)
    }

    override fun applySmallSizes() {
        super.applySmallSizes()
        val viewBinding = binding
        // 小屏尺寸缩小
        viewBinding.titleText.setTextSizeSp(16f)
        viewBinding.messageText.setTextSizeSp(18f)
        val threeSize = 36.toPxFloat()
        viewBinding.iconThree.setSizeFloat(threeSize, threeSize)
        val twoSize = 68.toPxFloat()
        viewBinding.iconTwo.setSizeFloat(twoSize, twoSize)
    }

    override fun dismiss() {
        // Any running scale animation on the root is stopped before the base dismiss runs.
        popupRoot?.clearAnimation()
        super.dismiss()
    }

    override fun isDismissOnOutsideTouch(): Boolean {
        return true
    }

    private fun inflateBinding(
        activity: FragmentActivity
    ): AchievementBubbleBinding {
        return AchievementBubbleBinding.inflate(LayoutInflater.from(activity), null, true)
    }

    override fun getAutoDismissDelay() = 5_000L

    override fun animateOut() {
        if (!isInvalid()) {
            // Shrinks the root to nothing around the pivot values 0.65 and 0.1 over 400 ms, then
            // dismisses through dismissPopup; when the popup is already invalid, no animation runs
            // and nothing is dismissed here.
            popupRoot?.createScaleAnimation(
                fromX = 1f,
                toX = 0f,
                fromY = 1f,
                toY = 0f,
                pivotXType = 1,
                pivotXValue = 0.65f,
                pivotYType = 1,
                pivotYValue = 0.1f,
                interpolator = createEaseInOutSoftInterpolator(),
                isNeedStart = true,
                duration = 400L,
                onEnd = { dismissPopup(this) }
            )
        }
    }
}
