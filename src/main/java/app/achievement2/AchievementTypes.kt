/*
 * Keeps achievement behavior entities in a per-key cache and in the task DAO. It updates their
 * counters, id lists, repeat lists and timestamps when the user colors or finishes pictures,
 * launches the app, uses hints or reaches achievements. Most public entry points end in Async and
 * queue work on one lazily created single-thread executor. The private methods choose an update
 * path per type in updateEntity, store the result in behaviorKeys, mark the type through
 * AchManager and persist it with saveEntity or saveEntitiesAsync. Counts build on whatever is
 * already cached, so rows brought in by loadEntities are the base for later updates, and several
 * recorders finish with a data sync.
 */
package app.achievement2

import android.text.TextUtils
import android.util.ArrayMap
import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage
import app.crashlog.CrashReporter
import app.database.AppDatabaseHolder
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import app.log.Log
import app.storage.DateUtils
import app.storage.PrefsStore
import app.achievement4.RelaxWeekCounter
import app.transform.RoundCornerTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.minovex.App
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import sync.SyncDataOperator
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Has no state of its own; it groups the stage-tracked type set and the behavior manager object.
 */
class AchievementTypes {
    companion object {
        // Achievement types whose progress is tracked in stages
        val stageTypes: Set<String> = setOf("PIC_FINISHED", "ACTIVITY_ALDATIX", "PERIODIC", "WEEKLY",
                "RELAXED_WEEKLY", "PIC_FINISHED_WEEKEND")
    }

    /**
     * Process-wide singleton; behaviorKeys is the one cache shared by the executor thread and by
     * callers of the synchronous members such as saveEntity, putEntity, saveIds and
     * recordReachAch.
     */
    object AchievementBehaviorManager {
        /**
         * Only loadEntities sets this, when a stored ACTIVITY_ALDATIX row exists; until then each
         * recordBehaviorStats call recounts completed challenges.
         */
        private var aldatixSynced = false
        /**
         * Only loadEntities sets this, when a stored category_bonus row exists; forceCalculate in
         * recordBehaviorStats recounts even when it is true.
         */
        private var categoryBonusSynced = false
        /**
         * Single-threaded, so queued tasks run one at a time in submission order, and a task
         * submitted from inside another task runs after it and after anything queued before it.
         */
        private val executor by lazy { createExecutor() }

        private fun createExecutor(): ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Keys are behavior types such as PIC_FINISHED or category_<tag>, or list keys such as
         * receive_ach_ids and reach_ach_ids_time; a ConcurrentHashMap lets other threads read
         * while the executor writes.
         */
        val behaviorKeys = ConcurrentHashMap<String, UserAchBehaviorEntity>()

        /** The cached entities by key; callers read them as entities and as getEntities(). */
        val entities: ConcurrentHashMap<String, UserAchBehaviorEntity>
            get() = behaviorKeys

        /**
         * The property getter for entities would also compile to getEntities(), so this function
         * is renamed to entitiesMap on the JVM to avoid a signature clash; both return the same
         * live map.
         */
        @JvmName("entitiesMap")
        fun getEntities(): ConcurrentHashMap<String, UserAchBehaviorEntity> = behaviorKeys

        /**
         * PERIODIC and RELAXED_WEEKLY go through refreshPeriodicEntity, PIC_FINISHED_WEEKEND
         * through incrementBehavior, and every other type through updateBehavior with count and
         * set. The first two paths ignore count and set and may return null, in which case nothing
         * is cached or saved.
         */
        private fun updateEntity(type: String, count: Int, set: Boolean): UserAchBehaviorEntity? {
            val entity: UserAchBehaviorEntity? = when (type) {
                "PERIODIC", "RELAXED_WEEKLY" -> refreshPeriodicEntity(type)
                "PIC_FINISHED_WEEKEND" -> refreshEntity(type)
                else -> createEntity(type, count, set)
            }
            return entity
        }

        /**
         * A null result from incrementBehavior returns early, so the cache keeps the previous
         * entity and the type is not marked.
         */
        private fun refreshEntity(type: String): UserAchBehaviorEntity? {
            val prev = behaviorKeys[type]
            val entity = incrementBehavior(type, prev) ?: return null
            behaviorKeys[type] = entity
            AchManager.markBehaviorType(type)
            return entity
        }

