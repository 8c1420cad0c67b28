/*
 * Adjusts the delay before hint2 appears, using remote AB-test settings and a few counters kept
 * both in memory and in PrefsStore. The base delay comes from the "2hint_time" setting and depends
 * on how many days have passed since first open. When the "color_playing_2hint_downclocking"
 * setting yields periods, onHint2Shown and onHintClicked count consecutive unclicked showings, and
 * getNextDelay adds 10 to the delay for every two of them, capped at 60. The counters reset when a
 * new day matches a period or when the window since the first showing runs out. loadState fills
 * the fields still marked -1 from PrefsStore.
 */
package app.hint

import app.util2.lazyValue
import app.log.Log
import app.storage.PrefsStore
import app.abtest.ABTestManager2
import com.minovex.bussiness.common.timestamp.UserTimestamp

/**
 * 取值均使用延迟来节省sp读写
 */
object Hint2Logic {
    /**
     * The base delay is 30 for an empty setting, the number itself for a plain number, or, for
     * comma-separated "days:delay" pairs, the delay of the largest day count the user has reached.
     * Any parse error falls back to 30. Example: "0:30,3:40" is sorted to (3,40),(0,30), so day 5
     * gives 40 and day 1 gives 30.
     */
    private val hint2Time by lazyValue {
        val config = ABTestManager2.getString("2hint_time")
        if (config.isNullOrEmpty()) {
            30L
        } else if (config.contains(":")) {
            runCatching {
                val configList = config.split(",")
                val configTime = mutableListOf<Pair<Int, Long>>()
                configList.forEach { s ->
                    val days = s.split(":")
                    configTime.add(days[0].toInt() to days[1].toLong())
                }
                if (configTime.size > 1) {
                    configTime.sortByDescending { it.first }
                }
                val daysSince = UserTimestamp.daysSinceFirstOpen
                // Stays 30 when no pair's day count has been reached, for example only "2:40" on
                // day 0.
                var result: Long = 30
                for (i in configTime) {
                    if (daysSince >= i.first) {
                        result = i.second
                        Log.error("Hint2Logic->", "最终hint2时间=${i.second}")
                        break
                    }
                }
                result
            }.getOrNull() ?: 30L
        } else {
            runCatching {
                config.toLong()
            }.getOrNull() ?: 30L
        }
    }

    private val downclockingEnabled by lazy {
        val periodList = getDownclockingPeriods()
        !periodList.isNullOrEmpty()
    }

    /**
     * Parses "days:hours" pairs, sorted by day in descending order so that getNewDayPeriod can
     * return the first match. An empty setting or any malformed pair gives null, which also
     * switches downclocking off through downclockingEnabled.
     */
    private val downclockingPeriods by lazy {
        val config = ABTestManager2.getString("color_playing_2hint_downclocking")
        if (config.isNullOrEmpty()) {
            null
        } else {
            runCatching {
                val periods = config.split(",")
                var periodList: MutableList<Pair<Int, Int>> = mutableListOf()
                for (i in periods) {
                    val daysPeriod = i.split(":")
                    periodList.add(daysPeriod[0].toInt() to daysPeriod[1].toInt())
                }
                if (periodList.size > 1) {
                    periodList.sortByDescending { it.first }
                }
                periodList
            }.getOrNull()
        }
    }

    /**
     * -1 marks fields that loadState has not read yet. loadState overwrites only values still
     * below zero, so calling it again keeps the in-memory state.
     */
    private var lastDownclockingDay = -1
    private var firstShowTime = -1L
    private var downclockingPeriod = -1
    private var notClickTimes = -1
    private var offsetTime = -1

    @JvmName("readHint2Time")
    private fun getHint2Time() = hint2Time

    private fun isDownclockingEnabled() = downclockingEnabled

    @JvmName("readDownclockingPeriods")
    private fun getDownclockingPeriods() = downclockingPeriods

    /**
     * Returns the period with the largest day threshold not above day, which relies on the
     * descending sort, or null if day is below every threshold. Example: periods (7,48),(0,24) and
     * day 3 give (0,24).
     */
    private fun getNewDayPeriod(day: Int): Pair<Int, Int>? {
        val periods = getDownclockingPeriods()
        if (periods.isNullOrEmpty()) {
            return null
        }
        periods.forEach {
            if (day >= it.first) {
                Log.error("Hint2Logic->", "hit downclocking period = ${it.second}")
                return it
            }
        }
        return null
    }

    //重置状态
    private fun resetState() {
        // Zeroes the counters and persists them. Setting firstShowTime to 0 makes the next
        // onHint2Shown open a new window.
        offsetTime = 0
        notClickTimes = 0
        firstShowTime = 0L
        saveNotClickTimes()
        PrefsStore.putInt(mHint2OffsetTimeKey, offsetTime)
        PrefsStore.putLong(mHint2FirstShowTimeKey, firstShowTime)
    }

    private fun saveNotClickTimes() {
        PrefsStore.putInt(mHint2NotClickCountKey, notClickTimes)
        Log.error("Hint2Logic->", "update local notClickTimes current: $notClickTimes")
    }

