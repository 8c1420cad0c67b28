/*
 * Shows a completion count as a large title with a description or a statistics view beneath it,
 * animating them in once. show() applies sizes for the screen type, reads the count and
 * description from a SkipExcitationText and, when statistics are present, hides the description
 * and pins the shimmer layer to the container bottom. startTextAnimation() then fills the texts
 * and fades in the subtitle and shimmer. Without statistics it runs a delayed set whose end chains
 * playEntryAnimation() for the description. Both animator sets are kept in fields so release() can
 * cancel them together with the shimmer.
 */
package com.minovex.bussiness.preview.skip

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.FinishWorkBaseBinding
import app.extensions.*
import app.extensions.setAutoSizeTextDp
import app.res.ColorResources
import app.util2.*
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil

class FinishWorkIntegerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSkipLayout(context, attrs, defStyle) {

    /**
     * Inflated into this view on first access, which happens in the init block.
     */
    private val mBinding by lazyValue { FinishWorkBaseBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Filled by show(); startTextAnimation() does nothing while either this or descText is null or
     * empty.
     */
    private var countText: String? = null
    private var descText: CharSequence? = null

    // 按屏幕尺寸计算的内容宽度
    private var maxContentWidth = 0

    /**
     * Set only when show() displays statistics; it switches startTextAnimation() to a plain fade
     * with no scaling and no description animation.
     */
    private var hasStatistics = false

    /**
     * Sets the initial title and description colors; applyTextColors() repaints these and also the
     * subtitle and statistics view.
     */
    init {
        mBinding.apply {
            tvTitle.setTextColor(getColorRes(ColorResources.text_02))
            tvDesc.setTextColor(getColorRes(ColorResources.text_03))
        }
    }

    /**
     * Both sets are stored so release() can cancel whichever is still running.
     */
    private var entryAnimator: AnimatorSet? = null
    private var delayedAnimator: AnimatorSet? = null

    private fun applyLayoutSizes() {
        val screenSize = App.getScreenType()
        when (screenSize) {
            "large" -> {
                // Each branch sets the width, the side margin and the three text sizes together;
                // the large branch uses a 640 width with an 80 margin.
                maxContentWidth = 640.toPx()
                setStartEndMargin(80.toPx())
                mBinding.apply {
                    tvTitle.setTextSizeSp(44f)
                    tvDesc.setAutoSizeTextDp(22)
                    subtitleText.setTextSizeSp(24f)
                }
            }

            "small" -> {
                maxContentWidth = 544.toPx()
                setStartEndMargin(48.toPx())
                mBinding.apply {
                    tvTitle.setTextSizeSp(42f)
                    tvDesc.setAutoSizeTextDp(20)
                    subtitleText.setTextSizeSp(22f)
                }
            }

            else -> {
                // The default width is the screen width minus twice the 16 side margin, so content
                // fills the space between the margins.
                maxContentWidth = DisplayUtil.getScreenWidth() - 32.toPx()
                setStartEndMargin(16.toPx())
                mBinding.apply {
                    tvTitle.setTextSizeSp(40f)
                    tvDesc.setAutoSizeTextDp(18)
                    subtitleText.setTextSizeSp(20f)
                }
            }
        }
    }

    /**
     * The description fades from 0 to 1 while shrinking from 1.1 to 1, both in one 400 ms set with
     * ease-out.
     */
    private fun playEntryAnimation() {
        // 描述文字淡入
        val totalAlphaAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation2 ->
                val alpha = animation2.animatedValue as Float
                mBinding.tvDesc.alpha = alpha
            }
        }

        // The scale is preset before the set starts so the first frame already shows 1.1 rather
        // than 1.
        mBinding.tvDesc.scaleX = 1.1f
        mBinding.tvDesc.scaleY = 1.1f

        val totalScaleAnimation = ValueAnimator.ofFloat(1.1f, 1f).apply {
            addUpdateListener { animation2 ->
                val scale = animation2.animatedValue as Float
                mBinding.tvDesc.scaleX = scale
                mBinding.tvDesc.scaleY = scale
            }
        }

