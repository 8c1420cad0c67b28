/*
 * Describes the achievement data source: readiness, stage lookup and binding, the current
 * achievement, received state, cache clearing, and a suspend initAchData for loading.
 */
package app.achievement2

import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage

interface AchReachRepository {
    fun isReady(): Boolean
    fun getUnreceivedCount():Int
    fun findStage(achieveId :String, stageId: String): AchievementStage?
    fun bindSubDetail(subDetailEntity: AchievementStage?, achDetailEntity: AchievementInfo?)
    fun replaceSubDetails(list: List<AchievementStage>)
    fun getCurrentAch(): AchievementInfo?
    fun splitStages(): Pair<List<AchievementStage>, List<AchievementStage>>
    fun setHasReceive(hasReceive: Boolean )
    fun runAfterDelay(delay:Long = 0L, end: (() -> Unit)? = null)
    /**
     * As a suspend function, it must be called from a coroutine.
     */
    suspend fun initAchData()
    fun markBehaviorType(type: String)
    fun getAchList(): List<AchievementInfo>
    fun getAchDetailMap(): Map<String, AchievementInfo>
    fun clearCache()
}
