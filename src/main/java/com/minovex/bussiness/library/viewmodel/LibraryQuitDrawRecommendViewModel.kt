/*
 * Decides, while a picture is being coloured, whether to fetch two other pictures to suggest when
 * the user quits, and holds that suggestion until the screen asks for it. init checks the
 * experiment flags, limits and the picture's origin, then stores a pending category and picture
 * id. preloadRecommendations runs one request on IO, filters its two lists through
 * pickRecommendItems and preloads thumbnails. The result is kept as a pendingAction, either a
 * success with the picks or a failure that sends an event, and dispatchPending or accept uses it
 * up and resets the state.
 */
package com.minovex.bussiness.library.viewmodel

import app.abtest.ABTestManager2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.beltavo.PicComCountHelper
import com.bumptech.glide.Priority
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.entity.QuitDrawRecommendRequest
import com.minovex.bussiness.library.entity.QuitDrawRecommendResponse
import app.event.ColoringRecommendShowFailGetEvent
import app.extensions.send
import app.gallery.ColorImgViewItem
import app.image.ImageLoader
import app.database.AppDatabaseHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import app.lifecycle.BaseViewModel
import app.log.Log
import app.storage.AchModel
import app.storage.PrefDelegates
import app.storage.PrefsStore
import transform.ProgressTransformation

class LibraryQuitDrawRecommendViewModel : BaseViewModel() {

    companion object {

        /**
         * Read from preferences once, when the companion is initialised, with a default of 20; it
         * caps recommendedIds.size in init and is shared by every instance.
         */
        private var recommendCountMax = PrefsStore.getInt("RECOMMEND_COUNT_MAX", 20)

        var recommendCountMaxValue: Int
            get() = recommendCountMax
            set(value) {
                // Persisted so the value survives a restart, while the field keeps the running
                // process in step.
                PrefsStore.putInt("RECOMMEND_COUNT_MAX", value)
                recommendCountMax = value
            }

        // Numeric experiment value: minimum number of completed pictures; -1 when off
        private val listRecFlagLazy by lazy {
            try {
                // A letter variant such as "a" makes toInt throw, and the catch turns that into
                // -1; a missing value also gives -1, while "12" gives 12.
                when (val variant = ABTestManager2.getString("lib_list_rec")) {
                    "off" -> -1
                    else -> variant?.toInt() ?: -1
                }
            } catch (e: Throwable) {
                -1
            }
        }

        private val listRecVariantLazy by lazy {
            // Only these four letters count as a variant, and a numeric value leaves this null, so
            // at most one of the two experiment forms is active at a time.
            when (val variant = ABTestManager2.getString("lib_list_rec")) {
                "a", "b", "c", "d" -> variant
                else -> null
            }
        }

        /**
         * True for either experiment form; "off", a missing value or any other string disables
         * recommending.
         */
        val isRecommendEnabled: Boolean
            get() = listRecFlag != -1 || listRecVariant != null

        /**
         * Returns null when the experiment is off or owner is null; otherwise the instance is
         * scoped to the activity, so its fragments share one pending state.
         */
        fun getViewModel(owner: FragmentActivity?): LibraryQuitDrawRecommendViewModel? {
            return if (isRecommendEnabled) {
                owner?.let {
                    ViewModelProvider(it).get(LibraryQuitDrawRecommendViewModel::class.java)
                }
            } else {
                null
            }
        }

        private val recordStore = PrefDelegates.objectPref(
            "LibraryQuitDrawRecommendRecord",
            RecommendRecords::class.java
        )

        /**
         * Persisted map from picture id to day number, read by isRecommendedRecently and rewritten
         * by recordRecommendations.
         */
        private var mRecommendRecord: RecommendRecords? by recordStore

        private val listRecFlag: Int
            get() = listRecFlagLazy

        private val listRecVariant: String?
            get() = listRecVariantLazy

        private const val TAG = "LibRecViewModel"
    }

    // Maps picture id to the day it was last recommended
    private data class RecommendRecords(val map: Map<String, Int>) : AchModel

    /**
     * A pending outcome, used once. A success passes its data to the block, and a failure ignores
     * the block and reports an event.
     */
    interface RecommendAction {
        fun dispatch(block: (category: Category, imgId: String, data: List<ImgEntityList>) -> Unit)
    }

