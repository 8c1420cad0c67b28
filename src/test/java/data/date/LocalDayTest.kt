/*
 * Checks LocalDay in three ways: currentDay equals a LocalDay built from the current Calendar,
 * comparison orders days by year, then month, then date, and toString gives a zero-padded
 * year-month-day.
 */
package data.date

import android.icu.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalDayTest {

    @Test
    fun currentDayIsTodayAndOrdersByYearMonthDate() {
        val now = Calendar.getInstance()
        val today = LocalDay.currentDay()
        assertEquals(LocalDay(now), today)
        // Months are zero-based: month 0 day 31 comes before month 1 day 1, 2023 month 11 comes
        // before 2024 month 0, and month 0 prints as 01.
        assertTrue(LocalDay(2024, 0, 31) < LocalDay(2024, 1, 1))
        assertTrue(LocalDay(2023, 11, 31) < LocalDay(2024, 0, 1))
        assertEquals("2024-01-05", LocalDay(2024, 0, 5).toString())
    }
}
