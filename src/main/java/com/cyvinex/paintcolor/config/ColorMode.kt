package com.cyvinex.paintcolor.config

/**
 * 着色方式
 */
enum class ColorMode(val value: Int) {

    //正常模式
    NORMAL(1),

    //灰度模式
    GRAY(2),

}
