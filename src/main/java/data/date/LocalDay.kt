/*
 * Holds a year, zero-based month and day of month, ordered field by field from year down.
 * currentDay builds one from the device Calendar truncated to midnight and stores it with a
 * timestamp in companion fields; toString renders it as a zero-padded year-month-day string.
 */
package data.date

import android.icu.util.Calendar
import java.util.Locale

/**
 * 日期
 */
data class LocalDay(
    val year: Int,

    val month: Int,

    val date: Int,
) : Comparable<LocalDay> {
    companion object {

        private lateinit var validData: LocalDay
        private var validUntil: Long = 0

        /**
         * 获取当天的日期
         */
        fun currentDay(): LocalDay {
            if (System.currentTimeMillis() > validUntil) {
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                val date = calendar[Calendar.DAY_OF_MONTH]
                validData = LocalDay(year, month, date)
                calendar[Calendar.DAY_OF_MONTH]
                validUntil = calendar.timeInMillis
            }
            return validData
        }
    }

    /**
     * Reads MONTH as Calendar stores it, so the month stays zero-based.
     */
    constructor(calendar: Calendar) : this(
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH],
    )

    override fun compareTo(other: LocalDay): Int {
        if (year != other.year) return year - other.year
        if (month != other.month) return month - other.month
        if (date != other.date) return date - other.date
        return 0
    }

    /**
     * 月份为零基(0-11)，输出格式为yyyy-MM-dd
     */
    override fun toString(): String {
        // Adds 1 to turn the zero-based month into a one-based one; year 7, month 0, date 5 gives
        // 0007-01-05. Locale.US keeps the digits ASCII.
        return "%04d-%02d-%02d".format(Locale.US, year, month + 1, date)
    }
}
