/*
 * Colour themes for circle buttons, each with the integer used in XML.
 */
package com.minovex.bussiness.common.ui.button

/**
 * 颜色主题
 */
enum class ThemeStyle(val value: Int) {
    THEME(1),
    DARK(2),
    LIGHT(3),
    NONE(4)
}
