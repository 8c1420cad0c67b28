/*
 * Shows a count line above a fixed "Cells" label in a vertical layout, sized by screen-size class
 * and orientation. Construction builds both text views and then sizes them; while attached, an
 * orientation observer rebuilds and resizes them, carrying the count text across. onMeasure fixes
 * both dimensions to viewHeight. startEntryAnimation fades the view in while shrinking it from
 * 1.25x, and fires animEndCallback once at the end. Detaching cancels the animation and drops the
 * callback. The companion reads an A/B string once and exposes two flags from it.
 */
package com.minovex.bussiness.common.dialog.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.extensions.cancelIfRunning
import app.extensions.getColorRes
import app.extensions.setAutoSizeTextDp
import app.extensions.setStartEndMargin
import app.extensions.setTopMargin
import app.abtest.ABTestManager2
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.FontIds
import app.util2.lazyValue
import app.util2.pick
import app.util2.toPx
import com.minovex.App

/**
 * 已涂色颜色格子展示
 */
abstract class FinishCellsCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    /**
     * Replaced on every rebuildViews, so a reference kept elsewhere goes stale after a rotation.
     */
    protected var countTextView: AppCompatTextView? = null
    protected var colorTextView: AppCompatTextView? = null

    /**
     * Side length in px for both width and height in onMeasure; stays 0 until applySizeForConfig
     * runs.
     */
    private var viewHeight = 0
    /**
     * Start and end margin in px, applied to both text views.
     */
    private var textSpacing = 0

    private var scaleAnimator: ValueAnimator? = null
    var animEndCallback: (() -> Unit)? = null

    /**
     * Lazy, so the same Observer instance is passed to both add and remove; the emitted Int is
     * ignored.
     */
    private val screenRotateObserver by lazyValue {
        Observer<Int> {
            // Saved before the rebuild because the new count view starts empty; the label needs no
            // restore since it is created with "Cells".
            val text = countTextView?.text
            rebuildViews()
            applySizeForConfig()
            countTextView?.text = text
            requestLayout()
        }
    }

    /**
     * Sizing must follow the rebuild so it targets the new views; both open hooks run here, before
     * a subclass's own property initializers.
     */
    init {
        rebuildViews()
        applySizeForConfig()
    }

    private fun rebuildViews() {
        // Clears the old children so repeated rebuilds do not stack views.
        removeAllViews()
        countTextView = createCountTextView()
        colorTextView = createColorTextView()
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val params1 = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val params2 = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        applyTextColors()
        addView(countTextView, params1)
        addView(colorTextView, params2)
    }

    private fun createCountTextView() =
        AppCompatTextView(context).apply {
            paint.typeface = ResourcesCompat.getFont(App.utils.getContext(), FontIds.nunito_extrabold800)
            maxLines = 1
            gravity = Gravity.CENTER
        }

    private fun createColorTextView() =
        AppCompatTextView(context).apply {
            paint.typeface = ResourcesCompat.getFont(App.utils.getContext(), FontIds.nunito_semibold600)
            maxLines = 1
            gravity = Gravity.CENTER
            text = "Cells"
        }

    protected open fun applySizeForConfig() {
        val isPortrait = OrientationManager.isPortrait()
        // A negative 6dp top margin pulls the label up toward the count.
        colorTextView?.setTopMargin(-(6.toPx()))
        // Example: "large" in portrait gives 20dp spacing, 30dp count, 16dp label and a 112dp
        // side; in landscape, 16/26/14/96. Any unmatched value uses fixed sizes whatever the
        // orientation.
        when (App.utils.getScreenSizeType()) {
            "large" -> {
                textSpacing = isPortrait.pick(20, 16).toPx()
                countTextView?.setAutoSizeTextDp(isPortrait.pick(30, 26))
                colorTextView?.setAutoSizeTextDp(isPortrait.pick(16, 14))
                viewHeight = isPortrait.pick(112, 96).toPx()
            }
            "small" -> {
                textSpacing = isPortrait.pick(16, 12).toPx()
                countTextView?.setAutoSizeTextDp(isPortrait.pick(24, 20))
                colorTextView?.setAutoSizeTextDp(isPortrait.pick(14, 12))
                viewHeight = isPortrait.pick(88, 72).toPx()
            }
            else -> {
                textSpacing = 12.toPx()
                countTextView?.setAutoSizeTextDp(18)
                colorTextView?.setAutoSizeTextDp(11)
                viewHeight = 64.toPx()
            }
        }
        countTextView?.setStartEndMargin(textSpacing)
        colorTextView?.setStartEndMargin(textSpacing)
    }

    /**
     * 开始进入之前的动画
     */
    open fun startEntryAnimation() {
        // Scale runs from 1.25 to 1 over 400 ms, with each frame handled by applyAnimationFrame.
        scaleAnimator = ValueAnimator.ofFloat(1.25f, 1f).apply {
            duration = 400
            addUpdateListener(::applyAnimationFrame)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animEndCallback?.invoke()
                    // Cleared after the call so one assignment fires at most once.
                    animEndCallback = null

                }
            })
            start()
        }
    }

    private fun applyAnimationFrame(valueAnimator: ValueAnimator) {
        val newValue = valueAnimator.animatedValue as Float
        // Alpha follows the fraction while scale follows the value: at fraction 0.5, alpha is 0.5
        // and scale 1.125.
        alpha = valueAnimator.animatedFraction
        scaleX = newValue
        scaleY = newValue
    }

    protected open fun applyTextColors() {
        countTextView?.setTextColor(getColorRes(ColorResources.black_alpha_0_9))
        colorTextView?.setTextColor(getColorRes(ColorResources.black_alpha_0_8))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so rotations only rebuild attached
        // views.
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scaleAnimator?.cancelIfRunning()
        scaleAnimator = null
        animEndCallback = null
        OrientationManager.removeOrientationListener(screenRotateObserver)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is reused for height, so the view is always measured as an exact
        // viewHeight square.
        val widthSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, widthSpec)
    }

    open fun setColorCount(count: Int?) {
        // Null leaves the current text unchanged; 42 shows "42".
        count?.let { countTextView?.text = it.toString() }
    }

    companion object {
        /**
         * Read once through lazyValue and shared by every instance.
         */
        private val finishCellsKey by lazyValue {
            ABTestManager2.getString("finish_cells")
        }
        /**
         * True only for "a"; isVariantOnOrA also accepts "on".
         */
        val isVariantA: Boolean
            get() = finishCellsKey == "a"
        val isVariantOnOrA: Boolean
            get() = finishCellsKey == "on" || finishCellsKey == "a"
    }
}
