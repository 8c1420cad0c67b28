/*
 * A draw layer tagged as the line layer; its onDraw body is empty, so any drawing must come from
 * an overriding subclass.
 */
package com.cyvinex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag

//装饰线绘制层
open class LineLayerView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView(
    context, sWidth, sHeight, ViewTag.LINE
) {
    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {

    }
}
