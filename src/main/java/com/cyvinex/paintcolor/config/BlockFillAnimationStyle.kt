package com.cyvinex.paintcolor.config

/**
 * 色块点击的时候有个动画
 */
enum class BlockFillAnimationStyle {

    //无动画
    NONE,

    //水波纹
    ANIMATION_RIPPLE,

}
