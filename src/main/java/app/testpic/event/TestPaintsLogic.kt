/*
 * Adds at most one test image per day of app life to a caller's result list. On the first call of
 * a new day, the candidates are filtered to those whose image id has no row in the puzzle table or
 * the gallery table. One of those is picked at random, inserted, and cached as JSON together with
 * the current day number in preferences. Later calls on the same day ignore the candidates and
 * insert the cached image again.
 */
package app.testpic.event

import android.text.TextUtils
import app.database.AppDatabaseHolder
import app.log.Log
import database.JsonUtils
import app.storage.PrefsStore
import app.util.addOrAppend
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.viewmodel.ImgStateHelper

object TestPaintsLogic {
    fun needsRequest(): Boolean = !isRequestedToday()

    private fun isRequestedToday(): Boolean {
        val currentDayOfLife = UserTimestamp.daysSinceFirstOpen
        val cachedDay = PrefsStore.getInt("test_paint_last_request_day", -1)
        // Compares the stored day with today's day for equality; the -1 default means no request
        // day has been stored yet.
        return cachedDay == currentDayOfLife
    }

    private fun loadCachedTestPaint(): ImgEntityList? {
        // Outside the current day the cache counts as stale, so nothing is read; a parse failure
        // is printed and also yields null.
        if (!isRequestedToday()) return null

        try {
            val json = PrefsStore.getString("test_img_data")
            Log.debug("[TestPaints]", json)
            return JsonUtils.gson.fromJson(json, ImgEntityList::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun markRequestedToday() {
        val currentDay = UserTimestamp.daysSinceFirstOpen
        PrefsStore.putInt("test_paint_last_request_day", currentDay)
    }

    private fun cacheTestPaint(testPaint: ImgEntityList) {
        val json = JsonUtils.toJson(testPaint)
        if (TextUtils.isEmpty(json)) return

        // The day is marked only when serialization gave non-empty JSON, so an empty result lets
        // the next call pick again.
        markRequestedToday()
        PrefsStore.putString("test_img_data", json)
    }

    suspend fun appendTestPaintsToResult(
        testPaints: List<ImgEntityList>?,
        result: MutableList<ImgEntityList>,
    ) {
        // Any failure is swallowed; the result list is left as it is
        runCatching {
            // On the same-day path the cache is used even if today's candidate list differs; an
            // unreadable cache adds nothing.
            if (isRequestedToday()) {
                loadCachedTestPaint()?.let { addTestPaint(result, it) }
                return
            }

            if (testPaints.isNullOrEmpty()) return

            val available = testPaints.filter { entity ->
                val imgEntity = entity.imgEntity ?: return@filter false
                AppDatabaseHolder.instance
                    .database
                    .getPuzzleDao()
                    .countById(imgEntity.id) == 0 &&
                AppDatabaseHolder.instance
                    .database
                    .getGalleryDao()
                    .countById(imgEntity.id) == 0
            }

            // An empty filtered list leaves result untouched and does not mark the day, so the
            // next call tries again.
            available.randomOrNull()?.let {
                addTestPaint(result, it)
                cacheTestPaint(it)
            }
        }
    }

    private fun isSameImage(
        a: ImgEntityList,
        b: ImgEntityList,
    ): Boolean {
        return a.imgEntity?.id == b.imgEntity?.id
    }

    private fun addTestPaint(
        result: MutableList<ImgEntityList>,
        testImg: ImgEntityList,
    ) {
        // The passed object is changed in place before insertion.
        testImg.testPaint = true
        testImg.dataFrom = 2
        // Entries with the same image id are removed from result only when unfinishedPair's second
        // value is non-negative; otherwise existing entries are kept.
        if (ImgStateHelper.unfinishedPair.second >= 0) {
            result.removeAll { isSameImage(testImg, it) }
        }
        result.addOrAppend(5, testImg)
    }
}
