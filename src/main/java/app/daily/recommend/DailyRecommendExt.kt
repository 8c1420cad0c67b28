/*
 * Fetches daily entries for the 100 days up to today and turns them into recommendations for the
 * painting `paintId`. Each entry is keyed by the id of its first detail. Ids that the puzzle DAO
 * reports as started are dropped, and so is `paintId` itself. The rest are sorted newest first and
 * capped at 30, with month titles added when requested. The result is a flat content list plus a
 * mixed title/content list, or null when nothing remains or the request fails.
 */
package app.daily.recommend

import android.content.res.Resources
import app.database.AppDatabaseHolder
import app.log.Log
import app.storage.DateUtils
import com.minovex.bussiness.NetService
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.ui.DailyDate
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.preview.finish.SimilarImagesView
import daily.DailyV2Fragment
import daily.viewmodel.DailyViewModel
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * These message builders are passed to `Log` as functions rather than as ready-made strings.
 */
private fun dailyRecommendFailMessage() = "getDailyRecommendData failed."

private fun dateRangeMessage(end: String, start: String) = "endDate:$end,startDate:$start"

private fun imgListMessage(finalImgList: List<DailyContent>) = "finalImgList size:${finalImgList.size}"

suspend fun getDailyRecommendData(
    resources: Resources,
    paintId: String,
    buildDailyWithMonth: Boolean = false
): SimilarContentState.DailyContentState? {
    // Both dates use the yyyy-MM-dd pattern in US locale; `Calendar.MONTH` is zero-based, so month
    // index 2 is written as 03.
    val calendar = Calendar.getInstance()
    val end = String.format(

        Locale.US, "%04d-%02d-%02d",
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH] + 1,
        calendar[Calendar.DAY_OF_MONTH]
    )
    // Adding -100 to DAY_OF_YEAR rolls across year boundaries, so the start date can fall in the
    // previous year.
    calendar.add(Calendar.DAY_OF_YEAR, -100)

    val start = String.format(
        Locale.US, "%04d-%02d-%02d",
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH] + 1,
        calendar[Calendar.DAY_OF_MONTH]
    )
    Log.debug("SimilarImagesView", { dateRangeMessage(end, start) })
    val finalImgList = mutableListOf<DailyContent>()
    val titleContentList = mutableListOf<DailyRecommendState>()
    try {
        // The red point is updated from the raw response, before any of the filtering below.
        val dailyList = NetService.service.getDailyList(end, start, "normal")
            ?.data
            ?.also { DailyV2Fragment.updateRedPoint(it) }

        // Only the first detail of each entry feeds the image state map, matching the key used in
        // `timeMap`.
        val pathList = dailyList?.content?.mapNotNull { it.detail.firstOrNull() } ?: emptyList()
        val stateMap = ImgStateHelper.buildImgStateMapFromEntities(pathList)
        dailyList?.content?.forEach { DailyViewModel.fillImageData(it, stateMap, false) }
        if (dailyList == null || dailyList.content.isNullOrEmpty()) {
            SimilarImagesView.logEvent(paintId, "2")
        }
        // Entries with no detail are skipped. Two entries sharing a first-detail id collapse to
        // the later one. A null timestamp fails the `!!` and lands in the `Throwable` catch before
        // anything is added, so the function returns null.
        val timeMap = HashMap<String, DailyRecommendItem>().apply {
            dailyList?.content?.forEach { item ->
                item.dataFrom = 9
                item.sourcePicId = paintId
                val timeStamp = DateUtils.dailyToTimeStamp(item.daily)
                val finishedContent =
                    item.detail.firstOrNull()
                if (finishedContent != null) {
                    this[finishedContent.id] = DailyRecommendItem(item, timeStamp!!, finishedContent.id)
                }
            }

            val result = AppDatabaseHolder.instance
                .database
                .getPuzzleDao()
                .findStartedIds(this@apply.keys.toList())
            //drop items whose ids already exist in the img state table
            result.forEach {
                this@apply.remove(it)
            }

            // The painting the recommendations are built for is never offered back as its own
            // recommendation.
            this@apply.remove(paintId)
        }
        val sortResult = timeMap.values
            .toList()
            .sortedByDescending {
                it.timeStamp
            }
        // Code 3 is logged only when the server returned entries but none survived the filtering.
        if (sortResult.isEmpty()) {
            val rawList = dailyList?.content
            if (rawList != null && rawList.isNotEmpty()) {
                //get data but unsatisfied
                SimilarImagesView.logEvent(paintId, "3")
            }
        }
        // Only the 30 newest entries are kept; `subList` is a view of the sorted list.
        val newList = (if (sortResult.size > 30) sortResult.subList(0, 30) else sortResult)

        //group the content by month
        var currentMonth: Pair<Int, String?>? = null
        newList.forEach {
            if (buildDailyWithMonth) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = it.timeStamp
                val month = calendar.get(Calendar.MONTH)
                if (currentMonth == null
                    || month != currentMonth!!.first
                ) {
                    val monthText = DateUtils.monthText(it.timeStamp)
                    currentMonth = Pair(month, monthText)
                    titleContentList.add(DailyRecommendState.TitleState(monthText!!))
                }
            }
            // `showDay` comes from `DailyDate`, while `showMonth` reuses the same month text as
            // the titles.
            val date = DailyDate.fromTime(resources, it.timeStamp)
            it.dailyContent.showDay = date.day
            it.dailyContent.showMonth = DateUtils.monthText(it.timeStamp)
            finalImgList.add(it.dailyContent)
            titleContentList.add(DailyRecommendState.ContentState(it.dailyContent))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic `Throwable` catch below does not swallow
        // coroutine cancellation.
        throw e
    } catch (e: Throwable) {
        // Other failures are logged with code 1 and the function falls through to return whatever
        // lists were built.
        Log.info("SimilarImagesView", ::dailyRecommendFailMessage, e)
        SimilarImagesView.logEvent(paintId, "1")
    }
    Log.debug("SimilarImagesView", { imgListMessage(finalImgList) })
    return if (finalImgList.isEmpty()) null else SimilarContentState.DailyContentState(
        finalImgList,
        titleContentList
    )
}
