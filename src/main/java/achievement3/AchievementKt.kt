/*
 * Derives category keys and the current stage for achievement items from their compat type,
 * category and group, asking AchGroupManager whether a group is periodic.
 */
package achievement3

import app.achievement2.AchManager
import app.achievement3.AchievementInfo
import app.achievementgroup.AchGroupManager
import com.minovex.bussiness.achievement.entity.AchItem
import com.minovex.bussiness.achievement.entity.AchStage

fun getPeriodType(achItem: AchItem): String = if (achItem.compatType == "WEEKLY") "PERIODIC" else "RELAXED_WEEKLY"

/**
 * Branch order matters: a picture-finished item is keyed by its category even when its group is
 * periodic.
 */
fun getCategoryKey(achItem: AchItem): String = when {
    isPicFinished(achItem) -> "category_" + achItem.compatCategory
    AchGroupManager.isPeriodicGroup(achItem.compatGroup) -> getPeriodType(achItem)
    else -> achItem.compatType ?: ""
}

fun AchItem.getCurrentStage(): AchStage? {
    // Periodic groups prefer the first unreached stage for the current session date and fall back
    // to the first unreached stage of any date; the result is null when every stage is reached.
    return if (AchGroupManager.isPeriodicGroup(this.compatGroup)) {
        val date = AchManager.getSessionDate()
        (this.stages ?: emptyList()).find { it.actPeriod == date && !it.isReached }
            ?: (this.stages ?: emptyList()).find { !it.isReached }
    } else {
        this.stages?.find { !it.isReached }
    }
}

fun isPicFinished(achItem: AchItem): Boolean {
    // This returns true only for PIC_FINISHED with a non-empty category other than "all".
    if ((achItem.compatType == "PIC_FINISHED") && (achItem.compatCategory == "all")) {
        return false
    }
    if (achItem.compatType == "PIC_FINISHED") {
        val category = achItem.compatCategory
        if (category == null || category.length == 0) {

        } else {
            return true
        }
    }
    return false
}

fun AchievementInfo.toDebugString(): String {
    if (this !is AchItem) {
        return "not ArchItem " + this.javaClass.name
    }
    return "" + this.getTitle() + "|completeCount:" + this.completeCount + "|condition:" + this.condition + "\n"
}
