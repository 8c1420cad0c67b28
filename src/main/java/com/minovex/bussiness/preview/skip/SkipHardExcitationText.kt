/*
 * Picks randomized title and description strings for a finished challenge. It looks each string up
 * by name as a prefix plus an index from 1 to 3, while mode A always uses the fixed fourth titles.
 * Descriptions fill their placeholders with the formatted time, the cell count, or both. Any
 * lookup or formatting failure gives an empty string.
 */
package com.minovex.bussiness.preview.skip

import app.extensions.getStringByName
import app.extensions.getStringRes
import app.storage.AchModel
import app.res.StringIds
import com.minovex.bussiness.common.ui.hard.BaseChallengeView
import app.ui.text.FinishTimeFormatter

data class SkipHardExcitationText(
    val isEpicChallenge: Boolean,
    val time: Int,
    val cellCount: Int
) : AchModel, SkipText {

    companion object {

        const val EPIC_CHALLENGE_TITLE_TEXT_PREFIX = "skip_epic_challenge_title_" // 1-3
        const val CHALLENGE_TITLE_TEXT_PREFIX = "skip_challenge_title_" // 1-3
        const val EPIC_CHALLENGE_DESC_TEXT_PREFIX = "skip_epic_challenge_desc_" // 1-3
        const val CHALLENGE_DESC_TEXT_PREFIX = "skip_challenge_desc_" // 1-3
    }

    /**
     * The arguments depend on the index. Epic index 2 takes the time and the other epic strings
     * are used as they are. Normal index 1 takes the time and then the cell count, index 2 the
     * time, and index 3 only the cell count.
     */
    fun getRandomDescText(): String {

        try {
            val randomIndex = (1..3).random()
            if (isEpicChallenge) {
                val string = getStringByName(EPIC_CHALLENGE_DESC_TEXT_PREFIX + randomIndex)
                return when (randomIndex) {
                    2 -> {
                        String.format(string, FinishTimeFormatter.formatCostTime(time))
                    }
                    else -> string
                }
            }
            val string = getStringByName(CHALLENGE_DESC_TEXT_PREFIX + randomIndex)
            return when (randomIndex) {
                1 -> String.format(string, FinishTimeFormatter.formatCostTime(time), cellCount)
                2 -> {
                    String.format(string, FinishTimeFormatter.formatCostTime(time))
                }
                else -> String.format(string, cellCount)
            }
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * Outside mode A the index is rolled on each call, so repeated calls can return different
     * titles; call once and keep the result.
     */
    fun getRandomTitleText(): String {
        if (BaseChallengeView.isModeA()) {
            if (isEpicChallenge) {
                return getStringRes(StringIds.skip_epic_challenge_title_4)
            } else {
                return getStringRes(StringIds.skip_challenge_title_4)
            }
        }

        try {
            val randomIndex = (1..3).random()
            return if (isEpicChallenge) getStringByName(EPIC_CHALLENGE_TITLE_TEXT_PREFIX + randomIndex)
            else getStringByName(CHALLENGE_TITLE_TEXT_PREFIX + randomIndex)
        } catch (e: Throwable) {
            return ""
        }
    }
}
