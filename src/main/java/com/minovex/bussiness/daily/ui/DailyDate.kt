/*
 * Turns epoch milliseconds into date text using the default-time-zone Calendar, with zero-based
 * month indexes throughout. fromTime fills a DailyDate with year, short month name and day
 * strings. formatBannerDate puts the short month name and the day into a resource format string.
 * Short month names come from string resources; getMonthName uses the default locale's display
 * names instead.
 */
package com.minovex.bussiness.daily.ui

import android.content.res.Resources
import app.res.StringIds
import java.util.Calendar
import java.util.Locale

/**
 * The constructor is private, so instances come only from fromTime.
 */
class DailyDate private constructor() {

    var year: String = ""
    var month: String = ""
    var day: String = ""


    companion object Formatter2 {

        private fun formatDay(res: Resources, day: Int) : String {
            // A leading zero is added only for days 1 to 9 when the language flag is "zh-Hans" or
            // "zh-Hant". For example, day 5 gives "05" there and "5" elsewhere.
            if (day < 10) {
                val isPrefix = res.getString(StringIds.pbn_language_flag)
                if (isPrefix == "zh-Hans" || isPrefix == "zh-Hant") {
                    return "0$day"
                }
            }
            return day.toString()
        }


        private fun getMonthAndDay(time: Long) : IntArray {
            val ret = IntArray(2)
            val d = Calendar.getInstance()
            d.timeInMillis = time
            ret[0] = d[Calendar.MONTH]
            ret[1] = d[Calendar.DAY_OF_MONTH]
            return ret
        }

        fun getMonthName(month: Int) : String {
            val locale = Locale.getDefault()
            // getDisplayNames maps each display name to its month index. A null result makes this
            // method return an empty string.
            val monthMaps = Calendar.getInstance(locale).getDisplayNames(Calendar.MONTH, Calendar.LONG, locale) ?: return ""
            // keyed by month index instead of display name
            val monthNameMaps = monthMaps.toList().associateBy { it.second }

            // A month with no entry gives an empty string, which is returned unchanged.
            val day = monthNameMaps[month]?.first ?: ""
            return if (day.isEmpty()) "" else {
                day.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
            }

        }

        fun getShortMonthName(res: Resources, monthIndex: Int) : String {
            // The array order must match Calendar.MONTH values 0 to 11. Any other index throws
            // ArrayIndexOutOfBoundsException.
            val monthStringIds = intArrayOf(
                StringIds.January_short,
                StringIds.February_short,
                StringIds.March_short,
                StringIds.April_short,
                StringIds.May_short,
                StringIds.June_short,

                StringIds.July_short,
                StringIds.August_short,
                StringIds.September_short,
                StringIds.October_short,
                StringIds.November_short,
                StringIds.December_short,
            )
            return res.getString(monthStringIds[monthIndex])
        }


        fun formatBannerDate(res: Resources, time: Long) : String {
            val (month, day) = getMonthAndDay(time)
            val format = res.getString(StringIds.daily_banner_date)
            val monthName = getShortMonthName(res, month)

            // The day here skips formatDay, so it never gets a leading zero.
            return format.format(monthName, day.toString())
        }



        fun fromTime(res: Resources, time: Long) : DailyDate {
            val c = Calendar.getInstance()
            // A time of 0 stands for the current moment.
            c.timeInMillis = if (time == 0L) System.currentTimeMillis() else time
            val result = DailyDate()
            result.year = c[Calendar.YEAR].toString()
            result.month = getShortMonthName(res, c[Calendar.MONTH])
            result.day = formatDay(res, c[Calendar.DAY_OF_MONTH])
            return result
        }

    }

}
