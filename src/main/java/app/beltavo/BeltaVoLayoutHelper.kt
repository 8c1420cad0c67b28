/*
 * Sizes and places a painting screen's top icons, hint badge and music and reset buttons according
 * to the "color_button" A/B test key, which is read through lazyValue holders in the companion.
 * Both bind methods fill the pixel-size fields through applySizes on their first effective call
 * and then push those sizes onto views of the fragment's PaintColorBinding. For keys "a", "b" and
 * "d", bindMusicButtons inflates a stub container and takes the music and reset buttons from it.
 * For any other key it reuses the binding's own colorButtonC and colorButtonD. The getters and
 * setMusicIcon read the view fields that binding stored, so they see null before bindMusicButtons
 * has run.
 */
package app.beltavo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative

import com.minovex.bussiness.common.ui.CommonNavIcon
import com.minovex.bussiness.common.ui.button.BeltaVoCircleButton

import app.abtest.ABTestManager2

import app.binding.PaintColorBinding

import app.extensions.attachTouchEvent
import app.extensions.getSkinDrawable
import app.extensions.getStatusBarHeightForActivity
import app.extensions.hasDisplayCutout
import app.extensions.setEndMargin
import app.extensions.setHorizontalPadding
import app.extensions.setLayoutSize
import app.extensions.setStartMargin
import app.extensions.setTopMargin

import app.res.ViewIds

import app.util2.lazyValue
import app.util2.pick
import app.util2.toPx

class BeltaVoLayoutHelper {

    companion object {
        private val buttonKeyLazy = lazyValue {
            ABTestManager2.getStringOrEmpty("color_button")
        }

        private fun getButtonKey(): String = buttonKeyLazy.value

        /**
         * True for keys "a", "b" and "d". Every other key takes the default sizes and the
         * binding's built-in buttons.
         */
        private val hasLayoutVariantLazy = lazyValue {
            val key = getButtonKey()
            key == "a" || key == "b" || key == "d"
        }

        fun hasLayoutVariant(): Boolean = hasLayoutVariantLazy.value

        private val isVariantBLazy = lazyValue {
            getButtonKey() == "b"
        }

        fun isVariantB(): Boolean = isVariantBLazy.value

        /** The new button container stands at the top, so a view under it keeps clear of it. */
        fun needsLargeTopMargin(): Boolean = hasLayoutVariant()
    }

    /**
     * Null until bindMusicButtons sets them. In the variant they point into the inflated
     * container; otherwise they point to colorButtonD and colorButtonC, and backgroundView and
     * newMusicContainer stay null.
     */
    private var musicButton: View? = null
    private var backgroundView: View? = null
    private var newMusicContainer: View? = null
    private var resetButton: View? = null
    /**
     * All sizes stay 0 until applySizes runs, and the bind methods treat mainIconSize == 0 as "not
     * computed yet".
     */
    private var mainIconSize = 0
    private var loadingIconSize = 0
    private var bgSize = 0
    private var newMusicSize = 0
    private var newResetSize = 0
    private var newMusicMargin = 0
    private var resetPadding = 0
    /**
     * Base margin that each branch of applySizes adds its offset to when there is no cutout.
     */
    private var iconTopMargin = toPx(4)
    private var iconOffset = 0
    private var hintMinWidth = 0
    private var skipTextSize = 0
    private var bottomButtonSize = 0

