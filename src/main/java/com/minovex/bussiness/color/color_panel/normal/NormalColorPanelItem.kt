/*
 * Renders one palette swatch in the color panel list and animates it as it is selected, filled and
 * completed. bind sizes the root, sets the number and counter text and colors from ColorPanelData,
 * then snaps the views to their resting state through bindSelection. updateSelected drives
 * animateSelection, which grows the swatch, lifts the body and scales the bulge; if the item is
 * not yet bound or attached it sets needAnimate, and onAttached replays the animation. runRipple
 * and onRippleTime advance the progress ring during fills, and runRipple ends with the completion
 * animation before its callback. Every view is reached through mBinding, so most methods return
 * early or defer until bind has run.
 */
package com.minovex.bussiness.color.color_panel.normal

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.abtest.ABTestManager2
import app.binding.ColorPanelBaseBinding
import app.colorpanel.ColorPanelData
import app.beltavo.ButtonEvent
import app.beltavo.BeltaVoMediator
import app.beltavo.ThemeColors
import app.extensions.createEaseInOutSoftInterpolator
import extensions.animateAlpha
import app.extensions.setLayoutSize
import app.extensions.setBottomMargin
import happy.paint.number.color.draw.puzzle.R
import com.minovex.App
import com.minovex.bussiness.color.color_panel.ColorPanelItem
import skin2.SkinHelper
import app.ui2.BindingHolder

/**
 * 标准颜色面板的Item
 */