        /**
         * Writes to the database on the calling thread; for the Async recorders that is the
         * executor, but recordBehaviorStats reaches this from its own caller's thread.
         */
        private fun updateAndSave(type: String, count: Int = 1, set: Boolean = false) {
            val entity = updateEntity(type, count, set)
            entity?.let { saveEntity(it) }
        }

        /**
         * Every type gets the same count and set, and the non-null results are written in one
         * batch insert. Because callers already run on the executor, saveEntitiesAsync queues that
         * insert behind the current task instead of running it now.
         */
        private fun updateEntities(types: List<String>, count: Int = 1, set: Boolean = false) {
            val dirtyEntities = ArrayList<UserAchBehaviorEntity>()
            types.forEach {
                val entity = updateEntity(it, count, set)
                if (entity != null) {
                    dirtyEntities.add(entity)
                }
            }
            if (dirtyEntities.isEmpty()) {
                return
            }
            saveEntitiesAsync(dirtyEntities)
        }

        /**
         * Caches the entity under its own key, defaults a null syncState to none and inserts it on
         * the calling thread.
         */
        fun saveEntity(userAchBehaviorEntity: UserAchBehaviorEntity) {
            behaviorKeys[userAchBehaviorEntity.key] = userAchBehaviorEntity
            if (userAchBehaviorEntity.syncState == null) {
                userAchBehaviorEntity.syncState = "none"
            }
            AppDatabaseHolder.instance.database.getTaskDao().insert(userAchBehaviorEntity)
        }

        /**
         * Warms Glide's cache for a stage. imgUrl is preloaded as given; if a PAINT reward exists,
         * the thumbnail of the last such reward in compatRewards is preloaded at one column size
         * and at double size.
         */
        fun loadRewardPic(data: AchievementStage?, imgUrl: String?) {
            if (data == null) return
            var thumbnail: String? = null
            val compatRewards = data.compatRewards
            if (compatRewards != null) {
                for (reward in compatRewards) {
                    if (reward.reward_type == "PAINT") {
                        thumbnail = reward.thumbnail
                    }
                }
            }
            if (!imgUrl.isNullOrEmpty()) {
                Glide.with(App.getApplication()).load(imgUrl).preload()
            }
            // Without a PAINT thumbnail only imgUrl is preloaded.
            thumbnail ?: return
            // Example: a column size of 300 preloads the thumbnail URL built for 300 and the one
            // built for 600, each at its own pixel size.
            val size = ImageUrlHelper.calcColumnSize(App.getApplication())
            val size2 = size * 2
            val tmpl = ImageUrlHelper.urlForSize(thumbnail, size)
            val tmpl2 = ImageUrlHelper.urlForSize(thumbnail, size2)
            ImageLoader.loadDrawable(App.getApplication(), tmpl2)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .preload(size2, size2)

            // The 1x request uses high priority, no animation and a RoundCornerTransformation(0f)
            // signature, so its cache key differs from a plain request for the same URL.
            ImageLoader.loadDrawable(App.getApplication(), tmpl)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .signature(RoundCornerTransformation(0f))
                    .dontAnimate()
                    .override(size, size)
                    .priority(Priority.HIGH).preload(size, size)
        }

        /**
         * Finds the behavior key an achievement's progress lives under: a PIC_FINISHED achievement
         * with a category other than empty or all uses category_<category>, anything else uses its
         * compatType. Example: PIC_FINISHED with category animal gives category_animal; with
         * category all it gives PIC_FINISHED. A null entity or type ends here.
         */
        private fun updateAchDetail(achDetailEntity: AchievementInfo?) {
            val updateKey = if (achDetailEntity?.compatType == "PIC_FINISHED" && !TextUtils.isEmpty(achDetailEntity.compatCategory)
                    && achDetailEntity.compatCategory != "all") {
                "category_" + achDetailEntity.compatCategory
            } else {
                achDetailEntity?.compatType
            }
            if (updateKey == null) {
                return
            }
            // Only an entity already in the cache is touched: it is stamped in epoch seconds,
            // marked unsynced and inserted again in a separate executor task.
            behaviorKeys[updateKey]?.let {
                it.syncState = "none"
                it.updateTime = (System.currentTimeMillis() / 1000).toInt()
                executor.submit {
                    syncEntity(it)
                }
            }
        }

        private fun syncEntity(entity: UserAchBehaviorEntity) {
            AppDatabaseHolder.instance.database.getTaskDao().insert(entity)
        }

