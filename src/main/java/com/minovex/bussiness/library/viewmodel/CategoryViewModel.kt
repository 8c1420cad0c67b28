/*
 * Backs the library screen's category bar and the collect-topic progress. getLibraryCategory
 * builds the category list in a flow: it fetches from the network, picks between that and a
 * bundled asset by timestamp, adds the aldatix and bonus entries, then can merge with a saved
 * order. The result lands in categoryCache, which every other category method reads or edits, so
 * the mode-changing methods only act once a load has finished. saveCategories writes the cache and
 * a JSON copy to preferences, and mergeCategories reads that copy back on the next load.
 * getCollectInfo separately reloads topic progress into CollectTopicManager and labels each
 * fetched sub-topic.
 */
package com.minovex.bussiness.library.viewmodel

import app.abtest.ABTestManager2
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.lifecycle.BaseViewModel
import category.CategoryGuide
import category.ItemMode
import collect.CollectTopicManager
import com.minovex.bussiness.collect.entity.Topic
import com.google.gson.reflect.TypeToken
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.questionnaire.UserSurveyEntity
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.CategoryEntityList
import app.database.AppDatabaseHolder
import renveria.download.CollectZipDownload
import app.event.UserStatus
import app.extensions.send
import app.extensions.getStringRes
import app.kol.KolUserHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.log.Log
import app.orientation.OrientationManager
import app.res.StringIds
import settings.SettingsPrefs
import app.storage.PrefsStore
import app.storage.AssetReader
import app.util.json.GsonUtils
import database.JsonUtils
import app.userid.UserId2
import app.aldatix.AldaTixHelper
import app.model.PlanChangeState
import org.greenrobot.eventbus.EventBus

class CategoryViewModel : BaseViewModel() {
    /**
     * Stays null until getLibraryCategory finishes, so every method that reads it does nothing, or
     * returns an empty or -1 result, before the first load.
     */
    private var categoryCache: ArrayList<Category>? = null
    /**
     * Set only by refreshItemModes from the isSelected flag, and read by refreshSelectedStates to
     * restore the highlight after editing.
     */
    private var selectedCategory: Category? = null

    /**
     * Switches every cached category into edit mode and records the selected one on the way. Only
     * index 0 and an aldatix entry sitting at index 1 are locked in place, and the lock on the
     * aldatix entry applies only while its config value is 1.
     */
    fun refreshItemModes() {
        categoryCache?.forEachIndexed { index, category ->
            if (category.isSelected) selectedCategory = category
            val needIgnore =
                index == 1 && AldaTixHelper.getAldaTixConfig() == 1 && category.key == "aldatix"
            when {
                // the first item and Zen Life in second place can't be dragged
                index == 0 || needIgnore -> category.state = ItemMode.NO_DRAG
                else -> category.state = ItemMode.EDIT
            }
        }
    }

    /**
     * Leaves edit mode by marking only the category captured by refreshItemModes as SELECTED and
     * all others NORMAL, so refreshItemModes must have run first.
     */
    fun refreshSelectedStates(){
        categoryCache?.forEach {
            if (it == selectedCategory) {
                it.state =ItemMode.SELECTED
            } else {
                it.state = ItemMode.NORMAL
            }
        }

    }


    /**
     * An out-of-range pos is ignored, because getOrNull returns null and the let block is skipped.
     */
    fun updateItemSelection(pos: Int, selected: Boolean) {
        if (selected) {
            categoryCache?.getOrNull(pos)?.let {
                it.state = ItemMode.SELECTED
            }
        } else {
            categoryCache?.getOrNull(pos)?.let {
                it.state = ItemMode.NORMAL
            }
        }
    }

    /**
     * Reads the bundled JSON map and picks a group by trying the library image group, then the
     * image group number, then "lib-default", then "default". A null parse fails the `!!`, and the
     * catch that follows in getLibraryCategory turns that failure into a null emission.
     */
    private fun loadDefaultCategories(): CategoryEntityList? {
        val json = AssetReader.readAsset(App.application, "all_group_category.json")
        val map: HashMap<String, CategoryEntityList> = GsonUtils.fromJsonTypeToken(json, object : TypeToken<HashMap<String, CategoryEntityList>>() {})!!
        return map[ABTestManager2.getImageGroupForLib()] ?: map[ABTestManager2.getImageGroupNum()]
        ?: map["lib-default"] ?: map["default"]
    }