    private class RecommendFailure(
        private val imgId: String,
        private val reason: String
    ) : RecommendAction {
        override fun dispatch(block: (Category, String, List<ImgEntityList>) -> Unit) {
            // The block is never called here; the reason code given at creation tells which check
            // failed.
            ColoringRecommendShowFailGetEvent()
                .setSource("coloring_scr")
                .setSourcePicId(imgId)
                .setType(reason)
                .send()
        }

    }

    private class RecommendCategoryAction(
        private val category: Category,
        private val imgId: String,
        private val data: List<ImgEntityList>
    ) : RecommendAction {
        override fun dispatch(block: (Category, String, List<ImgEntityList>) -> Unit) {
            block.invoke(category, imgId, data)
        }

    }

    /**
     * Held in memory only, so it empties with the ViewModel; it holds the picture ids whose
     * suggestion was accepted.
     */
    private var recommendedIds: MutableSet<String> = HashSet()
    private var pendingCategory: Category? = null
    private var pendingImgId: String? = null
    private var pendingAction: RecommendAction? = null
    private var preloadJob: Job? = null

    // A picture counts as recently recommended for 15 days
    private fun isRecommendedRecently(imgId: String): Boolean {
        val day = mRecommendRecord?.let { it.map[imgId] } ?: return false

        // The current day counts too: a picture recorded on day 10 stays recent through day 24 (24
        // - 10 + 1 = 15) and can be picked again on day 25.
        return UserTimestamp.daysSinceFirstOpen - day + 1 <= 15
    }

    private fun recordRecommendations(imgIds: List<String>) {
        val day = UserTimestamp.daysSinceFirstOpen
        // Entries outside the 15-day window are dropped before the new ones are added, so the
        // stored map does not grow forever; a repeated id takes today's day.
        val new = mRecommendRecord?.map?.filter { day - it.value + 1 <= 15 } ?: mapOf()
        mRecommendRecord = RecommendRecords(new + imgIds.associateWith { day })
    }

    private suspend fun pickRecommendItems(
        category: Category,
        imgId: String,
        data: List<List<ImgEntityList>>
    ): List<ImgEntityList>? {
        // The total across both sources; fewer than two candidates can never fill the pair, so the
        // failure is set before any database work.
        val count = data.fold(0) { total, sub -> total + sub.size }

        if (count < 2) {
            pendingAction = RecommendFailure(imgId, "2")
            return null
        }

        Log.debug(TAG, "pickRecommendItems: current day", UserTimestamp.daysSinceFirstOpen)

        val filtered = data.map { sub ->
            if (sub.isNotEmpty()) {

                // The ImgStateHelper calls run on IO because this function is called on Main; the
                // filter below then reads each entity's progress.
                withContext(Dispatchers.IO) {
                    val map = ImgStateHelper.buildImgStateMap(sub)
                    sub.forEach {
                        ImgStateHelper.applyImgState(map, it.imgEntity)
                    }
                }
            }

            // A missing entity or resource gives a null progress, which is not 0f, so such items
            // are dropped together with pictures already started. Ids already in the category are
            // dropped next, and only ids not recommended in the last 15 days pass.
            sub.filter { item ->
                if (item.imgEntity?.resource?.progress != 0f) {
                    Log.debug(TAG, "pickRecommendItems: false 有进度", item.imgEntity?.id)
                    false
                } else if (category.mAllImgEntityList.any { it.imgEntity?.id == item.imgEntity?.id }) {
                    Log.debug(TAG, "pickRecommendItems: false 已存在", item.imgEntity?.id)
                    false
                } else if (item.imgEntity?.id?.let { !isRecommendedRecently(it) } == true) {
                    Log.debug(TAG, "pickRecommendItems: true", item.imgEntity?.id)
                    true
                } else {
                    Log.debug(TAG, "pickRecommendItems: false 推荐过", item.imgEntity?.id, mRecommendRecord?.map?.get(item.imgEntity?.id))
                    false
                }
            }
        }.map { sub ->
            sub.toMutableList()
        }

        val recommendData = mutableListOf<ImgEntityList>()

        // Take items from each source in turn until two distinct ones are picked
        while (recommendData.size < 2 && filtered.any { it.isNotEmpty() }) {
            // While fewer than two are picked, each pass removes at least one item from a
            // non-empty source, so the loop ends. Example: content [A, B] and tagPaints [A]. If
            // content yields A first, the tagPaints A is a duplicate and is discarded, and a
            // second pass picks B.
            filtered.forEachIndexed { index, sub ->
                if (recommendData.size < 2) {
                    sub.randomOrNull()?.let { item ->
                        val exists = recommendData.any { it.imgEntity?.id == item.imgEntity?.id }
                        if (!exists) {
                            // Marks where each pick came from; init refuses pictures with these
                            // markers, so a suggested picture does not lead to another suggestion.
                            item.dataFrom = when (index) {
                                0 -> 7
                                1 -> 8
                                else -> 3
                            }
                            recommendData.add(item)
                        }
                        // By identity: entries equal by logic and type (a data class's equals) are other pictures.
                        sub.removeAll { it === item }
                    }
                }
            }
        }

        // Running out of candidates before two are picked is a failure with its own code.
        return if (recommendData.size == 2) {
            recommendData
        } else {
            pendingAction = RecommendFailure(imgId, "3")
            null
        }
    }