        /**
         * Each step has its own catch, so a failure is reported to CrashReporter and the next step
         * still runs. The two sync steps query DAOs on the calling thread; only the relaxed weekly
         * calculation is queued.
         */
        fun recordBehaviorStats(forceCalculate: Boolean = false) {
            if (!aldatixSynced) {
                try {
                    syncAldatixCount()
                } catch (ex: Exception) {
                    CrashReporter.recordException2(ex)
                }
            }
            if (!categoryBonusSynced || forceCalculate) {
                try {
                    syncCategoryBonus()
                } catch (ex: Exception) {
                    CrashReporter.recordException2(ex)
                }
            }
            try {
                checkRelaxedWeekly()
            } catch (ex: Exception) {
                CrashReporter.recordException2(ex)
            }
        }

        /**
         * Experiment group only.
         */
        private fun checkRelaxedWeekly() {
            if (!AchManager.isExperimentGroup()) {
                return
            }
            executor.submit {
                calculateRelaxedWeekly()
            }
        }

        /**
         * Seeds RELAXED_WEEKLY once, only when it is absent and PERIODIC exists with a non-empty
         * repeatInfo. The last entry of that list is read as a number, and the copy happens only
         * when DateUtils.getDayOffset does not return -1. The seeded entity is cached and marked
         * but not written to the database here.
         */
        private fun calculateRelaxedWeekly() {
            val relaxedWeekly = behaviorKeys["RELAXED_WEEKLY"]
            val periodicEntity = behaviorKeys["PERIODIC"]
            if (relaxedWeekly == null && periodicEntity != null) {
                val entity = UserAchBehaviorEntity("RELAXED_WEEKLY", 0, null, "none", 0, 0, null)
                periodicEntity.repeatInfo?.let {
                    if (it.isNotEmpty()) {
                        val offset = DateUtils.getDayOffset(it[it.size - 1].toLong())
                        if (offset != -1) {
                            // toMutableList makes a new list, so later appends to one type do not
                            // change the other.
                            entity.repeatInfo = periodicEntity.repeatInfo?.toMutableList()
                            entity.updateTime = (System.currentTimeMillis() / 1000).toInt()
                            entity.syncState = "none"
                            behaviorKeys["RELAXED_WEEKLY"] = entity
                            AchManager.markBehaviorType("RELAXED_WEEKLY")
                        }
                    }
                }
            }
        }

        /**
         * An empty list returns without queuing a task.
         */
        fun saveEntitiesAsync(userAchBehaviorEntity: List<UserAchBehaviorEntity>, overrideMapData: Boolean = false) {
            if (userAchBehaviorEntity.isEmpty()) {
                return
            }
            executor.submit {
                saveEntities(overrideMapData, userAchBehaviorEntity)
            }
        }

        /**
         * With overrideMapData the entities replace cached entries by key before the batch insert;
         * otherwise the cache is left as it is and only the rows are written.
         */
        private fun saveEntities(overrideMapData: Boolean, entities: List<UserAchBehaviorEntity>) {
            if (overrideMapData) {
                entities.forEach {
                    behaviorKeys[it.key] = it
                }
            }
            entities.forEach {
                if (it.syncState == null) {
                    it.syncState = "none"
                }
            }
            AppDatabaseHolder.instance.database.getTaskDao().insertAll(entities)
        }

        /**
         * Passes the cached entity, or null for a new key, to updateBehavior; unlike the other
         * update paths this one always yields an entity.
         */
        private fun createEntity(key: String, count: Int, set: Boolean): UserAchBehaviorEntity {
            val entity = updateBehavior(key, count, behaviorKeys[key], set)
            behaviorKeys[key] = entity
            AchManager.markBehaviorType(key)
            return entity
        }

        /**
         * Replaces the cached entry only; the type is not marked and nothing is written to the
         * database.
         */
        fun putEntity(type: String, userAchBehaviorEntity: UserAchBehaviorEntity) {
            behaviorKeys[type] = userAchBehaviorEntity
        }

        /**
         * A null from appendRepeatTime skips everything, including
         * RelaxWeekCounter.saveRelaxWeekCount; otherwise the relax week count is saved before the
         * entity is cached and marked.
         */
        private fun refreshPeriodicEntity(key: String): UserAchBehaviorEntity? {
            val entity: UserAchBehaviorEntity = appendRepeatTime(key, behaviorKeys[key]) ?: return null
            RelaxWeekCounter.saveRelaxWeekCount()
            behaviorKeys[key] = entity
            AchManager.markBehaviorType(key)
            return entity
        }

