/*
 * Defines an open BaseDrawView tagged ViewTag.EDIT at the given size, whose onDraw draws nothing
 * and whose onEditReady is an empty hook for subclasses.
 */
package com.cyvinex.paintcolor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix

import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag

/**
 * 编辑画布
 */
open class EditCanvasView(context: Context, sWidth: Float, sHeight: Float) : BaseDrawView(
    context,
    sWidth, sHeight,  ViewTag.EDIT) {
    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {

    }

    open fun onEditReady() {

    }
}
