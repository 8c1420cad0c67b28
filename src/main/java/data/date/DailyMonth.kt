/*
 * Holds a year and zero-based month, ordered by year then month. currentMonth builds one from the
 * device Calendar truncated to midnight on day one and stores it with a timestamp in companion
 * fields; applyTo writes a value back into a Calendar at that same instant.
 */
package data.date

import android.icu.util.Calendar

/**
 * 每月的日期，年月
 */
data class DailyMonth(
    val year: Int,

    /** 月份，零基(0-11) */
    val month: Int,
) : Comparable<DailyMonth> {
    companion object {

        private lateinit var validData: DailyMonth
        private var validUntil: Long = 0

        /**
         * 获取当前月的日期
         */
        fun currentMonth(): DailyMonth {
            if (System.currentTimeMillis() > validUntil) {
                val calendar = Calendar.getInstance()
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                val year = calendar[Calendar.YEAR]
                val month = calendar[Calendar.MONTH]
                validData = DailyMonth(year, month)
                calendar[Calendar.MONTH]
                validUntil = calendar.timeInMillis
            }
            return validData
        }
    }

    constructor(calendar: Calendar) : this(
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
    )

    fun applyTo(calendar: Calendar) {
        // Sets year, month, day 1, hour 0, minute 0 and second 0 in one call; milliseconds need
        // the separate line below.
        calendar[year, month, 1, 0, 0] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    override fun compareTo(other: DailyMonth): Int {
        if (year != other.year) return year - other.year
        if (month != other.month) return month - other.month
        return 0
    }

    /**
     * 两个DailyMonth相距的月份数
     */
    fun monthsBetween(other: DailyMonth): Int {
        // Year Y month 0 against year Y-1 month 11 gives 12 + (0 - 11) = 1; the result is negative
        // when other is the later month.
        return (year - other.year) * 12 + (month - other.month)
    }

}
