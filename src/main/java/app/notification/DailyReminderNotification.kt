/*
 * Schedules and builds a daily evening reminder. getNextPushTime derives the next trigger time
 * from a stored time group: "a" gives 19:30, "b" gives 20:30, and any other value gives 20:00. A
 * random 0 or 1 minute is added, and the time moves to tomorrow if it has already passed today.
 * Building is skipped when enterHomeTime falls on today, and the content rotates with the weekday.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import app.storage.DateUtils
import app.storage.PrefsStore
import app.util2.lazyValue
import content.NotificationContent
import java.util.Calendar
import java.util.Random

/**
 * 每日提醒通知：按时间分组在每天19点或20点（整点或半点）推送。
 */
class DailyReminderNotification : BaseNotification() {

    companion object {

        /**
         * The group string comes from the preference push_time_cache_key.
         */
        private val pushTimeCache = lazyValue { getPushTimeKey() }

        private fun getPushTimeCache() = pushTimeCache

        private fun getPushTimeKey(): String {
            return PrefsStore.getString("push_time_cache_key", "")
        }

        fun getNextPushTime(): Long {
            // nextInt(2) gives 0 or 1, so the target minute shifts by at most one.
            val random = Random().nextInt(2)
            val tar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, getEveningHour())
                set(Calendar.MINUTE, getMinuteOffset() + random)
                set(Calendar.SECOND, 0)
            }

            val now = Calendar.getInstance()
            // Example: at 21:00 with group "b", the 20:30 target has passed, so tomorrow at 20:30
            // or 20:31 is returned.
            if (now.after(tar)) {
                tar.add(Calendar.DAY_OF_MONTH, 1)
            }
            return tar.timeInMillis
        }

        private fun getEveningHour(): Int {
            // 19 or 20
            var hour = 20
            // If reading the group throws, the default hour 20 stays.
            runCatching {
                if (getTimeGroup() == "a") hour = 19
            }
            return hour
        }

        private fun getMinuteOffset(): Int {
            // 00 or 30
            var minute = 0
            runCatching {
                // Group "a" also gets minute 30, which pairs with hour 19 to give 19:30.
                if (getTimeGroup() == "a" || getTimeGroup() == "b") minute = 30
            }
            return minute
        }

        private fun getTimeGroup(): String {
            return getPushTimeCache().value
        }
    }

    override fun getContent(context: Context): String {
        val dayIndex = getDayIndex()
        return NotificationContent.getDailyContent(context.resources, dayIndex)
    }

    override fun createLargeIcon(context: Context, extra: Map<String, String>?): Bitmap?  = null

    override fun getTitle(context: Context): String {
        return NotificationContent.getDailyTitle(context.resources)
    }

    override fun buildNotification(context: Context, extra: Map<String, String>?, builder: NotificationCompat.Builder): Boolean {
        // Returns false, so nothing is posted, when the home screen was entered today.
        return if (!DateUtils.isToday(PrefsStore.getLong("enterHomeTime", -1L))) {
            super.buildNotification(context, extra, builder)
        } else false
    }

    // 0: monday
    private fun getDayIndex(): Int {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday (2) maps to (2+5)%7=0 and Sunday
        // (1) maps to 6.
        return (Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7
    }
}
