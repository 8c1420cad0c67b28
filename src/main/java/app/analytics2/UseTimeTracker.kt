/*
 * Accumulates foreground time in milliseconds in PrefsStore under "user_use_time". The total is
 * turned into whole minutes and milestone events are sent through AdAnalyzer.reportAnalyzeOnce
 * while the install is at most 3 or 7 days old. onLaunch starts the clock and sends the day-3,
 * day-7 or day-14 retention event. onPause adds the elapsed time and stops the clock. onResume
 * adds time only when at least five minutes have passed since startTime. All of these methods
 * share startTime.
 */
package app.analytics2

import ad.AdAnalyzer
import app.event.Day3UseTime700Event
import app.event.Day7UseTime1200Event
import app.event.GrtRetD14
import app.event.GrtRetD3Event
import app.event.GrtRetD7Event
import app.event.GrtTime100D3Event
import app.event.GrtTime1000D3Event
import app.event.GrtTime1000D7Event
import app.event.GrtTime1100D7Event
import app.event.GrtTime1500d7
import app.event.GrtTime1800D7Event
import app.event.GrtTime2000D7Event
import app.event.GrtTime200D3Event
import app.event.GrtTime200D7Event
import app.event.GrtTime250D3Event
import app.event.GrtTime250D7Event
import app.event.GrtTime300D3
import app.event.GrtTime300D7
import app.event.GrtTime350D3
import app.event.GrtTime350D7
import app.event.GrtTime400D3
import app.event.GrtTime400D7
import app.event.GrtTime450D3
import app.event.GrtTime500D3Event
import app.event.GrtTime500D7Event
import app.event.GrtTime50D3Event
import app.event.GrtTime50D7Event
import app.event.GrtTime600D3Event
import app.event.GrtTime600D7Event
import app.event.GrtTime700d7
import app.event.GrtTime800d3
import app.event.GrtTime800d7
import app.event.GrtTime80d7
import app.event.GrtTime900D7Event
import app.event.GrtTime900d3
import app.event.GrtTime130d3
import app.event.GrtTime130d7
import app.event.GrtTime150d3
import app.event.GrtTime150d7
import app.event.GrtTime180D7Event
import app.log.Log
import app.storage.PrefsStore
import com.minovex.bussiness.common.timestamp.UserTimestamp
import java.util.concurrent.TimeUnit

/**
 * 累计用户使用时长（保存在 PrefsStore 中），按安装天数上报使用时长里程碑事件，
 * 并在第 3/7/14 天启动时上报留存事件。
 */
object UseTimeTracker {

    /**
     * Start of the running interval in epoch milliseconds; 0 means no interval is running.
     */
    private var startTime = 0L
    var savedUseTime = 0L

    var lastUseMinutes = 0


    /**
     * Overwrites startTime with the current time without first adding any earlier interval to the
     * total.
     */
    fun onLaunch() {
        startTime = System.currentTimeMillis()
        Log.info("user_life_use_time", "launch startTime: $startTime")
        reportLaunchEvent()
    }

    fun onResume() {
        checkUseInterval()
    }

    /**
     * recordUseTime restarts the clock, and the zeroing here cancels that restart. The next
     * onResume then sees a gap far above five minutes, and recordUseTime takes its else branch,
     * which only starts a new interval without adding time.
     */
    fun onPause() {
        recordUseTime(System.currentTimeMillis())
        startTime = 0L
    }

    /**
     * Adds the gap since startTime to the stored total, restarts the interval and checks
     * milestones against the new total. For example, 3,000,000 ms stored plus a 600,000 ms gap
     * gives 3,600,000 ms, which is 60 minutes.
     */
    private fun recordUseTime(time: Long) {
        if (startTime > 0) {
            val useTime = PrefsStore.getLong("user_use_time", 0L) + (time - startTime)
            // Integer division floors the total, so 119,999 ms counts as 1 minute.
            val newMinutes = useTime / TimeUnit.MINUTES.toMillis(1L)

            PrefsStore.putLong("user_use_time", useTime)

            startTime = System.currentTimeMillis()
            Log.info("user_life_use_time","recordTime reset startTime: $startTime")
            reportUseTimeMilestones(newMinutes.toInt())
        } else {
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Each call passes every threshold at or below the minute total, not just the newly crossed
     * ones. costTimeSum carries the total, not the threshold. Days 0–3 fall in both blocks, so on
     * day 2 with 260 minutes the D3 events for 50–250 and the D7 events for 50, 80, 130, 150, 180,
     * 200 and 250 are all sent with "260".
     */
    private fun reportUseTimeMilestones(minutes: Int) {
        val univDays = UserTimestamp.daysSinceFirstOpen
        val costMinutes = minutes.toString()

        if (univDays <= 3) {
            if (minutes >= 50) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime50D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 100) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime100D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 130) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime130d3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 150) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime150d3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 200) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime200D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 250) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime250D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 300) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime300D3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 350) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime350D3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 400) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime400D3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 450) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime450D3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 500) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime500D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 600) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime600D3Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 700) {
                AdAnalyzer.reportAnalyzeOnce(Day3UseTime700Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 800) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime800d3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 900) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime900d3().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1000) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime1000D3Event().setCostTimeSum(costMinutes))
            }
        }

        // On days 4–7 only this block applies. Its thresholds differ from the D3 list: it adds 80,
        // 180, 1100, 1200, 1500, 1800 and 2000 and has no 100 or 450.
        if (univDays <= 7){

            if (minutes >= 50) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime50D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 80) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime80d7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 130) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime130d7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 150) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime150d7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 180) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime180D7Event().setCostTimeSum(costMinutes))
            }

            if (minutes >= 200) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime200D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 250) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime250D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 300) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime300D7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 350) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime350D7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 400) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime400D7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 500) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime500D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 600) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime600D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 700) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime700d7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 800) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime800d7().setCostTimeSum(costMinutes))
            }

            if (minutes >= 900) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime900D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1000) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime1000D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1100) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime1100D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1200) {
                AdAnalyzer.reportAnalyzeOnce(Day7UseTime1200Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1500) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime1500d7().setCostTimeSum(costMinutes))
            }
            if (minutes >= 1800) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime1800D7Event().setCostTimeSum(costMinutes))
            }
            if (minutes >= 2000) {
                AdAnalyzer.reportAnalyzeOnce(GrtTime2000D7Event().setCostTimeSum(costMinutes))
            }
        }
    }

    private fun checkUseInterval() {
        val currentTimeMillis = System.currentTimeMillis()
        // 5 × 60 × 1000 = 300,000 ms. If less time has passed since the last restart, nothing is
        // added now, and that time is counted later from the same startTime.
        if (currentTimeMillis - startTime >= 5 * 60 * 1000) {
            // longer than 5 minutes
            recordUseTime(currentTimeMillis)
        } else {
            Log.info("user_life_use_time", "ignore because interval_time")
        }
    }

    private fun reportLaunchEvent() {
        // Only an exact match of 3, 7 or 14 days sends a retention event; any other day sends
        // nothing.
        when (UserTimestamp.daysSinceFirstOpen) {
            3 -> AdAnalyzer.reportAnalyzeOnce(GrtRetD3Event())
            7 -> AdAnalyzer.reportAnalyzeOnce(GrtRetD7Event())
            14 -> AdAnalyzer.reportAnalyzeOnce(GrtRetD14())
        }
    }

}