    // Sizes follow the "color_button" group; with a display cutout the top margin uses the status bar height.
    private fun applySizes(fragment: BeltaVoFragment?) {
        // Returning here leaves mainIconSize at 0, so the next bind call tries the computation
        // again.
        if (fragment == null || fragment.isDetachedOrGone()) return
        // A fragment with no activity counts as having no cutout and a status bar height of 0.
        val hasCutout = fragment.activity?.let { it.hasDisplayCutout() } ?: false
        val statusBarHeight = fragment.activity?.let { it.getStatusBarHeightForActivity() } ?: 0
        when (getButtonKey()) {
            "b" -> {
                bgSize = toPx(80)
                resetPadding = toPx(10)
                mainIconSize = toPx(48)
                skipTextSize = toPx(32)
                loadingIconSize = toPx(24)
                newMusicSize = toPx(48)
                newResetSize = toPx(24)
                iconOffset = toPx(4)
                hintMinWidth = toPx(16)
                bottomButtonSize = (toPx(14) * 0.75f).toInt()
                newMusicMargin = (toPx(8) * 1.3333334f).toInt()
                iconTopMargin = hasCutout.pick(statusBarHeight, iconTopMargin + iconOffset)
            }

            "a" -> {
                bgSize = toPx(80)
                resetPadding = toPx(10)
                mainIconSize = toPx(48)
                skipTextSize = toPx(32)
                loadingIconSize = toPx(24)
                newMusicSize = toPx(64)
                newResetSize = toPx(32)
                // Centers the smaller main icon against the larger music button. With 48dp and
                // 64dp this gives (64 − 48) / 2 + 4 = 12dp, so the margin without a cutout becomes
                // 4 + 12 = 16dp.
                iconOffset = (newMusicSize - mainIconSize) / 2 + toPx(4)
                hintMinWidth = toPx(20)
                bottomButtonSize = toPx(14)
                newMusicMargin = toPx(8)
                iconTopMargin = hasCutout.pick(statusBarHeight, iconTopMargin + iconOffset)
            }

            "d" -> {
                bgSize = toPx(92)
                resetPadding = toPx(12)
                mainIconSize = toPx(64)
                skipTextSize = toPx(48)
                loadingIconSize = toPx(28)
                newMusicSize = toPx(64)
                newResetSize = toPx(32)
                iconOffset = toPx(4)
                hintMinWidth = toPx(20)
                bottomButtonSize = toPx(14)
                newMusicMargin = toPx(8)
                iconTopMargin = hasCutout.pick(statusBarHeight, iconTopMargin + iconOffset)
            }

            else -> {
                mainIconSize = toPx(64)
                skipTextSize = toPx(48)
                loadingIconSize = toPx(28)
                newMusicSize = toPx(64)
                newResetSize = toPx(32)
                iconOffset = toPx(4)
                hintMinWidth = toPx(20)
                bottomButtonSize = toPx(14)
                newMusicMargin = toPx(8)
                // The default branch never sets bgSize or resetPadding, because only the variant
                // path reads them. With a cutout it adds the status bar height to the base margin
                // instead of using that height alone.
                iconTopMargin = hasCutout.pick(statusBarHeight + iconTopMargin, iconTopMargin + iconOffset)
            }
        }
    }

    fun bindLoadingBack(
        beltaVoFragment: BeltaVoFragment?,
        loadingBack: CommonNavIcon,
        skipText: AppCompatTextView
    ) {
        if (beltaVoFragment == null || beltaVoFragment.isDetachedOrGone()) return
        // Runs only on the first call. Every branch of applySizes sets mainIconSize, so
        // iconTopMargin, which is built from its own earlier value, is not offset twice.
        if (mainIconSize == 0) applySizes(beltaVoFragment)
        loadingBack.setTopMargin(iconTopMargin)
        loadingBack.setLayoutSize(mainIconSize, mainIconSize)
        skipText.updatePaddingRelative(end = skipTextSize)
        loadingBack.setIconSize(loadingIconSize)
    }

