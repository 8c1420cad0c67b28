/*
 * ImageView that catches any Throwable thrown while drawing the image and hands it to
 * ErrorReporter, so that frame skips the image instead of crashing.
 */
package com.minovex.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.util.ErrorReporter

open class ZCImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (th: Throwable) {
            ErrorReporter.report(th)
        }
    }
}
