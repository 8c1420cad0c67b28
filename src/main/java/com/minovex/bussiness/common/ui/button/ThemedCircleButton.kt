/*
 * Reads the circle-button XML attributes into themeStyle and enableIconTint for subclasses to use.
 * It runs after MinovexMaterialButton's init and before any subclass init, so subclasses such as
 * CommonCircleButton can apply the theme in their own init.
 */
package com.minovex.bussiness.common.ui.button

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import app.res.StyleableRes

abstract class ThemedCircleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    MinovexMaterialButton(context, attrs, defStyleAttr) {

    protected var themeStyle = ThemeStyle.THEME

    protected var enableIconTint = false

    init {
        val commonStyleable = StyleableRes.CommonCircleButton
        val commonAttributes: TypedArray = this.context.obtainStyledAttributes(
            attrs, commonStyleable, 0, 0
        )
        enableIconTint = commonAttributes.getBoolean(
            StyleableRes.CommonCircleButton_ccb_enable_icon_tint,
            false
        )

        val themeInt =
            commonAttributes.getInt(StyleableRes.CommonCircleButton_ccb_theme_style, ThemeStyle.THEME.value)
        // Only 1, 2 and 3 are mapped. Any other value, including NONE's 4, leaves themeStyle at
        // THEME.
        if (themeInt == ThemeStyle.THEME.value) {
            themeStyle = ThemeStyle.THEME
        } else if (themeInt == ThemeStyle.DARK.value) {
            themeStyle = ThemeStyle.DARK
        } else if (themeInt == ThemeStyle.LIGHT.value) {
            themeStyle = ThemeStyle.LIGHT
        }
        commonAttributes.recycle()
    }
}
