package daily

import com.minovex.bussiness.common.timestamp.UserTimestamp

/**
 * Daily state at launch: the day count since install is recounted and reported, as the daily
 * screens do when the date changes.
 */
object DailyManager {
    fun refresh() {
        UserTimestamp.refreshAndReportDays()
    }
}
