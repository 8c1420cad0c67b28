/*
 * Lists three line display modes as plain constants, with no values or behaviour attached.
 */
package com.cyvinex.paintcolor.config

/**
 * 线条显示模式
 */
enum class LineMode {
     LINE_NORMAL,

     LINE_NONE,

     LINE_COLORED,
}
