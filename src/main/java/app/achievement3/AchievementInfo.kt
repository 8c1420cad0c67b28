/*
 * Achievement data with read-only fields plus stages and completion counts that callers can
 * reassign.
 */
package app.achievement3

interface AchievementInfo {

    val compatId: String?

    val compatType: String?

    val compatGroup: String?

    var compatStages: List<AchievementStage>?

    var compatCompleteCount: Int

    var compatCompleteCategoryCount: Int

    val compatCategory: String?

    val compatCount: Int
}