        /**
         * A missing type reads as 0.
         */
        fun getCount(type: String): Int {
            return behaviorKeys[type]?.count ?: 0
        }

        /**
         * Copies every stored row into the cache, overwriting any in-memory entry with the same
         * key, and sets the two sync flags when their rows exist. It returns the live map rather
         * than a snapshot, and a null result from getAll leaves the cache unchanged.
         */
        fun loadEntities(): Map<String, UserAchBehaviorEntity> {
            val entities = AppDatabaseHolder.instance.database.getTaskDao().getAll()
            entities?.forEach {
                behaviorKeys[it.key] = it
                if (it.key == "ACTIVITY_ALDATIX") {
                    aldatixSynced = true
                }
                if (it.key == "category_bonus") {
                    categoryBonusSynced = true
                }
            }
            return behaviorKeys
        }

        fun saveReachIdsAsync(reachTime: ArrayMap<String, String>) {
            if (reachTime.isEmpty()) {
                return
            }
            executor.submit {
                saveReachIds(reachTime)
            }
        }

        /**
         * Merges id-to-time pairs into reach_ach_ids_time and creates and caches that entity on
         * first use. putAll overwrites the times of ids already present, and updateTime and
         * syncState are left unchanged. It shares the object lock with recordReachAch, so the two
         * do not interleave on this map.
         */
        @Synchronized
        private fun saveReachIds(map: ArrayMap<String, String>) {
            val reachTimeInfo = behaviorKeys["reach_ach_ids_time"]
                    ?: UserAchBehaviorEntity("reach_ach_ids_time", 0, null, "none", 0, 0, null, ArrayMap<String, String>()).apply {
                        behaviorKeys["reach_ach_ids_time"] = this
                    }
            if (reachTimeInfo.reachAchInfo == null) {
                reachTimeInfo.reachAchInfo = ArrayMap()
            }
            reachTimeInfo.reachAchInfo?.putAll(map)
            AppDatabaseHolder.instance.database.getTaskDao().insert(reachTimeInfo)
        }

        /**
         * Appends the ids and removes duplicates, keeping each id's first position: existing [a,
         * b] plus [b, c] becomes [a, b, c]. The entity is stamped in epoch seconds, marked
         * unsynced and inserted on the calling thread.
         */
        fun saveIds(list: List<String>, type: String) {
            val storeType = behaviorKeys[type] ?: UserAchBehaviorEntity(type, 0, null, "none", 0, 0, null)
            storeType.updateTime = (System.currentTimeMillis() / 1000).toInt()
            storeType.syncState = "none"
            if (storeType.ids == null) {
                storeType.ids = ArrayList<String>()
            }
            storeType.ids!!.addAll(list)
            storeType.ids = storeType.ids!!.distinctBy { it }.toMutableList()
            behaviorKeys[type] = storeType
            saveEntity(storeType)
        }

        /**
         * Single-id counterpart of saveIds without the duplicate removal; a null or empty id
         * returns before anything is created or stamped.
         */
        private fun addId(id: String?, key: String) {
            if (TextUtils.isEmpty(id)) {
                return
            }
            val storeType = behaviorKeys[key] ?: UserAchBehaviorEntity(key, 0, null, "none", 0, 0, null)
            storeType.updateTime = (System.currentTimeMillis() / 1000).toInt()
            storeType.syncState = "none"
            if (storeType.ids == null) {
                storeType.ids = ArrayList<String>()
            }
            storeType.ids!!.add(id!!)
            behaviorKeys[key] = storeType
            saveEntity(storeType)
        }

        /**
         * Creates the list on first use, then appends the id.
         */
        private fun addRepeatInfo(entity: UserAchBehaviorEntity, picId: String) {
            if (entity.repeatInfo == null) {
                entity.repeatInfo = ArrayList()
            }
            entity.repeatInfo?.add(picId)
        }

        /**
         * Both steps run in one executor task in this order: the achievement's behavior entity is
         * marked for sync, then the id is appended to receive_ach_ids.
         */
        fun saveReceiveAchIdsAsync(id: String?, achDetailEntity: AchievementInfo?) {
            executor.submit {
                updateAchDetail(achDetailEntity)
                addId(id, "receive_ach_ids")
            }
        }

