/*
 * Keeps an in-memory list of achievement items (the base class's detailList) in step with the
 * behavior entities held by AchievementBehaviorManager. Each item carries a completion count, and
 * each of its stages carries reach, alert and received flags. initAchData must run first: it loads
 * cached network data or a bundled JSON asset, links parents, fills detailList and then runs
 * preLoadCanFinishAch. clearCache recomputes all item state from the behavior map and is called by
 * getAchList, splitStages, getCurrentAch and achData before they read. markBehaviorType and
 * applyStageReach update one item when a behavior happens, persist any newly reached stages and
 * post events. runAfterDelay counts stages that are reached but not yet received into stageCount
 * on IO, then calls back on Main.
 */
package app.achievement4

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.achievement.entity.AchData
import com.minovex.bussiness.achievement.entity.AchItem
import com.minovex.bussiness.achievement.entity.AchRootData
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.BonusEntity
import com.minovex.bussiness.achievement.entity.RewardPicEntity
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import app.model.SyncState
import appcontext.AppContextHolder
import app.extensions.send
import app.util.ErrorReporter
import app.storage.AssetReader
import app.storage.DateUtils
import database.JsonUtils
import app.storage.PrefsStore
import app.util2.LoggingExceptionHandler
import app.event.AchInfoGetEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.achievement2.AbstractAchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.achievement2.AchManager
import app.achievement2.FutureArchReachCheckHelper
import app.achievement3.AchievementInfo
import app.achievement3.StringStore
import app.achievement3.AchievementStage
import org.greenrobot.eventbus.EventBus
import app.res.StringIds
import achievement3.computeRepeatCount
import achievement3.countValidRepeats
import achievement3.getCategoryKey
import achievement3.isPicFinished
import app.analytics2.AnalyzeInit
import app.database.AppDatabaseHolder
import app.image3.AppScopes
import app.lifecycle.RootApplication
import app.navigation.getNavigator
import app.log.Log
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

class AchDataHandlerImpl : AbstractAchManager() {
    /**
     * Set once markCategoriesLoaded has walked every item without meeting a null category key;
     * after that, the category replay is skipped.
     */
    private var categoriesLoaded = false
    /**
     * Raw category list kept from the last initAchData; it is returned by achData and stays null
     * until a load has parsed data.
     */
    private var achDataList: List<AchData>? = null
    /**
     * Wall-clock millis of the last clearCache that did real work; any call within 1000 ms of it
     * returns early.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Set to true after a PAINT reward has been stored in bindSubDetail.
     */
    private var needRefresh = false
    /**
     * Indexes every AchItem in detailMap by its category key, and also stores the all-category
     * picture item under "category_all". It then refreshes reward pictures and loads behavior
     * entities. The daily-launch backfill comes after both the map fill and loadEntities because
     * it reads from each.
     */
    private fun preLoadCanFinishAch() {
        for (detail in detailList) {
            if (detail is AchItem) {
                // Items that share a key overwrite each other, so the last one in detailList wins.
                val key: String = getCategoryKey(detail)
                detailMap[key] = detail
                if ("PIC_FINISHED" == key && "all" == detail.compatCategory) {
                    detailMap["category_all"] = detail
                }
                updateFinishedImage(detail)
            }
        }
        AchievementBehaviorManager.loadEntities()
        compatDailyLaunch()
        Log.debug("AchDataHandler->", "preLoadCanFinishAch call")
        FutureArchReachCheckHelper.preLoadCanFinishAch()
    }

    //当是 DAILY_LAUNCH PIC_SHARED 更新第一个未达成阶段的完成图封面
    private fun updateFinishedImage(detail: AchItem?) {
        // A null detail, or any type other than DAILY_LAUNCH and PIC_SHARED, leaves reward
        // pictures untouched.
        if (detail == null || "DAILY_LAUNCH" != detail.compatType && "PIC_SHARED" != detail.compatType) {
            return
        }
        var finishedImgUrl: String? = null
        var subDetail: AchievementStage? = null
        // With null stages, or with every stage already holding a reach time, loadRewardPic
        // receives null for both the stage and the URL.
        if (detail.compatStages != null) {
            subDetail = detail.compatStages
                ?.firstOrNull { TextUtils.isEmpty(it.compatReachTime) } // 取第一个未达成的阶段
            finishedImgUrl = subDetail?.finishedImgUrl
        }
        AchievementBehaviorManager.loadRewardPic(subDetail, finishedImgUrl)
    }