    fun bindMusicButtons(beltaVoFragment: BeltaVoFragment?, mBinding: PaintColorBinding?) {
        if (mBinding == null || beltaVoFragment == null || beltaVoFragment.isDetachedOrGone()) return
        if (mainIconSize == 0) applySizes(beltaVoFragment)

        if (hasLayoutVariant()) {
            // If the stub is absent or its root is not a ViewGroup, the container and its children
            // stay null, and the later safe calls skip them.
            newMusicContainer = mBinding.toolTen.viewStub?.inflate() as? ViewGroup
            backgroundView = newMusicContainer?.findViewById(ViewIds.bg)
            musicButton = newMusicContainer?.findViewById(ViewIds.btnNewMusic)
            resetButton = newMusicContainer?.findViewById(ViewIds.btnNewReset)
            musicButton?.attachTouchEvent()
            resetButton?.attachTouchEvent()
            // The container brings its own reset button, so the binding's reset button is hidden.
            mBinding.colorButtonD.isVisible = false
            backgroundView?.setHorizontalPadding(bgSize)
            resetButton?.setStartMargin(resetPadding)
            // The default theme keeps the layout's own colors. Other themes tint both icons, drop
            // the reset button's background and fill the container with the card color.
            if (!ThemeColors.isDefaultTheme()) {
                (musicButton as? ImageView)?.setColorFilter(
                    ThemeColors.getIconTint()
                )
                (resetButton as? ImageView)?.let {
                    it.setColorFilter(ThemeColors.getIconTint())
                    it.background = null
                }
                backgroundView?.setBackgroundColor(
                    ThemeColors.getCardBackground()
                )
            }
        } else {
            resetButton = mBinding.colorButtonD
            musicButton = mBinding.colorButtonC
            mBinding.toolSix!!
        }

        // Uses the same keys as hasLayoutVariant, so the container is shown in the same case in
        // which it was inflated.
        val showNewLayout = when (getButtonKey()) {
            "a", "b", "d" -> true
            else -> false
        }
        if (showNewLayout) {
            mBinding.colorButtonC.isVisible = false
            newMusicContainer?.isVisible = true
        } else {
            mBinding.colorButtonC.isVisible = true
            newMusicContainer?.isVisible = false
            // Only the built-in music button is resized here; the variant keeps the sizes from the
            // inflated layout.
            mBinding.colorButtonC.setLayoutSize(mainIconSize, mainIconSize)
            mBinding.colorButtonC.setIconSize(loadingIconSize)
        }

        // These sizes apply to both layouts.
        mBinding.colorButtonA.setTopMargin(iconTopMargin)
        mBinding.colorButtonA.setLayoutSize(mainIconSize, mainIconSize)
        mBinding.colorButtonA.setIconSize(loadingIconSize)
        mBinding.colorButtonB.setLayoutSize(newMusicSize, newMusicSize)
        mBinding.colorButtonB.setEndMargin(newMusicMargin)
        mBinding.closeImage.setLayoutSize(newResetSize, newResetSize)
        // With hintMinWidth at 20dp, this pads 10dp on each side and sets the minimum width to
        // 20dp.
        mBinding.titleText.applyHintText(false)
        mBinding.dividerBottom.setEndMargin(bottomButtonSize)
        mBinding.dividerBottom.setTopMargin(bottomButtonSize)
    }

    /**
     * In the variant the whole container counts as the music button. Otherwise the result is the
     * stored button, but only if it is a BeltaVoCircleButton.
     */
    private val musicButtonState = lazyValue {
        if (hasLayoutVariant()) {
            newMusicContainer
        } else {
            musicButton as? BeltaVoCircleButton
        }
    }

    fun getMusicButton(): View? = musicButtonState.value

    /**
     * Returns the stored music button itself, whichever layout is active.
     */
    private val musicButtonDirect = lazyValue {
        musicButton
    }

    fun getMusicButtonDirect(): View? = musicButtonDirect.value

    /**
     * Both casts fail silently, so an unexpected view type leaves the icon unchanged.
     */
    fun setMusicIcon(resId: Int) {
        if (hasLayoutVariant()) {
            (musicButton as? AppCompatImageView)?.setImageResource(resId)
        } else {
            (musicButton as? BeltaVoCircleButton)?.setIcon(
                getSkinDrawable(resId)
            )
        }
    }

    // The new button layout has no separate reset button to expose.
    private val resetButtonState = lazyValue {
        if (hasLayoutVariant()) {
            null
        } else {
            resetButton
        }
    }

    fun getResetButton(): View? = resetButtonState.value

    /**
     * Returns the stored reset button even in the variant, unlike getResetButton.
     */
    private val resetButtonDirect = lazyValue {
        resetButton
    }

    fun getResetButtonDirect(): View? = resetButtonDirect.value

    /**
     * Does nothing on a null view. Passing true makes a hintMinWidth square, and false pads the
     * start and end by half of it each (the count in the middle of its pill) and sets the minimum width.
     */
    fun TextView?.applyHintText(unlimitedHint: Boolean) {
        if (this == null) return
        if (unlimitedHint) {
            setLayoutSize(hintMinWidth, hintMinWidth)
        } else {
            // Halving rounds down, so an odd pixel width loses one pixel of total padding.
            updatePaddingRelative(start = hintMinWidth / 2, end = hintMinWidth / 2)
            minWidth = hintMinWidth
        }
    }
}
