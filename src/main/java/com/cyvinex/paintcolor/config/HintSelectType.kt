package com.cyvinex.paintcolor.config

/**
 * How the hint color is chosen: by the user, after a long press, or on press.
 */
enum class HintSelectType {

    //由用户进行选择
    USER_SELECT,

    /**
     * 在一个位置按下时间达到一定时间时 根据此提示找到当前位置的颜色值 并进行自动替换
     */
    LONG_PRESS,

    /**
     * 按下自动替换
     */
    AUTO_CHANGE,

}
