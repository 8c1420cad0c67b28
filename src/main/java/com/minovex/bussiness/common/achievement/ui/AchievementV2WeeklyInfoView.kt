/*
 * Draws a seven-day strip for the current week, Monday first, inside a rounded outline that fades
 * from the text colour at both ends to transparent in the middle. Each invalidate recomputes which
 * cell is today and the dates of the week. It asks finishedProvider, day by day, whether to show a
 * finished icon instead of the date.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.icu.text.DateFormatSymbols
import android.icu.util.Calendar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.binding.WeeklyHeadDayInfoBinding
import app.drawable.BaseDrawable
import app.extensions.getSkinColor
import app.res.ColorResources
import app.util2.floatToPx
import app.util2.intToPx
import data.date.LocalDay

class AchievementV2WeeklyInfoView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private inner class WeeklyInfoBackground() : BaseDrawable() {
        private val paint: Paint = Paint()
        override fun draw(canvas: Canvas) {
            // Each edge is inset by the stroke width so the stroked line stays inside the bounds.
            canvas.drawRoundRect(
                bounds.left + paint.strokeWidth,
                bounds.top + paint.strokeWidth,
                bounds.right - paint.strokeWidth,
                bounds.bottom - paint.strokeWidth,
                floatToPx(8f),
                floatToPx(8f),
                paint
            )
        }

        init {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = floatToPx(0.5f)
        }

        override fun onBoundsChange(bounds: Rect) {
            // The gradient spans the bounds' width, so it is rebuilt on each bounds change; the
            // middle colour has its alpha cleared, making the outline's centre transparent.
            paint.shader = LinearGradient(
                bounds.left.toFloat(),
                0f,
                bounds.right.toFloat(),
                0f,
                intArrayOf(
                    getSkinColor(ColorResources.text_05),
                    Color.WHITE and 0x00FFFFFF,
                    getSkinColor(ColorResources.text_05)
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        }
    }

    private val dayViews: Array<WeeklyHeadDayInfoBinding>
    private var finishedProvider: ((Int, LocalDay) -> Boolean)? = null

    init {
        //获取周信息
        val dateFormatSymbols = DateFormatSymbols.getInstance()
        // The array is indexed by Calendar day constants, Sunday = 1 to Saturday = 7, with index 0
        // unused; dropping that entry leaves Sunday at 0.
        val weekdays = dateFormatSymbols.getWeekdays(DateFormatSymbols.FORMAT, DateFormatSymbols.ABBREVIATED)
        val newWeekdays = arrayListOf<String>()
        weekdays.forEachIndexed { index, s ->
            if (index != 0) {
                newWeekdays.add(s)
            }
        }
        dayViews = Array(7) { index ->
            WeeklyHeadDayInfoBinding.inflate(LayoutInflater.from(context), this, false).apply {
                // (index + 1) % 7 puts Monday in cell 0 and Sunday in cell 6.
                achV2WeaklyInfoWeek.setText(newWeekdays[(index + 1) % 7])
                addView(root)
            }
        }
        background = WeeklyInfoBackground()
        setPadding(0, intToPx(10), 0, intToPx(6))
        invalidate()
    }

    fun setFinishedProvider(provider: (Int, LocalDay) -> Boolean) {
        this.finishedProvider = provider
        invalidate()
    }

    override fun invalidate() {
        //用于显示隐藏当前选中day的view
        val calendarForWeekday = Calendar.getInstance()
        calendarForWeekday.firstDayOfWeek = Calendar.MONDAY
        //存储今天是星期几
        val todayOfWeekday = calendarForWeekday[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (5 + day) % 7 maps Monday (2) to
        // cell 0 and Sunday (1) to cell 6.
        dayViews.forEachIndexed { index, binding ->
            binding.achV2WeaklyInfoToday.isVisible = index == (5 + todayOfWeekday) % 7
        }
        //周信息还是需要全部UI刷新
        //获取周基本信息：精确到天
        calendarForWeekday[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

        // Setting Monday with Monday as first day moves the calendar to this week's Monday, six
        // days back on a Sunday. Each step adds a day, and the lenient calendar rolls past month
        // ends. Without a provider every cell shows its date.
        dayViews.forEachIndexed { index, binding ->
            val showIcon = finishedProvider?.invoke(index, LocalDay(calendarForWeekday)) ?: false
            binding.achV2WeaklyInfoFinished.isVisible = showIcon
            binding.achV2WeaklyInfoDay.text = calendarForWeekday[Calendar.DAY_OF_MONTH].toString()
            binding.achV2WeaklyInfoDay.isVisible = !showIcon
            calendarForWeekday[Calendar.DAY_OF_MONTH] = calendarForWeekday[Calendar.DAY_OF_MONTH] + 1
        }

        super.invalidate()
    }

    companion object
}
