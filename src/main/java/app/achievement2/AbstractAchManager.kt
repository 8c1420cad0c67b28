package app.achievement2

import app.achievement3.AchievementInfo

/**
 * Base handler holding the readiness flag and lazily created detail list and map, both starting
 * empty.
 */
abstract class AbstractAchManager : AchReachRepository {
    override fun getAchDetailMap(): Map<String, AchievementInfo> {
        return getDetailMap()
    }

    /**
     * setHasReceive and setHasReceived write this same flag, which isReady reports.
     */
    private var hasReceived = false
    override fun setHasReceive(hasReceive: Boolean) {
        this.hasReceived = hasReceive
    }

    override fun isReady(): Boolean {
        return hasReceived
    }

    protected open fun shouldResetOnLaunch(): Boolean {
        return false
    }

    /**
     * Created on first access; every later call returns the same instance.
     */
    private val detailList by lazy {
        createDetailList()
    }

    private val detailMap by lazy {
        createDetailMap()
    }

    protected fun getDetailList(): List<AchievementInfo> {
        return detailList
    }

    private fun createDetailList(): MutableList<AchievementInfo> {
        return arrayListOf()
    }


    protected fun getDetailMap(): Map<String, AchievementInfo> {
        return detailMap
    }

    private fun createDetailMap(): MutableMap<String, AchievementInfo> {
        return mutableMapOf()
    }

    companion object {
    }

    /**
     * Volatile so a count written on one thread is seen by readers on another.
     */
    @Volatile
    private var stageCount = 0

    protected fun getStageCount(): Int {
        return stageCount
    }

    protected fun setHasReceived(hasReceived: Boolean) {
        this.hasReceived = hasReceived
    }

    protected fun setStageCount(stageCount: Int) {
        this.stageCount = stageCount
    }

}
