/*
 * Shows a one-off hint banner that fades and slides in, stays briefly, then fades out, tinted by
 * whether the challenge is epic. bindChallenge stores the flag, rebuilds the background, icon and
 * text colors, text and sizes, starts the entrance, schedules the exit and logs a dialog-show
 * event. The exit animation invokes hideCallback once and clears it. Detaching from the window
 * cancels the animation with its listener removed, so the callback is not called in that case.
 */
package com.minovex.bussiness.common.ui.hard

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import app.event.DlgShowEvent
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.send
import app.extensions.getColorRes
import app.extensions.postSafely
import app.extensions.setLayoutSize
import app.extensions.setPaddingStart
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.StringIds
import app.util2.floatToPx
import app.util2.intToPx
import app.util2.lazyValue
import com.minovex.App
import android.animation.AnimatorListenerAdapter

class BeltaVoHardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseChallengeView(context, attrs, defStyle) {

    /**
     * Invoked when the exit animation ends and then reset to null, so it fires at most once per
     * assignment.
     */
    var hideCallback: (() -> Unit)? = null

    private val heightLazy = lazyValue { createHeight() }
    private val padLandscapeColorsLazy = lazyValue { createPadLandscapeColors() }
    private val challengeColorsLazy = lazyValue { createChallengeColors() }
    private val epicColorsLazy = lazyValue { createEpicColors() }
    /**
     * Positions for the four gradient colors: transparent at both ends and full color from 25% to
     * 75% of the width.
     */
    private val gradientStops = floatArrayOf(0f, 0.25f, 0.75f, 1f)

    val mHeight: Int
        get() = heightLazy.value
    private val challengeBgColors: IntArray
        get() = challengeColorsLazy.value
    private val epicChallengeBgColors: IntArray
        get() = epicColorsLazy.value
    private val padLandscapeBgColors: IntArray
        get() = padLandscapeColorsLazy.value

    init {
        // Starts invisible and shifted up by floatToPx(8f). animateIn brings these back to 0
        // offset and full alpha, and animateOutAndHide returns to these starting values.
        alpha = 0f
        translationY = -floatToPx(8f)
        val iconParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        addView(iconView, iconParams)
        addView(textView, textParams)
    }

    override fun onSetup() {
        super.onSetup()
        applyLayoutSizes()
        applyBackground()
    }

    override fun bindChallenge(epicChallenge: Boolean) {
        super.bindChallenge(epicChallenge)
        applyBackground()
        applyIconColors()
        applyTextColor()
        val loadingString = if (epicChallenge) {
            context.getString(StringIds.loading_epic_challenge)
        } else {
            context.getString(StringIds.loading_challenge)
        }
        textView.text = loadingString
        // Sizes are applied again after the new text is set, which also covers a bind without an
        // earlier onSetup.
        applyLayoutSizes()
        // The entrance takes 600 ms and the hide is posted 1000 ms from now. The banner therefore
        // stays fully shown for about 400 ms before the 600 ms exit starts.
        animateIn()
        // Hide the hint again one second after it was shown
        postSafely(
            1000L,
            runnable = {
                hideAfterDelay(this)
            }
        )

        // Every bind logs one show event, even when the banner is rebound while it is still
        // visible.
        DlgShowEvent()
                .setDlgName("hard_pic_dlg")
                .setSource("coloring_scr")
                .setDlgId("void")
                .setTiming("auto").send()
    }

    /**
     * Height by screen-size type: 72 for "large", 64 for "small" and 56 for any other value, each
     * passed through intToPx.
     */
    private fun createHeight(): Int {
        val designSize = App.utils.getScreenSizeType()
        return when (designSize) {
            "large" -> intToPx(72)
            "small" -> intToPx(64)
            else -> intToPx(56)
        }
    }

    private fun createPadLandscapeColors(): IntArray {
        return intArrayOf(0, 0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt(), 0)
    }

