/*
 * Describes one achievement stage; the alert, reach time and received fields are writable so
 * callers can record progress on it.
 */
package app.achievement3

import com.minovex.bussiness.achievement.entity.RewardPicEntity

/**
 * 成就进度分阶段
 */
interface AchievementStage {

    val compatId: String?

    val compatName: String?

    val compatDesc: String?

    val compatStageCount: Int

    var compatAlerted: Boolean

    val finishedImgUrl: String?

    var compatReachTime: String?

    val compatMedal: String?

    var compatReceived: Boolean

    val compatRewards: List<RewardPicEntity>?
}
