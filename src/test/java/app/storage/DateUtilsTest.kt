/*
 * Pins DateUtils and the date extension functions to local-time Calendar values. Weeks run from
 * Monday as 1 to Sunday as 7. Day keys format and parse as yyyy-MM-dd. Comparisons against today
 * count calendar days within the current week.
 */
package app.storage

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {

    /**
     * Months are 1-based here and shifted for Calendar. Minutes are fixed at 30 so each time sits
     * inside its hour, and clear() zeroes seconds and milliseconds.
     */
    private fun time(y: Int, m: Int, d: Int, h: Int = 0): Long =
        Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, 30) }.timeInMillis

    @Test
    fun weekRunsMondayToSunday() {
        // 2024-01-01 is a Monday, 2024-01-07 a Sunday.
        assertEquals(1, DateUtils.getDayOfWeek(time(2024, 1, 1)))
        assertEquals(7, time(2024, 1, 7).dayOfWeek())
        // Saturday the 6th gives 5, so weekIndexOf counts from 0 at Monday.
        assertEquals(5, DateUtils.weekIndexOf(time(2024, 1, 6)))
        assertTrue(DateUtils.isWeekend(time(2024, 1, 6)))
        assertFalse(DateUtils.isWeekend(time(2024, 1, 5)))
        val (start, end) = DateUtils.currentWeekRange().toList()
        assertEquals(1, DateUtils.getDayOfWeek(start))
        assertEquals(7, DateUtils.getDayOfWeek(end))
        assertTrue(System.currentTimeMillis() in start..end)
    }

    @Test
    fun syncedWeekdayIsPlacedBackOnTheSameDay() {
        // Relaxed-weekly days go up as dayOfWeek and come back through toCalendarDay.
        assertEquals(Calendar.WEDNESDAY, time(2024, 1, 3).dayOfWeek().toCalendarDay())
        assertEquals(Calendar.SUNDAY, time(2024, 1, 7).dayOfWeek().toCalendarDay())
        assertEquals(Calendar.MONDAY, time(2024, 1, 8).dayOfWeek().toCalendarDay())
    }

    @Test
    fun weekKeyIsReadBackAsItsDay() {
        val t = time(2024, 3, 9, 18)
        assertEquals("2024-03-09", t.formatWeekKey())
        // Parsing the key returns that day's midnight, which is the helper's 00:30 less thirty
        // minutes.
        assertEquals(time(2024, 3, 9) - 30 * 60_000L, t.formatWeekKey().parseDayKey())
        assertEquals(DateUtils.formatDate(t), t.formatDayKey())
        assertNull(DateUtils.parseTime("not a date"))
        assertEquals(0L, "".parseDayKey())
        // PeriodKey compares by date, so the 9th sorts before the 10th. A string that is not a
        // date gives null.
        assertTrue(PeriodKey.parse(DateUtils.formatDay(t))!! < PeriodKey.parse("2024-03-10")!!)
        assertNull(PeriodKey.parse("week"))
    }

    @Test
    fun dailyRunContinuesOnlyFromYesterdayInThisWeek() {
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        assertEquals(0, DateUtils.compareToToday(now))
        val (start, _) = DateUtils.currentWeekRange().toList()
        val yesterday = now - day
        // Yesterday gives 1 only while it still lies in this week. On a Monday it falls before
        // start and gives -1.
        assertEquals(if (yesterday >= start) 1 else -1, DateUtils.compareToToday(yesterday))
        assertEquals(-1, DateUtils.compareToToday(start - 1))
        assertEquals(-1, DateUtils.getDayOffset(start - 1))
    }

    @Test
    fun hourRangeIncludesStartOnly() {
        // The start hour is included and the end hour excluded, so 20:30 falls outside 6–20, while
        // an end of 24 still covers 23:30.
        assertTrue(DateUtils.isInHourRange(time(2024, 1, 1, 6), 6, 20))
        assertFalse(DateUtils.isInHourRange(time(2024, 1, 1, 20), 6, 20))
        assertTrue(DateUtils.isInHourRange(time(2024, 1, 1, 23), 20, 24))
    }

    @Test
    fun daysBetweenCountsCalendarDays() {
        val a = Calendar.getInstance().apply { timeInMillis = time(2024, 2, 28, 23) }
        val b = Calendar.getInstance().apply { timeInMillis = time(2024, 3, 1, 1) }
        // 2024 is a leap year. 28 Feb 23:30 to 1 Mar 01:30 crosses two midnights, so it counts as
        // 2 days though only 26 hours pass, and reversed it gives -2.
        assertEquals(2, DateUtils.daysBetween(a, b))
        assertEquals(-2, DateUtils.daysBetween(b, a))
        assertEquals("20240301", DateUtils.getDisplayTime(b.timeInMillis))
    }
}
