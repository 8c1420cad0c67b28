/*
 * Picks a height dimension and a text size from the screen size name: "small" gives s64 and 28,
 * "large" gives s72 and 32, and any other name gives s56 and 24. It applies both to the button and
 * returns the height in pixels.
 */
package com.minovex.bussiness.common.ui.button

import android.widget.Button
import com.minovex.App
import app.extensions.setLayoutHeight
import app.extensions.setTextSizeSp
import app.res.DimenIds

/**
 * 按屏幕尺寸设置文字大小和按钮高度, 返回高度
 */
fun <T : Button> T.applyButtonSize(): Int {
    val screenSize = App.utils.getScreenSizeName()
    val iconPadding: Int
    val textSize: Float
    if (screenSize == "small") {
        iconPadding = resources.getDimensionPixelOffset(DimenIds.s64)
        textSize = 28f
    } else if (screenSize == "large") {
        iconPadding = resources.getDimensionPixelOffset(DimenIds.s72)
        textSize = 32f
    } else {
        iconPadding = resources.getDimensionPixelOffset(DimenIds.s56)
        textSize = 24f
    }
    setTextSizeSp(textSize)
    setLayoutHeight(height = iconPadding)
    return iconPadding
}
