/*
 * Base for a layout that shows an excitation title and description, or a statistics view in place
 * of the description, sized by screen type and faded in. show goes through shouldShow, which lets
 * the view be set up only while hasShowed is false. If title or description texts were kept from
 * before, shouldShow replays them and ignores the new payload. Otherwise show stores the new
 * texts, resizes the views and calls showText when animating. showText first calls release to
 * cancel running animations, then fades the title in or starts the slogan animation, whose
 * callback fades the description in.
 */
package com.minovex.bussiness.preview.skip

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.FinishWorkBinding
import app.extensions.animateAlphaObject
import app.extensions.cancelIfRunning
import app.extensions.getSkinColor
import app.extensions.linearInterpolator
import app.extensions.setAutoSizeTextDp
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.image3.AppFonts
import app.res.ColorResources
import app.util2.lazyValue
import app.util2.toPx
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.ui.slogan.SloganTextView

abstract class AbstractSkipExcitationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseSkipLayout(context, attrs, defStyle) {
    /**
     * Inflated on first access and attached to this view, so anything touching mBinding inflates
     * the layout.
     */
    protected val mBinding by lazyValue { FinishWorkBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Set by adjustSizeByScreen and passed to setSlogan; it stays 0 until the view has been
     * resized.
     */
    private var textWidth = 0
    protected var lastTitleText: String? = null
    protected var lastDescText: CharSequence? = null
    /**
     * Never reset here, so once statistics appear, every later showText fades the title in instead
     * of running the slogan animation.
     */
    private var statisticsShown = false

    abstract fun getTitleView(): TextView

    abstract fun getDescView(): AppCompatTextView

    override fun applyTextColors() {
        ContextCompat.getColor(context, ColorResources.white_alpha_0_8)
            .let {
                getTitleView().setTextColor(it)
            }
        ContextCompat.getColor(context, ColorResources.white_alpha_0_6)
            .let {
                getDescView().setTextColor(it)
            }
        mBinding.statisticsView.applyTextColors()
    }

    protected open fun setDefaultTextColors() {
        getTitleView().setTextColor(getSkinColor(ColorResources.text_02))
        getDescView().setTextColor(getSkinColor(ColorResources.text_03))
    }

    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Besides stopping animations, super.release sets isRelease; any error during cleanup is
     * swallowed.
     */
    override fun release() {
        super.release()
        try {
            getTitleView().let {
                if (it is SloganTextView) {
                    it.release()
                }
            }
            alphaAnimator?.let { it.cancelIfRunning() }
        } catch (e: Throwable) {
            // Releasing is best effort
        }
    }

    override fun show(skipText: SkipText?, withAnimation: Boolean) {
        if (shouldShow(skipText).not()) {
            return
        }
        // Payloads of any other SkipText type are dropped after shouldShow has already set
        // hasShowed.
        val excitationText = skipText as? SkipExcitationText ?: return
        setDefaultTextColors()
        adjustSizeByScreen()
        lastTitleText = excitationText.title
        lastDescText = excitationText.desc
        // With statistics, the view wraps its content, the slogan is pinned to the bottom of
        // rootFrame, and tvDesc is hidden.
        if (excitationText.statistics != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val constraintSet = ConstraintSet()
            // Lets clone accept children without ids instead of throwing.
            constraintSet.isForceId = false
            constraintSet.clone(this)
            constraintSet.connect(mBinding.sloganText.id, ConstraintSet.BOTTOM, mBinding.rootFrame.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(this)
            mBinding.sloganText.setSimpleAnimation(true)
            mBinding.tvDesc.visibility = View.GONE
            mBinding.statisticsView.apply {
                show(excitationText.statistics, withAnimation)
                visibility = View.VISIBLE
            }
            statisticsShown = true
        }

        // Without animation the texts are only stored, so a later showText or replay displays
        // them.
        if (withAnimation) {
            showText()
        }
    }

    protected open fun showText() {
        if (lastTitleText.isNullOrEmpty()) {
            return
        }
        // Cancels the previous slogan and description animations so a replay does not overlap
        // them.
        release()
        getDescView().alpha = 0f
        getDescView().text = lastDescText
        getTitleView().let {
            if (it is SloganTextView) {
                it.setMyTypeface(AppFonts.instance.boldFont)
                it.setSlogan(textWidth, lastTitleText!!, 1)
                if( statisticsShown) {
                    it.animateAlphaObject(0f, 1f, 600, 0, linearInterpolator)
                } else {
                    it.startAnimation({ sloganAnimTime ->
                        animateDesc(sloganAnimTime)
                    })
                }
            }
        }
    }

    protected fun animateDesc(sloganAnimTime: Long) {
        alphaAnimator = ObjectAnimator.ofFloat(getDescView(), View.ALPHA, 0f, 1f).apply {
            duration = 800
            // The fade overlaps the slogan's end: a 1000 ms slogan starts it at 700 ms, and it
            // finishes at 1500 ms.
            startDelay = sloganAnimTime - 300
            start()
        }
    }

    protected fun adjustSizeByScreen() {
        // Each branch sets the slogan width to match the side margins; the default uses the screen
        // width minus 32, which pairs with 16 on each side.
        when (App.utils.getScreenType()) {
            "large" -> {
                textWidth = 640.toPx()
                this.setStartEndMargin(80.toPx())
                getTitleView().setTextSizeSp(28f)
                getDescView().setAutoSizeTextDp(22)
            }
            "small" -> {
                textWidth = 544.toPx()
                this.setStartEndMargin(48.toPx())
                getTitleView().setTextSizeSp(26f)
                getDescView().setAutoSizeTextDp(20)
            }
            else -> {
                textWidth = DisplayUtil.getScreenWidth() - 32.toPx()
                this.setStartEndMargin(16.toPx())
                getTitleView().setTextSizeSp(24f)
                getDescView().setAutoSizeTextDp(18)
            }
        }
    }

    protected open fun shouldShow(skipText: SkipText?): Boolean {
        if (hasShowed) {
            return false
        }
        hasShowed = true
        if (showLastTextIfAny()) {
            return false
        }
        if (skipText == null) {
            visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * Returns true if either text is non-empty, but showText returns early without a title, so a
     * description alone is reported as shown without being displayed.
     */
    protected open fun showLastTextIfAny(): Boolean {
        return if (lastTitleText.isNullOrEmpty() && lastDescText.isNullOrEmpty()) {
            false
        } else {
            showText()
            true
        }
    }
}