    /**
     * Fire-and-forget preloads at high priority. They use a zero-progress signature, the only
     * progress an item can have after the filter.
     */
    private fun preloadThumbnails(data: List<ImgEntityList>) {
        data.forEach { item ->
            val url = item.imgEntity?.resource?.showThumbnail ?: ""
            ImageLoader
                .loadDrawable(App.utils.app, url)
                .diskCacheStrategy(ColorImgViewItem.thumbnailOptions(url))
                .signature(ProgressTransformation(0f))
                .priority(Priority.HIGH)
                .preload(ImgStateHelper.screenColumns, ImgStateHelper.screenColumns)
        }
    }

    /**
     * Returns null when nothing is pending and then leaves preloadJob and pendingAction as they
     * are. Otherwise it cancels any running preload, clears every pending field and returns Unit,
     * which accept passes on.
     */
    private fun resetState(reason: String): Unit? {
        if (pendingCategory == null) return null
        if (pendingImgId == null) return null

        Log.debug(TAG, "reset: $reason")
        pendingCategory = null
        pendingImgId = null
        preloadJob?.cancel()
        preloadJob = null
        pendingAction = null
        return Unit
    }

    /**
     * Delivers the outcome once: a success calls block, a failure sends its event, and with
     * nothing pending nothing happens. The state is then cleared, so a second call does nothing.
     */
    fun dispatchPending(block: (category: Category, imgId: String, data: List<ImgEntityList>) -> Unit) {
        pendingAction?.dispatch(block)
        pendingAction = null
        clear()
    }

    /**
     * Any earlier pending state is dropped first. Apart from the count cap, every check returns
     * without setting a pending action, so a later dispatchPending reports nothing.
     */
    fun init(category: Category, imgId: String) {
        resetState("init")

        Log.debug(TAG, "init: ($category, $imgId)")

        if (!isRecommendEnabled) {
            Log.debug(TAG, "init: false 非实验组")
            return
        }

        if (category.key != "all") {
            Log.debug(TAG, "init: false 非全部Tab")
            return
        }

        if (recommendedIds.size >= recommendCountMax) {
            pendingAction = RecommendFailure(imgId, "5")
            Log.debug(TAG, "init: false 推荐次数达上限")
            return
        }

        // Letter variants use a fixed threshold of 3. With the numeric form, a flag of 5 and a
        // session count of 4 stop here.
        val listRecFlag = if (listRecVariant != null) 3 else listRecFlag
        val count = PicComCountHelper.sessionCount
        if (count < listRecFlag) {
            Log.debug(TAG, "init: false 完成数不足($count, $listRecFlag)")
            return
        }

        if (recommendedIds.contains(imgId)) {
            Log.debug(TAG, "init: false 推荐过的图片")
            return
        }

        val dataFrom = category.mAllImgEntityList.find {
            it.imgEntity?.id == imgId
        }?.dataFrom

        // Pictures that came from a suggestion themselves, or are marked 4, are not used as a
        // starting point.
        if (dataFrom == 7 || dataFrom == 8 || dataFrom == 3 || dataFrom == 4) {
            Log.debug(TAG, "init: false 不需要推荐的数据来源")
            return
        }

        pendingCategory = category
        pendingImgId = imgId
    }

