package com.cyvinex.paintcolor.view

/**
 * 画布缩放比例与坐标
 */
data class CanvasInfo(var scale : Float = 1f, var x : Float = 0f, var y : Float = 0f)