        fun saveAlertIdsAsync(id: List<String>) {
            executor.submit {
                saveAlertIds(id)
            }
        }

        private fun saveAlertIds(ids: List<String>) {
            saveIds(ids, "alert_ach_ids")
        }

        /**
         * Keeps the first time each achievement id is reached. On every call with a non-empty id
         * the entity is stamped and marked unsynced, but the time, the reward preloads and the
         * insert happen only when the id has no stored time yet. It runs on the caller's thread
         * under the object lock.
         */
        @Synchronized
        fun recordReachAch(data: AchievementStage?, id: String?, time: String, achDetailEntity: AchievementInfo?) {
            if (TextUtils.isEmpty(id)) {
                return
            }
            updateAchDetail(achDetailEntity)
            val reachTimeInfo = behaviorKeys["reach_ach_ids_time"]
                    ?: UserAchBehaviorEntity("reach_ach_ids_time", 0, null, "none", 0, 0, null, ArrayMap<String, String>()).apply {
                        behaviorKeys["reach_ach_ids_time"] = this
                    }
            reachTimeInfo.updateTime = (System.currentTimeMillis() / 1000).toInt()
            reachTimeInfo.syncState = "none"
            if (reachTimeInfo.reachAchInfo == null) {
                reachTimeInfo.reachAchInfo = ArrayMap()
            }
            if (reachTimeInfo.reachAchInfo!![id] == null) {
                reachTimeInfo.reachAchInfo!![id!!] = time
                if (AchManager.isExperimentGroup()) {
                    saveCompatData(data)
                    // indexOf compares stages with equals; a stage not in compatStages, or a null
                    // list, gives -1 and skips the next-stage preload, and for the last stage
                    // getOrNull returns null.
                    val index = achDetailEntity?.compatStages?.indexOf(data) ?: -1
                    if (index != -1 && achDetailEntity != null) {
                        // Preload the rewards of the next stage
                        achDetailEntity.compatStages?.getOrNull(index + 1)?.let {
                            loadRewardPic(it, it.finishedImgUrl)
                        }
                    }
                    HintStateRefresher.refresh()
                } else {
                    // Outside the experiment group only the current stage's images are preloaded.
                    saveCompatData(data)
                }
                saveEntity(reachTimeInfo)
            }
        }

        /**
         * Only preloads the stage's PAINT thumbnail and its compatMedal image; nothing is stored.
         */
        private fun saveCompatData(data: AchievementStage?) {
            if (data == null) {
                return
            }
            loadRewardPic(data, data.compatMedal)
        }

        fun updateRegionLevelAsync(regionCount : Int) {
            executor.submit {
                syncRegionLevelCounts(regionCount)
            }
        }

        /**
         * Each threshold strictly below the filled count adds its REGION_LEVEL_COUNT_ type, and
         * all of them are updated in one batch with count 1. Example: 1600 adds the 1000 and 1500
         * types, while exactly 1000 adds none.
         */
        private fun syncRegionLevelCounts(regionFilledCount: Int) {
            val levelTypes = listOf(1000, 1500, 1800, 2000)
            val typesList = ArrayList<String>()
            for (i in levelTypes.indices) {
                if (levelTypes[i] < regionFilledCount) {
                    typesList.add("REGION_LEVEL_COUNT_" + levelTypes[i])
                }
            }
            updateEntities(typesList)
        }

        fun saveColorTime(time: Int) {
            executor.submit {
                updateAndSave("COLOR_TIME", time, true)
            }
        }

        /**
         * Hours 6 to 22 return early; at hour 23 or 0 to 5 the current epoch second is passed with
         * set true.
         */
        private fun recordRecentColorTime() {
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // Only counted from 23:00 to 5:59
            if (hour < 23 && hour > 5) {
                return
            }
            updateAndSave("RECENT_11_5_COLOR_TIME", (System.currentTimeMillis() / 1000).toInt(), true)
        }

        fun recordColorTimeAsync() {
            executor.submit {
                recordRecentColorTime()
            }
        }

        fun recordActiveTimeAsync(time: Int) {
            executor.submit {
                recordActiveTime(time)
            }
        }

