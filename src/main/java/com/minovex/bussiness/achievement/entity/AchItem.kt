/*
 * Holds one achievement parsed by Gson and exposes it through the AchModel and AchievementInfo
 * interfaces, mostly by forwarding compat properties to its own fields or to condition. Completion
 * counts live in transient fields that callers set through the compat setters, and progress values
 * are derived from them on each read. The target value depends on the condition's act type: a
 * fixed week of 7, the daily act count, the relaxed-week count, or the actCount of the current
 * stage. Intro and description text fill their format placeholders from these derived numbers.
 */
package com.minovex.bussiness.achievement.entity

import app.achievement3.AchievementInfo
import app.achievement3.AchievementStage
import app.achievement4.RelaxWeekCounter
import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class AchItem(
    val id: String?,
    private val title: String?,
    var moduleType: String?,
    var description: String?,
    @SerializedName("description_unfinished") val descriptionUnfinished: String?,
    private val intro: String?,
    @SerializedName("simple_desc") val simpleDesc: String?,
    var stages: List<AchStage>? = null,
    val condition: AchCondition?,
) : AchModel, AchievementInfo {

    /**
     * Transient fields are skipped by Gson, so they start at their defaults after parsing and are
     * filled in afterwards.
     */
    @Transient
    var parent: AchData? = null
    @Transient
    var repeatCount = 0
    @Transient
    var completeCount = 0
    @Transient
    var completeCategoryCount = 0
    override var compatCompleteCount: Int
        get() = completeCount
        set(value) {
            completeCount = value
        }
    override var compatCompleteCategoryCount: Int
        get() = completeCategoryCount
        set(value) {
            completeCategoryCount = value
        }
    override val compatType: String?
        get() = condition?.actType

    /**
     * Capped at the target, e.g. completeCount 9 with maxProgress 7 gives 7.
     */
    val curProgress: Int
        get() = completeCount.coerceAtMost(maxProgress)
    val maxProgress : Int
        get() = curStageMaxValue

    fun getTitle(): String = title ?: ""

    fun getIntro(): String {
        // Plain %s is replaced before the positional forms; a null intro yields an empty string.
        return (intro?.replace("%s", curProgress.toString())
            ?.replace("%1\$s", curProgress.toString())
            ?.replace("%2\$s", maxProgress.toString())
            ?: "")
    }

    val curStageMaxValue: Int
        get() {
            val type = compatType
            if (type == "WEEKLY") {
                return 7
            }
            if (type == "DAILY_MORNING_FINISH" || type == "DAILY_ALL_FINISH" || type == "DAILY_NIGHT_FINISH") {
                return dailyActCount
            }
            if (type == "RELAXED_WEEKLY") {
                return RelaxWeekCounter.getRelaxWeekCount()
            }
            // first stage not yet reached, otherwise the last stage
            stages?.let {
                if (it.isNotEmpty()) {
                    // Example: stages with actCount 3, 5, 10 where only the first has a reachTime
                    // give 5; if all are reached, the last stage gives 10.
                    val unfinished = (it.firstOrNull { stage ->
                        stage.reachTime.isNullOrEmpty()
                    }
                        ?: it.lastOrNull())?.actCount
                    if (unfinished != null) {
                        return unfinished
                    }
                }
            }
            // Reached, for example, when stages is null or empty.
            return 0
        }

    val dailyActCount: Int
        get() = condition?.dailyActCount ?: 0

    fun getDescription(stage: AchStage): String {
        //对于周任务，得用total来显示，而不是stage的那个count
        val count: Int = when (compatType) {
            "WEEKLY" -> {
                7
            }
            "DAILY_MORNING_FINISH", "DAILY_ALL_FINISH", "DAILY_NIGHT_FINISH" -> {
                dailyActCount
            }
            "RELAXED_WEEKLY" -> {
                RelaxWeekCounter.getRelaxWeekCount()
            }
            else -> {
                stage.actCount
            }
        }
        return when {
            stage.isReached -> {
                description?.replace("%s", count.toString())
                    ?: ""
            }
            // A template using %3$s gets maxProgress for %1$s and %3$s and curProgress for %2$s.
            descriptionUnfinished?.contains("%3\$s") == true -> {
                descriptionUnfinished.replace("%1\$s", maxProgress.toString())
                    .replace("%2\$s", curProgress.toString())
                    .replace("%3\$s", maxProgress.toString())
            }
            else -> {
                descriptionUnfinished?.replace("%s", curProgress.toString())
                    ?.replace("%1\$s", curProgress.toString())
                    ?.replace("%2\$s", maxProgress.toString()) ?: ""
            }
        }
    }

    val actCount: Int
        get() = condition?.actCount ?: 0

    val actPeriod: String?
        get() = condition?.actPeriod

    override val compatId: String?
        get() = id
    override val compatCategory: String?
        get() = condition?.category
    override var compatStages: List<AchievementStage>?
        get() = stages
        set(value) {
            // The as? check only sees the list type, not its elements; null stays null.
            @Suppress("UNCHECKED_CAST")
            stages = value as? List<AchStage>
        }
    override var compatGroup: String?
        get() = moduleType
        set(value) {
            moduleType = value
        }

    override var compatCount: Int
        get() = 0
        set(value) {}
}
