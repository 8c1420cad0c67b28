/*
 * Base row for a loading hint about a challenge: a centered, horizontal LinearLayoutCompat that
 * owns an SvgPathView icon and a single-line bold text view, which subclasses add to themselves.
 * The companion reads the A/B test string for "color_loading_hard", where "a" selects mode A, "b"
 * selects mode B and any other value selects neither. A caller runs bindChallenge to record
 * whether the challenge is epic. Subclasses override it, call super first, and then read
 * isEpicChallenge to pick their colors and text.
 */
package com.minovex.bussiness.common.ui.hard

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.PathParser
import app.abtest.ABTestManager2
import app.image3.AppFonts
import app.util2.lazyValue
import com.minovex.bussiness.common.ui.SvgPathView
import skin.SkinManager

abstract class BaseChallengeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    companion object {
        /**
         * Each mode check reads the key through these holders and does not call ABTestManager2
         * directly. Modes A and B can never both be true, since the key can equal only one of "a"
         * and "b".
         */
        private val loadingKeyLazy = lazyValue { computeLoadingKey() }
        private val anyChallengeLazy = lazyValue { computeAnyChallenge() }
        private val modeALazy = lazyValue { computeIsModeA() }
        private val modeBLazy = lazyValue { computeIsModeB() }

        // A/B test value that selects the style of the loading hint
        private fun computeLoadingKey(): String =
            ABTestManager2.getStringOrEmpty("color_loading_hard")

        private fun computeAnyChallenge(): Boolean =
            isModeA() || isModeB()

        private fun computeIsModeA(): Boolean = getLoadingKey() == "a"

        private fun computeIsModeB(): Boolean = getLoadingKey() == "b"

        private fun createIconView(context: Context): SvgPathView =
            SvgPathView(context).apply {
                setPaths(listOf(
                    PathParser.createPathFromPathData(

                        "M7.967,17.938C4.217,16.75 2.905,14.188 3.155,11.063C3.555,6.063 9.717,6 9.592,1.5C12.655,3 13.914,7.007 12.467,10.063C13.842,9.563 15.28,7.375 15.53,6.75C18.592,10.813 16.092,16.813 13.467,18.563C9.842,17.25 8.405,14 8.405,11.875C6.717,13 6.28,15.625 7.967,17.938Z"
                    )
                ))
                setSvgPathSize(20)
            }

        private fun createTextView(context: Context): AppCompatTextView =
            AppCompatTextView(context).apply {
                typeface = AppFonts.boldFont
                // Text that is too long is cut to one line ending in an ellipsis instead of
                // wrapping onto a second line.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

        fun isAnyChallenge(): Boolean = anyChallengeLazy.value

        fun getLoadingKey(): String = loadingKeyLazy.value

        fun isModeA(): Boolean = modeALazy.value

        fun isModeB(): Boolean = modeBLazy.value
    }

    private val iconViewLazy = lazyValue { createIconView(context) }
    private val textViewLazy = lazyValue { createTextView(context) }
    private var epicChallenge = false
    private var aldaTixPic = false

    init {
        // Children may draw past their own bounds and into the padding without being clipped.
        clipChildren = false
        clipToPadding = false
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    protected val iconView: SvgPathView
        get() = iconViewLazy.value

    protected val textView: AppCompatTextView
        get() = textViewLazy.value

    protected fun isEpicChallenge(): Boolean {
        return epicChallenge
    }

    protected fun setEpicChallenge(value: Boolean) {
        epicChallenge = value
    }

    protected fun isNotAldaTix(): Boolean {
        // True only when the current skin is light and setAldaTixPic has not set the flag to true.
        // The skin is read on every call, so a skin change affects the next color pass.
        return SkinManager.getInstance().isLightSkin && !aldaTixPic
    }

    fun setAldaTixPic(value: Boolean) {
        aldaTixPic = value
    }

    open fun onSetup() {

    }

    /**
     * Overrides call this first, so isEpicChallenge already returns the new value when they choose
     * colors and text.
     */
    open fun bindChallenge(epicChallenge: Boolean) {
        this@BaseChallengeView.epicChallenge = epicChallenge
    }
}
