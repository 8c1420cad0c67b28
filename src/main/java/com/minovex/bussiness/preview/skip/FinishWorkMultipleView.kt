/*
 * Shows three rows from a SkipMultipleExcitationText, each drawn with an underline, and can fade
 * and slide them in. show() sets the texts, colors and offsets, applies the underline color and
 * screen-type sizes, then optionally runs playEntryAnimation(). That method starts the first row
 * at once and the other two 400 ms later. On non-phone devices an orientation observer, added on
 * attach and removed on detach, keeps rows two and three at one line in landscape and two in
 * portrait. Detaching also cancels both animators.
 */
package com.minovex.bussiness.preview.skip

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.binding.FinishWorkMultipleBinding
import app.extensions.*
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.DrawableIds
import app.util2.*
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import skin.SkinManager

class FinishWorkMultipleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSkipLayout(context, attrs, defStyle) {
    /**
     * Inflated into this view on first access.
     */
    val mBinding by lazyValue { FinishWorkMultipleBinding.inflate(LayoutInflater.from(context), this, true) }

    private var fadeAnimator: ValueAnimator? = null
    private var slideAnimator: ValueAnimator? = null

    /**
     * A negative offset passed to each row's setLineOffset in show().
     */
    private val lineOffset = (-4).dpToPx()

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so rotations are
     * followed only while the view is attached.
     */
    val screenRotateObserver = Observer<Int> {
        updateMaxLines()
    }

    /**
     * Resolved once on first use, so show() keeps the skin-based color it first read;
     * applyTextColors() uses white_alpha_0_1 instead.
     */
    private val lineColor by lazyValue {
        getAlphaBackgroundColor()
    }

