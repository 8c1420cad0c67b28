/*
 * Builds an excitation title from completion counts. A fixed title wins when statistics exist;
 * otherwise the milestone check picks a total-count title or an adjective title with today's
 * ordinal.
 */
package com.minovex.bussiness.preview.skip

import app.extensions.getStringRes
import app.res.StringIds
import app.storage.AchModel

data class SkipExcitationText(
    var todayCompleteCount: Int = 0,
    var allCompleteCount: Int = 0,
    var all1610CompleteCount: Int = 0,
    var adjective: String = "",
    var desc : String = "",

    var statistics : FinishStatisticsInfo? = null,
    var fixedTitle: String? = null
) : AchModel, SkipText {

    val notTotalTitle: String
        get() {
            val today = FinishWorkHelper.formatOrdinal(todayCompleteCount)
            return String.format(getStringRes(StringIds.skip_adjective_title_normal), adjective, today)
        }

    val title: String
        get() {
            val fixedTitle1 = fixedTitle
            // fixedTitle is used only when statistics is also set.
            if (statistics != null && fixedTitle1 != null){
                return fixedTitle1
            }
            // When the milestone is not reached, the total template is formatted with
            // allCompleteCount; otherwise the title falls back to notTotalTitle.
            return if (FinishWorkHelper.isMilestoneNotReached(all1610CompleteCount, allCompleteCount)) getStringRes(StringIds.skip_adjective_title_total).format(allCompleteCount) else notTotalTitle
        }
}
