/*
 * Merges achievement records pulled from the server into the local entities held by
 * AchievementBehaviorManager, and builds upload records from local entities whose syncState is not
 * "synced". upsertData maps server record keys to local keys (category_pic_count_ to category_,
 * WEEKLY to PERIODIC) and passes each record through mergeRemote, which picks a week,
 * relaxed-weekly, daily or plain count merge. Stage reach times live in the "reach_ach_ids_time"
 * entity as millisecond strings, while server stages carry seconds; stage ids also go into the
 * "receive_ach_ids" and "alert_ach_ids" lists. buildPostSyncData maps keys back to server form,
 * and markSynced flips syncState once record keys come back.
 */
package sync

import android.util.ArrayMap
import app.achievement2.AchManager
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.lifecycle.RootApplication
import database.JsonUtils
import app.storage.PrefsStore
import app.storage.dayOfWeek
import app.storage.formatDayKey
import app.storage.formatRepeatDate
import app.storage.formatWeekKey
import app.storage.parseDayKey
import app.storage.toCalendarDay
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.setting.sync.entity.AchieveStageInfo
import com.minovex.bussiness.setting.sync.entity.RecordFields
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import kotlinx.coroutines.delay
import sync.type.ActionType
import sync.type.RecordType
import java.util.Calendar

/**
 * Stateless singleton: all data it reads or writes goes through
 * AchievementBehaviorManager.entities, AchManager and PrefsStore keys prefixed
 * daily_last_com_time_ and daily_last_modify_time_.
 */
object AchieveSync : SyncAction {

    /**
     * Record keys that upsertData accepts as exact matches and that buildPostSyncData uploads;
     * category keys are matched by prefix in both places instead.
     */
    private val syncTypes: Array<String> by lazy {
        arrayOf(
            "PIC_SHARED",
            "REGION_FILLED",
            "category_",
            "PIC_FINISHED",
            "DAILY_LAUNCH",
            "WEEKLY",
            "PERIODIC",
            "RELAXED_WEEKLY",
            "DAILY_NIGHT_FINISH",
            "DAILY_MORNING_FINISH",
            "DAILY_ALL_FINISH",
            "ACTIVITY_ALDATIX",
            "PIC_FINISHED_WEEKEND"
        )
    }

    /**
     * 存储[record]中的stageList
     */
    private suspend fun saveStageInfo(record: RecordFields) {
        val updateMap = ArrayMap<String, String>()
        val otherReceiveIdsList = mutableListOf<String>()
        val alertIds = mutableListOf<String>()
        // Server achieveTime is in seconds and reach times are kept in milliseconds, so 1700000000
        // is stored as "1700000000000". Every stage id is queued as an alert id, and claimed ones
        // are also queued as received.
        record.stageList?.forEach { stage: AchieveStageInfo ->
            updateMap[stage.id] = "${(stage.achieveTime.toLong() * 1000).toString()}"
            if (stage.claimed == 1) {
                otherReceiveIdsList.add(stage.id)
            }
            alertIds.add(stage.id)
        }

        // Each list is saved only when it has entries, so a null or empty stageList writes
        // nothing.
        if (updateMap.isNotEmpty())
            AchievementBehaviorManager.saveReachIdsAsync(updateMap)
        if (alertIds.isNotEmpty())
            AchievementBehaviorManager.saveIds(alertIds, "alert_ach_ids")
        if (otherReceiveIdsList.isNotEmpty())
            AchievementBehaviorManager.saveIds(
                otherReceiveIdsList,
                "receive_ach_ids"
            )
        // Suspends for 500 ms after the saves are issued, so the caller resumes only after this
        // pause.
        delay(500)
    }

