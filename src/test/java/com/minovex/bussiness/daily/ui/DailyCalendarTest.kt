/*
 * Lays out a RecyclerView with DailyCalendarMonthLayoutManager and checks child bounds, then
 * checks DailyMonth's ordering, month arithmetic and conversion to a Calendar. layoutMonth uses a
 * 700 by 700 list whose items are plain views asking for 100 by 50, so the grid has 7 columns of
 * width 100. The first seven items are the weekday heads and the rest are days.
 */
package com.minovex.bussiness.daily.ui

import android.icu.util.Calendar
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import data.date.DailyMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DailyCalendarTest {

    private fun layoutMonth(count: Int): RecyclerView {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = DailyCalendarMonthLayoutManager()
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 50) }) {}
        }
        // Measuring and laying out by hand runs the layout manager synchronously, with no activity
        // or window.
        val exactly = View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 700, 700)
        return list
    }

    @Test
    fun monthGridPutsWeekdaysOnTopAndSharesTheRestAmongTheWeeks() {
        // 7 weekday heads and 31 days: 5 week rows of (700 - 50) / 5 = 130 under a 50 high head row
        val list = layoutMonth(38)
        assertEquals(38, list.childCount)
        val head = list.getChildAt(6)
        // Item 6, the seventh head, fills the last column: from 6 * 100 = 600 to 700.
        assertEquals(listOf(600, 0, 700, 50), listOf(head.left, head.top, head.right, head.bottom))
        val firstDay = list.getChildAt(7)
        assertEquals(listOf(0, 50, 100, 180), listOf(firstDay.left, firstDay.top, firstDay.right, firstDay.bottom))
        val lastDay = list.getChildAt(37)
        // Item 37 is day index 30, so row 30 / 7 = 4 and column 30 % 7 = 2. That gives left 200,
        // top 50 + 4 * 130 = 570 and bottom 700.
        assertEquals(listOf(200, 570, 700), listOf(lastDay.left, lastDay.top, lastDay.bottom))
    }

    @Test
    fun monthWithoutAFullWeekdayRowLaysOutNothing() {
        // Six items do not fill the weekday row, and the manager lays out none of them.
        assertEquals(0, layoutMonth(6).childCount)
    }

    @Test
    fun monthOfOnlyTheWeekdayRowLaysOutTheWeekdays() {
        assertEquals(7, layoutMonth(7).childCount)
    }

    @Test
    fun monthsOrderAndCountAcrossYears() {
        val now = Calendar.getInstance()
        assertEquals(DailyMonth(now), DailyMonth.currentMonth())
        // Month numbers pass straight into Calendar.MONTH, as the applyTo check below shows, so 11
        // is December and 0 is January.
        assertTrue(DailyMonth(2023, 11) < DailyMonth(2024, 0))
        // monthsBetween counts this minus other: (2024 * 12 + 1) - (2023 * 12 + 11) = 2. On the
        // next line it is (2023 * 12 + 0) - (2024 * 12 + 2) = -14.
        assertEquals(2, DailyMonth(2024, 1).monthsBetween(DailyMonth(2023, 11)))
        assertEquals(-14, DailyMonth(2023, 0).monthsBetween(DailyMonth(2024, 2)))
        val c = Calendar.getInstance()
        // applyTo moves c to the first day of that month at midnight, down to the millisecond.
        DailyMonth(2024, 1).applyTo(c)
        assertEquals(listOf(2024, 1, 1, 0, 0), listOf(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH], c[Calendar.HOUR_OF_DAY], c[Calendar.MILLISECOND]))
    }
}