    /**
     * One-time backfill guarded by a preference flag. The flag is written before any check, so if
     * the DAILY_LAUNCH entity or item is missing, the backfill is never tried again. Each stage
     * whose actCount is at most the stored count is stamped. For example, a count of 5 with stages
     * at 1, 3 and 7 stamps the first two.
     */
    private fun compatDailyLaunch() {
        // 兼容每日登录补发
        if (!PrefsStore.getBoolean("sp_daily_launch_compat_time", false)) {
            PrefsStore.putBoolean("sp_daily_launch_compat_time", true)
            val behaviorMap = AchievementBehaviorManager.entities
            val behaviorEntity = behaviorMap["DAILY_LAUNCH"]
            if (behaviorEntity == null) return
            val dailyLaunch = detailMap["DAILY_LAUNCH"]
            if (dailyLaunch !is AchItem) return
            val canCompatList: MutableList<AchStage> = mutableListOf()
            //保存为统一的时间
            val currentTime = System.currentTimeMillis().toString()
            dailyLaunch.stages?.forEach {
                if (behaviorEntity.count >= it.actCount) {
                    it.compatReachTime = currentTime
                    canCompatList.add(it)
                }
            }
            // Stamps are already set in memory before recording starts; an exception in this job
            // goes to LoggingExceptionHandler and the job is not retried.
            AppScopes.globalScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.IO) {
                canCompatList.forEach {
                    AchievementBehaviorManager.recordReachAch(it, it.compatId, currentTime, dailyLaunch)
                }
            }
        }
    }

    /**
     * 构建成就的阶段信息
     */
    private fun buildStageStates(
        detail: AchItem,
        behaviorMap: ConcurrentHashMap<String, UserAchBehaviorEntity>,
        isWeekType: Boolean = false
    ) {
        // Copies alerted, received and reach-time state from the behavior map onto each stage. For
        // weekly items it first rebuilds one stage per past repeat from the stored reach times.
        // Those rebuilt stages then fill the reach time of any real stage that has none, matched
        // by actPeriod.
        var weekAchList: MutableList<AchStage>? = null
        val alertedIds = behaviorMap["alert_ach_ids"]?.ids
        val receivedIds = behaviorMap["receive_ach_ids"]?.ids
        val weekAchieveInfo = behaviorMap["reach_ach_ids_time"]?.reachAchInfo
        //周周奖章成就兼容
        if (isWeekType) {
            weekAchList = mutableListOf()
            // For example, a repeatCount of 3 looks up week_0, week_1 and week_2, and ids without
            // a stored time are skipped; a repeatCount of zero or below builds nothing.
            for (i in 0 until detail.repeatCount) {
                val compatId = "week_" + i
                val compatTime = behaviorMap["reach_ach_ids_time"]?.reachAchInfo?.get(compatId)
                val receiveds = behaviorMap["receive_ach_ids"]?.ids
                val alerteds = behaviorMap["alert_ach_ids"]?.ids
                // The stored time goes through toLong, so it must parse as a Long or the call
                // throws.
                if (!compatTime.isNullOrEmpty()) {
                    val weekAch =
                        AchStage(
                            compatId,
                            null,
                            null,
                            0,
                            null,
                            DateUtils.toDate(compatTime.toLong())
                        )
                    weekAch.reachTime = compatTime
                    weekAch.received = receiveds?.contains(compatId) == true
                    weekAch.alerted = alerteds?.contains(compatId) == true
                    weekAchList.add(weekAch)
                }
            }
        }
        // Every stage's reach time is overwritten from the map, so a stage with no entry becomes
        // null unless the weekly list fills it in.
        detail.compatStages?.forEach {
            // Stages that are not AchStage keep whatever flags they had.
            if (it !is AchStage) return@forEach
            it.compatAlerted = alertedIds?.contains(it.compatId) == true
            it.compatReceived = receivedIds?.contains(it.compatId) == true
            it.compatReachTime = weekAchieveInfo?.get(it.compatId)
            if (isWeekType && weekAchList != null && !weekAchList.isEmpty() && TextUtils.isEmpty(it.compatReachTime)) {
                val weekCompat =
                    weekAchList.find { item -> item.actPeriod == it.actPeriod }
                if (weekCompat != null) {
                    it.compatReachTime = weekCompat.compatReachTime
                }
            }
        }
    }

    /**
     * Replays markBehaviorType once for every "category_" key. A null key returns before the flag
     * is set, so the whole walk runs again on the next call.
     */
    private fun markCategoriesLoaded() {
        if (!categoriesLoaded) {
            for (next in detailList) {
                if (next is AchItem) {
                    val categoryKey: String? = getCategoryKey(next)
                    if (categoryKey != null) {
                        if (categoryKey.startsWith("category_")) {
                            markBehaviorType(categoryKey)
                        }
                    } else {
                        return
                    }
                }
            }
            categoriesLoaded = true
        }
    }

    /**
     * Updates only the first AchItem that matches the behavior type, because each branch ends with
     * break. Branch order matters: RELAXED_WEEKLY, then picture categories, then PERIODIC mapped
     * onto the WEEKLY item, then an exact type match. A type that matches nothing changes no
     * state.
     */
    override fun markBehaviorType(type: String) {
        val behaviorMap = AchievementBehaviorManager.entities
        // 根据type，命中成就，计算成就进度
        val userBehaviorEntity = behaviorMap[type]
        for (detail in detailList) {
            if (detail !is AchItem) continue
            if (detail.compatType == "RELAXED_WEEKLY" && type == "RELAXED_WEEKLY") {
                var alreadyAchievedCount = 0
                // If countValidRepeats throws, the failure is reported and the count stays 0.
                try {
                    alreadyAchievedCount =
                        countValidRepeats(userBehaviorEntity)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
                // max clamps a negative repeat count to 0.
                detail.compatCompleteCount = max(0, alreadyAchievedCount)
                applyStageReach(detail, type, userBehaviorEntity)
                break
            } else if (isPicFinished(detail) && type == "category_" + detail.compatCategory) {
                //category_all 合并处理
                //category_xx 分类计数
                if (detail.compatCategory == "all") {
                    detail.compatCompleteCount = userBehaviorEntity?.count ?: 0
                } else {
                    val categoryEntity =
                        behaviorMap["category_" + detail.compatCategory]
                    detail.compatCompleteCount = categoryEntity?.count ?: 0
                }
                applyStageReach(detail, type, userBehaviorEntity)
                break
            } else if (type == "PERIODIC" && detail.compatType == "WEEKLY") {
                // A PERIODIC behavior advances the WEEKLY item; shouldResetOnLaunch is always true
                // here.
                detail.compatCompleteCount =
                    max(0, computeRepeatCount(userBehaviorEntity, shouldResetOnLaunch()))
                applyStageReach(detail, type, userBehaviorEntity)
                break
            } else if (detail.compatType == type) {
                detail.compatCompleteCount = userBehaviorEntity?.count ?: 0
                applyStageReach(detail, type, userBehaviorEntity)
                break
            }
        }
    }

    /**
     * For each AchStage, refreshes its alert and received flags first, then skips stages that are
     * already reached. For the rest, a per-type rule decides whether the stage is reached now. A
     * reached stage is stamped, recorded, bumps the repeat count for weekly or daily modules, and
     * sends its own AchInfoGetEvent.
     */
    private fun applyStageReach(
        detail: AchItem,
        behaviorType: String,
        userBehaviorEntity: UserAchBehaviorEntity?
    ) {
        val behaviorMap = AchievementBehaviorManager.entities
        val alertedEntity = behaviorMap["alert_ach_ids"]
        val alertedIds = alertedEntity?.ids
        val receivedEntity = behaviorMap["receive_ach_ids"]
        val receivedIds = receivedEntity?.ids
        detail.compatStages?.forEach { subDetail ->
            if (subDetail !is AchStage) return@forEach
            subDetail.compatAlerted = alertedIds?.contains(subDetail.compatId) == true
            subDetail.compatReceived = receivedIds?.contains(subDetail.compatId) == true
            // The time is taken per stage, so stages reached in the same call can get slightly
            // different values.
            val date = System.currentTimeMillis().toString()
            // Already-reached stages keep their time and only get their flags refreshed.
            if (!TextUtils.isEmpty(subDetail.compatReachTime)) return@forEach
            when (behaviorType) {
                "DAILY_NIGHT_FINISH",
                "DAILY_MORNING_FINISH", "DAILY_ALL_FINISH" -> {
                    // 保存本次修改时间
                    PrefsStore.putString(
                        "daily_last_modify_time_" + detail.compatType,
                        date
                    )
                    // The daily modify time is saved on every pass over an unreached stage, even
                    // when the threshold is not met. For example, with dailyActCount 3, a count of
                    // 2 saves the time but skips the stage.
                    if (detail.compatCompleteCount < detail.dailyActCount) {
                        return@forEach
                    }
                }
                "PERIODIC" -> {
                    // The stage must belong to the current session period and have at least 7
                    // completions; stages for other periods are never reached here.
                    if (AchManager.getSessionDate() != subDetail.actPeriod
                        || detail.compatCompleteCount < 7
                    ) {
                        return@forEach
                    }
                }
                "RELAXED_WEEKLY" -> {
                    // Same as PERIODIC, but the threshold comes from RelaxWeekCounter instead of a
                    // fixed 7.
                    if (AchManager.getSessionDate() != subDetail.actPeriod
                        || detail.compatCompleteCount < RelaxWeekCounter.getRelaxWeekCount()
                    ) {
                        return@forEach
                    }
                }
                else -> {
                    // For example, a count of 10 reaches stages with stageCount 5 and 10 but not
                    // 20.
                    if (detail.compatCompleteCount < subDetail.compatStageCount) {
                        return@forEach
                    }
                }
            }
            // Setting the time before recording makes later calls skip this stage at the
            // empty-time check.
            subDetail.compatReachTime = date
            // 保存达成时间
            AchievementBehaviorManager.recordReachAch(subDetail, subDetail.compatId, date, detail)
            // Each reached stage adds one to the entity's repeatCount, which the item then
            // mirrors; with a null entity, nothing is incremented or saved.
            if ((isWeeklyType(detail.moduleType) || isDailyType(detail.moduleType)) && userBehaviorEntity != null) {
                val repeatCount = userBehaviorEntity.repeatCount
                userBehaviorEntity.repeatCount = repeatCount + 1
                detail.repeatCount = userBehaviorEntity.repeatCount
                AchievementBehaviorManager.saveEntity(userBehaviorEntity)
            }
            //保存完成时间
            if (isDailyType(detail.moduleType)) {
                PrefsStore.putString(
                    "daily_last_com_time_" + detail.compatType,
                    date
                )
            }
            (AchInfoGetEvent()
                    .setType(getPeriodKey(detail.moduleType))
                    .setAchId0(detail.id)
                    .setDetail(subDetail.eventDetail)).send()
        }
    }

    /**
     * Recomputes every item's repeatCount, completion count and stage states from the behavior
     * map, using the same rule order as markBehaviorType. Daily finish items can be reset to a new
     * day. Calls closer than 1000 ms apart return at once, so they also skip markCategoriesLoaded
     * at the end.
     */
    override fun clearCache() {
        // 防止重复load数据
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            return
        }
        // The stamp is set before the loop, so any call arriving while this pass runs is also
        // skipped.
        lastRefreshTime = System.currentTimeMillis()
        val behaviorMap = AchievementBehaviorManager.entities
        for (detail in detailList) {
            if (detail is AchItem) {
                val categoryKey: String? = getCategoryKey(detail)
                val behaviorEntity = behaviorMap[categoryKey]
                // Items without an entity get a repeatCount of 0.
                detail.repeatCount = behaviorEntity?.repeatCount ?: 0
                if (isRelaxedWeeklyItem(detail) && "RELAXED_WEEKLY" == categoryKey) {
                    detail.compatCompleteCount = max(
                        0,
                        countValidRepeats(behaviorEntity)
                    )
                    buildStageStates(detail, behaviorMap)
                    continue
                }
                if (isPicFinished(detail) && categoryKey == "category_" + detail.compatCategory) {
                    detail.compatCompleteCount = behaviorEntity?.count ?: 0
                    buildStageStates(detail, behaviorMap)
                    continue
                }
                // Only the WEEKLY item takes the weekly-repeat path that rebuilds week_ stages.
                if (categoryKey == "PERIODIC" && isWeeklyItem(detail)) {
                    detail.compatCompleteCount = max(
                        0,
                        computeRepeatCount(
                            behaviorEntity,
                            shouldResetOnLaunch()
                        )
                    )
                    buildStageStates(detail, behaviorMap, true)
                    continue
                }
                // Only this fallback path runs resetDailyReach, so daily resets apply to items
                // whose type equals their category key.
                if (detail.compatType == categoryKey) {
                    detail.compatCompleteCount = behaviorEntity?.count ?: 0
                    buildStageStates(detail, behaviorMap)
                    resetDailyReach(categoryKey, behaviorMap, detail)
                }
            }
        }
        markCategoriesLoaded()
    }

    /**
     * Every stage passed in is flagged as alerted in memory, but only non-null ids are saved; an
     * empty list saves an empty id list.
     */
    override fun replaceSubDetails(list: List<AchievementStage>) {
        // 用于已经达成，但是未读的成就, 将这些id放入到，已提示的id集合中
        val alertedIds = mutableListOf<String>()
        list.forEach {
            it.compatAlerted = true
            it.compatId?.let { it1 -> alertedIds.add(it1) }
        }
        AchievementBehaviorManager.saveAlertIdsAsync(alertedIds)
    }

    /**
     * Refreshes state, then collects stages that are reached but not yet alerted. Periodic and
     * daily types test for a non-empty reach time. Other types compare the completion count with a
     * positive stageCount. The first list holds one stage per category key, and a later match
     * overwrites an earlier one. For example, a count of 12 over stages 5 and 10 puts both in
     * done, but keeps only the last match in canAdd.
     */
    override fun splitStages(): Pair<List<AchievementStage>, List<AchievementStage>> {
        clearCache()
        val done = mutableListOf<AchievementStage>()
        val canAdd = HashMap<String?, AchievementStage>()
        detailList.forEach {
            if (it is AchItem) {
                if (it.compatType in listOf(
                        "WEEKLY",
                        "DAILY_MORNING_FINISH",
                        "DAILY_ALL_FINISH",
                        "DAILY_NIGHT_FINISH",
                        "PERIODIC",
                        "RELAXED_WEEKLY"
                    )
                ) {
                    it.compatStages?.forEach { subDetail ->
                        if (!subDetail.compatAlerted && !TextUtils.isEmpty(subDetail.compatReachTime)) {
                            // 已经达成，且未提示过
                            done.add(subDetail)
                            // A HashMap accepts a null category key, and the order of its values
                            // is not defined.
                            canAdd[getCategoryKey(it)] = subDetail
                        }
                    }
                } else {
                    it.compatStages?.forEach { subDetail ->
                        if (!subDetail.compatAlerted && it.compatCompleteCount >= subDetail.compatStageCount && subDetail.compatStageCount > 0) {
                            // 已经达成，且未提示过
                            done.add(subDetail)
                            canAdd[getCategoryKey(it)] = subDetail
                        }
                    }
                }
            }
        }
        //当前可升级的成就卡片
        return Pair(canAdd.values.toList(), done)
    }

    /**
     * first throws NoSuchElementException when no WEEKLY item is present.
     */
    override fun getCurrentAch(): AchievementInfo {
        clearCache()
        //正在进行中的卡片
        return detailList.first { it.compatType == "WEEKLY" }
    }

    /**
     * Marks the stage as received in memory at once, then handles each reward. A PAINT reward with
     * a paint id inserts a BonusEntity on IO, saves the received id, posts a SyncState and checks
     * sync. Other rewards save the id right away and check sync after 2 s. A stage with several
     * rewards repeats the save and the sync check once per reward, and a PAINT reward with an
     * empty id changes only the in-memory flag.
     */
    override fun bindSubDetail(subDetailEntity: AchievementStage?, achDetailEntity: AchievementInfo?) {
        if (subDetailEntity == null) return
        subDetailEntity.compatReceived = true
        subDetailEntity.compatRewards?.forEach { reward ->
            //领取完成后 实时通知
            if (reward.reward_type == "PAINT") {
                //绑定图片BonusEntity
                if (!TextUtils.isEmpty(reward.paintId)) {
                    AppScopes.globalScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.IO) {
                        val current = System.currentTimeMillis()
                        // A null thumbnail becomes an empty string, and both time fields get the
                        // same millis.
                        val bonus = BonusEntity(
                            reward.paintId!!,
                            reward.thumbnail ?: "",
                            "none",
                            "ach",
                            current,
                            current
                        )
                        AppDatabaseHolder.instance.database.getDailyDao()
                            .insert(bonus)
                        //标记是状态
                        AchievementBehaviorManager.saveReceiveAchIdsAsync(subDetailEntity.compatId, achDetailEntity)
                        val eventBus = EventBus.getDefault()
                        val eventSyncState = SyncState(false)
                        val activity = RootApplication.getCurrentActivity()
                        // A null activity or navigator leaves the posted state as it was built.
                        if (activity?.getNavigator()?.hasTransientFragments() == true) {
                            eventSyncState.enabled = false
                        }
                        eventBus.post(eventSyncState)
                        needRefresh = true
                        AchievementBehaviorManager.checkAchieveSyncAsync()
                    }
                }
            } else {
                //标记是状态
                AchievementBehaviorManager.saveReceiveAchIdsAsync(subDetailEntity.compatId, achDetailEntity)
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    delay(2000L)
                    AchievementBehaviorManager.checkAchieveSyncAsync()
                }
            }
        }
    }

    /**
     * Returns the last value written by runAfterDelay; it reads 0 while a counting job is still
     * running.
     */
    override fun getUnreceivedCount(): Int {
        return stageCount
    }

    override fun getAchList(): MutableList<AchievementInfo> {
        clearCache()
        return detailList
    }

    /**
     * This is always true, so every computeRepeatCount call in this class passes true.
     */
    override fun shouldResetOnLaunch(): Boolean {
        return true
    }

    /**
     * Tries the cached network response first, and network errors are only logged. Without
     * achievements, it parses the bundled asset instead. Items are appended to detailList, so a
     * second call adds duplicates. After setup, it starts another fetch without "only-if-cached"
     * and does not use its result here. Errors in this second part are reported and logged, and
     * items already appended stay in the list.
     */
    override suspend fun initAchData() {
        var rootData: ResultData<AchRootData>? = null
        try {
            val provider = NetService.service
            val result = provider.fetchAchievementDataV2("only-if-cached")
            rootData = result
        } catch (e: Exception) {
            Log.error("AchDataHandler->", "initAchData E=" + e.message)
        }
        try {
            // isNullOrEmpty covers a null result, null data and an empty list alike.
            if (rootData?.data?.achievements.isNullOrEmpty()) {
                val json = AssetReader.readAsset(
                    AppContextHolder.context, "default_data/new_achievement.json"
                )
                rootData = JsonUtils.fromJson(json, object : TypeToken<ResultData<AchRootData>>() {}.type)
            }
            val data = rootData?.data
            val url = data?.config?.cdnHost ?: ""
            // Without a configured host, StringStore gets an empty string.
            StringStore.value = url
            data?.let {
                it.achievements?.forEach { categoryData: AchData ->
                    //保存item 到 detailList
                    if (!categoryData.items.isNullOrEmpty()) {
                        categoryData.items?.forEach { achItem: AchItem ->
                            achItem.parent = categoryData
                            //设置模块类型
                            achItem.moduleType = categoryData.type
                            //设置父节点
                            achItem.stages?.forEach { stage: AchStage ->
                                stage.parent = achItem
                                stage.rewards?.forEach { reward: RewardPicEntity ->
                                    reward.parent = stage
                                }
                            }
                            //兼容使用
                            if ("RELAXED_WEEKLY" == achItem.condition?.actType) {
                                // RELAXED_WEEKLY items get their description from a local string
                                // resource, replacing the server text.
                                achItem.description =
                                    (AppContextHolder.context.getString(StringIds.relax_week_detail))
                            }
                        }
                        detailList.addAll(categoryData.items as MutableList<AchItem>)
                    }
                }
            }
            // Only a non-empty list gets the map index and the one-time daily-launch backfill.
            if (detailList.isNotEmpty()) {
                preLoadCanFinishAch()
            }
            // This is stored even when null, so achData then returns null.
            achDataList = data?.achievements
            AnalyzeInit.reportAchievementV2()
            //后台再拉取一次数据
            NetService.service.fetchAchievementDataV2()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            Log.error("AchDataHandler->", e)
        }
    }

    /**
     * Returns the first stage with a matching id inside the first item with a matching id. The
     * result is null if either is missing, and no refresh runs first.
     */
    override fun findStage(achieveId: String, stageId: String): AchievementStage? {
        return detailList
            .firstOrNull { it.compatId == achieveId }
            ?.compatStages
            ?.firstOrNull { it.compatId == stageId }
    }

    /**
     * Resets stageCount to 0 right away, waits, refreshes through getAchList, counts stages that
     * are reached but not received, stores the count and calls end on Main. Periodic types count
     * any non-null reach time. Daily finish types are never counted. Other types count stages
     * whose stageCount the completion count has met, once that count is above 0. For example, a
     * count of 6 over unreceived stages 5 and 10 counts 1. With overlapping calls, the last job to
     * finish sets the value.
     */
    override fun runAfterDelay(
        delay: Long,
        end: (() -> Unit)?
    ) {
        AppScopes.globalScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.IO) {
            stageCount = 0
            var count = 0
            if (delay != 0L) {
                delay(delay)
            }
            getAchList().forEach {
                when (it.compatType) {
                    // 根据类型，判断成就是否达成
                    "WEEKLY", "PERIODIC", "RELAXED_WEEKLY" -> {
                        it.compatStages?.forEach { item ->
                            //只统计达成，未领取的
                            if (!item.compatReceived && item.compatReachTime != null) {
                                count++
                            }
                        }
                    }
                    "DAILY_MORNING_FINISH", "DAILY_ALL_FINISH", "DAILY_NIGHT_FINISH" -> {
                        // 每日任务不计入未领取数
                    }
                    else -> {
                        // 通用类型
                        if (it.compatCompleteCount > 0) {
                            it.compatStages?.forEach { item ->
                                //只统计达成，未领取的
                                if (!item.compatReceived && it.compatCompleteCount >= item.compatStageCount) {
                                    count++
                                }
                            }
                        }
                    }
                }
            }
            stageCount = count
            withContext(Dispatchers.Main) {
                end?.invoke()
            }
        }
    }

    /**
     * Only the first stage of a daily finish item is checked. If its recorded reach time falls on
     * a different day than now and the stage still shows as reached, the whole day's progress is
     * cleared: count, reach time, stored reach entry, the daily entity, and the alerted and
     * received ids. The changed entities are then saved on IO.
     */
    private fun resetDailyReach(
        behaviorType: String?,
        behaviorMap: ConcurrentHashMap<String, UserAchBehaviorEntity>,
        detail: AchItem
    ) {
        if (behaviorType == "DAILY_NIGHT_FINISH"
            || behaviorType == "DAILY_ALL_FINISH"
            || behaviorType == "DAILY_MORNING_FINISH"
        ) {
            val cacheEntity = behaviorMap["reach_ach_ids_time"]
            val stage: AchievementStage = detail.compatStages?.getOrNull(0) ?: return
            val stageId: String = stage.compatId ?: return
            if (stageId.isNotEmpty()) {
                // 读取该阶段记录的达成时间
                val achTime = cacheEntity?.reachAchInfo?.get(stageId)
                if (!TextUtils.isEmpty(achTime)) {
                    val now = System.currentTimeMillis()
                    // The stored time must parse as a Long of millis, because it goes through the
                    // same day-key function as now.
                    val lastCompleteTime: Long = achTime!!.toLong()
                    val today = DateUtils.toDayKey(now)
                    if (today != DateUtils.toDayKey(lastCompleteTime)) {
                        if (!TextUtils.isEmpty(stage.compatReachTime)) {
                            //是第二天
                            val clearEntList: MutableList<UserAchBehaviorEntity> = mutableListOf()
                            detail.compatCompleteCount = 0
                            //重置所有记录
                            stage.compatReachTime = null
                            // cacheEntity is non-null here, because achTime was read from it.
                            cacheEntity!!.reachAchInfo?.remove(stageId)
                            clearEntList.add(cacheEntity)
                            val dailyEntity = behaviorMap[behaviorType]
                            if (dailyEntity != null) {
                                dailyEntity.count = 0
                                dailyEntity.repeatInfo = null
                                // updateTime is kept in seconds, so 12_345_678 ms becomes 12_345.
                                dailyEntity.updateTime = (now / 1000).toInt()
                                dailyEntity.syncState = "none"
                                clearEntList.add(dailyEntity)
                            }
                            stage.compatAlerted = false
                            stage.compatReceived = false
                            val alertedEntity = behaviorMap["alert_ach_ids"]
                            if (alertedEntity != null) {
                                alertedEntity.ids?.remove(stageId)
                                clearEntList.add(alertedEntity)
                            }
                            val receivedEntity = behaviorMap["receive_ach_ids"]
                            if (receivedEntity != null) {
                                receivedEntity.ids?.remove(stageId)
                                clearEntList.add(receivedEntity)
                            }
                            if (clearEntList.isNotEmpty()) {
                                AppScopes.globalScope.launch(
                                    LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.IO
                                ) {
                                    AchievementBehaviorManager.saveEntitiesAsync(clearEntList)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val achData: List<AchData>?
        get() {
            clearCache()
            return achDataList
        }

    companion object helper {
        /**
         * Maps a module type to an event period key: WEEKLY gives week, DAILY gives day, and
         * anything else, including null, gives normal.
         */
        fun getPeriodKey(type: String?): String {
            return when {
                "WEEKLY" == type -> {
                    "week"
                }
                "DAILY" == type -> {
                    "day"
                }
                else -> {
                    "normal"
                }
            }
        }

        fun isRelaxedWeeklyItem(item: AchItem?): Boolean {
            return item?.compatType == "RELAXED_WEEKLY"
        }

        fun isWeeklyItem(item: AchItem?): Boolean {
            return item?.compatType == "WEEKLY"
        }

        fun isDailyType(type: String?): Boolean {
            return "DAILY" == type
        }

        /**
         * True for both WEEKLY and OLD_WEEK_BADGE.
         */
        fun isWeeklyOrOldBadge(type: String?): Boolean {
            return "WEEKLY" == type || "OLD_WEEK_BADGE" == type
        }

        fun isWeeklyType(type: String?): Boolean {
            return "WEEKLY" == type
        }

        fun isOldWeekBadgeType(type: String?): Boolean {
            return "OLD_WEEK_BADGE" == type
        }

        // 解析 STYLE_ 后的序号
        fun parseStyleIndex(styleType: String?): Int {
            // For example, "STYLE_3" gives 3. "STYLE_x" reports the parse failure and gives 0, and
            // null or any other prefix also gives 0.
            if (styleType != null && styleType.startsWith("STYLE_")) {
                try {
                    val suffix = styleType.substring("STYLE_".length)
                    return suffix.toInt()
                } catch (t: Throwable) {
                    ErrorReporter.report(t)
                }
            }
            return 0
        }
    }
}