    /**
     * 将周成就转换为统一的stage格式
     *
     */
    private suspend fun mergeWeekStages(record: RecordFields) {
        // Builds one merged view of week stages keyed "week-<week key>", holding a millisecond
        // time and a claimed flag of 0 or 1. It then rewrites the local stages as week_0, week_1
        // and so on, ordered by week.
        val updateMap = ArrayMap<String, String>()
        val otherReceiveIdsList = mutableListOf<String>()
        val alertIds = mutableListOf<String>()

        //WeekId——> 达成时间和领取状态
        val localMap: MutableMap<String, Pair<String, Int>> = mutableMapOf()

        // Local claimed state is looked up by the local week_N key, not by the week key.
        val receivedList = AchievementBehaviorManager
            .entities["receive_ach_ids"]
            ?.ids

        //合并当前本地的成就数据
        AchievementBehaviorManager
            .entities["reach_ach_ids_time"]
            ?.reachAchInfo
            ?.let { localStageInfo: Map<String, String> ->
                localStageInfo.forEach { reachAchMap ->
                    val key: String = reachAchMap.key
                    val value: String = reachAchMap.value
                    // Local week_N entries are re-keyed by the week their reach time falls in, so
                    // they line up with server stage ids of the form "week-...".
                    if (key.startsWith("week_")) {
                        val dayKey = "week-${value.toLong().formatWeekKey()}"
                        localMap[dayKey] = Pair(value, if (receivedList?.contains(key) == true) 1 else 0)
                    }
                }
            }

        //合并当期接收到的数据
        record.stageList?.forEach { stage: AchieveStageInfo ->
            val achieveTime = (stage.achieveTime.toLong() * 1000).toString()
            // When both sides have the same week, the later time wins and a claim on either side
            // counts. For example, local (1000, 0) and server (2000 ms, claimed 1) become (2000,
            // 1).
            val pair = localMap[stage.id]
            if (pair == null) {
                localMap[stage.id] = Pair(achieveTime, stage.claimed ?: 0)
            } else {
                //取后面的达成时间
                val laterTime = achieveTime.toLong().coerceAtLeast(pair.first.toLong()).toString()
                //任一端已领取则为领取
                localMap[stage.id] =
                    Pair(laterTime, if (stage.claimed == 1 || pair.second == 1) 1 else 0)
            }

        }

        // Each week key is parsed back to a timestamp, sorted numerically, and given an index.
        // With weeks A earlier than B, A becomes week_0 and B becomes week_1, whatever their
        // previous indexes were.
        localMap
            .entries
            .map {
                // Every key in localMap must contain "week-", because split()[1] needs the text
                // after it.
                it.key.split("week-")[1].parseDayKey().toString()
            }
            .sortedWith(TimeComparatorC)
            .forEachIndexed { index: Int, any ->
                val newKey = "week-${any.toLong().formatWeekKey()}"
                val oldKey = "week_$index"
                // Every index becomes an alert id. A time is stored only when formatting the
                // parsed timestamp gives back exactly the key that was put in localMap.
                alertIds.add(oldKey)
                val pair = localMap[newKey]
                pair?.first?.let { updateMap[oldKey] = it }
                if (localMap[newKey]?.second == 1)
                    otherReceiveIdsList.add(oldKey)
            }


        // Same save order as saveStageInfo: reach times, then alert ids, then received ids.
        if (updateMap.isNotEmpty())
            AchievementBehaviorManager.saveReachIdsAsync(updateMap)
        if (alertIds.isNotEmpty())
            AchievementBehaviorManager.saveIds(alertIds, "alert_ach_ids")
        if (otherReceiveIdsList.isNotEmpty())
            AchievementBehaviorManager.saveIds(
                otherReceiveIdsList,
                "receive_ach_ids"
            )
        delay(500)
    }