    /**
     * hint使用计数减低hint2增长
     */
    fun onHintClicked() {
        if (!isDownclockingEnabled()) {
            return
        }
        if (reachedMaxTime()) {
            Log.info("Hint2Logic->", "reach max time")
            return
        }
        Log.error("Hint2Logic->", "clickHint2 reduce notClickTimes before: $notClickTimes")
        // A click wipes the count, so only consecutive unclicked showings raise the delay.
        notClickTimes = 0
        saveNotClickTimes()
    }

    private fun isOverPeriod(): Boolean {
        // True once the window opened by the first showing has lasted longer than
        // downclockingPeriod hours, for example 25 hours after the first show with a 24-hour
        // period. False while no showing is recorded.
        return firstShowTime > 0 && System.currentTimeMillis() - firstShowTime >
                downclockingPeriod * (60 * 60 * 1000L)
    }


    /**
     * Once base plus offset reaches 60, the counters stop changing and getNextDelay returns 60.
     */
    private fun reachedMaxTime() = getHint2Time() + offsetTime >= 60

    /**
     * Without downclocking it returns only the base delay and changes no state.
     */
    fun getNextDelay(): Long {
        if (!isDownclockingEnabled()) {
            return getHint2Time()
        }

        // Taken before the period can change, so the old period decides whether the window has
        // expired.
        val overPeriod = isOverPeriod()
        val daySinceFirstOpen = UserTimestamp.daysSinceFirstOpen
        var newPeriod: Pair<Int, Int>? = null
        var hitNewDayPeriod = false
        // The period is looked up only when the day differs from the last day that matched one. A
        // day below every threshold leaves lastDownclockingDay unchanged and is looked up again on
        // the next call.
        if (daySinceFirstOpen != lastDownclockingDay) {
            newPeriod = getNewDayPeriod(daySinceFirstOpen)
        }

        if (newPeriod != null) {
            lastDownclockingDay = daySinceFirstOpen
            hitNewDayPeriod = true
            PrefsStore.putInt(mLastDownclockingPeriodDayKey, daySinceFirstOpen)
            this.downclockingPeriod = newPeriod.second
        }

        // Any new day that matches a period resets the counters, not only a change of threshold,
        // and so does an expired window. In both cases the call returns the plain base delay.
        val reset = hitNewDayPeriod || overPeriod
        if (reset) {
            Log.info("Hint2Logic->", "resetState hitNewDayPeriod: $hitNewDayPeriod  overPeriod: $overPeriod")
            resetState()
        } else {
            if (reachedMaxTime()) {
                Log.info("Hint2Logic->", "reach max time")
                return 60L
            }

            Log.info("Hint2Logic->", "showNotClickCount: $notClickTimes")
            //连续2次显示hint2未点击，hint2时间增加10s
            if (notClickTimes >= 2) {
                offsetTime += 10
                notClickTimes = 0
                PrefsStore.putInt(mHint2OffsetTimeKey, offsetTime)
                saveNotClickTimes()
            }

            Log.info("Hint2Logic->", "hint2OffsetTime: $offsetTime")
        }
        return if (reset) {
            getHint2Time()
        } else {
            minOf(getHint2Time() + offsetTime, 60L)
        }
    }

    /**
     * PrefsStore keys that persist the counters across launches for loadState.
     */
    private const val mHint2NotClickCountKey = "hint2_not_click_times"
    private const val mHint2OffsetTimeKey = "hint2_offset_time"
    private const val mHint2FirstShowTimeKey = "hint2_first_show_time"
    private const val mLastDownclockingPeriodDayKey = "last_downclocking_period_day"

    fun loadState() {
        if (notClickTimes < 0)
            notClickTimes = PrefsStore.getInt(mHint2NotClickCountKey, 0)
        if (firstShowTime < 0)
            firstShowTime = PrefsStore.getLong(mHint2FirstShowTimeKey, 0L)

        if (offsetTime < 0)
            offsetTime = PrefsStore.getInt(mHint2OffsetTimeKey, 0)

        // Only the day is stored, so downclockingPeriod is looked up again from the current
        // settings for the restored day.
        if (lastDownclockingDay < 0) {
            lastDownclockingDay = PrefsStore.getInt(mLastDownclockingPeriodDayKey, -1)
            if (lastDownclockingDay >= 0) {
                val showHistoryPeriod = getNewDayPeriod(lastDownclockingDay)
                if (showHistoryPeriod != null) {
                    downclockingPeriod = showHistoryPeriod.second
                }
            }
        }
        Log.error(
            "Hint2Logic->",
            "init local showNotClickCount: $notClickTimes mFirstShowTime: $firstShowTime  mCurrentDownClockingPeriod: $downclockingPeriod hint2OffsetTime: $offsetTime"
        )
    }

    //hint2显示自增
    fun onHint2Shown() {
        if (!isDownclockingEnabled()) {
            return
        }

        if (reachedMaxTime()) {
            Log.info("Hint2Logic->", "reach max time")
            return
        }

        // Only the first showing after a reset opens the window that isOverPeriod measures.
        if (firstShowTime <= 0) {
            firstShowTime = System.currentTimeMillis()
            PrefsStore.putLong(mHint2FirstShowTimeKey, firstShowTime)
        }

        Log.error("Hint2Logic->", "showHint2 add notClickTimes before: $notClickTimes")
        notClickTimes++
        saveNotClickTimes()
    }
}
