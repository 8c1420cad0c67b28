/*
 * Loads daily puzzle entries for a whole month or a single date from the network service. It
 * resizes each entry's first image and adds saved progress to it, then publishes the results
 * through two live data fields. loadMonth caches each fetched date range and then calls
 * updateMonthCompleted, which reads every cached entity to find the days whose puzzles are
 * completed in the local database. Each new call to either month method replaces that method's
 * running job, and onCleared cancels both. fillImageData is shared by both load paths and changes
 * the entities in place.
 */
package daily.viewmodel

import android.icu.util.Calendar
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.beltavo.ColorFlowFiles
import app.database.AppDatabaseHolder
import app.extensions.resourceLiveData
import app.gallery.ImageUrlHelper
import app.http.Resource
import app.http.SuccessResult
import app.lifecycle.BaseViewModel
import app.lifecycle.BaseViewModel.BaseLiveData
import app.res.DimenIds
import app.storage.DateUtils
import app.util.ErrorReporter
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.color.entity.ImgStateEntity
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.entity.DailyEntity
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import daily.DailyV2Fragment
import data.date.LocalDay
import data.date.DailyMonth
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DailyViewModel : BaseViewModel() {

    val dailyFlow: BaseLiveData<Resource> = createBaseLiveData()
    val completedFlow: BaseLiveData<Set<LocalDay>> = createBaseLiveData()

    /**
     * Keyed by "[start:end]" and guarded by synchronized, because it is read and written from
     * IO-dispatched flows. A null result is stored too, but the ?: lookup treats it as a miss and
     * fetches again.
     */
    private val dailyCache = HashMap<String, DailyEntity?>()

    private var monthJob: Job? = null

    private var completedJob: Job? = null

    fun loadMonth(month: DailyMonth, isLocalMode: Boolean) {
        // Cancelling first stops a slower earlier month from publishing after the newer one.
        monthJob?.cancel()
        monthJob = resourceLiveData(viewModelScope.coroutineContext, successResource = { wrapEntity(it) }) {
            val cal = Calendar.getInstance()
            month.applyTo(cal)
            // First day of the month, for example March 2024 gives "2024-03-01".
            val start = "%04d-%02d-%02d".format(
                Locale.US,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH] + 1,
                cal.getActualMinimum(Calendar.DAY_OF_MONTH)
            )
            // For the current month the range ends today, so the key changes daily. For other
            // months it ends on the last day, for example February 2024 gives "2024-02-29".
            val end = (if (month == DailyMonth.currentMonth()) LocalDay.currentDay().date else cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                .let { "%04d-%02d-%02d".format(Locale.US, cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, it) }
            val key = "[$start:$end]"
            // On a cache miss the request passes end before start, and local mode asks for
            // "only-if-cached". The result is cached whether or not it is null.
            val entity = synchronized(dailyCache) { dailyCache[key] } ?: NetService.service
                .getDailyList(end, start, if (isLocalMode) "only-if-cached" else "normal")
                ?.data
                ?.also { DailyV2Fragment.updateRedPoint(it) }
                .also { synchronized(dailyCache) { dailyCache[key] = it } }
            // Only the first detail of each content is looked up for saved state.
            val entities = entity?.content?.mapNotNull { it.detail.firstOrNull() }.orEmpty()
            val stateMap = ImgStateHelper.buildImgStateMapFromEntities(entities)
            entity?.content?.forEach { fillImageData(it, stateMap) }
            entity
        }.asFlow()
            .catch { ErrorReporter.report(it) }
            .flowOn(Dispatchers.IO)
            .onEach {
                dailyFlow.setBaseValue(it)
                // Completed days are recomputed after every emission, because the cache may now
                // hold another month.
                updateMonthCompleted()
            }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        completedJob?.cancel()
        completedJob = null
        monthJob?.cancel()
        monthJob = null
    }

    /**
     * Fetches one date. Any exception becomes a null entity, and isRequest is passed on as the
     * refresh flag of the result.
     */
    fun loadDailyList(time: String, isLocalMode: Boolean, isRequest: Boolean) {
        launchData(successResource = { wrapWithRefresh(isRequest, it) }) {
            try {
                val data = NetService.service
                    .getDailyList(time, if (isLocalMode) "only-if-cached" else "normal")
                    ?.data
                val imgEntities = arrayListOf<ImgEntity>().apply {
                    data?.content?.forEach {
                        if (it.detail.isNotEmpty()) {
                            add(it.detail[0])
                        }
                    }
                }
                val stateMap = ImgStateHelper.buildImgStateMapFromEntities(imgEntities)
                // When isRequest is set, only the first entry gets the larger image size.
                data?.content?.forEachIndexed { i, content ->
                    fillImageData(content, stateMap, isRequest && i == 0)
                }
                data
            } catch (ex: Exception) {
                null
            }
        }
    }

    fun updateMonthCompleted() {
        completedJob?.cancel()
        completedJob = flow {
            // Takes a snapshot under the lock so the rest runs without holding it, across every
            // month cached so far.
            val content = synchronized(dailyCache) { dailyCache.values.toList() }.flatMap { it?.content.orEmpty() }
            val uidDate = LinkedHashMap<String?, String?>()
            // Maps each first image id to its daily date string. A repeated id keeps the last
            // date, and a null id is dropped by filterNotNull below.
            content.forEach { uidDate[it.detail.firstOrNull()?.id] = it.daily }

            val completed = if (uidDate.isNotEmpty()) {
                val cal = Calendar.getInstance()
                AppDatabaseHolder.instance.database.getPuzzleDao()
                    .findCompletedStates(uidDate.keys.filterNotNull())
                    ?.mapNotNull { uidDate[it.id] }
                    ?.mapNotNullTo(LinkedHashSet()) {
                        // The date string is parsed into millis on one reused Calendar and turned
                        // into a LocalDay. The set removes days that appear more than once.
                        cal.timeInMillis = DateUtils.parseMillis(it)
                        LocalDay(cal)
                    }
                    .orEmpty()
            } else {
                // With nothing cached, an empty set is still emitted so observers clear old marks.
                setOf()
            }
            emit(completed)
        }.catch { ErrorReporter.report(it) }
            .flowOn(Dispatchers.IO)
            .onEach { completedFlow.setBaseValue(it) }
            .launchIn(viewModelScope)
    }

    /**
     * isRefresh is true only when loadDailyList is called with isRequest set; month loads always
     * pass false.
     */
    data class DailyListResource(
        val data: DailyEntity?,
        val isRefresh: Boolean,
    ) : SuccessResult<DailyEntity?>(data)

    companion object {
        /**
         * Lazy, so application resources are read only on first use and then reused by every call.
         */
        private val defaultImageSize = lazy { computeDefaultImageSize() }
        private val maxImageSize = lazy { computeMaxImageSize() }

        private fun readDefaultSize() = defaultImageSize.value
        private fun readMaxSize() = maxImageSize.value
        private fun computeDefaultImageSize(): Int {
            return ImageUrlHelper.calcColumnSize(App.application)
        }

        private fun computeMaxImageSize(): Int {
            with(App) {
                // "small" and "large" map to their own dimensions, and any other level falls back
                // to s200.
                return when (deviceLevel) {
                    "small" -> application.resources.getDimensionPixelOffset(DimenIds.s320)
                    "large" -> application.resources.getDimensionPixelOffset(DimenIds.s400)
                    else -> application.resources.getDimensionPixelOffset(DimenIds.s200)
                }
            }
        }

        private fun wrapEntity(entity: DailyEntity?): SuccessResult<DailyEntity?> = DailyListResource(entity, false)

        private fun wrapWithRefresh(isRequest: Boolean, entity: DailyEntity?): SuccessResult<DailyEntity?> =
            DailyListResource(entity, isRequest)

        fun fillImageData(data: DailyContent, imageMap: Map<String, ImgStateEntity?>, maxSize: Boolean = false) {
            // Only the first detail is changed, and contents without details are left as they are.
            if (data.detail.isEmpty()) return
            data.detail[0].resource?.thumbnail =
                ImageUrlHelper.urlForSize(data.detail[0].resource?.thumbnail ?: "", if (maxSize) readMaxSize() else readDefaultSize())
            data.detail[0].resource?.showThumbnail = data.detail[0].resource?.thumbnail ?: ""
            // "DAILY" is added at most once, so repeated calls on the same entity do not duplicate
            // it.
            data.detail[0].releation?.category?.let { category ->
                if (!category.contains("DAILY")) {
                    category.add("DAILY")
                }
            }

            imageMap[data.detail[0].id]?.let { imgState ->
                data.detail[0].resource?.apply {
                    // The completed image always uses the default size, even when the thumbnail
                    // used the max size.
                    complete_url = ImageUrlHelper.urlForSize(imgState.compete_url ?: "", readDefaultSize())
                }
                data.detail[0].resource?.apply {
                    progress = imgState.progress
                }
                val thumbnailImageFile = ColorFlowFiles.getThumbCacheFile(data.detail[0].id)

                // Shown image: cached file first, then the completed image, otherwise the thumbnail
                data.detail[0].resource?.apply {
                    this.showThumbnail = when {
                        thumbnailImageFile.exists() -> thumbnailImageFile.absolutePath
                        // The completed image is chosen only at 100 percent progress or more and
                        // when its URL is non-empty. Otherwise the sized thumbnail is used.
                        imgState.progress >= 100f && !TextUtils.isEmpty(data.detail[0].resource?.complete_url) -> data.detail[0].resource?.complete_url ?: ""
                        else -> data.detail[0].resource?.thumbnail ?: ""
                    }
                }
            }
        }
    }
}
