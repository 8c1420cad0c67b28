/*
 * Draws a small label whose upper half sits outside the frame while its lower half shows the text
 * on a primary-colored background. Width, height and text size come from App.selectByDeviceLevel.
 * While attached it is a skin observer, and changeTheme rebuilds the background from the current
 * skin color. Drawing of the children is clipped to a path rebuilt on every size change.
 */
package com.minovex.bussiness.daily.ui

import android.content.Context
import app.res.LayoutRes
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.withClip
import contract.CollectContract
import com.minovex.App
import app.extensions.setLayoutSize
import happy.paint.number.color.draw.puzzle.R
import skin.SkinManager
import skin2.SkinHelper
import app.util2.floatToPx
import app.util2.intToPx

class DailyTodayLabel(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), CollectContract {
    private val label: TextView

    init {
        LayoutInflater.from(context).inflate(LayoutRes.item_daily_today_label, this)
        label = getChildAt(0) as TextView

        val gd = GradientDrawable().apply {
            // GradientDrawable takes x,y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so only the bottom-right corner is rounded, by
            // floatToPx(24f).
            cornerRadii = floatArrayOf(
                0f, 0f, 0f, 0f, floatToPx(24f),
                floatToPx(24f), 0f, 0f
            )
            val color = SkinHelper.getInstance().getSourceColor(R.color.primary_01)
            setColor(color)
        }
        label.background = gd
        val r = App.selectByDeviceLevel(24, 28, 32)
        val m = intToPx(r)
        // Height is 2m; with top padding m and top margin -m the label starts m above the frame,
        // so its top half is cut off and the text sits in the visible lower half.
        label.setLayoutSize(intToPx(App.selectByDeviceLevel(60, 69, 79)), m * 2)
        label.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            App.selectByDeviceLevel(14f, 16f, 18f)
        )
        label.setPadding(0, m, intToPx(8), 0)
        (label.layoutParams as FrameLayout.LayoutParams).topMargin = -m
    }

    override fun changeTheme() {
        // Built the same way as in init, so the color is read again from the current skin.
        label.background = GradientDrawable().apply {
            cornerRadii = floatArrayOf(
                0f, 0f, 0f, 0f, floatToPx(24f),
                floatToPx(24f), 0f, 0f
            )
            val color = SkinHelper.getInstance().getSourceColor(R.color.primary_01)
            setColor(color)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        SkinManager.getInstance().removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val p = clipPath
        canvas.withClip(p) {
            super.dispatchDraw(this)
        }
    }

    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // Path radii use the same corner order, so only the top-left corner is rounded by
        // floatToPx(12f); dispatchDraw clips children to this shape, including the label's part
        // above the frame.
        clipPath.addRoundRect(
            0f, 0f, w.toFloat(), h.toFloat(),
            floatArrayOf(floatToPx(12f), floatToPx(12f), 0f, 0f, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
    }
}
