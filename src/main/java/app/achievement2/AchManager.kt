/*
 * Singleton facade over achievement data: it forwards the AchReachRepository calls to one of two
 * handlers, chosen once from the A/B revise key, and adds daily resets, a summary badge for past
 * weekly achievements and helpers over stored behavior entities. A session day string, set at
 * creation and by resetDaily, lets resetDaily and recordDailyFinish compare days. resetDaily
 * zeroes the three daily types both in the behavior entities and in the detail map, clears the
 * delegate cache and posts a WeekSkipFlag on the default EventBus.
 */
package app.achievement2

import app.abtest.ABTestManager2
import achievement5.AchievementDataHandler
import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage
import app.achievement4.AchDataHandlerImpl
import app.extensions.getStringRes
import app.model.WeekSkipFlag
import app.res.StringIds
import app.storage.DateUtils
import app.storage.PrefsStore
import com.minovex.bussiness.achievement.entity.AchData
import com.minovex.bussiness.achievement.entity.AchItem
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.achievement.entity.RewardPicEntity
import org.greenrobot.eventbus.EventBus

object AchManager : AchReachRepository {

    private var sessionDate = ""

    /**
     * Must be declared before delegate: object properties initialize in declaration order, and
     * delegate's initializer reads this through isExperimentGroup.
     */
    private val reviseKeyProvider = lazy {
        ABTestManager2.getString("ach_revise")
    }

    private fun getReviseKey(): String? {
        return reviseKeyProvider.value
    }


