/*
 * Text view that draws a divider under each laid-out line, placed in the extra line spacing.
 * Bottom padding is grown once by lineSpacingExtra so the divider under the last line has room.
 * onDraw then walks the line bounds and positions lineDrawable using lineHeight and lineOffset,
 * which the setters change before redrawing.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import app.util2.intToPx
import app.util2.lazyValue

class LineDividerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var lineDrawable: Drawable = ColorDrawable(Color.parseColor("#E5E5E5"))

    private val rect: Rect by lazyValue { Rect() }

    private var lineHeight: Int = 1.intToPx()

    // 没有封装的 API, 外部可设置进行微调
    private var lineOffset: Int = 0

    private var paddingApplied = false

    /**
     * Adds lineSpacingExtra to the bottom padding at most once; while the spacing is zero the flag
     * stays false, so a later call from setText or attach can still apply it.
     */
    private fun applyLinePadding() {
        // 不需要下方的线，则不添加padding
        if (lineSpacingExtra == 0.0F) return
        if (!paddingApplied) {
            paddingApplied = true
            setPadding(
                paddingLeft, paddingTop, paddingRight,
                paddingBottom + lineSpacingExtra.toInt()
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyLinePadding()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (alpha <= 0) return
        val lineCount = lineCount
        for (i in 0 until lineCount) {
            getLineBounds(i, rect)
            // Example with rect.bottom 100, spacing 20, lineHeight 2, offset 0: inner lines get
            // bottom 100 - 10 + 1 = 91 and top 89; the last line goes down into the added padding
            // with bottom 100 + 10 + 1 = 111 and top 109.
            val bottom = if (i == lineCount - 1) {
                rect.bottom + (lineSpacingExtra / 2).toInt() + lineHeight / 2 + lineOffset
            } else {
                (rect.bottom - lineSpacingExtra / 2 + lineHeight / 2).toInt() + lineOffset
            }
            val top = bottom - lineHeight
            lineDrawable.setBounds(rect.left, top, rect.right, bottom)
            lineDrawable.draw(canvas)
        }
    }

    fun setLineColor(@ColorInt color: Int) {
        lineDrawable = ColorDrawable(color)
        invalidate()
    }

    fun setLineDividerHeight(h: Int) {
        lineHeight = h
        invalidate()
    }

    /**
     * A null drawable is ignored and the current one is kept.
     */
    fun setLineDrawable(drawable: Drawable?) {
        if (drawable == null) return
        lineDrawable = drawable
        invalidate()
    }

    fun setLineOffset(offset: Int) {
        lineOffset = offset
        invalidate()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // 文案设置后再次调用一次，确保padding 再次生效
        applyLinePadding()
    }
}
