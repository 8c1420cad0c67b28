/*
 * Loads achievement definitions and keeps each achievement's completion counts and stage flags in
 * step with the behavior records in AchievementBehaviorManager.entities. The definitions come from
 * a cached network response, or from a bundled asset when that is empty. initAchData must fill
 * detailList first. clearCache rebuilds counts, weekly stage lists and the alerted, received and
 * reachTime flags from the records, and getAchList, splitStages and getCurrentAch call it before
 * reading. markBehaviorType updates one type and stamps newly met stages, bindSubDetail grants a
 * stage's rewards, and runAfterDelay stores the number of claimable stages that getUnreceivedCount
 * returns.
 */
package achievement5

import android.text.TextUtils
import app.achievement2.AbstractAchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage
import achievement3.computeRepeatCount
import appcontext.AppContextHolder
import app.database.AppDatabaseHolder
import app.event.PicGet
import app.extensions.send
import app.image3.AppScopes
import app.log.Log
import app.model.SyncState
import app.storage.AssetReader
import app.storage.DateUtils
import database.JsonUtils
import app.util.ErrorReporter
import com.google.gson.reflect.TypeToken
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import com.minovex.bussiness.achievement.entity.BonusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Reads and writes detailList, detailMap, stageCount and hasReceived, which are not declared here
 * and so come from AbstractAchManager.
 */
class AchievementDataHandler : AbstractAchManager() {

    override suspend fun initAchData() {
        try {
            // The cached request has its own try, so a failure yields null and falls through to
            // the bundled asset instead of ending the whole load.
            var achDetailList: ResultData<List<AchDetailEntity>>? = try {
                NetService.service.fetchAchievementData("only-if-cached")
            } catch (e: Exception) {
                Log.error("initAchData", e)
                null
            }
            // A null response, a null data list and an empty data list all switch to parsing the
            // default_data/achievement asset.
            if (achDetailList?.data.isNullOrEmpty()) {
                achDetailList = JsonUtils.fromJson(
                    AssetReader.readAsset(AppContextHolder.context, "default_data/achievement"),
                    AchDetailListTypeToken().type
                )
            }
            // detailList is appended to, not replaced, and indexAchievements then rewrites
            // detailMap entries from the whole list.
            achDetailList?.data?.let {
                detailList.addAll(it)
                indexAchievements()
            }
            // This second fetch runs only after the local data is in place, and its result is not
            // used here.
            NetService.service.fetchAchievementData()
        } catch (e: Exception) {
                ErrorReporter.report(e)
            Log.error("AchDataHandler->", e)
        }
    }

    /**
     * A named TypeToken subclass keeps the nested generic type at runtime, so JsonUtils.fromJson
     * can build ResultData<List<AchDetailEntity>>.
     */
    private class AchDetailListTypeToken : TypeToken<ResultData<List<AchDetailEntity>>>()

    /**
     * 建立 compatType（或 category_ 分类）-> 成就 的索引
     */
    private fun indexAchievements() {
        /**
         * Keys are "category_" plus the category for PIC_FINISHED entries that have one, so
         * category COMPOUND becomes "category_COMPOUND". Other entries are keyed by compatType.
         * Null keys are skipped, and a later entry with the same key overwrites an earlier one.
         */
        detailList.forEach { detailEntity ->
            val key = if (detailEntity.compatType == "PIC_FINISHED" && !TextUtils.isEmpty(detailEntity.compatCategory)) {
                "category_" + detailEntity.compatCategory
            } else {
                detailEntity.compatType
            }
            key?.let { detailMap[it] = detailEntity }
        }
    }

    override fun getAchList(): List<AchievementInfo> {
        // Refreshes every count and flag before handing back the live detailList itself.
        clearCache()
        return detailList
    }

