/*
 * Loads the painting library lists for a category and prepares each item for display. Data comes
 * first from a cached, local or bundled source and then, for a first page, from a fresh network
 * request, so the caller's callback can run twice. Before delivery, each list is filtered by the
 * hidden-release test, decorated on the "all" category (republished, recent-unfinished and test
 * paints), and merged with the saved paint state from the database. The companion's static helpers
 * turn that saved state into each image's progress and chosen thumbnail URL.
 */
package com.minovex.bussiness.library.viewmodel

import app.abtest.ABTestManager2
import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.viewModelScope
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import appcontext.AppContextHolder
import app.database.AppDatabaseHolder
import app.gallery.ImageUrlHelper
import app.lifecycle.BaseViewModel
import app.log.Log
import app.republish.RepublishLogic
import app.storage.AssetReader
import app.storage.DateUtils
import database.JsonUtils
import app.testpic.event.TestPaintsLogic
import app.util.addOrAppend
import app.util2.lazyValue
import app.aldatix.AldaTixHelper
import com.google.gson.reflect.TypeToken
import com.minovex.App
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.color.entity.ImgStateEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.entity.ImgEntitySource
import com.minovex.bussiness.library.entity.LibraryImgList
import com.minovex.bussiness.library.entity.Logic
import com.minovex.bussiness.library.entity.Relation
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import aldatix.card.AldaTixCardItem

/**
 * 加载图片列表，并进行相关状态设定和处理
 *
 */
