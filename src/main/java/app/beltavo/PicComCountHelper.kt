/*
 * Counts finished pictures for the current run, for today, and for one app version. onPicComplete
 * bumps the session count, updates the stored daily count and adds to the version counter.
 * initData runs in the background: it reloads today's count from preferences and sets the session
 * count from the database's completed rows, so its result can overwrite increments made in the
 * meantime. The object also holds a volatile mode string behind isAldaTix.
 */
package app.beltavo

import app.database.AppDatabaseHolder
import app.image3.AppScopes
import app.storage.PrefsStore
import app.util2.LoggingExceptionHandler
import com.minovex.bussiness.common.timestamp.UserTimestamp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PicComCountHelper {
    @Volatile
    var sessionCount: Int = 0

    // 当天完成图片数量（持久化，跨天重置）
    @Volatile
    var todayCompleteCount: Int = 0

    // 指定版本的完成次数
    fun getVersionCount(version: String): Int {
        return PrefsStore.getInt("version_count_$version", 0)
    }

    private fun recordVersionCount(version: String) {
        // Only the 2.2.11 key is ever counted; any other version name is ignored.
        if (version == "2.2.11") {
            val key = "version_count_$version"
            PrefsStore.putInt(key, PrefsStore.getInt(key, 0) + 1)
        }
    }

    // 更新当天完成数，跨天自动重置
    private fun updateTodayCount() {
        // Days are measured since first open. On the same day the stored count goes up by one. On
        // a new day the stored day moves forward and the count restarts at 1; for example, stored
        // day 4 and current day 5 give 1.
        val storedDay = PrefsStore.getInt("today_complete_count_day", 0)
        if (UserTimestamp.daysSinceFirstOpen == storedDay) {
            // 同一天：计数+1
            todayCompleteCount = PrefsStore.getInt("today_complete_count", 0) + 1
        } else {
            // 新的一天：重置为1
            PrefsStore.putInt("today_complete_count_day", UserTimestamp.daysSinceFirstOpen)
            todayCompleteCount = 1
        }
        PrefsStore.putInt("today_complete_count", todayCompleteCount)
    }

    /**
     * Clears both the in-memory and the stored daily count, but leaves the stored day unchanged.
     */
    fun resetTodayCount() {
        todayCompleteCount = 0
        PrefsStore.putInt("today_complete_count", 0)
    }

    fun onPicComplete() {
        sessionCount++
        updateTodayCount()
        recordVersionCount("2.2.11")

    }
    fun initData() {
        AppScopes.globalScope
            .launch(
                Dispatchers.IO +
                        LoggingExceptionHandler(CoroutineExceptionHandler)
            ) {
                // 从持久化读取当天完成数
                todayCompleteCount = PrefsStore.getInt("today_complete_count", 0)
                sessionCount = AppDatabaseHolder.instance.database.getFriendDao().countCompleted()
            }
    }

    @Volatile
    private var mode: String? = null

    fun setAldaTix(isAldaTix: Boolean) {
        // Before the first call the mode is null, so isAldaTix is false.
        mode = if (isAldaTix) "ZEN_LIFE" else "PAINT"
    }

    val isAldaTix: Boolean
        get() = mode == "ZEN_LIFE"
}
