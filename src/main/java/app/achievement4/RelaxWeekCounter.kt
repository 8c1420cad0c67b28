/*
 * Decides how many weeks the relaxed-week reward needs from the "ach_revise" value in
 * ABTestManager2. saveRelaxWeekCount stores the current group's number in PrefsStore.
 * getRelaxWeekCount returns that stored number instead of the live group once the RELAXED_WEEKLY
 * achievement's compatCompleteCount is above zero.
 */
package app.achievement4

import app.abtest.ABTestManager2
import app.achievement2.AchManager
import app.achievement3.AchievementInfo
import app.log.Log
import app.storage.PrefsStore

/**
 * 放松周奖励计数
 */
object RelaxWeekCounter {

    /**
     * 是否放松周奖励修复相关AB分组 c
     */
    fun isReviseGroupC() = ABTestManager2.getString("ach_revise") == "c"

    /**
     * Group "d" gives 4, "e" gives 5, and any other value, including "c" or none, gives 3.
     */
    private fun getWeekCountForRevise(): Int {
        return when (ABTestManager2.getString("ach_revise")) {
            // 分组d：每周4个
            "d" -> 4
            // 分组e：每周5个
            "e" -> 5
            else -> 3
        }
    }

    /**
     * 获取本局放松周奖励所需周
     */
    fun getRelaxWeekCount(): Int {
        val achCompleteCount = (AchManager.getAchDetailMap()["RELAXED_WEEKLY"] as AchievementInfo?)?.compatCompleteCount
        Log.info("AchAbUtil", "getRelaxWeekCount achCompleteCount:", achCompleteCount)
        // A null or zero count uses the live group; if nothing was ever saved, the stored read
        // falls back to 3.
        return if (achCompleteCount is Int && achCompleteCount > 0) {
            // 取缓存
            PrefsStore.getInt("relax_week_count_record_key", 3)
        } else {
            getWeekCountForRevise()
        }
    }

    /**
     * 保存本局放松周奖励所需周
     */
    fun saveRelaxWeekCount() {
        val recordCount = getWeekCountForRevise()
        PrefsStore.setInt("relax_week_count_record_key", recordCount)
    }

}