class ImgStateHelper: BaseViewModel() {
    /**
     * Static helpers shared with callers outside the view model; they read the database and
     * resources directly, so callers run them off the main thread, as this class does.
     */
    companion object {
        var topCount = 40
            private set
        /** Pictures asked per page of a Library list (NetService's limit). */
        fun getPageSize(): Int = topCount
        /**
         * Parses the config once into a name and a zero-based insert position. For example "abc,3"
         * gives ("abc", 2); a null or non-matching value gives ("off", -1), and a negative
         * position turns the recent-unfinished insert off.
         */
        private val unfinishedConfig = lazyValue {
            ABTestManager2.getString("lib_list_pic_unfinished")?.let {
                "([^,]*),(\\d+)".toRegex().matchEntire(it)
            }?.let {
                val (name, position) = it.destructured
                name to position.toInt() - 1
            } ?: "off" to -1
        }
        /**
         * Read on every call, but the lazy value fixes the result for the process lifetime.
         */
        val unfinishedPair get() = unfinishedConfig.value

        /**
         * Computed once from the application context; every URL resized in this file uses this
         * column count.
         */
        private val screenColumnsConfig = lazy {
            ImageUrlHelper.calcColumnSize(App.getApplication())
        }
        val screenColumns get() = screenColumnsConfig.value

        /**
         * Makes one DAO query for all image ids rather than one per item; AldaTix entries get no
         * state lookup and have their thumbnails prepared here instead. Ids the database doesn't
         * know are absent from the map, and a null query result leaves it empty.
         */
        fun buildImgStateMap(list: List<ImgEntityList>): ArrayMap<String, ImgStateEntity> {
            val imageMap = ArrayMap<String, ImgStateEntity>()
            val ids = ArrayList<String>()
            for (i in list.indices) {
                val item = list[i]
                if (item.isAldaTix()) {
                    prepareAldaTixThumbnail(item.activityInfo)
                } else {
                    item.imgEntity?.apply {
                        ids.add(id)
                    }
                }
            }
            AppDatabaseHolder.instance.database.getPuzzleDao().findStatesByIds(ids.toTypedArray())?.forEach {
                imageMap[it.id] = it
            }
            return imageMap
        }

        /**
         * Same id-to-state lookup as above, for bare entities with no AldaTix handling.
         */
        fun buildImgStateMapFromEntities(entities: List<ImgEntity>): ArrayMap<String, ImgStateEntity> {
            val imageMap = ArrayMap<String, ImgStateEntity>()
            val ids = entities.map { it.id }
            AppDatabaseHolder.instance.database.getPuzzleDao().findStatesByIds(ids.toTypedArray())?.forEach {
                imageMap[it.id] = it
            }
            return imageMap
        }

        /**
         * Sizes the background image to 70% of the card width with a 5:4 aspect ratio, e.g.
         * cardWidth 500 gives 350 x 280. Any exception is printed and swallowed, so one bad item
         * does not stop list preparation.
         */
        fun prepareAldaTixThumbnail(activityInfo: AldaTixContent?) {
            activityInfo ?: return
            try {
                val imageWidth = (AldaTixCardItem.width * 0.7).toInt()
                val imageHeight = imageWidth * 4 / 5
                activityInfo.apply {
                    backgroundImage?.let { url ->
                        val img = ImageUrlHelper.resizeUrl(url, imageWidth, imageHeight)
                        thumbnailSize = Pair(imageWidth, imageHeight)
                        showThumbnail = img
                    }
                    calculateLocalPaints()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Looks up the saved state by id; a missing entry still runs the detail step with null
         * state, so the thumbnail is always chosen.
         */
        fun applyImgState(imageMap: ArrayMap<String, ImgStateEntity>, imgEntity: ImgEntity?) {
            imgEntity ?: return
            applyImgStateDetail((imageMap)[imgEntity.id], imgEntity)
        }

        /**
         * Copies saved sync time, progress and completed-image URL onto the resource, then picks
         * showThumbnail by priority. A cached thumbnail file wins. Otherwise, with bundled local
         * files, a finished image (progress >= 100 and a non-empty complete URL) shows its
         * completed URL, else the bundled asset thumb. With neither, it falls back to the same
         * completed-URL test, else the remote thumbnail.
         */
        fun applyImgStateDetail(imgStateEntity: ImgStateEntity?, imgEntity: ImgEntity?) {
            imgEntity ?: return
            if (imgStateEntity != null) {
                imgEntity.resource?.let {
                    it.setSyncTime(imgStateEntity.u_time)
                }
                imgEntity.resource?.let {
                    it.progress = imgStateEntity.progress
                }
                imgEntity.resource?.let {
                    it.complete_url =
                        ImageUrlHelper.urlForSize(imgStateEntity.compete_url ?: "", screenColumns)
                }
            }
            var img: String
            // Read after the state copy above, so it reflects saved progress when a state row
            // exists.
            val progress = imgEntity.resource?.progress ?: 0f
            imgEntity.resource?.let {
                it.thumbnail =
                    ImageUrlHelper.urlForSize(it.thumbnail ?: "", screenColumns)
            }
            val id = imgEntity.id
            val thumb = ColorFlowFiles.getThumbCacheFile(id)
            // Checked after the complete URL was possibly rewritten from saved state.
            val emptyCompleteUrl: Boolean = TextUtils.isEmpty(imgEntity.resource?.complete_url)
            if (thumb.exists()) {
                imgEntity.resource?.let {
                    it.showThumbnail = thumb.absolutePath
                }
            } else if (ColorSourceLoadHelper.hasLocalFiles(id ?: "")) {
                imgEntity.resource?.let {
                    img = if (progress >= 100f && !emptyCompleteUrl) {
                        imgEntity.resource?.complete_url ?: ""
                    } else {
                        "file:///android_asset/colors/images/$id/thumb"
                    }
                    it.showThumbnail = img
                }
            } else {
                imgEntity.resource?.let {
                    img = if (progress >= 100f && !emptyCompleteUrl) {
                        imgEntity.resource?.complete_url ?: ""
                    } else {
                        imgEntity.resource?.thumbnail ?: ""
                    }
                    it.showThumbnail = img
                }
            }
        }
    }

    /**
     * Removes, in place, items whose release date falls in a window tied to the user's day count.
     * For config "3,7" on day 5, the window runs from the date two days ago to the date two days
     * ahead, converted to integers by DateUtils.getDisplayTime. On day 9 (outside 3..7), or when
     * parsing fails, the list is left unchanged. AldaTix items and items without a release date
     * are always kept.
     */
    private fun filterHiddenReleases(data: MutableList<ImgEntityList>) {
        val hideConfig = ABTestManager2.getString("hide_releasepic")
        if (hideConfig != "off" && !hideConfig.isNullOrEmpty()) {
            val dayRange = try {
                val parts = hideConfig.split(",")
                val currentDay = UserTimestamp.daysSinceFirstOpen
                val startDay = parts.first().trim().toInt()
                val endDay = parts.last().trim().toInt()
                val calendar = Calendar.getInstance()
                // Moves the calendar back or forward to the date on which the user's day count
                // equalled startDay.
                calendar.add(Calendar.DAY_OF_YEAR, startDay - currentDay)
                val startRange = DateUtils.getDisplayTime(calendar.timeInMillis).toInt()
                // Advances from the start date by the window length to reach the end date.
                calendar.add(Calendar.DAY_OF_YEAR, endDay - startDay)
                val endRange = DateUtils.getDisplayTime(calendar.timeInMillis).toInt()
                if (currentDay !in startDay..endDay) return
                IntRange(startRange, endRange)
            } catch (e: Exception) {
                return
            }
            val newData = data.filter {
                val date = it.logic.release_date
                it.isAldaTix() || date == null || date !in dayRange
            }
            data.clear()
            data.addAll(newData)
        }
    }

    /**
     * Turns every stored bonus row into a PAINT list item tagged "is_bonus", using its thumbnail
     * for both thumbnail fields and starting progress at 0.
     */
    private fun createBonusLists(): MutableList<ImgEntityList> {
        val list = AppDatabaseHolder.instance.database.getDailyDao().getAll()
        return list.map {
            val imgEntity = ImgEntity(
                null,
                it.id,
                null,
                ImgEntitySource(
                    "", it.thumbnail, it.thumbnail, "", "", "", "", "NORMAL", 0f,
                    null, null, null, null, null, null, null, null
                )
            )
            return@map ImgEntityList(
                Logic(0, null, arrayListOf("is_bonus")),
                "PAINT"
            ).apply {
                this.imgEntity = imgEntity
            }
        }.toMutableList()
    }

    /**
     * Returns the non-network first result. A null return means nothing local applies and the
     * caller decides on the network. isUpdate always returns null. Bonus comes from the database
     * and AldaTix from the cache at the cursor offset. A non-empty cursor returns null, since
     * later pages are never served from cache. For other first pages it reads the cached library
     * list, and only the "all" category falls back to the bundled asset JSON when the cache has no
     * data.
     */
    private suspend fun getLibraryPageList(category: Category,
                                           cursor: Category.Cursor,
                                           isUpdate: Boolean): Pair<MutableList<ImgEntityList>?, String?>? {
        if (isUpdate) {
            return null
        }
        if (category.key == "bonus") {
            val dataList = createBonusLists()
            return dataList to null
        }
        if (category.key == "aldatix") {
            if (!cursor.isEmpty) {
                return null
            }
            val dataList = getAldaTixList(cursor.offset, "only-if-cached")
            return dataList to null
        }
        if (!cursor.isEmpty) {
            return null
        }
        val data = try {
            Log.debug("[library]", "query ${category.key}, $cursor................")
            // Cache-only request; failures are logged and treated as no data.
            NetService.service.fetchLibraryListData(category.key, cursor.cursor ?: "", cacheMode = "only-if-cached")
        } catch (e: Exception) {
            Log.error("[library]", e)
            null
        }
        data?.data?.let {
            return it.content to it.cursor
        }
        var defaultData = data
        if (TextUtils.equals("all", category.key)) {
            try {
                val json = AssetReader.readAsset(AppContextHolder.context, "default_data/category_of_all_list")
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ResultData<LibraryImgList>>() {}.type
                    defaultData = JsonUtils.fromJson<ResultData<LibraryImgList>>(json, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // May be a pair of nulls rather than null, which the caller treats the same as a missing
        // list.
        return defaultData?.data?.content to defaultData?.data?.cursor
    }

    /**
     * A null cacheMode becomes "normal"; any exception is logged and yields null.
     */
    private suspend fun getAldaTixList(offset: Int, cacheMode: String?): MutableList<ImgEntityList>? {
        return try {
            Log.debug("[library]", "query aldaTix, $offset................")
            NetService.service.getAldaTixList(offset, cacheMode = cacheMode ?: "normal")?.data?.content
        } catch (e: Exception) {
            Log.error("[library]", e)
            null
        }
    }

    /**
     * AldaTix lists only need thumbnails. Other lists are filtered first, so state is looked up
     * only for items that survive.
     */
    private fun prepareContent(category: Category, content: MutableList<ImgEntityList>) {
        if (category.key == "aldatix") {
            for (i in content) {
                prepareAldaTixThumbnail(i.activityInfo)
            }
        } else {
            filterHiddenReleases(content)
            val imgStateMap = buildImgStateMap(content)
            for (i in content) {
                applyImgState(imgStateMap, i.imgEntity)
            }
        }
    }

    /**
     * Inserts the most recently touched painting at the configured position unless it is a AldaTix
     * item (has a related activity), a DAILY painting, a bonus, or already sits within the first
     * minTopN entries. For example, with position 2 and minTopN 9, an image found at index 12 is
     * removed and re-added at index 2. An image found at index 4 is left alone.
     */
    private fun addRecentUnFinishIfNeed(data: MutableList<ImgEntityList>?) {
        data ?: return
        if (unfinishedPair.second < 0) {
            Log.info("[library]", "addRecentUnFinishIfNeed: false 非实验组")
            return
        }
        AppDatabaseHolder.instance.database.getFriendDao().getRecent(1)?.firstOrNull()?.let { imgDetailEntity ->
            if (!imgDetailEntity.relatedActivityId.isNullOrEmpty()) {
                Log.info("[library]", "addRecentUnFinishIfNeed: false zen_life")
                return
            }
            if (imgDetailEntity.categories.contains("DAILY")) {
                Log.info("[library]", "addRecentUnFinishIfNeed: false daily")
                return
            }
            if (AppDatabaseHolder.instance.database.getDailyDao().getAll().any { it.id == imgDetailEntity.id }) {
                Log.info("[library]", "addRecentUnFinishIfNeed: false bonus")
                return
            }
            // -1 means the image is absent from this page and is simply inserted.
            val index = data.indexOfFirst {
                it.imgEntity?.id == imgDetailEntity.id
            }
            val minTopN = App.selectByDeviceLevel(6, 9, 9)
            if (index == -1 || index >= minTopN) {
                Log.info("[library]", "addRecentUnFinishIfNeed: true ${imgDetailEntity.id} $index > ${unfinishedPair.second}")
                if (index != -1) {
                    // Removes every copy so the image appears only once after the insert.
                    data.removeAll {
                        it.imgEntity?.id == imgDetailEntity.id
                    }
                }
                val position = unfinishedPair.second
                // Keeps the painting's own logic when present and adds the "recent" tag to its tag
                // list.
                val logic = imgDetailEntity.logic ?: Logic(0, null, null)
                val item = ImgEntityList(
                    logic.copy(
                        tag_list = logic.tag_list.orEmpty() + "recent"
                    ),
                    "PAINT"
                ).apply {
                    imgEntity = ImgEntity(
                        null,
                        imgDetailEntity.id,
                        Relation(
                            imgDetailEntity.categories.toMutableList(),
                            emptyList(),
                            imgDetailEntity.operation_tag ?: emptyList()
                        ),
                        ImgEntitySource(
                            "",
                            imgDetailEntity.thumbnail ?: "",
                            imgDetailEntity.thumbnail ?: "",
                            imgDetailEntity.zipUrl,
                            imgDetailEntity.regionZipUrl,
                            imgDetailEntity.line_type,
                            imgDetailEntity.size_type,
                            imgDetailEntity.color_type,
                            imgDetailEntity.progress,
                            imgDetailEntity.bgMusic,
                            imgDetailEntity.title,
                            imgDetailEntity.description,
                            imgDetailEntity.photo_url,
                            imgDetailEntity.compete_url,
                            imgDetailEntity.hardLevel,
                            imgDetailEntity.hiddenLine,
                            imgDetailEntity.animation
                        ),
                        null
                    )
                    dataFrom = 4
                }
                // Inserts through addOrAppend at the configured zero-based position.
                data.addOrAppend(position, item)
            } else {
                Log.info("[library]", "addRecentUnFinishIfNeed: false top n")
            }
        } ?: Log.info("[library]", "addRecentUnFinishIfNeed: false 无未完成图")
    }

    /** aldatix 不算在内 */
    private fun countNonAldaTixItems(category: Category, data: List<ImgEntityList>?): Int {
        // Outside the AldaTix category, mixed-in AldaTix entries are excluded, e.g. 40 items with
        // 3 AldaTix gives 37; this count goes into the next cursor.
        data ?: return 0
        return if (category.isAldaTixCategory) {
            data.size
        } else {
            data.size - data.count { it.isAldaTix() }
        }
    }

    // 包含 bonus 缓存逻辑
    fun loadColorImgListByCategory(cursor: Category.Cursor,
                                   category: Category,
                                   isUpdate: Boolean,
                                   dataOperation: (Category.Cursor, Int, List<ImgEntityList>?, Boolean, Category.Cursor?) -> Unit) {
        // Runs in two phases on the IO dispatcher, calling dataOperation after each. The fourth
        // argument is true only for a non-bonus first page, meaning a network result will follow.
        // Later pages and bonus stop after phase one. Any exception reports null data with an
        // empty cursor.
        viewModelScope.launch {
            try {
                var total = 0
                var nextCursor: Category.Cursor? = null
                val data = withContext(Dispatchers.IO) {
                    val pair = getLibraryPageList(category, cursor, isUpdate)
                    var list = pair?.first
                    // Provisional cursor with hasMore false; replaced if a network page is fetched
                    // below.
                    nextCursor = Category.Cursor(pair?.second, false, countNonAldaTixItems(category, list))
                    val isAllCategory = category.isAllCategory()
                    // Only the first page of "all" is decorated, so inserted items are not
                    // repeated on later pages.
                    if (isAllCategory && cursor.isEmpty && list != null) {
                        RepublishLogic.instance?.addRepublishImgIfNeed(list)
                        addRecentUnFinishIfNeed(list)
                        TestPaintsLogic.appendTestPaintsToResult(null, list)
                    }
                    // Later pages skipped the cache, so they are fetched from the network here. A
                    // first-page cache miss stays null and is delivered as null with the follow-up
                    // flag set.
                    if (list == null && !cursor.isEmpty) {
                        Log.debug("[library]", "query ${category.key} cursor $cursor, fromCache: false.............")
                        val result = if (category.key != "aldatix") {
                            NetService.service.fetchLibraryListData(
                                category.key,
                                cursor.cursor ?: "",
                                need_zen_life = isAllCategory && AldaTixHelper.isAldaTixVisible()
                            )
                        } else {
                            NetService.service.getAldaTixList(cursor.offset)
                        }
                        list = result?.data?.content
                        // Total stays 0 whenever the list came from cache or local data.
                        total = result?.data?.total ?: 0
                        nextCursor = Category.Cursor(result?.data?.cursor, result?.data?.has_more == true, countNonAldaTixItems(category, list))
                        Log.debug("[library]", "query ${category.key} cursor $cursor, total: $total!!!")
                    }
                    list?.also {
                        prepareContent(category, it)
                    }
                }
                // For an empty cursor in a non-bonus category this reduces to true, e.g. the first
                // page of "all".
                dataOperation(cursor, total, data, !(!cursor.isEmpty || category.key == "bonus"), nextCursor)
                if (!cursor.isEmpty || TextUtils.equals("bonus", category.key)) {
                    return@launch
                }
                var finalTotal = 0
                // Fresh first-page request that replaces the phase-one result and may also ask for
                // test-category paints.
                val finalData = withContext(Dispatchers.IO) {
                    val isAllCategory = category.isAllCategory()
                    val needRequestTestCategory = isAllCategory && TestPaintsLogic.needsRequest()
                    Log.debug("[library]", "query ${category.key} cursor $cursor, fromCache: false.............")
                    val result =
                        if (category.key != "aldatix") {
                            NetService.service.fetchLibraryListData(
                                category.key,
                                cursor.cursor ?: "",
                                need_zen_life = isAllCategory && AldaTixHelper.isAldaTixVisible(),
                                test_paint = needRequestTestCategory
                            )
                        } else {
                            NetService.service.getAldaTixList(cursor.offset)
                        }
                    // Stamped even when the request returns no data.
                    category.loadDay = DateUtils.formatTime(System.currentTimeMillis())
                    nextCursor = Category.Cursor(result?.data?.cursor, result?.data?.has_more == true, countNonAldaTixItems(category, result?.data?.content))
                    finalTotal = result?.data?.total ?: 0
                    // A response without data delivers null to the callback, keeping the cursor
                    // and total set above.
                    val listData = result?.data ?: return@withContext null
                    val content = listData.content
                    if (isAllCategory) {
                        RepublishLogic.instance?.addRepublishImgIfNeed(content)
                        addRecentUnFinishIfNeed(content)
                        // Unlike phase one, passes the test paints returned by the server.
                        TestPaintsLogic.appendTestPaintsToResult(listData.test_paints, content)
                    }
                    prepareContent(category, content)
                    content
                }
                dataOperation(cursor, finalTotal, finalData, false, nextCursor)
            } catch (e: Exception) {
                Log.error("LibraryViewModel", e.message)
                dataOperation(cursor, 0, null, false, Category.Cursor.EMPTY)
            }
        }
    }

    /**
     * Runs the republish preparation off the main thread; it is cancelled with the view model
     * scope.
     */
    fun prepareRepublish() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                RepublishLogic.instance?.prepare()
            }
        }
    }
}
