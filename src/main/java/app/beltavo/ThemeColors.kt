/*
 * Picks coloring-screen colors from two flags, paper and dark, that refreshTheme derives from the
 * hour, the color_playing_night_mode test value and the skin. Each getter returns its stock color
 * while isDefaultTheme holds and otherwise returns the themed color. The flags start false, so
 * until the first refreshTheme every getter returns stock colors.
 */
package app.beltavo

import app.abtest.ABTestManager2
import android.graphics.Color
import android.icu.util.Calendar
import app.extensions.getColorRes
import app.res.ColorResources
import app.util2.lazyValue
import skin.SkinManager

/**
 * Theme color management and night mode detection.
 */
object ThemeColors {
    /**
     * Paper needs key a, and dark needs key b or c, so the two flags are never both true.
     */
    private var isPaperTheme = false
    private var isDarkTheme = false
    private var isNightTime = false

    private val paperBackgroundColor by lazyValue {
        when {
            isPaperTheme -> Color.parseColor("#FAF7E8")
            isDarkTheme -> Color.parseColor("#1F2030")
            else -> Color.WHITE
        }
    }

    private val cardBackgroundColor by lazyValue {
        when {
            isPaperTheme -> Color.parseColor("#FFFDF5")
            isDarkTheme -> Color.parseColor("#2D2E40")
            else -> Color.WHITE
        }
    }

    private val faintOverlayColor by lazyValue {
        when {
            isPaperTheme -> getColorRes(ColorResources.black_alpha_0_1)
            isDarkTheme -> getColorRes(ColorResources.white_alpha_0_1)
            else -> Color.WHITE
        }
    }

    private val strongOverlayColor by lazyValue {
        if (isDarkTheme) getColorRes(ColorResources.white_alpha_0_8)
        else getColorRes(ColorResources.black_alpha_0_8)
    }

    private val mediumOverlayColor by lazyValue {
        if (isDarkTheme) getColorRes(ColorResources.white_alpha_0_6)
        else getColorRes(ColorResources.black_alpha_0_6)
    }

    private val primaryTextColor by lazyValue {
        if (isDarkTheme) Color.WHITE else Color.BLACK
    }

    /**
     * Read from the A/B test. A null or empty value keeps every getter on its default branch.
     */
    private val themeKey by lazyValue { ABTestManager2.getString("color_playing_night_mode") }

    fun getPanelBackground(): Int {
        if (isDefaultTheme()) return Color.WHITE
        return cardBackgroundColor
    }

    fun getPaperBackground(): Int {
        if (isDefaultTheme()) return Color.WHITE
        return paperBackgroundColor
    }

    fun getPaletteBackground(): Int {
        // The default palette uses a resource color, while the themed modes share the card
        // background, as getPaletteBackgroundAlt does.
        if (isDefaultTheme()) return getColorRes(ColorResources.bg_coloring_palette)
        return cardBackgroundColor
    }

    fun getPaletteBackgroundAlt(): Int {
        if (isDefaultTheme()) return getColorRes(ColorResources.bg_coloring_palette)
        return cardBackgroundColor
    }

    fun getShadowColor(): Int {
        if (isDefaultTheme()) return Color.BLACK
        return primaryTextColor
    }

    fun getStrongOverlay(): Int {
        if (isDefaultTheme()) return getColorRes(ColorResources.black_alpha_0_8)
        return strongOverlayColor
    }

    fun getMediumOverlay(): Int {
        if (isDefaultTheme()) return getColorRes(ColorResources.black_alpha_0_6)
        return mediumOverlayColor
    }

    /**
     * Refresh theme flags based on time and AB test.
     */
    fun refreshTheme() {
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        // Night runs from 20:00 local time up to 05:59. For example, hour 5 is night and hour 6 is
        // not.
        isNightTime = hour >= 20 || hour < 6
        isPaperTheme = themeKey == "a" && isNightTime
        // Key c ignores the hour and follows the skin. For example, key b at 21:00 sets dark,
        // while at 07:00 it leaves both flags false and the default theme in force.
        isDarkTheme = (themeKey == "b" && isNightTime) || (themeKey == "c" && !SkinManager.instance.isLightSkin)
    }

    fun isDefaultTheme(): Boolean {
        return themeKey.isNullOrEmpty() || (!isPaperTheme && !isDarkTheme)
    }

    fun isDarkTheme(): Boolean = isDarkTheme

    fun getFaintOverlay(): Int {
        if (isDefaultTheme()) return getColorRes(ColorResources.black_alpha_0_1)
        return faintOverlayColor
    }

    fun getIconTint(): Int {
        if (isDefaultTheme()) return getColorRes(ColorResources.black_alpha_0_8)
        // The paper theme keeps the black_alpha_0_8 tint, and only the dark theme switches to
        // white.
        if (isDarkTheme) return Color.WHITE
        return getColorRes(ColorResources.black_alpha_0_8)
    }

    fun getSecondaryPanelColor(): Int {
        if (isDefaultTheme()) return Color.WHITE
        return paperBackgroundColor
    }

    fun getDialogTint(): Int? {
        // null means no tint in the default theme. Paper returns the same value as its paper
        // background, and dark returns white.
        if (isDefaultTheme()) return null
        if (isPaperTheme) return Color.parseColor("#FAF7E8")
        return Color.WHITE
    }

    fun getCardBackground(): Int {
        if (isDefaultTheme()) return Color.WHITE
        return cardBackgroundColor
    }
}