        /**
         * The same time goes to the total ACTIVE_TIME and to TODAY_ACTIVE_TIME.
         */
        private fun recordActiveTime(time: Int) {
            updateAndSave("ACTIVE_TIME", time)
            recordTodayActiveTime(time)
        }

        /**
         * set is true only on the first record of a new day, counted in days since first open and
         * compared with the day stored in prefs, which is -1 before the first save. Example:
         * stored day 4 and today 5 passes true, and a second call on day 5 passes false. The day
         * is stored after the update.
         */
        private fun recordTodayActiveTime(time: Int) {
            val recordDay = PrefsStore.getInt("last_record_active_time_day", -1)
            val day = UserTimestamp.getDaysSinceFirstOpen()
            val minIncrTodayActiveTime = day != recordDay
            updateAndSave("TODAY_ACTIVE_TIME", time, minIncrTodayActiveTime)
            PrefsStore.setInt("last_record_active_time_day", day)
        }

        fun onPicSharedAsync() {
            executor.submit {
                recordPicShared()
            }
        }

        private fun recordPicShared() {
            updateAndSave("PIC_SHARED")
            checkAchieveSyncAsync()
        }

        fun updateSyncStateAsync(state: String) {
            executor.submit {
                updateSyncState(state)
            }
        }

        /**
         * Applies the state to every cached entity and passes the same string to the DAO's
         * updateSyncState, so the cache and the stored rows are changed together.
         */
        private fun updateSyncState(string: String) {
            behaviorKeys.forEach {
                it.value.syncState = string
            }
            AppDatabaseHolder.instance.database.getTaskDao().updateSyncState(string)
        }

        fun recordDailyLaunchAsync() {
            executor.submit {
                recordDailyLaunch()
            }
        }

        /**
         * Adds to DAILY_LAUNCH on every call and then queues a sync.
         */
        private fun recordDailyLaunch() {
            updateAndSave("DAILY_LAUNCH")
            checkAchieveSyncAsync()
        }

        fun checkAchieveSyncAsync() {
            executor.submit {
                checkAchieveSync()
            }
        }

        /**
         * Logs under the paintRegion tag, then runs SyncDataOperator.syncData on the executor
         * thread.
         */
        private fun checkAchieveSync() {
            Log.error("paintRegion", "checkAchieveSync")
            SyncDataOperator.syncData()
        }

        /**
         * Experiment group only; passes the challenge DAO's completed count with set true, which
         * is what creates the entry that recordAldatixCount needs.
         */
        private fun syncAldatixCount() {
            if (!AchManager.isExperimentGroup()) {
                return
            }
            updateAndSave("ACTIVITY_ALDATIX", AppDatabaseHolder.instance.database.getChallengeDao().countCompleted(), true)
        }

        /**
         * Experiment group only; passes the daily DAO's row count under category_bonus with set
         * true.
         */
        private fun syncCategoryBonus() {
            if (!AchManager.isExperimentGroup()) {
                return
            }
            updateAndSave("category_bonus", AppDatabaseHolder.instance.database.getDailyDao().count(), true)
        }

        private fun recordPicOpen() {
            updateAndSave("PIC_OPEN_COUNT")
        }

        fun recordPicOpenAsync() {
            executor.submit {
                recordPicOpen()
            }
        }

        fun recordTimeSectionsAsync() {
            executor.submit {
                recordTimeSections()
            }
        }

        /**
         * The sections are 0-5, 5-10, 10-14, 14-19 and 19-24. For the current hour a section's
         * start is inclusive and its end exclusive, so at most one matches. That section is
         * skipped when the last launch was on the same day of year at an hour from its start up to
         * and including its end. Example: now 11:00 and last launch 08:00 today counts
         * TIME_SECTION_LAUNCH_10_14, while a last launch at 12:00 today skips it.
         */
        private fun recordTimeSections() {
            val lastLaunchTime = UserTimestamp.getLastLaunchTime()
            val todayStartTime = intArrayOf(0, 5, 10, 14, 19)
            val todayEndTime = intArrayOf(5, 10, 14, 19, 24)

            val calendar = Calendar.getInstance()
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val day = calendar[Calendar.DAY_OF_YEAR]

            val historyCalendar = Calendar.getInstance()
            historyCalendar.timeInMillis = lastLaunchTime
            val historyHour = historyCalendar[Calendar.HOUR_OF_DAY]
            val historyDay = historyCalendar[Calendar.DAY_OF_YEAR]

            // Current time section, unless the last launch was already in it today
            val validList = ArrayList<String>()
            var index = 0
            for (i in 0..4) {
                val start = todayStartTime[i]
                val end = todayEndTime[index++]

                if (hour < start || hour >= end) continue
                if (historyHour >= start && historyHour <= end && day == historyDay) continue
                val key = "TIME_SECTION_LAUNCH_" + start + "_" + end
                validList.add(key)
            }
            updateEntities(validList)
        }

