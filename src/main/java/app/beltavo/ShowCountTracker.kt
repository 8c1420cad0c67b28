/*
 * Counts image shows for analytics and acts only when progress is zero. Once per cycle, recordShow
 * bumps a per-day count and a process-wide count, and on every call it collects distinct image
 * ids. The per-day count is persisted as day_count under show_count_today. reportAndReset sends a
 * summary and starts a new cycle, and checkDayChange does the same when the day number grows.
 */
package app.beltavo

import app.event.PicHitHit
import app.event.PicHitShow
import app.extensions.send
import app.storage.PrefsStore
import com.minovex.bussiness.common.timestamp.UserTimestamp

/**
 * Tracks image show counts per day.
 */
object ShowCountTracker {
    private var shownCount = 0
    /**
     * Set by the first counted show. It blocks further counting until reportAndReset or a day
     * change clears it.
     */
    private var reported = false
    private var currentImageId: String? = null
    private val shownImageIds = HashSet<String>()
    private var dayStamp = UserTimestamp.daysSinceFirstOpen

    fun reportAndReset(source: String, progress: Float) {
        if (progress == 0f) {
            try {
                val todayData = PrefsStore.getString("show_count_today", "${UserTimestamp.daysSinceFirstOpen}_0").split("_")
                // A stored value from another day reports 1 here, unlike the 0 that recordShow
                // starts from. A malformed value throws, and then no event is sent.
                val todayCount = if (todayData[0].toInt() == UserTimestamp.daysSinceFirstOpen) todayData[1].toInt() else 1

                val event = PicHitHit()
                    .setShowCountToday(todayCount)
                    .setPicShowNum(shownImageIds.size)
                    .setShowCount(shownCount)
                    .setSource(source)

                event.setLastPicId(currentImageId ?: "void").send()
            } catch (ignored: Exception) { }
        }
        reported = false
        shownImageIds.clear()
    }

    fun checkDayChange() {
        val currentDay = UserTimestamp.daysSinceFirstOpen
        if (currentDay > dayStamp) {
            reported = false
            shownImageIds.clear()
            dayStamp = UserTimestamp.daysSinceFirstOpen
        }
    }

    fun recordShow(imgId: String, progress: Float) {
        if (progress == 0f) {
            if (!reported) {
                // Set before the try, so a failed read still marks this cycle as reported.
                reported = true
                try {
                    val todayData = PrefsStore.getString("show_count_today", "${UserTimestamp.daysSinceFirstOpen}_0").split("_")
                    // For example, a stored 3_4 on day 3 writes 3_5, and on day 4 it writes 4_1.
                    val todayCount = (if (todayData[0].toInt() == UserTimestamp.daysSinceFirstOpen) todayData[1].toInt() else 0) + 1
                    PrefsStore.putString("show_count_today", "${UserTimestamp.daysSinceFirstOpen}_$todayCount")
                    shownCount++
                    PicHitShow()
                        .setShowCount(shownCount)
                        .setShowCountToday(todayCount)
                        .send()
                } catch (ignored: Exception) { }
            }
            shownImageIds.add(imgId)
        }
    }

    fun updateCurrentImageId(imgId: String) {
        currentImageId = imgId
    }
}
