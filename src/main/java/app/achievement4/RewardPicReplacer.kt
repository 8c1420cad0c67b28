/*
 * Supplies a fixed replacement id and picture path for rewards under one specific parent, and only
 * while the "ach_bonus" flag is on; for every other reward both getters return null.
 */
package app.achievement4

import app.abtest.ABTestManager2
import app.log.Log
import com.minovex.bussiness.achievement.entity.RewardPicEntity

/**
 * 奖励图替换工具
 */
object RewardPicReplacer {

    /**
     * 是否需要替换
     */
    private fun needReplace(reward: RewardPicEntity): Boolean {
        Log.debug("AchBoundABUtil", "needReplace:", reward.parent?.id)
        // A null parent makes the compared id null, so no replacement.
        return reward.parent?.id == "607809cfe856e080991185f8" && ABTestManager2.isFlagOn("ach_bonus")
    }

    /**
     * 获取替换Id
     */
    fun getReplacementId(reward: RewardPicEntity): String? {
        return if (needReplace(reward)) "68d603e5cde69315c338c1eb" else null
    }

    /**
     * 获取替换图片地址
     */
    fun getReplacementPicUrl(reward: RewardPicEntity): String? {
        return if (needReplace(reward)) "/resource/a5021123e7f4d5712080c8ae7cb687b0.png" else null
    }
}