        fun recordHintAcquiredAsync(count: Int) {
            executor.submit {
                recordHintAcquired(count)
            }
        }

        private fun recordHintAcquired(count: Int) {
            updateAndSave("HINT_ACQUIRED", count)
        }

        fun recordAldatixCountAsync(count: Int) {
            executor.submit {
                recordAldatixCount(count)
            }
        }

        /**
         * Counting starts only once syncAldatixCount has created the entry. Before that,
         * increments are dropped.
         */
        private fun recordAldatixCount(count: Int) {
            if (behaviorKeys["ACTIVITY_ALDATIX"] == null) return
            updateAndSave("ACTIVITY_ALDATIX", count)
            checkAchieveSyncAsync()
        }

        fun recordPicFinishedAsync(categories: List<String>, picId: String) {
            executor.submit {
                recordPicFinished(categories, picId)
            }
        }

        fun recordHintUsedAsync() {
            executor.submit {
                recordHintUsed()
            }
        }

        private fun recordHintUsed() {
            updateAndSave("HINT_USED")
            checkAchieveSyncAsync()
        }

        fun recordCountAsync(key: String, count: Int) {
            executor.submit {
                recordCount(key, count)
            }
        }

        /**
         * Any key can be set this way, but PERIODIC, RELAXED_WEEKLY and PIC_FINISHED_WEEKEND still
         * take their own paths in updateEntity, which ignore count.
         */
        private fun recordCount(key: String, count: Int) {
            updateAndSave(key, count, true)
            checkAchieveSyncAsync()
        }

        /**
         * Builds one batch: category_<tag> for each tag, PIC_FINISHED and PERIODIC, plus
         * PIC_FINISHED_WEEKEND and RELAXED_WEEKLY in the experiment group. Example: tags [animal,
         * flower] in the experiment group update six keys. recordDailyFinish runs first, so its
         * batch insert is queued before this one.
         */
        private fun recordPicFinished(tags: List<String>, path: String) {
            val list = ArrayList<String>()
            tags.forEach {
                list.add("category_" + it)
            }
            list.add("PIC_FINISHED")
            list.add("PERIODIC")
            if (AchManager.isExperimentGroup()) {
                list.add("PIC_FINISHED_WEEKEND")
                list.add("RELAXED_WEEKLY")
                recordDailyFinish(path)
            }
            updateEntities(list)
        }

