package com.cyvinex.paintcolor.config

/**
 * 着色块时的动画效果
 */
enum class HintAnimationStyle {


    //无动画
    NONE,

    // 透明度渐变
    ANIMATION_ALPHA,

}
