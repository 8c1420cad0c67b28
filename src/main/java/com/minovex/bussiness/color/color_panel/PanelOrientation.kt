/*
 * Panel sides, each mapped to the string used in prefs.
 */
package com.minovex.bussiness.color.color_panel

enum class PanelOrientation(val value: String) {
    UNKNOWN(""),
    DEFAULT("off"),
    BOTTOM("bottom"),
    LEFT("left"),
    RIGHT("right"),

}