    /**
     * Counts the stages that can be claimed, waiting first only when delayMillis is non-zero.
     */
    override fun runAfterDelay(delayMillis: Long, callback: (() -> Unit)?) {
        AppScopes.globalScope.launch(Dispatchers.IO) {
            // The count is built locally and stored once complete, because getUnreceivedCount
            // reads stageCount directly. The count runs on IO and the callback runs on Main.
            var count = 0
            if (delayMillis != 0L) {
                delay(delayMillis)
            }
            // Goes through getAchList, so clearCache runs on the IO thread before counting.
            getAchList().forEach { detailEntity ->
                if (detailEntity.compatType == "PERIODIC") {
                    // A weekly stage counts when it has a reach time but has not been received.
                    detailEntity.compatStages?.forEach { subDetailEntity ->
                        if (!subDetailEntity.compatReceived && subDetailEntity.compatReachTime != null) {
                            count++
                        }
                    }
                } else if (detailEntity.compatCompleteCount > 0) {
                    // Other stages count when they are unreceived, completeCount reaches their
                    // stageCount and completeCategoryCount reaches compatCount. For example,
                    // completeCount 5 with stages at 3 and 10 adds 1.
                    detailEntity.compatStages?.forEach { subDetailEntity ->
                        if (!subDetailEntity.compatReceived && detailEntity.compatCompleteCount >= subDetailEntity.compatStageCount) {
                            if (detailEntity.compatCompleteCategoryCount >= detailEntity.compatCount) {
                                count++
                            }
                        }
                    }
                }
            }
            stageCount = count
            // Runs only after stageCount is stored, so a callback that reads getUnreceivedCount
            // sees the new value.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /**
     * Returns null when no achievement has achieveId or no stage in it has stageId. Only the first
     * match of each is used.
     */
    override fun findStage(achieveId: String, stageId: String): AchievementStage? {
        val detailEntity = detailList.firstOrNull { it.compatId == achieveId }
        return detailEntity?.compatStages?.firstOrNull { it.compatId == stageId }
    }

    /**
     * Collects reached stages that have not yet been alerted, with counts refreshed first by
     * clearCache.
     */
    override fun splitStages(): Pair<List<AchievementStage>, List<AchievementStage>> {
        clearCache()
        val stageList = mutableListOf<AchievementStage>()

        // The label lets return@nextDetail skip from a weekly achievement straight to the next
        // entry.
        detailList.forEach nextDetail@{ detailEntity ->
            if (detailEntity.compatType == "PERIODIC") {
                detailEntity.compatStages?.forEach { subDetailEntity ->
                    if (!subDetailEntity.compatAlerted && subDetailEntity.compatReachTime != null) {
                        stageList.add(subDetailEntity)
                    }
                }
                return@nextDetail
            }

            // When a COMPOUND picture achievement has enough finished categories, every unalerted
            // stage of it qualifies regardless of its own stageCount.
            val compoundComplete = detailEntity.compatCompleteCategoryCount >= detailEntity.compatCount
                    && detailEntity.compatType == "PIC_FINISHED"
                    && TextUtils.equals(detailEntity.compatCategory, "COMPOUND")

            detailEntity.compatStages?.forEach { subDetailEntity ->
                if (!subDetailEntity.compatAlerted && ((detailEntity.compatCompleteCount >= subDetailEntity.compatStageCount && subDetailEntity.compatStageCount > 0) || compoundComplete)) {
                    stageList.add(subDetailEntity)
                }
            }
        }


        // Both halves of the pair are the same list instance.
        return stageList to stageList
    }

    /**
     * Marks each stage alerted in memory and persists their ids in one call. Stages with a null id
     * are flagged but not saved.
     */
    override fun replaceSubDetails(list: List<AchievementStage>) {
        val mutableList = mutableListOf<String>()
        list.forEach {
            it.compatAlerted = true
            it.compatId?.let(mutableList::add)
        }
        AchievementBehaviorManager.saveAlertIdsAsync(mutableList)
    }

    /**
     * Does nothing for a null stage. Otherwise it marks the stage received in memory before any
     * reward handling.
     */
    override fun bindSubDetail(subDetailEntity: AchievementStage?, achDetailEntity: AchievementInfo?) {
        subDetailEntity?.let {
            subDetailEntity.compatReceived = true
            // With no reward list, only the receipt is saved, and the return leaves bindSubDetail
            // itself, not just run.
            val rewardList = subDetailEntity.compatRewards ?: run {
                AchievementBehaviorManager.saveReceiveAchIdsAsync(subDetailEntity.compatId, achDetailEntity)
                return
            }
            // A PAINT reward is handled only when it has a paint id. Any other reward type saves
            // the receipt at once and starts a sync check 2000 ms later on IO.
            rewardList.forEach { rewardBean ->
                if (rewardBean.reward_type == "PAINT") {
                    if (!TextUtils.isEmpty(rewardBean.paint_id)) {
                        // On IO, this stores the picture as a bonus row and saves the receipt. It
                        // then sends the PicGet event and posts SyncState(false), sets hasReceived
                        // and starts a sync check, in that order.
                        AppScopes.globalScope.launch(Dispatchers.IO) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // The non-empty check above is what the !! relies on.
                            val imgId = rewardBean.paint_id!!
                            // A missing thumbnail becomes an empty string. Creation and update
                            // time share one timestamp.
                            val bonusEntity = BonusEntity(imgId, rewardBean.thumbnail ?: "", "none", "ach", currentTimeMillis, currentTimeMillis)
                            AppDatabaseHolder.instance.database.getDailyDao().insert(bonusEntity)
                            AchievementBehaviorManager.saveReceiveAchIdsAsync(subDetailEntity.compatId, achDetailEntity)
                            PicGet().setPicId(rewardBean.paint_id).setSource("ach_scr").send()
                            EventBus.getDefault().post(SyncState(false))
                            this@AchievementDataHandler.hasReceived = true
                            AchievementBehaviorManager.checkAchieveSyncAsync()

                        }
                    }
                } else {
                    AchievementBehaviorManager.saveReceiveAchIdsAsync(subDetailEntity.compatId, achDetailEntity)

                    AppScopes.globalScope.launch(Dispatchers.IO) {
                        delay(2000)
                        AchievementBehaviorManager.checkAchieveSyncAsync()
                    }
                }
            }
        }
    }

    override fun getUnreceivedCount(): Int {
        // Does not recount and returns whatever the latest runAfterDelay stored.
        return stageCount
    }

    /**
     * 标记行为达成：
     * 1）更新各维度累积次数
     * 2）如果次数满足某个 stage，则记下 stage 的 reachTime
     */
    override fun markBehaviorType(type: String) {
        // Only entries whose compatType equals type are updated, so category picture achievements
        // react only to "PIC_FINISHED".
        val behaviorMap = AchievementBehaviorManager.entities

        for (detailEntity in detailList) {
            if (detailEntity.compatType == type) {
                val entity = behaviorMap[type]

                // 1) 更新完成次数（依赖我们先前的 PIC_FINISHED / category_xx / all 等）
                if (detailEntity.compatType == "PIC_FINISHED"
                    && !TextUtils.isEmpty(detailEntity.compatCategory)) {
                    when (detailEntity.compatCategory) {
                        "COMPOUND" -> {
                            // Without a first stage there is no threshold, so the compound count
                            // is left unchanged.
                            val firstStage = detailEntity.compatStages?.getOrNull(0)

                            if (firstStage != null) {
                                // 统计有多少个分类成就完成
                                detailEntity.compatCompleteCategoryCount = 0
                                // Counts categories, excluding category_all, that reach the first
                                // stage's threshold. With a threshold of 10, category_a at 12,
                                // category_b at 4 and category_all at 30, the result is 1.
                                for ((key, value) in behaviorMap) {
                                    if (key != "category_all" && key.startsWith("category_")) {
                                        // value.count >= 第一个 stageCount 视为完成
                                        if (value.count >= firstStage.compatStageCount && firstStage.compatStageCount > 0) {
                                            detailEntity.compatCompleteCategoryCount++
                                        }
                                    }
                                }
                            }
                        }
                        "all" -> {
                            // entity here is the record stored under "PIC_FINISHED", the same as
                            // type.
                            detailEntity.compatCompleteCount = entity?.count ?: 0
                        }
                        else -> {
                            // category_xx
                            val categoryEntity = behaviorMap["category_${detailEntity.compatCategory}"]
                            detailEntity.compatCompleteCount = categoryEntity?.count ?: 0
                        }
                    }
                } else if (type == "PERIODIC") {
                    // Weekly progress comes from computeRepeatCount and is floored at 0.
                    detailEntity.compatCompleteCount = computeRepeatCount(entity, shouldResetOnLaunch())
                        .coerceAtLeast(0)
                } else {
                    detailEntity.compatCompleteCount = entity?.count ?: 0
                }

                // 2) 遍历该成就的各个 stage，判断是否达成，设置 stage.compatReachTime
                detailEntity.compatStages?.forEach { subDetailEntity ->
                    // 先更新 alerted / received 状态
                    subDetailEntity.compatAlerted =
                        behaviorMap["alert_ach_ids"]?.ids?.contains(subDetailEntity.compatId) == true
                    subDetailEntity.compatReceived =
                        behaviorMap["receive_ach_ids"]?.ids?.contains(subDetailEntity.compatId) == true

                    // 如果还没达成时间，且满足最小需求，就给它设一个达成时间
                    val isPeriodic = (type == "PERIODIC")
                    // Only stages without a reach time are checked, so each stage is stamped at
                    // most once. Weekly stages skip the category condition. For example,
                    // completeCount 12 reaches stageCount 10, and completeCategoryCount 3 meets
                    // compatCount 3, so the stage is stamped.
                    if (subDetailEntity.compatReachTime == null) {
                        // 周期成就不检查分类完成数
                        if (detailEntity.compatCompleteCount >= subDetailEntity.compatStageCount
                            && (detailEntity.compatCompleteCategoryCount >= detailEntity.compatCount || isPeriodic)
                        ) {
                            // The reach time is stored as epoch milliseconds in string form, both
                            // on the stage and through recordReachAch.
                            val nowStr = System.currentTimeMillis().toString()
                            subDetailEntity.compatReachTime = nowStr
                            AchievementBehaviorManager.recordReachAch(
                                subDetailEntity,
                                subDetailEntity.compatId,
                                nowStr,
                                detailEntity
                            )
                            // Each newly reached stage raises the record's repeatCount by one in
                            // memory. When there is no record, nothing is incremented.
                            if (entity != null) {
                                val serverCount = entity.repeatCount
                                val newCount = serverCount + 1
                                entity.repeatCount = newCount
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes every achievement's counts and stage flags from the behavior records and
     * regenerates the weekly stage list when needed.
     */
    override fun clearCache() {
        val behaviorMap = AchievementBehaviorManager.entities

        for (detailEntity in detailList) {
            // 更新每个成就的完成次数 index
            var entity = behaviorMap[detailEntity.compatType]

            if (detailEntity.compatType == "PIC_FINISHED"
                && !TextUtils.isEmpty(detailEntity.compatCategory)
            ) {
                when (detailEntity.compatCategory) {
                    "COMPOUND" -> {
                        // A COMPOUND entry without stages is skipped entirely through continue.
                        val firstStage = detailEntity.compatStages?.getOrNull(0) ?: continue
                        detailEntity.compatCompleteCategoryCount = 0
                        // A zero threshold leaves completeCategoryCount at 0 rather than counting
                        // every category.
                        if (firstStage.compatStageCount > 0) {
                            for ((key, value) in behaviorMap) {
                                if (key != "category_all" && key.startsWith("category_")) {
                                    if (value.count >= firstStage.compatStageCount) {
                                        detailEntity.compatCompleteCategoryCount++
                                    }
                                }
                            }
                        }
                    }
                    "all" -> {
                        detailEntity.compatCompleteCount = entity?.count ?: 0
                    }
                    else -> {
                        entity = behaviorMap["category_${detailEntity.compatCategory}"]
                        detailEntity.compatCompleteCount = entity?.count ?: 0
                    }
                }
            } else if (detailEntity.compatType == "PERIODIC") {
                // 周期成就：根据 repeatCount 生成新的 stage 列表（动态补齐）
                val repeatTimes = (entity?.repeatCount ?: 0) + 1
                val firstStage = detailEntity.compatStages?.getOrNull(0)
                // The list is rebuilt when it is too short or when its first stage is not a
                // generated "week" stage, as with asset-defined stages.
                if ((detailEntity.compatStages?.size ?: 0) < repeatTimes
                    || detailEntity.compatStages?.get(0)?.compatId?.contains("week") != true
                ) {
                    val newStages = mutableListOf<AchievementStage>()
                    // The template is read once but parsed once per stage, so each generated stage
                    // is a separate object.
                    val read = AssetReader.readAsset(AppContextHolder.context, "default_data/week_achievement")
                    for (i in 0 until repeatTimes) {
                        // 读一份模板 JSON
                        val stage = JsonUtils.fromJson(read, AchSubDetailEntity::class.java)
                        // Every generated stage needs a count of 7, and its id follows the
                        // week_<index> pattern that the reach-time lookup uses.
                        stage.count = 7
                        stage.id = "week_$i"
                        // 达成时间（reach_ach_ids_time 记录）
                        val reachTime = behaviorMap["reach_ach_ids_time"]?.reachAchInfo?.get(stage.id)
                        if (reachTime != null) {
                            // The formatted reach date is embedded in weekAchId only for weeks
                            // that have a recorded reach time.
                            stage.weekAchId = "week-" + DateUtils.formatDate(reachTime.toLong())
                        }
                        stage.reachTime = reachTime
                        // 名称、描述引自首个 stage
                        if (firstStage != null) {
                            stage.name = firstStage.compatName
                            stage.description = firstStage.compatDesc
                        }
                        newStages.add(stage)
                    }
                    detailEntity.compatStages = newStages
                }
                // Computed after the stage list is settled, the same way markBehaviorType computes
                // it.
                detailEntity.compatCompleteCount = computeRepeatCount(entity, shouldResetOnLaunch()).coerceAtLeast(0)

            } else {
                detailEntity.compatCompleteCount = entity?.count ?: 0
            }

            // 2) 处理每个 stage 的 “alerted / received / reachTime” 标记
            detailEntity.compatStages?.forEach { subDetailEntity ->
                subDetailEntity.compatAlerted =
                    behaviorMap["alert_ach_ids"]?.ids?.contains(subDetailEntity.compatId) == true
                subDetailEntity.compatReceived =
                    behaviorMap["receive_ach_ids"]?.ids?.contains(subDetailEntity.compatId) == true
                // reachTime is overwritten from the records, so a stage without a recorded time
                // ends up null.
                subDetailEntity.compatReachTime = behaviorMap["reach_ach_ids_time"]?.reachAchInfo?.get(subDetailEntity.compatId)
            }
        }
    }

    override fun getCurrentAch(): AchievementInfo {
        clearCache()
        // first throws NoSuchElementException when no PERIODIC achievement is loaded.
        return detailList.first { it.compatType == "PERIODIC" }
    }


}