    open fun applyIconColors() {
        val backLight = getColorRes(ColorResources.black_alpha_0_2)
        // The icon and the text use the same color as the background gradient for the same epic
        // state.
        val mainLight = if (isEpicChallenge()) Color.parseColor("#F64A4D") else Color.parseColor("#FF7A00")
        iconView.setIconColor(mainLight)
        iconView.setHaloColor(backLight)
        iconView.setBlur(1.5f)
    }

    open fun applyTextColor() {
        val targetColor = if (isEpicChallenge()) Color.parseColor("#F64A4D") else Color.parseColor("#FF7A00")
        textView.setTextColor(targetColor)
    }

    private fun createEpicColors(): IntArray {
        return intArrayOf(0, 0xFFF64A4D.toInt(), 0xFFF64A4D.toInt(), 0)
    }

    private fun applyLayoutSizes() {
        val designSize = App.utils.getScreenSizeType()
        var iconSize = intToPx(24)
        var textSize = 24f
        var viewWidth = ViewGroup.LayoutParams.MATCH_PARENT
        // For example, "small" gives a 28 icon, 28 sp text and a 480-wide row. Any unrecognized
        // type keeps the 24 defaults, fills the parent width and sets 24 margins at start and end.
        when (designSize) {
            "large" -> {
                iconSize = intToPx(32)
                viewWidth = intToPx(560)
                textSize = 32f
            }

            "small" -> {
                iconSize = intToPx(28)
                viewWidth = intToPx(480)
                textSize = 28f
            }

            else -> {
                viewWidth = ViewGroup.LayoutParams.MATCH_PARENT
                this.setStartEndMargin(intToPx(24))
                textSize = 24f
            }
        }

        textView.setTextSizeSp(textSize)
        textView.setPaddingStart(intToPx(8))
        iconView.setLayoutSize(iconSize, iconSize)
        setLayoutSize(width = viewWidth, height = mHeight)
    }

    private fun createChallengeColors(): IntArray {
        return intArrayOf(0, 0xFFFF7A00.toInt(), 0xFFFF7A00.toInt(), 0)
    }

    private fun createGradient(colors: IntArray): GradientDrawable {
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).also { drawable ->
            if (Build.VERSION.SDK_INT >= 29) {
                drawable.setColors(colors, gradientStops)
            } else {
                drawable.setColors(colors)
            }
            // 0.15 * 255 = 38.25, truncated to 38 out of 255, so each gradient is only faintly
            // drawn.
            drawable.alpha = (0.15 * 255).toInt()
        }
    }

    private fun applyBackground() {
        val colors = if (isEpicChallenge()) epicChallengeBgColors else challengeBgColors
        if (App.utils.isPhone() || OrientationManager.isPortrait()) {
            background = createGradient(colors)
        } else {
            // Landscape on pads: white band underneath the challenge gradient
            val padLandscapeGradient = createGradient(padLandscapeBgColors)
            val gradient = createGradient(colors)
            // The first layer is drawn underneath, so the challenge gradient sits on top of the
            // white band. Both layers use alpha 38.
            background = LayerDrawable(arrayOf(padLandscapeGradient, gradient))
        }
    }

    private fun animateIn() {
        this.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(600)
            .setInterpolator(createEaseInOutSmoothInterpolator())
            .setListener(null)
            .start()
    }

    private fun animateOutAndHide() {
        this.animate()
            .translationY(-floatToPx(8f))
            .alpha(0f)
            .setDuration(600)
            .setInterpolator(createEaseInOutSmoothInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    hideCallback?.invoke()
                    hideCallback = null
                }
            })
            .start()
    }

    private fun hideAfterDelay(view: BeltaVoHardView) {
        view.animateOutAndHide()
    }

    override fun onDetachedFromWindow() {
        this.clearAnimation()
        // Removing the listener before cancelling keeps onAnimationEnd, and with it hideCallback,
        // from running for a view that has left the window.
        this.animate().setListener(null).cancel()
        super.onDetachedFromWindow()
    }
}
