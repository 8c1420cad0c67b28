/*
 * Turns a stream of timestamped events into active coloring time and stuck-point counts, stored in
 * whichever number's record was last passed to setNumInfo. Each handleMessage call measures the
 * gap since the previous event and adds it to that record. A FILL event then checks the time
 * gathered since the previous FILL against thresholds of 10 s and 15 s. The previous event is kept
 * when the record changes, so a gap that spans a change goes to whichever record is set when the
 * later event arrives.
 */
package analytics.colornum

import app.log.Log

internal class CostTimeCalculator {
    /**
     * Time base for the next gap. It is replaced after every event, including BACK and events that
     * arrive while no record is set.
     */
    private var lastMessage: NumMessageData? = null
    /**
     * Record that gaps and stuck points are added to. While it is null, gaps are still measured
     * but nothing is stored.
     */
    private var currentInfo: NumAllFillInfo? = null

    fun handleMessage(messageData: NumMessageData) {
        Log.debug("ColorNumCostTimeAnalyzer", "Handle message: ${messageData.type} at ", messageData.timeStamp)
        calculateCostTime(messageData)
        if (messageData.type == ColorEventType.FILL) {
            detectStuckPoint()
        }
    }

    // 计算涂色时间
    private fun calculateCostTime(type: NumMessageData) {
        // The very first event only sets the time base, since there is no earlier event to measure
        // from.
        val lastTime = lastMessage?: run {
            Log.debug(
                "ColorNumCostTimeAnalyzer",
                "calculateCostTime",
                "lastMessage is null"
            )
            lastMessage = type
            return
        }
        currentInfo?.run {
            // BACK adds nothing, yet it still becomes the new time base below, so the gap that
            // ended at BACK is dropped.
            if (type.type == ColorEventType.BACK) {
                Log.debug(
                    "ColorNumCostTimeAnalyzer",
                    "calculateCostTime",
                    "costTime type back return"
                )
            } else {
                val costTime = type.timeStamp - lastTime.timeStamp
                Log.debug("ColorNumCostTimeAnalyzer", "calculateCostTime", "costTime: ", costTime)
                // Gaps over 5 s count as idle and are left out of the total. For example, a 7000
                // ms gap adds one to idleCount and nothing to totalCostTime. A gap that ends at
                // TRANSFORM_END is added however long it is.
                if (costTime > 5000 && type.type != ColorEventType.TRANSFORM_END) {
                    idleCount++
                    Log.debug(
                        "ColorNumCostTimeAnalyzer",
                        "calculateCostTime",
                        "costTime > 5s idle return  idleCount: ",
                        idleCount
                    )
                } else {
                    this.totalCostTime += costTime
                    Log.debug(
                        "ColorNumCostTimeAnalyzer",
                        "calculateCostTime",
                        "totalCostTime: ",
                        totalCostTime
                    )
                }
            }
        }
        lastMessage = type
    }

    private fun detectStuckPoint() {
        val info = currentInfo ?: return
        // 1.检测到卡住了
        // 2.区间值累计10s钟和15s钟，各自统计一遍逻辑就行
        val totalCostTime = info.totalCostTime
        val lastTime = info.lastTotalCostTime
        // Active time gathered since the previous FILL. For example, a total of 26 000 against a
        // last value of 9 000 gives 17 000, which raises both counters, while 12 000 would raise
        // only the 10 s counter.
        val timeDiff = totalCostTime - lastTime
        if (timeDiff >= 10_000) {
            info.stuckPoint10Count += 1
        }
        if (timeDiff >= 15_000) {
            info.stuckPoint15Count += 1
        }
        Log.debug(
            "ColorNumCostTimeAnalyzer",
            "detectStuckPoint",
            "stuckPoint10Count: ",
            info.stuckPoint10Count,
            "stuckPoint15Count: ",
            info.stuckPoint15Count
        )
        // Moves the baseline forward on every FILL, so each span of time is judged only once.
        info.lastTotalCostTime = totalCostTime
    }

    companion object

    /**
     * Passing null stops storing times until a record is set again.
     */
    fun setNumInfo(info: NumAllFillInfo?) {
        currentInfo = info
    }
}