        entryAnimator = AnimatorSet().apply {
            playTogether(
                totalAlphaAnimation,
                totalScaleAnimation
            )
            duration = 400
            interpolator = createEaseOutSmoothInterpolator()
            start()
        }
    }

    /**
     * The early returns keep an empty count or description from starting any animation.
     */
    private fun startTextAnimation() {
        val count = countText ?: return
        val desc = descText ?: return
        if (count.isEmpty() || desc.isEmpty()) {
            return
        }

        // 先隐藏副标题、闪光层和描述
        mBinding.subtitleText.alpha = 0f
        mBinding.shimmerLayout.alpha = 0f
        mBinding.tvDesc.alpha = 0f

        // 设置数字文本
        mBinding.tvTitle.apply {
            setMyText(count)
        }

        // 设置描述文本
        mBinding.tvDesc.apply {
            setText(desc)
        }

        // The subtitle and shimmer start enlarged for the non-statistics branch, which shrinks
        // them back to 1; the statistics branch resets them to 1 straight away.
        mBinding.subtitleText.scaleX = 1.1f
        mBinding.subtitleText.scaleY = 1.1f

        mBinding.shimmerLayout.scaleX = 1.1f
        mBinding.shimmerLayout.scaleY = 1.1f

        mBinding.shimmerLayout.setShimmerAnimationDuration(1000)
        // Posting to the title defers the shimmer until after the new count has been laid out.
        mBinding.tvTitle.post {
            mBinding.shimmerLayout.startShimmerAnimation()
        }

        if (hasStatistics) {
            mBinding.subtitleText.scaleX = 1f
            mBinding.subtitleText.scaleY = 1f
            mBinding.shimmerLayout.scaleX = 1f
            mBinding.shimmerLayout.scaleY = 1f
            // With statistics only the alpha changes, over 600 ms with a linear curve, and the
            // description is never animated because it is hidden.
            mBinding.shimmerLayout.animateAlpha(
                0f, 1f,
                600, 0L, getLinearInterpolator()
            )
            mBinding.subtitleText.animateAlpha(
                0f, 1f,
                600, 0L, getLinearInterpolator()
            )
        } else {
            // 副标题和闪光层淡入并缩放
            val titleAlphaAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation2 ->
                    val alpha = animation2.animatedValue as Float
                    mBinding.subtitleText.alpha = alpha
                    mBinding.shimmerLayout.alpha = alpha
                }
            }

            val titleScaleAnimation = ValueAnimator.ofFloat(1.1f, 1f).apply {
                addUpdateListener { animation2 ->
                    val scale = animation2.animatedValue as Float
                    mBinding.subtitleText.scaleX = scale
                    mBinding.subtitleText.scaleY = scale

                    mBinding.shimmerLayout.scaleX = scale
                    mBinding.shimmerLayout.scaleY = scale
                }
            }

            // Starts 200 ms after the call and lasts 400 ms, so the description animation it
            // chains begins at about 600 ms and ends at about 1000 ms.
            delayedAnimator = AnimatorSet().apply {
                playTogether(
                    titleAlphaAnimation,
                    titleScaleAnimation
                )
                duration = 400
                startDelay = 200
                interpolator = createEaseOutSmoothInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Cancelling an AnimatorSet also calls onAnimationEnd, so this check stops
                        // a released view from starting the description animation.
                        if (isRelease) {
                            return
                        }
                        playEntryAnimation()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        }
    }

    /**
     * Title and subtitle share text_02 and the description uses text_03; the statistics view
     * recolors itself.
     */
    override fun applyTextColors() {
        mBinding.apply {
            tvTitle.setTextColor(ContextCompat.getColor(context, ColorResources.text_02))
            subtitleText.setTextColor(ContextCompat.getColor(context, ColorResources.text_02))
            tvDesc.setTextColor(ContextCompat.getColor(context, ColorResources.text_03))
            statisticsView.updateTextColors()
        }
    }

    override fun release() {
        super.release()
        // runCatching keeps any exception from stopping the shimmer or cancelling the sets out of
        // release().
        runCatching {
            mBinding.shimmerLayout.stopShimmerAnimation()
            entryAnimator?.let {
                it.cancelIfRunning() }
            delayedAnimator?.let {
                it.cancelIfRunning() }
        }
    }

    override fun show(skipText: SkipText?, withAnimation: Boolean) {
        // hasShowed is set before any early return, so show() runs its body at most once.
        if (hasShowed) return
        hasShowed = true
        // If texts are already stored, the animation is replayed without re-reading skipText or
        // reapplying sizes.
        if (!countText.isNullOrEmpty() || !descText.isNullOrEmpty()) {
            startTextAnimation()
            return
        }

        applyLayoutSizes()

        // A null skipText hides the whole view.
        if (skipText == null) {
            visibility = GONE
            return
        }

        // Any other SkipText type returns here, leaving the view as it was but already marked as
        // shown.
        val skipText2 = skipText as? SkipExcitationText ?: return

        // 从 SkipExcitationText 中获取数字和描述文本
        countText = skipText2.allCompleteCount.toString()
        descText = skipText2.desc

        // 如果有统计视图，隐藏描述
        if (skipText2.statistics != null) {
            // ConstraintSet copies the current constraints, adds the bottom link and applies the
            // result back to this layout.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            ConstraintSet().apply {
                // With forced ids off, clone() does not throw on child views that lack an id.
                isForceId = false
                clone(this@FinishWorkIntegerView)
                // 设置约束：shimmerLayout 的底部与 containerFrame 的底部对齐
                connect(
                    mBinding.shimmerLayout.id,
                    ConstraintSet.BOTTOM,
                    mBinding.containerFrame.id,
                    ConstraintSet.BOTTOM
                )
                applyTo(this@FinishWorkIntegerView)
            }
            mBinding.tvDesc.visibility = GONE

            mBinding.statisticsView.apply {
                // 传入统计数据
                show(skipText2.statistics, withAnimation)
                visibility = VISIBLE
            }

            // Set after the statistics view is shown so that the following startTextAnimation()
            // takes the fade-only branch.
            hasStatistics = true
        }

        startTextAnimation()
    }
}