    /**
     * 合并周成就：服务端的周与本地的周一致时合并repeatInfo并按星期去重
     */
    private suspend fun mergeWeekAchieve(
        entity: UserAchBehaviorEntity,
        info: UserSyncTypeData
    ): Boolean {
        // Returns true only when nothing needs uploading; any mismatch found below sets needSync
        // and the result is false.
        val record = info.data ?: return false
        var needSync = false
        // Server week start parsed from the text after "week-" in repeatId; a missing or
        // unparsable id gives null.
        val msWeekId = try {
            record.repeatId?.split("week-")?.get(1)?.parseDayKey()
        } catch (e: Exception) {
            null
        }
        //时间不一致 need update
        val entityWeekId = entity.repeatInfo.takeIf { !it.isNullOrEmpty() }?.get(0)?.toLong()?.let {
            // Local week start: the first stored repeatInfo timestamp moved to midnight and then
            // back to Monday, using a Monday-first week, so it is comparable with msWeekId.
            Calendar.getInstance().apply {
                timeInMillis = it
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                firstDayOfWeek = Calendar.MONDAY
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
            }.timeInMillis
        }

        // Day lists are merged only when the server week is known and matches the local week, or
        // when there is no local week yet. Any other case forces an upload and leaves local days
        // as they are.
        if (msWeekId != null && (msWeekId == entityWeekId || entityWeekId == null)) {
            val repeatInfoList = mutableListOf<String>()
            entity.repeatInfo?.let { repeatInfoList.addAll(it) }
            val calendar = Calendar.getInstance()
            // Server repeatInfo holds day offsets within the week: 1 means msWeekId itself, and n
            // means n-1 days later, so 3 gives Wednesday of that week.
            record.repeatInfo?.forEach {
                if (it == 1) {
                    repeatInfoList.add(msWeekId.toString())
                } else {
                    calendar.timeInMillis = msWeekId
                    calendar.add(Calendar.DAY_OF_WEEK, it - 1)
                    repeatInfoList.add(calendar.timeInMillis.toString())
                }
            }
            // Local timestamps were added first, so when both sides record the same weekday the
            // local timestamp is the one kept.
            val hashSet = HashSet<Int>()
            /**
             * 周成就每天只记录一次，服务端可能存在多次完成记录，按星期去掉重复的记录
             */
            val filterList = mutableListOf<String>()
            repeatInfoList.forEach {
                if (hashSet.add(it.toLong().dayOfWeek())) {
                    filterList.add(it)
                }
            }
            // The deduplicated days are stored in ascending time order through TimeComparatorD.
            filterList
                .sortedWith(TimeComparatorD)
                .also {
                    entity.repeatInfo = it.toMutableList()
                }
            // If deduplication changed the count against the server list, for example three server
            // entries with two on the same weekday, the server copy is out of date and must be
            // resent.
            if (filterList.size != record.repeatInfo?.size ?: 0) {
                needSync = true
            }
        } else {
            needSync = true
        }
        // Number of week_ stages before merging, compared with the count afterwards to detect
        // weeks that only one side had.
        val beforeStageSize = AchievementBehaviorManager
            .entities["reach_ach_ids_time"]
            ?.reachAchInfo
            ?.count {
                it.key.startsWith("week_")
            }

        //合并周成就信息
        mergeWeekStages(record)

        // Read after mergeWeekStages, so it reflects the re-indexed week_ entries.
        // entity.repeatCount still holds the pre-merge value when it is compared with the server's
        // stage count.
        val allStageInfo = AchievementBehaviorManager
            .entities["reach_ach_ids_time"]
            ?.reachAchInfo

        //stageList size 不一致  need update
        if (entity.repeatCount != record.stageList?.size ?: 0) {
            needSync = true
        } else {
            //比较本地已领取的档位在服务端是否也已领取，没有则需要同步
            AchManager.getCurrentAch()?.compatStages?.forEach { compat ->
                val weekStageInfo = record.stageList?.find {
                    // Maps each local stage of the current achievement to its week key through its
                    // local reach time, then finds the server stage with that id.
                    val serverStageId = allStageInfo?.get(compat.compatId)?.let {
                        "week-${it.toLong().formatWeekKey()}"
                    }
                    it.id == serverStageId
                }
                // A stage claimed locally but not claimed on the server, or absent there, means
                // the server must be updated.
                if (compat.compatReceived && !(weekStageInfo?.isClaimed() ?: false)) {
                    needSync = true
                }

            }
        }
        val afterStageSize =
            allStageInfo?.count {
                it.key.startsWith("week_")
            }
        // Any change in the number of week_ stages also forces an upload.
        if (beforeStageSize != afterStageSize) {
            needSync = true
        }
        // repeatCount tracks the merged stage count. "none" makes buildPostSyncData pick this
        // entity up again.
        entity.repeatCount = afterStageSize ?: 0
        entity.syncState = if (needSync) "none" else "synced"
        return !needSync
    }