    /**
     * Looks up a string resource named after each key and uses it in place of the name; for
     * example, key "animal" looks up "category_animal". Entries with no matching resource keep
     * their existing name.
     */
    private fun localizeCategoryNames(data: CategoryEntityList?): CategoryEntityList? {
        if (!data?.list.isNullOrEmpty() && data != null) {
            data.list?.forEach { category ->
                val name = "category_" + category.key
                val countryName = findStringByName(App.application, name)
                countryName?.let { category.name = it }
            }
        }
        return data
    }

    fun updateCategory() {
        // Runs on IO, and any network or parse failure is only logged, so callers get no result
        // back.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val service = NetService.service
                // The level falls back from the KOL default level to the forced image group
                // number, then to an empty string; the plan falls back the same way to the library
                // image group.
                val detailId = KolUserHelper.getInstance().getDefaultLevel()
                    ?: ABTestManager2.getImageGroupNum(true, true) ?: ""
                val planInfo = KolUserHelper.getInstance().getPicPlan() ?: run {
                    ABTestManager2.getImageGroupForLib(true, true)
                }
                // The list kept from before, then the served one: a list that differs reaches the Library (its image-group update).
                val kept = service.fetchLibraryCategory("only-if-cached").data?.list?.map { it.id to it.name }
                val served = service.updateLibraryCategory(detailId, planInfo ?: "").data?.list?.map { it.id to it.name }
                // Pairs are compared as ordered lists, so a reordering alone also counts as a
                // change; an empty or missing served list never posts.
                if (!served.isNullOrEmpty() && served != kept) EventBus.getDefault().post(PlanChangeState(true))
            } catch (t: Exception) {
                Log.error(null, t)
            }
        }
    }

    /**
     * getIdentifier returns 0 when no string with that name exists, and any exception is
     * swallowed, so both cases give null.
     */
    private fun findStringByName(ctx: Context, name: String): String? {
        try {
            val resources = ctx.resources
            val resourcesId = resources.getIdentifier(name, "string", ctx.packageName)
            if (resourcesId != 0) {
                return ctx.resources.getString(resourcesId)
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * With forceRemote false, only the cached response is requested; otherwise a normal fetch is
     * made. Each stage is followed by a catch that emits null, so a failure at any point yields a
     * single null rather than an error.
     */
    fun getLibraryCategory(forceRemote: Boolean): Flow<CategoryEntityList?> {
        return flow {
            val resp = if (!forceRemote){
                NetService.service.fetchLibraryCategory("only-if-cached")
            } else {
                NetService.service.fetchLibraryCategory("normal")
            }

            val data = resp?.data
            emit(data)

        }.catch {
            it.printStackTrace()
            emit(null)
        }.map { data ->
            val defaultCAll = loadDefaultCategories()
            val result = if (data?.list.isNullOrEmpty()) {
                localizeCategoryNames(defaultCAll)
            } else {
                //选取timestamp更大的图组
                if ((defaultCAll?.timestamp ?: 0L) > (data?.timestamp ?: 0L)) {
                    localizeCategoryNames(defaultCAll)
                } else {
                    data
                }
            }
            if (!result?.list.isNullOrEmpty()) {
                val list = result!!.list!!

                //Zen Life
                var index = AldaTixHelper.getAldaTixConfig()
                if (index >= 0) {
                    val aldaTix = Category(
                        key = "aldatix",
                        id = "aldatix",
                        name = getStringRes(StringIds.category_aldatix_name),
                        icon = null
                    )
                    if (index < list.size) {
                        if (index < 1) index = 1
                        list.add(index, aldaTix)
                    } else {
                        list.add(aldaTix) //index>=size
                    }
                }
                // bonus
                val bonusCollected = AppDatabaseHolder.instance.database.getDailyDao().count()
                if (bonusCollected > 0) {
                    val categoryEntity = Category(
                        key = "bonus",
                        id = "bonus",
                        name = getStringRes(StringIds.category_bonus_name),
                        icon = null
                    )
                    result.list!!.add(categoryEntity)
                }
            }
            result
        }.catch {
            it.printStackTrace()
            emit(null)
        }.map {data ->
            withContext(Dispatchers.Main) {
                // merge with the locally saved category order when the guide is enabled
                if (CategoryGuide.isGuideAbEnabled()) {
                    // If merging throws, the unmerged list is cached instead, so a corrupt saved
                    // order never blocks display.
                    runCatching {
                        categoryCache = mergeCategories(data?.list)
                        data?.list = categoryCache
                    }.onFailure {
                        categoryCache = data?.list
                    }
                } else {
                    categoryCache = data?.list
                }
                data
            }
        }.catch {
            it.printStackTrace()
            emit(null)
        }.flowOn(Dispatchers.IO)
    }

    fun getCategories(): List<Category> {
        return categoryCache ?: listOf<Category>()
    }

    /**
     * Returns -1 when there is no cache or no entry with id "bonus".
     */
    fun bonusPosition(): Int {
        categoryCache?.let { list->
            for ((index, value) in list.withIndex()) {
                if (value.id == "bonus") {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * The callback is invoked on Main only when the response carries data; a failure or empty
     * response invokes nothing.
     */
    fun getUserQuestion(callback: (UserSurveyEntity) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = UserId2.instance.getUserId()
            try {
                val resp = NetService.service.getUserQuestion(userId ?: "")

                val questionEntity = resp?.data ?: return@launch
                withContext(Dispatchers.Main) {
                    callback(questionEntity)
                }
            } catch (t: Exception) {
                // error ignore
            }
        }
    }

    /**
     * A null or empty list is ignored, so an empty list never overwrites the saved order.
     */
    fun saveCategories(
        localList: List<Category>?,
        needSaveLocal: Boolean = true,
        needCacheMemory: Boolean = true
    ) {
        localList ?: return
        if (localList.isNotEmpty()) {
            if (needCacheMemory) updateMemoryCache(localList)
            if (needSaveLocal) {
                // toList takes a snapshot of the list, so later edits to the cache do not change
                // what the background job serializes; the Category objects themselves are shared.
                val newList = localList.toList()
                viewModelScope.launch(Dispatchers.Default) {
                    PrefsStore.putString(LOCAL_CATE_JSON_KEY_V2, JsonUtils.toJson(newList))
                }
            }
        }
    }

    /**
     * Rewrites the cache in place and stamps each category's sort with its new index. If no load
     * has created the cache yet, nothing is stored, but the sort values are still set.
     */
    private fun updateMemoryCache(list: List<Category>?) {
        if (!list.isNullOrEmpty()) {
            categoryCache?.clear()
            list.forEachIndexed { index, category ->
                categoryCache?.add(category)
                category.sort = index
            }
        }
    }

    fun getCollectInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Progress defaults are 0 completed images, topic 1 locked and sub-topic 0 locked.
                CollectTopicManager.completeImgCount = PrefsStore.getInt(COMP_IMG_COUNT_KEY, 0)
                CollectTopicManager.lockTopicPos = PrefsStore.getInt(LOCK_TOPIC_POS_KEY, 1)
                CollectTopicManager.lockSubTopicPos = PrefsStore.getInt(LOCK_SUB_TOPIC_POS_KEY, 0)
                val finishCount = PrefsStore.getInt(FINISH_TOPIC_COUNT_KEY, 0)
                var sceneId = PrefsStore.getString("is_current_select_id")
                if (sceneId.isNullOrEmpty()) {
                    sceneId = "default"
                }
                UserStatus().setBgmState(
                    if (SettingsPrefs.isBgmSoundsOn()) {
                        "on"
                    } else {
                        "off"
                    }
                )
                    .setCurrentSceneId(
                        sceneId
                    )
                    .setTabletState(
                        if (App.isNotPhone) {
                            if (OrientationManager.isPortrait()) {
                                "portrait"
                            } else {
                                "landscape"
                            }
                        } else {
                            "void"
                        }
                    )
                    .setTotalSceneCount(CollectTopicManager.absoluteSubTopicIndex)
                    .setLongPress(
                        if (SettingsPrefs.isLongPressSelectedColor()) {
                            "on"
                        } else {
                            "off"
                        }
                    ).apply { send() }

                val offset = 10
                // A page of 10 starts at 0 while finishCount is 10 or less, otherwise at
                // finishCount - 1; for example, finishCount 15 gives a start of 14.
                CollectTopicManager.topPosition =
                    if (offset - finishCount >= 0) {
                        0
                    } else {
                        finishCount - 1
                    }

                val resp = NetService.service.getTopicList(CollectTopicManager.topPosition, offset, "normal")
                val collectInfo = resp?.data
                var noMoreItem = false
                val wasAtEnd =
                    PrefsStore.getBoolean("topic_is_end_key", noMoreItem)
                // A total of 0 sets the end flag. A later total above finishCount clears a
                // previously set flag; a missing response leaves the flag as it was.
                if (collectInfo != null && collectInfo.total == 0) {
                    noMoreItem = true
                    PrefsStore.putBoolean("topic_is_end_key", noMoreItem)
                } else {
                    if (wasAtEnd && finishCount < (collectInfo?.total ?: 0)) {
                        noMoreItem = false
                        PrefsStore.putBoolean(
                            "topic_is_end_key",
                            noMoreItem
                        )
                    }
                }
                CollectTopicManager.totalTopicCount = collectInfo?.total ?: 0
                val isSelectId = PrefsStore.getString("is_current_select_id", "")

                CollectZipDownload.addLocalTopic(collectInfo?.topics as MutableList<Topic>?)
                // topicPos is 1-based to match the keys of unlockCounts, and sub-topic keys are
                // likewise subIndex + 1.
                collectInfo?.topics?.forEachIndexed { index, it ->
                    val topicPos = index + 1
                    it.sub_topics?.forEachIndexed { subIndex, subTopic ->
                        val unlockCount =
                            CollectTopicManager.unlockCounts[topicPos]?.get(subIndex + 1)
                        unlockCount?.let { count ->
                            subTopic.unlock_count = count
                        }
                        if (isSelectId == subTopic.id) {
                            subTopic.type = "select"
                            // This returns only from the inner lambda, so the selected sub-topic
                            // skips lock classification while the rest are still processed.
                            return@forEachIndexed
                        }
                        // With start 0 the item position is the index itself, otherwise start +
                        // index + 1; for example, start 14 and index 2 give 17. That position is
                        // compared with lockTopicPos.
                        val itemPos: Int = if (CollectTopicManager.topPosition != 0) {
                            CollectTopicManager.topPosition + index + 1
                        } else {
                            CollectTopicManager.topPosition + index
                        }
                        when {
                            itemPos < CollectTopicManager.lockTopicPos -> {
                                subTopic.type = "normal"
                            }
                            itemPos == CollectTopicManager.lockTopicPos -> {
                                when {
                                    subIndex < CollectTopicManager.lockSubTopicPos -> {
                                        subTopic.type = "normal"
                                    }
                                    subIndex == CollectTopicManager.lockSubTopicPos -> {
                                        subTopic.type = "inProgress"
                                        var unlockCountPref = PrefsStore.getInt(
                                            SUB_TOPIC_LOCK_COUNT_KEY,
                                            0
                                        )
                                        // The first in-progress visit stores the server unlock
                                        // count; later visits force the stored value back onto the
                                        // sub-topic, so server changes do not move an ongoing
                                        // goal.
                                        if (unlockCountPref == 0) {
                                            PrefsStore.putInt(
                                                SUB_TOPIC_LOCK_COUNT_KEY,
                                                subTopic.unlock_count
                                            )
                                        } else {
                                            if (subTopic.unlock_count != unlockCountPref) {
                                                subTopic.unlock_count = unlockCountPref
                                            }
                                        }
                                        CollectTopicManager.currentSubTopic = subTopic
                                        CollectTopicManager.topics = collectInfo.topics
                                        CollectTopicManager.currentTopic = it
                                    }
                                    else -> {
                                        subTopic.type = "unlock"
                                    }
                                }
                            }
                            else -> {
                                subTopic.type = "unlock"
                            }
                        }
                    }
                }
            } catch (t: Exception) {
                // ignore.
            }
        }
    }

    /**
     * A category with an id already in the cache is ignored. needCacheMemory is false because the
     * list passed is categoryCache itself, and updateMemoryCache would clear it before copying
     * from it.
     */
    fun addBoundsCategory(boundsCategory: Category) {
        val existsBoundCategory: Category? = categoryCache?.firstOrNull { it.id == boundsCategory.id }
        if (null != existsBoundCategory) return
        categoryCache?.add(boundsCategory)
        saveCategories(categoryCache, true, false)
    }

    /**
     * With no saved JSON, the remote list is used as is. If both lists are empty, the result is
     * null, and a saved list is kept unchanged when the remote one is empty.
     */
    private fun mergeCategories(remoteList: ArrayList<Category>?): ArrayList<Category>? {
        var localList: ArrayList<Category>? = null
        val localListJson = PrefsStore.getString(LOCAL_CATE_JSON_KEY_V2)
        if (localListJson.isNullOrEmpty()) {
            localList = remoteList
        } else {
            val type = object : TypeToken<ArrayList<Category>?>() {}.type
            val list: ArrayList<Category>? = JsonUtils.gson.fromJson<ArrayList<Category>>(localListJson, type)
            localList = ArrayList<Category>()
            if (list != null) localList.addAll(list)
            if (remoteList.isNullOrEmpty() && localList.isEmpty()) {
                localList = null
            } else if (!remoteList.isNullOrEmpty()) {
                // An empty saved list just takes the remote order and is cached in memory without
                // being written back.
                if (localList.isEmpty()) {
                    localList.addAll(remoteList)
                    saveCategories(localList, false)
                } else {
                    // 判断list是否有变化
                    val remoteMap = remoteList.associate {
                        it.id to it.name
                    }
                    // Lists are compared as id-name sets, so a pure reordering on the server
                    // leaves the user's saved order untouched.
                    if (localList.map {
                            it.id to it.name
                        }.toSet() != remoteList.map {
                            it.id to it.name
                        }.toSet()) {
                        // two list has different value.
                        // list1，直接删除远端没有的id图组
                        val activityIterator = localList.listIterator()
                        while (activityIterator.hasNext()) {
                            val category = activityIterator.next()
                            // remote中没有该图组，直接删除
                            val name = remoteMap.get(category.id)
                            if (null == name) activityIterator.remove()
                            // remote中改类了图组名，更新一下
                            else if (name != category.name) {
                                category.name = name
                                activityIterator.set(category)
                            }
                        }
                        // list2，更新新增图组
                        val oldIdList = localList.map {
                            it.id
                        }.toSet()
                        // Each new remote entry is inserted at its remote index, clamped to the
                        // current size. For example, local [a,b,c] and remote [a,c,d,e]: b is
                        // dropped, giving [a,c]; d goes to min(2,2)=2 and e to min(3,3)=3, giving
                        // [a,c,d,e].
                        remoteList.forEachIndexed { index, category ->
                            // remove(), 然后add()新的, 可能会导致顺序发生变化,
                            // 只当添加新图组的时候, 其余的保持原样
                            if (!oldIdList.contains(category.id)) localList.add(
                                index.coerceAtMost(localList.size).coerceAtLeast(0), category
                            )
                        }
                        // The merged result is both written to preferences and copied into the
                        // existing memory cache.
                        saveCategories(localList)
                    }
                }
            }
        }
        return localList
    }
}

const val LOCAL_CATE_JSON_KEY = "local_cache_category_list"
/**
 * The saved category order lives under this key, which resolves to "local_cache_category_list_v2".
 */
const val LOCAL_CATE_JSON_KEY_V2 = LOCAL_CATE_JSON_KEY + "_v2"

/**
 * These preference keys hold the collect-topic progress that getCollectInfo reads.
 */
const val COMP_IMG_COUNT_KEY = "complete_img_count_key"
const val LOCK_TOPIC_POS_KEY = "lock_topic_pos_key"
const val LOCK_SUB_TOPIC_POS_KEY = "lock_sub_topic_pos_key"
const val FINISH_TOPIC_COUNT_KEY = "finish_topic_count_key"
const val SUB_TOPIC_LOCK_COUNT_KEY = "sub_topic_lock_count_key"
