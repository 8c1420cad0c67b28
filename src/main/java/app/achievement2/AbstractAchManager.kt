/*
 * Base for achievement repositories: keeps a ready flag that setHasReceive writes and a lazily
 * created, initially empty map of achievement details keyed by id. Subclasses fill detailMap and
 * detailList, and getAchDetailMap hands out that same map instance each time.
 */
package app.achievement2

import app.achievement3.AchievementInfo

abstract class AbstractAchManager : AchReachRepository {
    override fun getAchDetailMap(): Map<String, AchievementInfo> {
        return detailMap
    }

    /**
     * setHasReceive writes this flag, which isReady reports.
     */
    protected var hasReceived = false
    override fun setHasReceive(hasReceive: Boolean) {
        this.hasReceived = hasReceive
    }

    override fun isReady(): Boolean {
        return hasReceived
    }

    protected open fun shouldResetOnLaunch(): Boolean {
        return false
    }

    protected val detailList by lazy {
        createDetailList()
    }

    /**
     * Created on first access, so subclasses can populate it at any point after construction.
     */
    protected val detailMap by lazy {
        createDetailMap()
    }

    private fun createDetailList(): MutableList<AchievementInfo> {
        return arrayListOf()
    }


    private fun createDetailMap(): MutableMap<String, AchievementInfo> {
        return mutableMapOf()
    }

    companion object {
    }

    @Volatile
    protected var stageCount = 0


}