    /**
     * Any exception while building the badge is printed and turned into null, so callers only see
     * a badge or nothing.
     */
    fun findOldWeekBadge(): AchItem? {
        return try {
            buildOldWeekBadge()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Example: with weekIds {week_1: 100, week_2: 300, daily_x: 50}, a parsed period of 200 and
     * receive_ach_ids holding week_1, only week_1 counts, giving repeatCount 1, reach time 100 and
     * a HINT reward of 0.
     */
    private fun buildOldWeekBadge(): AchItem? {
        val periodicItem = getAchDetailMap()["PERIODIC"] as? AchItem
            ?: return null
        val reachedEntity = AchievementTypes.AchievementBehaviorManager.getEntities()["reach_ach_ids_time"]
            ?: return null
        // Maps achievement id to completion time as a string; each value must parse as a Long or
        // the whole call fails.
        val weekIds = reachedEntity.reachAchInfo ?: return null
        val firstStage = periodicItem.stages?.firstOrNull() ?: return null
        val timeRangeStr = firstStage.actPeriod ?: return null
        // An empty period is mapped to -1, which, like a -1 from parsing, ends the call with null.
        val timeRange = if (timeRangeStr.isNotEmpty()) {
            DateUtils.parseActPeriod(timeRangeStr)
        } else {
            -1L
        }
        if (timeRange == -1L) {
            return null
        }
        val userReceivedIds = AchievementTypes.AchievementBehaviorManager
            .getEntities()["receive_ach_ids"]?.ids
        var maxCompleteTime = 0L
        var totalCount = 0
        var hintCount = 0
        weekIds.forEach { (achId, completeTime) ->
            if (!achId.startsWith("week_")) {
                return@forEach
            }
            val time = completeTime.toLong()
            // Completions later than the parsed period value are left out of every count.
            if (time > timeRange) {
                return@forEach
            }
            if (time > maxCompleteTime) {
                maxCompleteTime = time
            }
            // totalCount counts every in-range weekly id; hintCount only those not in the received
            // ids, and a null id list counts them all.
            totalCount++
            if (userReceivedIds?.contains(achId) == true) {
                return@forEach
            }
            hintCount++
        }
        if (totalCount > 0) {
            val desc = String.format(getStringRes(StringIds.ach_old_week_badge_description), totalCount)
            // The copy keeps the periodic item's other fields; type, title and description change,
            // and its stages are then replaced by one built stage.
            val oldWeekBadgeItem = periodicItem.copy(
                moduleType = "OLD_WEEK_BADGE",
                description = desc,
                title = "OLD_WEEK_BADGE"
            )
            oldWeekBadgeItem.repeatCount = totalCount
            // The stage is flagged received and alerted, uses an asset medal, the latest in-range
            // completion time and one HINT reward equal to hintCount.
            val achStage = AchStage("OLD_WEEK_BADGE", null, null, 0, null, null, null).apply {
                parent = oldWeekBadgeItem
                received = true
                alerted = true
                medal = "file:///android_asset/ach/old_weekly_earned.webp"
                compatReachTime = maxCompleteTime.toString()
                rewards = arrayListOf(
                    RewardPicEntity("HINT", null, hintCount.toFloat(), null, null)
                )
            }
            oldWeekBadgeItem.stages = arrayListOf(achStage)
            return oldWeekBadgeItem
        }
        return null
    }

    private fun refreshSessionDate() {
        sessionDate = DateUtils.formatDay(System.currentTimeMillis())
    }

    /**
     * Chosen once when the object initializes; the revise key is also read only once, so later key
     * changes do not switch handlers.
     */
    private val delegate: AchReachRepository = if (isExperimentGroup()) {
        AchDataHandlerImpl()
    } else {
        AchievementDataHandler()
    }

    init {
        refreshSessionDate()
    }

    override fun splitStages(): Pair<List<AchievementStage>, List<AchievementStage>> {
        return delegate.splitStages()
    }

    override fun getAchDetailMap(): Map<String, AchievementInfo> {
        return delegate.getAchDetailMap()
    }


    override fun getCurrentAch(): AchievementInfo? {
        return delegate.getCurrentAch()
    }

    override fun getUnreceivedCount(): Int {
        return delegate.getUnreceivedCount()
    }

    override fun getAchList(): List<AchievementInfo> {
        return delegate.getAchList()
    }


    override fun bindSubDetail(subDetailEntity: AchievementStage?, achDetailEntity: AchievementInfo?) {
        delegate.bindSubDetail(subDetailEntity, achDetailEntity)
    }


    override suspend fun initAchData() {
        delegate.initAchData()
    }

    override fun findStage(achieveId: String, stageId: String): AchievementStage? {
        return delegate.findStage(achieveId, stageId)
    }

    override fun setHasReceive(hasReceive: Boolean) {
        delegate.setHasReceive(hasReceive)
    }

    override fun replaceSubDetails(list: List<AchievementStage>) {
        delegate.replaceSubDetails(list)
    }

    override fun runAfterDelay(delay: Long, end: (() -> Unit)?) {
        delegate.runAfterDelay(delay, end)
    }

    override fun isReady(): Boolean {
        return delegate.isReady()
    }

    override fun clearCache() {
        delegate.clearCache()
    }

    override fun markBehaviorType(type: String) {
        delegate.markBehaviorType(type)
    }

    /**
     * d1 and d2 are the session day before and after refreshing; the posted flag is true only when
     * the day changed.
     */
    fun resetDaily() {
        val d1 = sessionDate
        refreshSessionDate()
        val d2 = sessionDate
        // Behavior counters for the three daily types are zeroed; a type with no entity is
        // skipped.
        AchievementTypes.AchievementBehaviorManager.getEntities().let {
            it["DAILY_MORNING_FINISH"]
        }.let {
            it?.count = 0
        }
        AchievementTypes.AchievementBehaviorManager.getEntities().let {
            it["DAILY_NIGHT_FINISH"]
        }.let {
            it?.count = 0
        }
        AchievementTypes.AchievementBehaviorManager.getEntities().let {
            it["DAILY_ALL_FINISH"]
        }.let {
            it?.count = 0
        }
        resetDailyFinish()
        clearCache()
        EventBus.getDefault().post(WeekSkipFlag(d1 != d2))
    }

    /**
     * For each daily type present, the completion count goes to 0 and the first stage's reach time
     * to null; missing entries or stages are skipped.
     */
    fun resetDailyFinish() {
        getAchDetailMap()["DAILY_MORNING_FINISH"]?.also {
            it.compatCompleteCount = 0
            it.compatStages?.getOrNull(0)?.also { stage ->
                stage.compatReachTime = null
            }
        }
        getAchDetailMap()["DAILY_NIGHT_FINISH"]?.also {
            it.compatCompleteCount = 0
            it.compatStages?.getOrNull(0)?.also { stage ->
                stage.compatReachTime = null
            }
        }
        getAchDetailMap()["DAILY_ALL_FINISH"]?.also {
            it.compatCompleteCount = 0
            it.compatStages?.getOrNull(0)?.also { stage ->
                stage.compatReachTime = null
            }
        }
    }


    /**
     * The counterpart of resetDailyFinish for one daily type: when its stored last completion
     * time falls on the session day, the first stage gets that reach time back. Other types are
     * skipped.
     */
    fun recordDailyFinish(type: String) {
        if (type != "DAILY_MORNING_FINISH" && type != "DAILY_NIGHT_FINISH" && type != "DAILY_ALL_FINISH") return
        val time = getDailyLastCompleteTime(type) ?: return
        // Example: a stored time on the previous day formats to a different day than sessionDate,
        // so the stage keeps no reach time.
        if (DateUtils.formatDay(time) != sessionDate) return
        getAchDetailMap()[type]?.compatStages?.getOrNull(0)?.compatReachTime = time.toString()
    }

    fun getSessionDate(): String {
        return sessionDate
    }

    /**
     * A null or empty type, a missing stored value or one that is not a number all yield null.
     */
    fun getDailyLastCompleteTime(type: String?): Long? {
        return try {
            if (type.isNullOrEmpty()) {
                return null
            }
            PrefsStore.getString("daily_last_com_time_$type")?.toLong()
        } catch (e: Throwable) {
            null
        }
    }

    fun getAchDataList(): List<AchData>? {
        // Only the experiment handler exposes raw data; with the other handler this is null.
        if (delegate is AchDataHandlerImpl) {
            return delegate.achData
        }
        return null
    }

    /**
     * Returns week indexes, from DateUtils.weekIndexOf, of PERIODIC repeat times inside the
     * current week range (inclusive); null when the entity or its repeatInfo is missing, and the
     * indexes collected so far if a time fails to parse.
     */
    fun getPeriodicWeeks(): List<Int>? {
        val list = arrayListOf<Int>()
        return try {
            val entity = AchievementTypes.AchievementBehaviorManager.getEntities()["PERIODIC"]
            entity?.repeatInfo?.also {
                val weekTimes = it.toMutableList()
                val weekRange = DateUtils.currentWeekRange()
                val weekStart = weekRange[0]
                val weekEnd = weekRange[1]
                weekTimes.forEach { weekTimeStr ->
                    val weekTime = weekTimeStr.toLong()
                    if (weekTime in weekStart..weekEnd) {
                        list.add(DateUtils.weekIndexOf(weekTime))
                    }
                }
            } ?: return null
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            list
        }
    }

    /**
     * True for revise keys a through e; any other value, including null, selects the
     * non-experiment path.
     */
    fun isExperimentGroup(): Boolean {
        return getReviseKey() == "a" ||
                getReviseKey() == "b" ||
                getReviseKey() == "c" ||
                getReviseKey() == "d" ||
                getReviseKey() == "e"
    }


}