        /**
         * Counts at most one finish per day for DAILY_ALL_FINISH, for DAILY_MORNING_FINISH when
         * DateUtils.isInHourRange(5, 9) holds and for DAILY_NIGHT_FINISH when (21, 24) holds.
         * Whether today is already counted is decided by AchManager.getDailyLastCompleteTime, not
         * by the entities themselves.
         */
        private fun recordDailyFinish(path: String) {
            val nowTime = System.currentTimeMillis()
            val morning = DateUtils.isInHourRange(nowTime, 5, 9)
            val night = DateUtils.isInHourRange(nowTime, 21, 24)

            var dailyMorningFinish = behaviorKeys["DAILY_MORNING_FINISH"]
            var dailyNightFinish = behaviorKeys["DAILY_NIGHT_FINISH"]
            var dailyAllFinish = behaviorKeys["DAILY_ALL_FINISH"]
            val dirtyEntities = ArrayList<UserAchBehaviorEntity>(3)

            val todayDate = DateUtils.formatDate(nowTime)
            // A new day resets the daily counters
            if (dailyAllFinish != null) {
                // updateTime is in seconds, hence the multiplication by 1000 before formatting; a
                // null time is treated as 0.
                val dailyAllUpdate = dailyAllFinish.updateTime ?: 0
                val lastUpdateDate = DateUtils.formatDate(dailyAllUpdate * 1000L)
                if (lastUpdateDate != todayDate) {
                    dailyMorningFinish?.count = 0
                    dailyNightFinish?.count = 0
                    dailyAllFinish.count = 0

                    dailyMorningFinish?.repeatInfo?.clear()
                    dailyNightFinish?.repeatInfo?.clear()
                    dailyAllFinish.repeatInfo?.clear()

                    AchManager.resetDailyFinish()
                    // Morning and night are queued with their reset values; the all-finish entity
                    // is queued only if the block below counts today.
                    dirtyEntities.addAll(listOfNotNull(dailyMorningFinish, dailyNightFinish))
                }
            }

            val dailyLast = AchManager.getDailyLastCompleteTime("DAILY_ALL_FINISH")
            // A null last time never equals today's string, so a first finish is always counted.
            // Otherwise, example: last complete yesterday turns a count of n into n+1, or creates
            // the entity with 1, appends the picture path and stamps the time in seconds.
            if (todayDate != dailyLast?.let { DateUtils.formatDate(it.toLong()) }) {
                if (dailyAllFinish == null) {
                    dailyAllFinish = UserAchBehaviorEntity("DAILY_ALL_FINISH", 1, null, "none", 0, 0, null)
                } else {
                    dailyAllFinish.count++
                }
                addRepeatInfo(dailyAllFinish, path)
                dailyAllFinish.updateTime = (nowTime / 1000).toInt()
                dailyAllFinish.syncState = "none"
                behaviorKeys["DAILY_ALL_FINISH"] = dailyAllFinish
                AchManager.markBehaviorType("DAILY_ALL_FINISH")
                dirtyEntities.add(dailyAllFinish)
            }

            if (morning) {
                val dailyLastMorning = AchManager.getDailyLastCompleteTime("DAILY_MORNING_FINISH")
                if (todayDate != dailyLastMorning?.let { DateUtils.formatDate(it.toLong()) }) {
                    if (dailyMorningFinish == null) {
                        dailyMorningFinish = UserAchBehaviorEntity("DAILY_MORNING_FINISH", 1, null, "none", 0, 0, null)
                    } else {
                        dailyMorningFinish.count++
                    }
                    addRepeatInfo(dailyMorningFinish, path)
                    dailyMorningFinish.updateTime = (nowTime / 1000).toInt()
                    dailyMorningFinish.syncState = "none"
                    behaviorKeys["DAILY_MORNING_FINISH"] = dailyMorningFinish
                    AchManager.markBehaviorType("DAILY_MORNING_FINISH")
                    dirtyEntities.add(dailyMorningFinish)
                }
            }
            if (night) {
                val dailyLastNight = AchManager.getDailyLastCompleteTime("DAILY_NIGHT_FINISH")
                if (todayDate != dailyLastNight?.let { DateUtils.formatDate(it.toLong()) }) {
                    if (dailyNightFinish == null) {
                        dailyNightFinish = UserAchBehaviorEntity("DAILY_NIGHT_FINISH", 1, null, "none", 0, 0, null)
                    } else {
                        dailyNightFinish.count++
                    }
                    addRepeatInfo(dailyNightFinish, path)
                    dailyNightFinish.updateTime = (nowTime / 1000).toInt()
                    dailyNightFinish.syncState = "none"
                    behaviorKeys["DAILY_NIGHT_FINISH"] = dailyNightFinish
                    AchManager.markBehaviorType("DAILY_NIGHT_FINISH")
                    dirtyEntities.add(dailyNightFinish)
                }
            }

            if (dirtyEntities.isNotEmpty()) {
                saveEntitiesAsync(dirtyEntities)
            }
        }

        fun recordRegionFilledAsync(count: Int) {
            executor.submit {
                recordRegionFilled(count)
            }
        }

        private fun recordRegionFilled(count: Int) {
            updateAndSave("REGION_FILLED", count)
            checkAchieveSyncAsync()
        }


        fun recordLongestColorTimeAsync(time: Int) {
            executor.submit {
                recordLongestColorTime(time)
            }
        }

        /**
         * Keeps a maximum: the value is passed with set true only when no entry exists or the new
         * seconds exceed the stored count, and equal values are ignored. Example: with 120 stored,
         * 90 does nothing and 150 is written.
         */
        private fun recordLongestColorTime(second: Int) {
            val longestColorTime = behaviorKeys["LONGEST_COLOR_TIME"]
            if (longestColorTime == null || longestColorTime.count < second) {
                updateAndSave("LONGEST_COLOR_TIME", second, true)
            }
        }
    }

}
