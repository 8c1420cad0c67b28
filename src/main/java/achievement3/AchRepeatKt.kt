/*
 * Validates and counts a day streak stored as millisecond timestamp strings on a user behaviour
 * entity. hasStaleRepeat flags lists that hold an unparsable entry or one from another year. Both
 * counting functions clear such lists in place first, so checkRepeatDays only sees parseable
 * entries. computeRepeatCount then checks the streak's shape and, for a full seven-entry streak,
 * compares its first day with a stored week entry.
 */
package achievement3

import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.storage.DateUtils
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity

/**
 * 从最后一个算，是否连续到星期一
 */
private fun checkRepeatDays(repeatInfo: List<String>?, enableWeekNoMonday: Boolean): Boolean {
    val currentTime = System.currentTimeMillis()
    val currentYear = DateUtils.getYear(currentTime)
    val size = repeatInfo?.size ?: 0
    if (size == 0) return true

    repeatInfo?.forEachIndexed { index, s ->
        if (DateUtils.yearOf(s.toLong()) != currentYear) {
            return false
        }

        // Only the first and last entries are shape-checked, and a single-entry list runs only the
        // index-0 branch.
        when (index) {
            0 -> {
                val firstDOY = DateUtils.dayOfWeekOf(s.toLong())
                if (firstDOY != 1) {
                    return enableWeekNoMonday
                }
            }
            size - 1 -> {
                val lastDOY = DateUtils.getDayOfWeek(s.toLong())
                val currentDOY = DateUtils.getDayOfWeek(currentTime)
                if (lastDOY != currentDOY && lastDOY != currentDOY - 1) {
                    return false
                }
                // The length must equal the current day-of-week value when the streak ends today,
                // or that value minus one when it ended the previous day; for example, on day 3 a
                // streak ending today needs 3 entries.
                if (lastDOY == currentDOY && size != currentDOY) {
                    return false
                }

                if (lastDOY == currentDOY - 1 && size != currentDOY - 1) {
                    return false
                }
            }
        }
    }
    return true
}


fun hasStaleRepeat(repeatInfo: List<String>?): Boolean {
    val currentYear = DateUtils.getYear(System.currentTimeMillis())

    val size = repeatInfo?.size ?: 0
    if (size == 0) return false

    repeatInfo?.forEach {
        // An unparsable entry keeps year -1, which is never the current year, so it marks the list
        // stale.
        var year = -1
        try {
            year = DateUtils.getYear(it.toLong())
        } catch (e: Exception) {

        }

        if (year != currentYear) {
            return true
        }
    }
    return false
}

fun countValidRepeats(userAchBehavior: UserAchBehaviorEntity?): Int {
    val repeatCount: Int = userAchBehavior?.let {
        it.repeatInfo?.let { repeatInfo ->
            // 若因为跨年或其他原因使得 repeatInfo 已不合法，丢弃无效数据
            if (hasStaleRepeat(repeatInfo)) {
                repeatInfo.clear()
                // This returns from the function itself: a stale list gives -1, and a null entity
                // or list gives 0.
                return -1
            }
            repeatInfo.size
        }
    } ?: 0

    return repeatCount
}

/**
 * repeat 不连续重置
 *
 * 连续多天解锁
 */
fun computeRepeatCount(userAchBehavior: UserAchBehaviorEntity?, enableWeekNoMonday: Boolean): Int {
    var repeatCount: Int = userAchBehavior?.let {
        it.repeatInfo?.let { repeatInfo ->
            var repeatCount = it.repeatCount
            // 若因为跨年或其他原因使得 repeatInfo 已不合法，丢弃无效数据
            if (hasStaleRepeat(repeatInfo)) {
                repeatInfo.clear()
            }

            val validRepeat = checkRepeatDays(repeatInfo, enableWeekNoMonday)
            if (!validRepeat) {
               return -1
            }

            val size = repeatInfo.size
            if (size != 7 || repeatCount <= 0) {
                return size
            }

            val achBehaviors = AchievementBehaviorManager.getEntities()
            val reachAchInfo = achBehaviors["reach_ach_ids_time"]

            // The pre-decrement makes a stored repeatCount of 3 look up "week_2". If that day
            // equals the streak's first day, the result is 7 or 0 depending on enableWeekNoMonday;
            // otherwise it is size 7.
            if (reachAchInfo?.reachAchInfo?.get("week_" + (--repeatCount))?.let {
               return@let DateUtils.getDateKey(it.toLong()) == DateUtils.getDateKey(repeatInfo[0].toLong())
            } == true) {
                return if(enableWeekNoMonday) 7 else 0
            }

            return size
        }
    } ?: 0

    return repeatCount
}
