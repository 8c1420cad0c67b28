package app.achievementgroup

/** Achievement groups (the module type of an item's AchData). */
object AchGroupManager {
    /** The weekly module, whose stages each belong to one period (actPeriod). */
    fun isPeriodicGroup(group: String?): Boolean = group == "WEEKLY"
}
