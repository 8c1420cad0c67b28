package com.cyvinex.paintcolor.config

/**
 * Has no value field like ColorMode, so anything relying on ordinal changes if entries are
 * reordered.
 */
enum class PaintMode(){

    //自动模式
    AUTO,

    //PDF模式
    PDF,

    //VECTOR模式
    VECTOR,

    //SVG模式
    SVG,




}