class NormalColorPanelItem(
    data: ColorPanelData?,
    context: Context,
    private val mScale: Float,
    private var mOrientation: Int = RecyclerView.HORIZONTAL,
    private val padPaletteMode: Boolean = false,
    private var panelClick: ((ColorPanelItem<*>) -> Unit)? = null,
    private var longPanelClick: ((ColorPanelItem<*>) -> Unit)? = null,
) : ColorPanelItem<ColorPanelBaseBinding>(data, context) {
    /**
     * Side lengths scaled by mScale: normalSize is the unselected swatch and selectedSize the
     * selected one. Each lazy value is read from resources once, on first use.
     */
    private val normalSize by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s44) * mScale).toInt()
    }
    private val selectedSize by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s50) * mScale).toInt()
    }

    private val largeSize by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s72) * mScale).toInt()
    }
    /**
     * Kept as a Float because it goes both to the background stroke width and to the progress ring
     * border.
     */
    private val borderWidth by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s3) * mScale)
    }

    // Upward shift of the selected panel, half of the extra item height
    private val translationDistance by lazy {
        -((expandedHeight - selectedSize) / 2f)
    }

    /**
     * Root item size; applyLayoutParams swaps it with expandedWidth for vertical lists.
     * translationDistance uses it, e.g. expandedHeight 64 and selectedSize 50 give -(14 / 2) = -7.
     */
    private val expandedHeight by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s64) * mScale).toInt()
    }

    private val expandedWidth by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s56) * mScale).toInt()
    }

    /**
     * Used as the bulge height, its pivot and its negative offset, so the bulge sits just above
     * the panel and scales from that edge.
     */
    private val pivotY by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s12) * mScale).toInt()
    }
    private val textSize by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s20) * mScale).toFloat()
    }

    /**
     * Negative offset that lifts the number whenever the counter is shown beneath it.
     */
    private val hideOffset by lazy {
        (-context.resources.getDimensionPixelSize(R.dimen.s5) * mScale)
    }

    private val counterTextSize by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s12) * mScale).toFloat()
    }

    private val counterPadding by lazy {
        (context.resources.getDimensionPixelSize(R.dimen.s6) * mScale).toInt()
    }

    /**
     * True when the weighted brightness is at most 160. Pure red gives 255 * 0.3 = 76, so it gets
     * light text. A null color falls back to -1, which is opaque white: 255 on every channel, so
     * it gets dark text.
     */
    private val lightText by lazy {
        val color = data?.color ?: -1
        (Color.red(color) * 0.3 + Color.green(color) * 0.6 + Color.blue(color) * 0.1).toInt() <= 160
    }
    private val textColor by lazy {
        if (lightText) Color.WHITE else Color.parseColor("#232323")
    }
    /**
     * The counter text and the progress color pick a light or dark alpha variant to match
     * lightText.
     */
    private val counterTextColor by lazy {
        if (lightText) ContextCompat.getColor(context, R.color.white_alpha_0_6) else Color.parseColor("#99232323")
    }

    private val counterBackground by lazy {
        if (lightText) SkinHelper.instance.getSourceColor(R.color.white_alpha_0_5) else SkinHelper.instance.getSourceColor(R.color.black_alpha_0_2)
    }

    private val paletteBackground by lazy {
        SkinHelper.instance.getSourceColor(R.color.bg_coloring_palette)
    }

    /**
     * Set only in bind; the other methods test isInitialized before touching any view.
     */
    private lateinit var mBinding: ColorPanelBaseBinding

    /**
     * needAnimate marks a selection change that arrived before the view was bound or attached.
     * animator holds the running size animation so that a newer selection can cancel it.
     */
    private var needAnimate = false
    private var animator: ValueAnimator? = null

    /**
     * Called once per fill step: it moves the progress ring and takes one from remainCount. The
     * counter text is refreshed only while shouldShowCounter still passes, so when the count
     * reaches 0 the old text stays.
     */
    override fun onRippleTime(time: Long) {
        if (!::mBinding.isInitialized) {
            return
        }
        mBinding.progress.animateProgress(data.progress, time)
        data.remainCount--
        if (shouldShowCounter()) {
            animateCounter(true, true)
            mBinding.blockCount.text = "" + data.remainCount
        }
    }

    override fun getLayoutId(): Int = R.layout.item_color_panel

    /**
     * A null binding is ignored, which leaves mBinding uninitialized and keeps the other methods
     * inert.
     */
    override fun bind(binding: ColorPanelBaseBinding?, realData: ColorPanelData, position: Int) {
        if (binding == null) {
            return
        }
        this.mBinding = binding
        // Must follow the mBinding assignment, because applyLayoutParams does nothing until
        // mBinding is initialized.
        applyLayoutParams()
        binding.progress.setLayoutSize(selectedSize, selectedSize)
        binding.blockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, counterTextSize)
        binding.blockCount.setBottomMargin(counterPadding)
        binding.panelNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        binding.panelNum.text = "" + realData.showNumber

        // A null color falls back to white, the same fallback lightText uses through -1.
        val color = (realData.color ?: Color.WHITE)
        binding.panelNum.setTextColor(textColor)
        binding.blockCount.setTextColor(counterTextColor)
        binding.panelBg.mColor = color
        binding.panelBg.mTextColor = textColor
        binding.panelBg.mStrokeWidth = borderWidth
        binding.panelBg.mCompleteBgColor = paletteBackground
        binding.progress.setProgressColor(counterBackground)
        binding.progress.pos = position
        binding.blockCount.text = "" + realData.remainCount
        binding.panelBg.setSubColor(realData.subColor)
        // Snaps the selected or unselected state straight away, with no animation, so a recycled
        // view shows its current data at once.
        realData.isSelected.let { bindSelection(it, binding) }
        // The tap is always tracked, but panelClick runs only for swatches that are not complete.
        binding.panelRoot.setOnClickListener {
            ButtonEvent.PAGE_COLOR_BTN_PALETTE.track()
            if (!realData.isComplete) {
                panelClick?.invoke(this)
            }
        }
        binding.panelBg.setLightText(lightText)
        // Returning false leaves a long press unconsumed.
        binding.panelRoot.setOnLongClickListener {
            return@setOnLongClickListener false
        }
    }

    override fun onRecycled(holder: BindingHolder<*>) {
        super.onRecycled(holder)
    }

    /**
     * Replays a selection change deferred by animateSelection, using the selection state stored in
     * data at this moment.
     */
    override fun onAttached(holder: BindingHolder<*>) {
        super.onAttached(holder)
        if (needAnimate) {
            animateSelection(data.isSelected)
        }
    }

    /**
     * If bind has not run, it returns without calling callback. Otherwise the progress ring
     * finishes first, then the number and counter vanish at once and the 200ms completion
     * animation runs before callback.
     */
    override fun runRipple(time: Long, callback: () -> Unit) {
        if (!::mBinding.isInitialized) {
            return
        }
        if (showGuide) {
            animateEntrance(time, callback)
            return
        }
        mBinding.progress.animateProgress(data.progress, time) {
            mBinding.panelNum.setAlpha(0f)
            mBinding.blockCount.setAlpha(0f)
            mBinding.panelBg.animateComplete(200L) {
                callback()
            }
        }
    }

    /**
     * The fade lasts time only when ColorSense is enabled and 50ms otherwise, while the progress
     * ring always uses the full time. callback waits for the number fade and then the completion
     * animation.
     */
    private fun animateEntrance(time: Long, callback: () -> Unit) {
        val t = if (BeltaVoMediator.isColorSenseEnabled()) time else 50L
        mBinding.progress.animateProgress(data.progress, time)
        mBinding.panelNum.animateAlpha(0f, t, interpolator = LinearInterpolator()) {
            mBinding.panelBg.animateComplete(200L) {
                callback()
            }
        }
        mBinding.blockCount.animateAlpha(0f, t, interpolator = LinearInterpolator())

    }

    /**
     * Stores the selection on data first, because a deferred replay and shouldShowCounter both
     * read data.isSelected.
     */
    override fun updateSelected(selected: Boolean, isAnim: Boolean) {
        data.isSelected = selected
        animateSelection(selected)
    }

    private fun animateSelection(isSelect: Boolean) {
        if (!::mBinding.isInitialized || !attached) {
            needAnimate = true
            return
        }
        mBinding.progress.animateVisibility(isSelect, 200L)
        needAnimate = false
        // Selecting moves the body from 0 to translationDistance, and deselecting moves it back.
        val startTranslationY = if (isSelect) 0f else translationDistance
        val endTranslationY = if (isSelect) translationDistance else 0f
        mBinding.panelBulge.setPivotY(pivotY.toFloat())


        // Bulge scaleY follows the animated fraction: 0 to 1 when selecting, 1 to 0 when
        // deselecting.
        animateFloat(startTranslationY, endTranslationY) { value, progress ->
            setBodyTranslation(value)
            if (!padPaletteMode) {
                mBinding.panelBulge.scaleY = if (isSelect) progress else (1 - progress)
            }
        }

        // Not forced, so the counter fades only if remainCount lies in 1..cellsNumber.
        animateCounter(isSelect, false)
        val startLayoutSize = if (isSelect) normalSize else selectedSize
        val endLayoutSize = if (isSelect) selectedSize else normalSize
        // The delay is taken off the duration rather than added as a start delay: selecting runs
        // in 150ms, deselecting in 200ms.
        val delay = if (isSelect) 50 else 0
        var end = false
        // Cancelling a running ValueAnimator also calls onAnimationEnd, so a replaced run sets its
        // own end flag and skips its delayed rebind.
        animator?.cancel()
        animator = ValueAnimator.ofInt(startLayoutSize, endLayoutSize)
        animator?.duration = 200L - delay

        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                animator = null
                end = true
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })


        animator?.addUpdateListener {
            val size = it.animatedValue as Int
            mBinding.panelBg.setLayoutSize(size, size)
        }
        animator?.start()
        // Rebind the final state if the size animation has not ended by then
        mBinding.panelBg.postDelayed({
            if (!end) {
                bindSelection(isSelect, mBinding)
            }
        }, 210)
    }


    /**
     * A new animator is made on each call and not stored, so the animator field cannot cancel it.
     * Updates are applied only while the item is attached.
     */
    private fun animateFloat(fromValue: Float, toValue: Float, change: (value: Float, progress: Float) -> Unit) {
        val animator = ValueAnimator.ofFloat(fromValue, toValue)
        animator.interpolator = createEaseInOutSoftInterpolator()

        animator.addUpdateListener {
            if (attached) {
                change(it.animatedValue as Float, it.animatedFraction)
            }
        }
        animator.duration = 200L
        animator.start()
    }

    /**
     * In pad palette mode the body never moves vertically.
     */
    private fun setBodyTranslation(y: Float) {
        if (!padPaletteMode) {
            mBinding.panel.translationY = y
        }
    }

    /**
     * Unless forced, the counter fades only when its count qualifies, whatever the selection
     * state.
     */
    private fun animateCounter(show: Boolean, forceShow: Boolean) {
        if (!forceShow && !shouldShowCounter(true)) {
            return
        }
        val target = if (show) 1f else 0f

        // If the counter already sits at the target alpha, any fades still running on both views
        // are cancelled and nothing new starts.
        if (mBinding.blockCount.alpha == target) {
            mBinding.blockCount.animate().cancel()
            mBinding.panelNum.animate().cancel()
            return
        }
        val translationY = if (show) hideOffset else 0f
        mBinding.blockCount.animateAlpha(target, 200L, interpolator = LinearInterpolator())
        mBinding.panelNum.animate().translationY(translationY).setDuration(200L).start()
    }

    /**
     * Puts every view into its final state at once. bind uses it, and so does the delayed fallback
     * in animateSelection.
     */
    private fun bindSelection(isSelected: Boolean, binding: ColorPanelBaseBinding) {
        binding.progress.setVisible(isSelected)
        binding.progress.setBorderWidth(borderWidth)
        // A complete swatch hides its number and shows the completed background; an incomplete one
        // shows the number and its current progress.
        if (data.isComplete) {
            binding.panelNum.setAlpha(0f)
            binding.panelBg.setVisibleState(true)
        } else {
            binding.panelNum.setAlpha(1f)
            binding.progress.setProgress(data.progress)
            binding.panelBg.setVisibleState(false)
        }
        binding.panelBg.setLayoutSize(width = if (isSelected) selectedSize else normalSize, height = if (isSelected) selectedSize else normalSize)
        // The scale factor is 1 when selected and 0 otherwise, applied to the progress ring and,
        // outside pad mode, to the bulge.
        val toScaleFactor = if (isSelected) 1f else 0f
        binding.progress.setScaleFactor(toScaleFactor)
        // The bulge is tinted with the theme's alternate palette background, or with the default
        // color under the default theme.
        if (!ThemeColors.isDefaultTheme()) {
            binding.panelBulge.setColorFilter(ThemeColors.getPaletteBackgroundAlt())
        } else {
            binding.panelBulge.setColorFilter(defaultBackgroundColor)
        }
        setBodyTranslation(if (isSelected) translationDistance else 0f)
        // Resets the root translation and the panel scale so a recycled view keeps no values left
        // over from an earlier animation. In pad mode the bulge is hidden by alpha instead.
        if (!padPaletteMode) {
            binding.panelBulge.setLayoutSize(largeSize, pivotY)
            binding.panelBulge.setTranslationY(-pivotY.toFloat())
            binding.panelBulge.setPivotY(pivotY.toFloat())
            binding.panelBulge.setScaleY(toScaleFactor)
            binding.panelRoot.setTranslationY(0f)
            binding.panelRoot.setTranslationX(0f)
            binding.panel.translationY = if (isSelected) translationDistance else 0f
            binding.panel.scaleX = 1f
            binding.panel.scaleY = 1f
        } else {
            binding.panelBulge.setAlpha(0f)
        }

        if (shouldShowCounter()) {
            binding.blockCount.alpha = 1f
            binding.panelNum.translationY = hideOffset
        } else {
            binding.blockCount.alpha = 0f
            binding.panelNum.translationY = 0f
        }
    }

    /**
     * With cellsNumber 10: a selected swatch with 5 left shows the counter, one with 12 left does
     * not, and 0 left never does. If cellsNumber is below 1 the range is empty, so the counter
     * never shows.
     */
    private fun shouldShowCounter(ignoreSelect: Boolean = false): Boolean {
        return (data.isSelected || ignoreSelect)
            && data.remainCount > 0
            && data.remainCount in 1..cellsNumber
    }

    /**
     * Assumes the root's layout params are RecyclerView.LayoutParams. A horizontal list uses
     * expandedWidth by expandedHeight, and any other orientation swaps them.
     */
    private fun applyLayoutParams() {
        if (::mBinding.isInitialized) {
            val layoutParams = mBinding.panelRoot.layoutParams as RecyclerView.LayoutParams
            if (mOrientation == RecyclerView.HORIZONTAL) {
                layoutParams.width = expandedWidth
                layoutParams.height = expandedHeight
            } else {
                layoutParams.width = expandedHeight
                layoutParams.height = expandedWidth
            }

            mBinding.panelRoot.layoutParams = layoutParams
        }
    }

    /**
     * Before bind, only the orientation is stored; bind applies it later through
     * applyLayoutParams.
     */
    fun setOrientation(orientation: Int) {
        this.mOrientation = orientation
        applyLayoutParams()
    }

    /**
     * Each value is computed once, when first read, and is shared by every item. showGuide is true
     * when either effect category is active outside limited mode.
     */
    companion object {
        private val defaultBackgroundColor = Color.parseColor("#EEEFF0")

        private val cellsNumber by lazy {
            ABTestManager2.getInt("color_playing_cells_number")
        }

        private val effectMode by lazy {
            ABTestManager2.getString("number_effect")
        }

        val showCategoryC by lazy {
            !App.isLimitedMode() && effectMode == "c"
        }

        val showCategoryD by lazy {
            !App.isLimitedMode() && effectMode == "d"
        }

        val showGuide by lazy {
            showCategoryC || showCategoryD
        }
    }
}