    /**
     * 合并服务端储存数据
     */
    private suspend fun mergeRemote(
        entity: UserAchBehaviorEntity,
        info: UserSyncTypeData
    ): Boolean {
        // Dispatches by local key. The special kinds return their own merge result, while plain
        // achievements compare counts. A true result makes upsertData save the entity.
        val key = entity.key
        val record = info.data
        record ?: return false
        var needSync = false
        var syncSuccess = false
        when (key) {
            "PERIODIC" -> {
                //周成就特殊处理
                syncSuccess = mergeWeekAchieve(entity, info)
            }
            "RELAXED_WEEKLY" -> {
                //轻松挑战赛特殊处理
                syncSuccess = mergeRelaxedWeekly(entity, info)
            }

            "DAILY_NIGHT_FINISH",
            "DAILY_MORNING_FINISH",
            "DAILY_ALL_FINISH" -> {
                //daily 特殊处理
                try {
                    // A failing daily merge is logged and reported as false, so one bad record
                    // does not stop the rest of the batch.
                    syncSuccess = mergeDaily(entity, info)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

            else -> {
                //普通成就需要判断数据状态
                val repeatCount = record.count ?: 0
                // The server copy wins when its count is higher, or when counts are equal and its
                // client_side_u_time is at least the local updateTime. Local 5 against server 7
                // adopts 7; local 5 at time 120 against server 5 at time 100 keeps the local copy.
                if (repeatCount > entity.count) {
                    needSync = true
                } else if (repeatCount == entity.count) {
                    if (info.client_side_u_time >= entity.updateTime ?: 0) {
                        needSync = true
                    }
                }
                // The local copy is kept and marked "none" so it will be uploaded. updateTime only
                // moves forward to the server's time.
                if (!needSync){
                    entity.syncState = "none"
                    // 记录一下服务端上次的同步时间
                    entity.updateTime = (entity.updateTime ?: 0).coerceAtLeast(info.client_side_u_time.toInt())
                    AchManager.recordDailyFinish(key)
                    return needSync
                }

                // Adopts the server count and time, then stores its stage reach times and claim
                // flags.
                entity.count = repeatCount
                entity.updateTime = info.client_side_u_time.toInt()
                entity.syncState = "synced"
                saveStageInfo(record)
            }
        }
        // Runs after every merge whose record has data, whatever the merge result.
        AchManager.recordDailyFinish(key)
        return needSync || syncSuccess
    }

    /**
     * 轻松挑战赛特殊处理
     */
    fun mergeRelaxedWeekly(
        entity: UserAchBehaviorEntity,
        info: UserSyncTypeData
    ): Boolean {
        // Days are taken from the server only when its repeatId equals the current session date.
        // New stages are taken whenever the server has any that are unknown locally. Returns true
        // when either step produced data.
        val record = info.data ?: return false
        var result = false
        //合并当前轻松挑战是否已经达成
        if (record.repeatId == AchManager.getSessionDate()) {
            // A null day list is created here so server days can be appended.
            if (entity.repeatInfo == null) {
                entity.repeatInfo = mutableListOf()
            }
            val calendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY
            }
            record.repeatInfo?.forEach {
                // Each server day is turned into a Calendar day constant and placed in the current
                // Monday-first week, keeping the current time of day.
                it.toCalendarDay().apply {
                    calendar.timeInMillis = System.currentTimeMillis()
                    calendar.set(Calendar.DAY_OF_WEEK, this)
                    val string = calendar.timeInMillis.toString()
                    entity.repeatInfo?.add(string)
                }
            }
            // Deduplicates by weekday, keeping the first entry, so existing local days win over
            // server ones. The result is then sorted by time.
            entity.repeatInfo = entity
                .repeatInfo
                ?.let { list ->
                    mutableListOf<String>().apply {
                        val hashSet = HashSet<Int>()
                        list.forEach {
                            if (hashSet.add(it.toLong().dayOfWeek())) {
                                add(it)
                            }
                        }
                    }
                }
                ?.sortedWith(TimeComparatorA)
                ?.toMutableList()
            // Also true when the merged list holds only local days.
            result = !entity.repeatInfo.isNullOrEmpty()
        }
        //合并轻松挑战档位信息
        if (!record.stageList.isNullOrEmpty()) {
            val updateMap = ArrayMap<String, String>()
            val otherReceiveIdsList = mutableListOf<String>()
            val alertIds = mutableListOf<String>()
            // Only stages with no local reach time are imported, so existing local times and claim
            // flags are never overwritten here.
            val allStageInfo = AchievementBehaviorManager
                .entities["reach_ach_ids_time"]
                ?.reachAchInfo
            record.stageList?.forEach { stage: AchieveStageInfo ->
                if (allStageInfo?.get(stage.id).isNullOrEmpty()) {
                    val achieveTime = (stage.achieveTime.toLong() * 1000).toString()
                    updateMap[stage.id] = achieveTime
                    alertIds.add(stage.id)
                    if (stage.claimed == 1) {
                        otherReceiveIdsList.add(stage.id)
                    }
                    result = true
                }
            }
            if (updateMap.isNotEmpty())
                AchievementBehaviorManager.saveReachIdsAsync(updateMap)
            if (alertIds.isNotEmpty())
                AchievementBehaviorManager.saveIds(
                    alertIds,
                    "alert_ach_ids"
                )
            if (otherReceiveIdsList.isNotEmpty())
                AchievementBehaviorManager.saveIds(
                    otherReceiveIdsList,
                    "receive_ach_ids"
                )

        }
        // The count becomes the number of distinct days. The "none" branch marks the entity for
        // upload and moves updateTime forward only.
        if (result) {
            entity.count = entity.repeatInfo?.size ?: 0
            entity.updateTime = info.client_side_u_time.toInt()
            entity.syncState = "synced"
        } else {
            entity.syncState = "none"
            // 记录一下服务端上次的同步时间
            entity.updateTime = (entity.updateTime ?: 0).coerceAtLeast(info.client_side_u_time.toInt())
        }
        return result
    }

    /**
     * The comparators compare numerically rather than as text, so "999" sorts before "1000". A
     * non-numeric string throws NumberFormatException.
     */
    private object TimeComparatorA : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return o1.toLong().compareTo(o2.toLong())
        }
    }

    private object TimeComparatorC : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return o1.toLong().compareTo(o2.toLong())
        }
    }


    private object TimeComparatorD : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            return o1.toLong().compareTo(o2.toLong())
        }
    }

    /**
     * 将服务端的成就记录合并到本地
     */
    override suspend fun upsertData(list: List<UserSyncTypeData>) {
        // Collects every entity whose merge reported a change and saves them in one call at the
        // end.
        val entitiesMap = AchievementBehaviorManager.entities
        val updateList = mutableListOf<UserAchBehaviorEntity>()
        for (info in list) {
            var shouldDeal = false
            var key = info.record_key
            // Server category records arrive as category_pic_count_<x> and are stored locally as
            // category_<x>. Keys not in syncTypes are skipped.
            if (key.startsWith("category_pic_count_")) {
                shouldDeal = true
                key = key.replace(
                    "category_pic_count_",
                    "category_"
                )
            } else if (syncTypes.contains(key)) {
                shouldDeal = true
            }
            if (!shouldDeal) {
                continue
            }
            if (key == "WEEKLY") {
                key = "PERIODIC"
            }
            // A key with no local entity starts from a fresh UserAchBehaviorEntity in state
            // "synced", so it is saved only if the merge reports a change.
            val entity = entitiesMap[key] ?: UserAchBehaviorEntity(
                key,
                0,
                null,
                "synced",
                0,
                0,
                null
            )
            // Entities whose merge returned false may already be marked "none" by the merge; they
            // are not added to the save list here.
            val needSync = mergeRemote(entity, info)
            if (needSync) {
                entity.syncState = "synced"
                updateList.add(entity)
            }
        }
        // HomeActivity is asked to run its deferred work only when at least one entity changed and
        // it is the current activity.
        if (updateList.isNotEmpty()) {
            AchievementBehaviorManager.saveEntitiesAsync(updateList, true)
            //所有成就更新完成后通知首页
            val topActivity = RootApplication.getCurrentActivity()
            if (topActivity is HomeActivity) {
                topActivity.runDeferredOnResume()
            }
        }
    }

    /**
     * Does nothing, so removed server records leave local achievements unchanged.
     */
    override suspend fun removeData(list: List<UserSyncTypeData>) {
    }

    /**
     * Passes the state string straight to AchievementBehaviorManager for all entities it manages.
     */
    fun setSyncStatus(state: String) {
        AchievementBehaviorManager.updateSyncStateAsync(state)
    }

    /**
     * 合并日常成就：对比[entity].repeatInfo和服务端的comPicIds
     */
    fun mergeDaily(
        entity: UserAchBehaviorEntity,
        info: UserSyncTypeData
    ): Boolean {
        // Decides which side's completed ids count for today, using day keys for the server
        // repeatId and for the local daily_last_modify_time_ preference. relocate records whether
        // local data changed; it becomes the return value.
        val record = info.data ?: return false
        val updateMap = ArrayMap<String, String>()
        val otherReceiveIdsList = mutableListOf<String>()
        val alertIds = mutableListOf<String>()
        var relocate = false
        // A larger server repeatCount is adopted; a smaller one is ignored.
        if (record.repeatCount ?: 0 > entity.repeatCount) {
            entity.repeatCount = record.repeatCount ?: 0
            relocate = true
        }

        // Without a stored modify time, the local day is the day of timestamp 0, which does not
        // match today.
        val currentDayKey = System.currentTimeMillis().formatDayKey()
        val newServerRepeatId = record.repeatId
        val lastModifyTime = PrefsStore.getString("daily_last_modify_time_${entity.key}")
        val entityRepeatId =
            (lastModifyTime ?: "0").toLong().formatDayKey()
        // Both sides are from today, so the lists are united; distinct() keeps the first
        // occurrence of each id, local ids first.
        if (currentDayKey == newServerRepeatId && entityRepeatId == currentDayKey) {
            record.comPicIds?.forEach { curId ->
                if (entity.repeatInfo == null) {
                    entity.repeatInfo = mutableListOf()
                }
                entity.repeatInfo?.add(curId)
            }
            entity.repeatInfo = entity.repeatInfo?.distinct()?.toMutableList()
            relocate = true
        } else if (currentDayKey == newServerRepeatId) {
            // Only the server is from today, so the older local list is replaced by the server's
            // ids.
            entity.repeatInfo = mutableListOf()
            record.comPicIds?.forEach { curId ->
                entity.repeatInfo?.add(curId)
            }
            relocate = true
        } else if (currentDayKey == entityRepeatId) {
            // Only the local data is from today. This overrides a repeatCount change above, so the
            // entity ends as "none" and is uploaded.
            relocate = false
        }

        // Only the first server stage is read. Its reach time and claim are stored only if it was
        // achieved today.
        record.stageList?.getOrNull(0)?.let { stage ->
            val dayKey = (stage.id)
            val achieveTime = stage.achieveTime.toLong().times(1000)
            val stageDay = achieveTime.formatDayKey()
            val achieveTimeText = (achieveTime).toString()
            if (stageDay == currentDayKey) {
                updateMap[dayKey] = achieveTimeText
                if (stage.claimed == 1) {
                    otherReceiveIdsList.add(dayKey)
                }
                alertIds.add(dayKey)
                relocate = true
            }
            //针对日常成就修改“daily_last_com_time_...”这个记录。客户端默认以此作为日常成就达成时间
            if (achieveTimeText.length > 0) {
                val key = "daily_last_com_time_${entity.key}"
                // The preference keeps the latest millisecond completion time: a stored
                // "1700000000000" is replaced when the server reports 1700003600 s, since
                // 1700003600000 is larger.
                val recordAchTime = PrefsStore.getString(key)
                if (recordAchTime == null) {
                    PrefsStore.putString(key, achieveTimeText)
                } else if (achieveTimeText.toLong() > recordAchTime.toLong()) {
                    PrefsStore.putString(key, achieveTimeText)
                }
            }
        }

        if (updateMap.isNotEmpty())
            AchievementBehaviorManager.saveReachIdsAsync(updateMap)
        if (alertIds.isNotEmpty())
            AchievementBehaviorManager.saveIds(alertIds, "alert_ach_ids")
        if (otherReceiveIdsList.isNotEmpty())
            AchievementBehaviorManager.saveIds(
                otherReceiveIdsList,
                "receive_ach_ids"
            )

        // The count is the number of stored ids for the day; the "none" branch queues the entity
        // for upload.
        if (relocate) {
            entity.count = entity.repeatInfo?.size ?: 0
            entity.updateTime = info.client_side_u_time.toInt()
            entity.syncState =
                "synced"
        } else {
            entity.syncState = "none"
            // 记录一下服务端上次的同步时间
            entity.updateTime = (entity.updateTime ?: 0).coerceAtLeast(info.client_side_u_time.toInt())
        }
        return relocate
    }

    /**
     * 构建需要上传的成就数据
     * 分为日常成就、周成就、轻松挑战和其他成就
     */
    fun buildPostSyncData(): List<UserPostSyncTypeData> {
        // Turns every unsynced entity with a tracked key into an upload record. Category keys
        // count, except "category_all". syncState is left unchanged here; markSynced must be
        // called with the returned record keys afterwards.
        val entitiesMap = AchievementBehaviorManager.entities
        val syncDataList = mutableListOf<UserPostSyncTypeData>()
        val needSyncKeyList = mutableListOf<UserAchBehaviorEntity>()

        for ((k, v) in entitiesMap) {
            var key = k
            val isCategory =
                key.startsWith("category_") && key != "category_all"
            // The check uses the local key; the key is rewritten to its server form further down.
            if (v.syncState != "synced" && (syncTypes.contains(key) || isCategory)) {
                val data = UserPostSyncTypeData(
                    RecordType.ACHIEVE.value,
                    action = ActionType.NORMAL.value
                )
                val dataMap = ArrayMap<String, Any?>()
                val curList = mutableListOf<ArrayMap<String, Any>>()
                val reachAchInfo =
                    entitiesMap["reach_ach_ids_time"]?.reachAchInfo
                val received = entitiesMap["receive_ach_ids"]?.ids
                when (key) {
                    //处理三种日常成就
                    "DAILY_ALL_FINISH",
                    "DAILY_NIGHT_FINISH",
                    "DAILY_MORNING_FINISH" -> {

                        //拿取时间戳
                        val stageLastModifyTime =
                            PrefsStore.getString("daily_last_com_time_$key")
                        // The daily stage id is the first compat stage of that achievement. Its
                        // time comes from the daily_last_com_time_ preference, converted from
                        // milliseconds to seconds, and no stage is sent unless both exist.
                        val id =
                            AchManager.getAchDetailMap()[key]?.compatStages?.getOrNull(0)?.compatId

                        if (id != null && stageLastModifyTime != null) {
                            val arrayMap = ArrayMap<String, Any>()
                            arrayMap["id"] = id
                            arrayMap["achieveTime"] = stageLastModifyTime.toLong() / 1000
                            if (received?.contains(id) == true) {
                                arrayMap["claimed"] = 1
                            }
                            curList.add(arrayMap)
                        }
                        // repeatId is the day of the last local modification, or today when none
                        // is stored.
                        val lastModifyTime = PrefsStore.getString("daily_last_modify_time_$key")
                        if (!lastModifyTime.isNullOrEmpty()) {
                            dataMap["repeatId"] =
                                lastModifyTime.toLong().formatDayKey()
                        } else {
                            dataMap["repeatId"] = System.currentTimeMillis().formatDayKey()
                        }
                        dataMap["comPicIds"] = v.repeatInfo
                        dataMap["repeatCount"] = v.repeatCount
                        val json = JsonUtils.gson().toJson(curList)
                        // Stages are sent as a JSON string, not as a nested list, in every branch.
                        dataMap["stages"] = json
                    }

                    "PERIODIC" -> {
                        // The week sent is the week of the first stored day, or the current week
                        // when there is none. repeatInfo carries one dayOfWeek() value per stored
                        // timestamp, in stored order.
                        val time = v.repeatInfo?.firstOrNull()?.toLong()
                            ?: System.currentTimeMillis()
                        val weekInfoList = arrayOfNulls<Int>(v.repeatInfo?.size ?: 0)
                        v.repeatInfo?.forEachIndexed { index: Int, curTime: String ->
                            val dayOfWeek = curTime.toLong().dayOfWeek()
                            weekInfoList[index] = dayOfWeek
                        }
                        // Stages week_0 to week_(repeatCount-1) are sent under their "week-<week
                        // key>" id, the form mergeWeekStages expects back.
                        for (i in 0 until v.repeatCount) {
                            val stageId = "week_$i"
                            reachAchInfo?.get(stageId)?.let { info ->
                                val arrayMap = ArrayMap<String, Any>()
                                arrayMap["id"] =
                                    "week-${info.toLong().formatWeekKey()}"
                                arrayMap["achieveTime"] = info.toLong() / 1000
                                if (received?.contains(stageId) == true) {
                                    arrayMap["claimed"] = 1
                                }
                                curList.add(arrayMap)
                            }
                        }
                        dataMap["repeatInfo"] = weekInfoList
                        dataMap["repeatId"] =
                            "week-" + time.formatWeekKey()

                        // A week with no days and no stages produces no record at all.
                        if (weekInfoList.isEmpty() && v.repeatCount == 0) {
                            continue
                        }
                        dataMap["stages"] = JsonUtils.gson().toJson(curList)
                        // The local PERIODIC entity is uploaded under the server key WEEKLY.
                        key = "WEEKLY"

                    }

                    "RELAXED_WEEKLY" -> {
                        // Same day encoding as PERIODIC, but repeatId uses formatRepeatDate.
                        // Stages come from AchStage entries that have a reach time.
                        val time = v.repeatInfo?.firstOrNull()?.toLong()
                            ?: System.currentTimeMillis()
                        val weekInfoList = arrayOfNulls<Int>(v.repeatInfo?.size ?: 0)
                        v.repeatInfo?.forEachIndexed { index: Int, curTime: String ->
                            val dayOfWeek = curTime.toLong().dayOfWeek()
                            weekInfoList[index] = dayOfWeek
                        }
                        val achieve = AchManager.getAchDetailMap()[key]
                        achieve?.compatStages
                            ?.toMutableList()
                            ?.forEach {
                                if (it is AchStage) {
                                    val compatReachTime = it.compatReachTime
                                    if (!compatReachTime.isNullOrEmpty()) {
                                        val arrayMap = ArrayMap<String, Any>()
                                        arrayMap["id"] = it.compatId
                                        arrayMap["achieveTime"] = compatReachTime.toLong() / 1000
                                        if (received?.contains(it.compatId) == true) {
                                            arrayMap["claimed"] = 1
                                        }
                                        curList.add(arrayMap)
                                    }
                                }
                            }
                        dataMap["repeatInfo"] = weekInfoList
                        dataMap["repeatId"] =
                            time.formatRepeatDate()

                        if (weekInfoList.isEmpty() && v.repeatCount == 0) {
                            continue
                        }
                        dataMap["stages"] = JsonUtils.gson().toJson(curList)

                    }
                    else -> {
                        // Local category_<x> is uploaded as category_pic_count_<x>.
                        var serverKey = key
                        if (key.startsWith("category_")) {
                            serverKey = key.replace("category_", "category_pic_count_")
                            if (serverKey == "category_all") {
                                serverKey = "PIC_FINISHED"
                            }
                        }
                        // PIC_FINISHED keeps its server key but takes its stages from the
                        // "category_all" achievement details.
                        if (key == "PIC_FINISHED") {
                            key = "category_all"
                        }
                        val achieve = AchManager.getAchDetailMap()[key]
                        achieve?.compatStages?.forEach {
                            val reachTime = reachAchInfo?.get(it.compatId)
                            if (reachTime != null) {
                                val arrayMap = ArrayMap<String, Any>()
                                arrayMap["id"] = it.compatId
                                arrayMap["achieveTime"] = reachTime.toLong() / 1000
                                if (received?.contains(it.compatId) == true) {
                                    arrayMap["claimed"] = 1
                                }
                                curList.add(arrayMap)
                            }
                        }
                        // Only stages with a local reach time are sent, in seconds, with "claimed"
                        // present only when it is 1.
                        dataMap["count"] = v.count
                        dataMap["stages"] = JsonUtils.gson().toJson(curList)
                        key = serverKey
                    }
                }
                // A null updateTime is replaced by the current time in seconds and written back to
                // the entity; an existing value is sent unchanged.
                val curTimestamp: Long = v.updateTime?.toLong()
                    ?: (System.currentTimeMillis() / 1000)

                if ((v.updateTime ?: 0L) != curTimestamp) {
                    v.updateTime = curTimestamp.toInt()
                }

                data.data = dataMap as ArrayMap<String, Any>
                data.client_side_u_time = curTimestamp
                // record_key is the server form of the key, which markSynced later maps back.
                data.record_key = key

                syncDataList.add(data)
                needSyncKeyList.add(v)
            }
        }
        return syncDataList
    }

    /**
     * 同步状态变更，status = synced
     */
    fun markSynced(typeList: List<String>) {
        // An empty list returns early without a save.
        if (typeList.isEmpty()) {
            return
        }
        val list = mutableListOf<UserAchBehaviorEntity>()
        val map = AchievementBehaviorManager.entities
        for (record_key in typeList) {
            var key = record_key
            // Server keys are mapped back to local ones, the reverse of buildPostSyncData except
            // that PIC_FINISHED stays as it is.
            if (key.startsWith("category_pic_count_")) {
                key = key.replace(
                    "category_pic_count_",
                    "category_"
                )
            } else if (key == "WEEKLY") {
                key = "PERIODIC"
            }
            // Keys with no local entity are ignored; only entities that were found are saved.
            map[key]?.let {
                it.syncState = "synced"
                list.add(it)
            }
        }
        AchievementBehaviorManager.saveEntitiesAsync(list)
    }
}