    private fun playEntryAnimation() {
        // 初始化第一行透明
        mBinding.firstText.alpha = 0f

        // Rows start this far below their place and rise as the fraction grows; at fraction 0.5
        // the offset is half of it.
        val distance = 4.toPxFloat()

        // 第一步：先显示第一行（alpha 0 -> 1，上移动画）
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            interpolator = createEaseInOutSmoothInterpolator()
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                mBinding.firstText.alpha = alpha
                mBinding.firstText.translationY = distance * (1 - animator.animatedFraction)
            }
            start()
        }

        // 初始化第二行和第三行透明
        mBinding.secondText.alpha = 0f
        mBinding.thirdText.alpha = 0f

        // 第二步：延迟显示第二行和第三行
        slideAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            startDelay = 400
            interpolator = createEaseInOutSmoothInterpolator()

            // Kept per animator instance, so the redraw below happens once for each
            // playEntryAnimation() call.
            var hasInvalidated = false
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                mBinding.secondText.alpha = alpha
                mBinding.thirdText.alpha = alpha

                mBinding.secondText.translationY = distance * (1 - animator.animatedFraction)
                mBinding.thirdText.translationY = distance * (1 - animator.animatedFraction)

                // alpha 首次大于 0 时，重绘三行文字
                if (alpha > 0f && !hasInvalidated) {
                    hasInvalidated = true
                    mBinding.firstText.invalidate()
                    mBinding.secondText.invalidate()
                    mBinding.thirdText.invalidate()
                }
            }
            start()
        }
    }

    /**
     * When HomeActivity.useLineColor() is true the color goes straight to the rows; otherwise one
     * drawable, tinted with SRC_ATOP, is shared by all three rows.
     */
    private fun setLineRes(color: Int) {
        if (HomeActivity.useLineColor()) {
            mBinding.firstText.setLineColor(color)
            mBinding.secondText.setLineColor(color)
            mBinding.thirdText.setLineColor(color)
        } else {
            val drawable: Drawable? = getDrawableCompat(DrawableIds.finish_work_line)?.apply {
                if (!SkinManager.getInstance().isLightSkin) {
                    // On a dark skin the drawable takes its opacity from the color's alpha
                    // channel, so a color with alpha 0x33 gives the drawable alpha 51.
                    alpha = Color.alpha(color)
                }
                colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
            mBinding.firstText.setLineDrawable(drawable)
            mBinding.secondText.setLineDrawable(drawable)
            mBinding.thirdText.setLineDrawable(drawable)
        }
    }

    /**
     * Large and small screens get a top margin and explicit sizes with 16 padding; other screens
     * only get 8 padding and keep their layout text sizes.
     */
    private fun applyTextSizes() {
        val screenSize = App.getScreenType()
        when (screenSize) {
            "large" -> {
                mBinding.firstText.setTopMargin(16.dpToPx())
                mBinding.firstText.setTextSizeSp(24f)
                mBinding.secondText.setTextSizeSp(20f)
                mBinding.thirdText.setTextSizeSp(20f)
                setPaddingBoth(16.dpToPx())
            }

            "small" -> {
                mBinding.firstText.setTopMargin(16.dpToPx())
                mBinding.firstText.setTextSizeSp(22f)
                mBinding.secondText.setTextSizeSp(18f)
                mBinding.thirdText.setTextSizeSp(18f)
                setPaddingBoth(16.dpToPx())
            }

            else -> {
                setPaddingBoth(8.dpToPx())
            }
        }
    }

    private fun getAlphaBackgroundColor(): Int {
        // Light skins get a dark translucent line color, and all other skins get a light one.
        return if (SkinManager.getInstance().isLightSkin) getColorRes(ColorResources.black_alpha_0_2) else getColorRes(ColorResources.white_alpha_0_2)
    }

    fun updateMaxLines() {
        // Phones return here and keep the layout's line limits.
        if (!App.isNotPhone) {
            return
        }
        val isLandscape = OrientationManager.isLandscape()
        if (isLandscape) {
            mBinding.secondText.maxLines = 1
            mBinding.thirdText.maxLines = 1
        } else {
            mBinding.secondText.maxLines = 2
            mBinding.thirdText.maxLines = 2
        }
    }

    /**
     * These fixed white tones replace the text_02 and text_03 colors that show() sets, and they
     * apply whatever the skin.
     */
    override fun applyTextColors() {
        setLineRes(getColorRes(ColorResources.white_alpha_0_1))
        mBinding.apply {
            firstText.setTextColor(ContextCompat.getColor(context, ColorResources.white_alpha_0_8))
            secondText.setTextColor(ContextCompat.getColor(context, ColorResources.white_alpha_0_6))
            thirdText.setTextColor(ContextCompat.getColor(context, ColorResources.white_alpha_0_6))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        OrientationManager.removeOrientationListener(screenRotateObserver)

        // Cancelling on detach stops the update listeners from writing alpha and translation to a
        // detached view.
        fadeAnimator?.let {
            it.cancelIfRunning() }
        slideAnimator?.let {
            it.cancelIfRunning() }
    }
    override fun show(skipText: SkipText?, withAnimation: Boolean) {
        // hasShowed is set only at the end, so a wrong skipText type returns without marking the
        // view shown and a later call can still show it.
        if (hasShowed) return

        val skipText2 = skipText as? SkipMultipleExcitationText ?: return

        // Applies the current orientation once up front, since the observer only reacts to later
        // changes.
        updateMaxLines()

        mBinding.apply {
            firstText.setLineOffset(lineOffset)
            firstText.setTextColor(getColorRes(ColorResources.text_02))
            firstText.setText(skipText2.row1Text)
            secondText.setLineOffset(lineOffset)
            secondText.setTextColor(getColorRes(ColorResources.text_03))
            secondText.text = skipText2.row2
            thirdText.setLineOffset(lineOffset)
            thirdText.setTextColor(getColorRes(ColorResources.text_03))
            thirdText.text = skipText2.row3Text
        }

        setLineRes(lineColor)

        applyTextSizes()


        // Without animation the rows keep the alpha they have from the layout.
        if (withAnimation) {
            playEntryAnimation()
        }

        hasShowed = true
    }
}