    /**
     * Returns null when init left nothing pending and Unit otherwise. It starts at most one
     * request per pending picture, and only once the user has made some progress.
     */
    fun preloadRecommendations(progress: Float): Unit? {
        val category = pendingCategory ?: return null
        val imgId = pendingImgId ?: return null

        Log.debug(TAG, "preload: ($progress)")

        if (preloadJob != null) {
            Log.debug(TAG, "preload: false 已加载")
            return Unit
        }

        if (progress <= 0f) {
            Log.debug(TAG, "preload: false 进度不足")
            return Unit
        }

        // Wraps the request so the response goes through pickRecommendItems on the main thread (its
        // database lookup on IO) and thumbnail preloading on the IO dispatcher before the result
        // is emitted.
        preloadJob = object : Flow<List<ImgEntityList>?> {
            override suspend fun collect(collector: FlowCollector<List<ImgEntityList>?>) {
                flow {
                    // Letter variants send recent ids and the first in-progress page from the
                    // local database; the numeric form sends empty lists and the key "o".
                    val request = if (listRecVariant != null) {
                        val men = AppDatabaseHolder.instance.database.getFriendDao().getRecent(40)?.map { it.id } ?: listOf()
                        val top10 = AppDatabaseHolder.instance.database.getFriendDao().getInProgressPage(0, 10)?.map { it.id } ?: listOf()
                        QuitDrawRecommendRequest(men, top10)
                    } else {
                        QuitDrawRecommendRequest(listOf(), listOf())
                    }
                    val key = listRecVariant ?: "o"
                    val response = NetService.service
                        .recommendForQuitColoring(imgId, key, request)
                        ?.data ?: error("data is null")
                    emit(response)
                }.collect(object : FlowCollector<QuitDrawRecommendResponse> {
                    override suspend fun emit(value: QuitDrawRecommendResponse) {
                        val picked = withContext(Dispatchers.Main) {
                            pickRecommendItems(category, imgId, listOf(value.content, value.tagPaints))
                        }
                        picked?.let {
                            preloadThumbnails(picked)
                            picked.forEach { it.sourcePicId = imgId }
                        }
                        collector.emit(picked)
                    }
                })
            }
        }.catch {
            // catch comes before flowOn, so it runs on IO; the switch to Main keeps pendingAction
            // written from the main thread.
            withContext(Dispatchers.Main) {
                pendingAction = RecommendFailure(imgId, "1")
            }
            Log.error(TAG, "preload: error", it)
        }.flowOn(Dispatchers.IO).onStart {
            // Set before the request starts, so a dispatch while it is still running reports this
            // code; the catch, pickRecommendItems or onEach replace it later.
            pendingAction = RecommendFailure(imgId, "4")
        }.onEach {
            Log.debug(TAG, "preload: complete")
            // A null list keeps the failure code that pickRecommendItems already set.
            if (it?.isNotEmpty() == true) {
                pendingAction = RecommendCategoryAction(category, imgId, it)
            }
        }.launchIn(viewModelScope)
        return Unit
    }

    fun refreshRecommendations() {
        resetState("refresh")
        // Clearing the set also lifts the cap in init, since the cap counts this set.
        recommendedIds.clear()
    }

    fun clear() {
        resetState("clear")
    }

    override fun onCleared() {
        // Stops any preload still running when the ViewModel is discarded.
        viewModelScope.cancel()
    }

    private fun saveRecommendedIds(category: Category, imgId: String, data: List<ImgEntityList>) {
        // Only the picked ids are persisted, each stamped with today's day number.
        recordRecommendations(data.mapNotNull { it.imgEntity?.id })
    }

    /**
     * Returns null when nothing is pending. For letter variants, a pending success saves its picks
     * through saveRecommendedIds, and a pending failure sends its event instead. Either way the
     * pending state is then reset, so a later dispatchPending does nothing.
     */
    fun accept(): Unit? {
        pendingCategory ?: return null
        val imgId = pendingImgId ?: return null

        recommendedIds.add(imgId)
        if (listRecVariant != null) {
            pendingAction?.dispatch(::saveRecommendedIds)
        }
        return resetState("accept")
    }

}
