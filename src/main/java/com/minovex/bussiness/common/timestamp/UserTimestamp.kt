/*
 * Tracks app launches and install age in persistent preferences. recordLaunch runs once per
 * launch: it counts the launch, stamps the first-create time on the very first run, moves the
 * stored current launch time into the last slot, and compares the calendar days between the two to
 * update the streak and use-day counters. Days since first open are derived from the first-create
 * time and cached in memory until refreshCachedDays runs; refreshAndReportDays passes that value
 * to the header interceptor. Most counters have local and server-keyed variants chosen by a
 * boolean, but recordLaunch only uses the local ones.
 */
package com.minovex.bussiness.common.timestamp

import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.database.AppDatabaseHolder
import app.log.Log
import app.net.CommonHeaderInterceptor
import app.storage.AchModel
import app.storage.DateUtils
import app.storage.PrefsStore
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object UserTimestamp {
    /**
     * Set only by checkFirstOnCreate when no first-create time was stored, so it is true only in
     * the process of the very first launch and is never reset.
     */
    private var firstCreateDone = false
    private var startedFlag = 0

    /**
     * -1 means not computed yet; computeDaysSinceFirstOpen never returns a negative number, so any
     * value of 0 or more is a valid cache.
     */
    private var cachedDays = -1

    fun isFirstCreate(): Boolean {
        return firstCreateDone
    }

    /**
     * 设置版本1.6.10 首次安装时
     */
    private fun recordVersion1610FirstTime() {
        // Written only while the stored value is 0, so later calls keep the time of the first
        // launch that ran this code.
        val key = "version1610_first_time"
        val l = PrefsStore.getLong(key, 0)
        if (l == 0L) {
            PrefsStore.putLong(key, System.currentTimeMillis())
        }
    }

    val version1610FirstTime: Long
        get() {
            val key = "version1610_first_time"
            return PrefsStore.getLong(key, 0)
        }

    /**
     * The property's JVM getter is already named getVersion1610FirstTime, so this function needs
     * another JVM name to avoid a signature clash.
     */
    @JvmName("version1610FirstTimeFn")
    fun getVersion1610FirstTime(): Long = version1610FirstTime

    private fun getContinuousDays(serverTime: Boolean): Int {
        val key: String
        key = if (serverTime) "app_continus_day_server" else "app_continus_day"
        // Defaults to 1 when nothing is stored, so the first launch counts as a one-day streak.
        return PrefsStore.getLong(key, 1).toInt()
    }

    private fun setContinuousDays(serverTime: Boolean, continuousDay: Int) {
        val key = if (serverTime) "app_continus_day_server" else "app_continus_day"
        PrefsStore.putLong(key, continuousDay.toLong())
    }

    //真实启动天数
    fun getRealUseDays(serverTime: Boolean = false): Int {
        val key: String
        key = if (serverTime) "app_real_use_day_server" else "app_real_use_day"
        return PrefsStore.getLong(key, 1).toInt()
    }

    fun setRealUseDays(bServer: Boolean, nDays: Int) {
        val key = if (bServer) "app_real_use_day_server" else "app_real_use_day"
        PrefsStore.putLong(key, nDays.toLong())
    }

    //1.6.10版本对应的真实启动天数
    fun getVersionRealUseDays(serverTime: Boolean): Int {
        val key: String
        key = if (serverTime) "version_real_use_day_server" else "version_real_use_day"
        return PrefsStore.getLong(key, 1).toInt()
    }

    fun setVersionRealUseDays(bServer: Boolean, nDays: Int) {
        val key = if (bServer) "version_real_use_day_server" else "version_real_use_day"
        PrefsStore.putLong(key, nDays.toLong())
    }

    fun getLastLaunchTime(): Long {
        return PrefsStore.getLong("last_launch_time", 0)
    }

    fun getCurLaunchTime(bServer: Boolean): Long {
        val key = if (bServer) "app_cur_launchtime_server" else "app_cur_launchtime"
        return PrefsStore.getLong(key, 0)
    }

    fun getTotalLaunchTimes(): Int {
        return PrefsStore.getInt("app_total_launch_times", 0)
    }

    private fun setLastLaunchTime(serverTime: Boolean, curTimeStamp: Long) {
        val key = if (serverTime) "app_last_launchtime_server" else "app_last_launchtime"
        PrefsStore.putLong(key, curTimeStamp)
    }

    private fun setCurLaunchTime(serverTime: Boolean, curTimeStamp: Long) {
        val key = if (serverTime) "app_cur_launchtime_server" else "app_cur_launchtime"
        PrefsStore.putLong(key, curTimeStamp)
    }

    fun getFirstAppVersion(): String? {
        return PrefsStore.getString("app_f_o_v")
    }


    fun getFirstOnCreateTime(): Long {
        val l = PrefsStore.getLong("pbn_first_oncreate", 0)
        // Returns the current time when nothing positive is stored, so day counts computed from it
        // come out as 0.
        return if (l <= 0) System.currentTimeMillis() else l
    }

    fun formatTime(t: Long): String {
        val time: String
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        try {
            // A zero argument formats the current time rather than the epoch, and any formatting
            // exception makes the method return "".
            val d = Date(if (t == 0L) System.currentTimeMillis() else t)
            time = sdf.format(d)
        } catch (e: Exception) {
            return ""
        }
        return time
    }

    fun getFirstOnCreateTimeText(): String {
        return formatTime(
                getFirstOnCreateTime()
        )
    }

    private fun computeDaysSinceFirstOpen(): Int {
        val first = getFirstOnCreateTime()
        if (first == 0L) {
            return 0
        }
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = first
        // A negative result from DateUtils.daysBetween is clamped to 0.
        return DateUtils.daysBetween(cal1, Calendar.getInstance())
                .coerceAtLeast(0)
    }

    /**
     * 刷新缓存天数
     * @return 当前天数
     */
    fun refreshCachedDays(): Int {
        // Needed after resetFirstOnCreateTime or after midnight, because otherwise the getter
        // keeps its first value for the rest of the process.
        cachedDays = computeDaysSinceFirstOpen()
        return cachedDays
    }

    fun getDaysSinceFirstOpen(): Int = daysSinceFirstOpen

    val daysSinceFirstOpen: Int
        /**
         * Renamed on the JVM because getDaysSinceFirstOpen() already takes the default getter
         * name; the value is computed once, then served from the cache.
         */
        @JvmName("daysSinceFirstOpen") get() {
            if (cachedDays < 0) {
                cachedDays = computeDaysSinceFirstOpen()
            }
            return cachedDays
        }

    fun isFirstDay(): Boolean {
        // Reads the cached value, so it can stay true past midnight until refreshCachedDays runs.
        return daysSinceFirstOpen == 0
    }

    private fun setTotalLaunchTimes(nums: Int) {
        PrefsStore.putInt("app_total_launch_times", nums)
    }

    private fun checkFirstOnCreate(): Boolean {
        val curTimeStamp: Long = System.currentTimeMillis()
        val key = "pbn_first_oncreate"
        val firstOnCreate = PrefsStore.getLong(key, 0)
        // The total launch count grows on every call, before the first-run check.
        setTotalLaunchTimes(getTotalLaunchTimes() + 1)

        if (firstOnCreate == 0L) {
            firstCreateDone = true
            PrefsStore.putLong(key, curTimeStamp)
            // Stores a fixed version string as the first installed version, which
            // getFirstAppVersion reads back.
            PrefsStore.putString(
                    "app_f_o_v",
                    "2.2.11"
            )
            // The first launch records its daily launch here. updateUsageStats then sees no
            // previous launch time and takes the same-day branch, so the daily launch is not
            // recorded twice.
            AchievementBehaviorManager.recordDailyLaunchAsync()
            return true
        }
        return false
    }

    fun parseTimeMillis(time: String, bIgnoreHms: Boolean): Long {
        var hour = 0
        var minute = 0
        var second = 0
        // Hour, minute and second come only from a full 14-character yyyyMMddHHmmss string;
        // otherwise they stay 0, which gives local midnight. Input shorter than 8 characters, or
        // with non-digits, throws.
        if (!bIgnoreHms && time.length == 14) {
            hour = time.substring(8, 10).toInt()
            minute = time.substring(10, 12).toInt()
            second = time.substring(12, 14).toInt()
        }
        val c = Calendar.getInstance()
        // Kotlin's indexed-set convention turns this into Calendar.set(year, month, day, hour,
        // minute, second); the month is lowered by one because Calendar months start at 0.
        c[time.substring(0, 4).toInt(), time.substring(4, 6).toInt() - 1, time.substring(
                6,
                8
        ).toInt(), hour, minute] = second
        // Clears the milliseconds left over from getInstance, so equal inputs give equal results.
        c.set(Calendar.MILLISECOND, 0)
        return c.time.time
    }

    /**
     * 时间戳相真差天数
     */
    fun daysBetweenTimestamps(t1StartSec: Long, t2StartSec: Long): Long {
        // Puts the later time first so the result is never negative; formatTime treats both
        // arguments as milliseconds.
        val t1: Long =
                if (t1StartSec > t2StartSec) t1StartSec else t2StartSec
        val t2: Long =
                if (t1StartSec > t2StartSec) t2StartSec else t1StartSec
        if (t1 == t2) {
            return 0
        }
        return daysBetweenStrings(formatTime(t1), formatTime(t2))
    }

    /**
     * 两个时间相差天数
     */
    fun daysBetweenStrings(time2: String, time1: String): Long {
        if (time2.length == 14 && time1.length == 14) {
            val t2 = parseTimeMillis(time2, true)
            val t1 = parseTimeMillis(time1, true)
            // Both times are cut to local midnight, so this counts calendar-day boundaries. For
            // example, 23:00 on one day and 08:00 on the next give 86,400,000 / 86,400,000 = 1,
            // and integer division drops any remainder.
            return (t2 - t1) / (1000 * 60 * 60 * 24L)
        }
        // Any string that is not 14 characters long gives 0, including the "" that formatTime
        // returns on failure.
        return 0
    }

    private fun updateUsageStats(
        serverTime: Boolean,
        curTimeStamp: Long,
        lastTimeStamp: Long
    ) {
        // A stored previous time of 0 (no earlier launch) counts as the same day.
        val dayDuration: Long =
                if (lastTimeStamp > 0) daysBetweenTimestamps(
                        curTimeStamp,
                        lastTimeStamp
                ) else 0
        val realUseDays = getRealUseDays(serverTime)
        val versionRealUseDays = getVersionRealUseDays(serverTime)
        val continuousDays = getContinuousDays(serverTime)
        // A gap of exactly one day extends the streak, and a longer gap resets it to 1. Both cases
        // add a use day, restart the per-day launch count at 1 and record a daily launch.
        if (dayDuration == 1L) //连续使用
        {
            setContinuousDays(serverTime, continuousDays + 1)
            setRealUseDays(serverTime, realUseDays + 1)
            setVersionRealUseDays(serverTime, versionRealUseDays + 1)
            saveLastTotalLaunchTimes(serverTime, 1)
            AchievementBehaviorManager.recordDailyLaunchAsync()
        } else if (dayDuration > 1) {
            setContinuousDays(serverTime, 1)
            setRealUseDays(serverTime, realUseDays + 1)
            setVersionRealUseDays(serverTime, versionRealUseDays + 1)
            saveLastTotalLaunchTimes(serverTime, 1)
            AchievementBehaviorManager.recordDailyLaunchAsync()
        } else {
            // On the same day, or on the first launch, the day counters are rewritten unchanged
            // and only the per-day launch count grows.
            setContinuousDays(serverTime, continuousDays)
            setRealUseDays(serverTime, realUseDays)
            setVersionRealUseDays(serverTime, versionRealUseDays)
            saveLastTotalLaunchTimes(serverTime, getLastTotalLaunchTimes() + 1)
        }
    }

    private fun saveLastTotalLaunchTimes(serverTime: Boolean, nums: Int) {
        // The per-day launch count has no server-keyed variant, so server calls leave it alone.
        if (serverTime) {
            return
        }
        PrefsStore.putInt("u_t_l_t", nums)
    }

    fun getLastTotalLaunchTimes(): Int {
        return PrefsStore.getInt("u_t_l_t", 0)
    }

    private fun rotateLaunchTime(serverTime: Boolean, curTimeStamp: Long): Long {
        // The previous value (0 if none) must be read before setCurLaunchTime overwrites it; it
        // becomes the last launch time and is returned to the caller.
        val lastTimeStamp =
                getCurLaunchTime(serverTime)
        setLastLaunchTime(serverTime, lastTimeStamp)
        setCurLaunchTime(serverTime, curTimeStamp)
        return lastTimeStamp
    }

    private fun markAppStarted() {
        startedFlag = 1
    }

    // No-op.
    fun prepare() {
    }

    fun recordLaunch() {
        // Runs first so that a first run records its first-create time and daily launch before
        // updateUsageStats looks at the previous launch.
        checkFirstOnCreate()
        val curTimeStamp = System.currentTimeMillis()
        val lastTimeStamp = rotateLaunchTime(false, curTimeStamp)
        updateUsageStats(false, curTimeStamp, lastTimeStamp)

        recordVersion1610FirstTime()
        markAppStarted()
        AchievementBehaviorManager.recordTimeSectionsAsync()
        // Uses a different key from app_last_launchtime; getLastLaunchTime reads this one.
        PrefsStore.putLong("last_launch_time", curTimeStamp)
    }

    fun refreshAndReportDays() {
        refreshCachedDays()
        // The refresh comes first so that the reported install day matches the current date rather
        // than a stale cache.
        CommonHeaderInterceptor.setInstallDay(daysSinceFirstOpen)
    }

    /**
     * When the user first coloured (ms): the earliest creation time of a picture in progress, 0
     * before any picture was started.
     */
    fun getFirstColorTime(): Long = runCatching {
        // Any exception, such as a missing table, is turned into 0 by getOrDefault.
        AppDatabaseHolder.instance.database.openHelper.readableDatabase
            .query("SELECT MIN(c_time) FROM img_detail_list").use { if (it.moveToFirst()) it.getLong(0) else 0L }
    }.getOrDefault(0L)

    /** The user left the app from home with a second back press. */
    fun recordExit() {
        PrefsStore.putLong("last_exit_time", System.currentTimeMillis())
    }

    fun resetFirstOnCreateTime(time: Long) {
        Log.warn("UserTimestamp", "reset app first create time $time")
        // Leaves cachedDays untouched, so call refreshCachedDays afterwards for daysSinceFirstOpen
        // to follow the new time.
        PrefsStore.putLong("pbn_first_oncreate", time)
    }

    class TimeStamp : AchModel {
        /**
         * Gson fills this from a JSON "timestamp" field, and it stays 0 when the field is absent.
         */
        @SerializedName("timestamp")
        var timestamp : Long = 0
    }
}
