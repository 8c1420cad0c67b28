package com.cyvinex.paintcolor.config

/**
 * 要进行的操作
 */
enum class TransformAction{
    //缩放
    SCALE,
    //平移
    TRANSLATE,
    //两者都可以
    BOTH,


}
