/*
 * AchStage holds one achievement stage parsed by Gson, plus transient runtime state (reach time,
 * alerted and received flags, parent item) that Gson skips by default. Its getters build display
 * values from the parent AchItem's module or compat type: detail labels, status strings, medal
 * paths, UI style and the target count. The AchievementStage overrides mostly pass through to
 * these fields or to the parent. A stage counts as reached once reachTime is set. Without a
 * parent, the type-dependent branches fall back to defaults.
 */
package com.minovex.bussiness.achievement.entity

import app.achievement3.AchievementStage
import app.achievement3.StringStore
import app.achievement4.AchDataHandlerImpl
import app.achievement4.RelaxWeekCounter
import app.storage.AchModel
import app.storage.DateUtils
import com.google.gson.annotations.SerializedName

data class AchStage(
    var id: String?,
    var medal: String?,
    @SerializedName("medal_unfinished")
    val medalUnfinished: String?,
    @SerializedName("act_count")
    var actCount: Int,
    @SerializedName("ui_style")
    var uiStyle: String?,
    @SerializedName("act_period")
    var actPeriod: String?,
    var rewards: List<RewardPicEntity>? = null
) : AchModel, AchievementStage {
    /**
     * A non-null value marks the stage as reached. The weekly and daily labels read it as epoch
     * millis and use the current time when it is missing or not numeric.
     */
    @Transient
    @SerializedName("reachTime")
    var reachTime: String? = null

    @Transient
    var alerted = false

    @Transient
    var received = false

    @Transient
    var myBadgesSource: AchStage? = null

    @Transient
    var parent: AchItem? = null

    @Transient
    var source: String? = "void"

    /**
     * copy() only carries constructor properties and resets body properties to their initial
     * values, so these are copied by hand. A new body field must be added here too. The rewards
     * list is shared, not duplicated.
     */
    fun clone(): AchStage {
        val copy = this.copy()
        copy.parent = parent
        copy.received = received
        copy.alerted = alerted
        copy.reachTime = reachTime
        copy.myBadgesSource = myBadgesSource
        copy.source = source
        return copy
    }

    /**
     * For types other than weekly or daily, this gives the 1-based position in the parent's
     * stages: the third stage yields "3". indexOf uses data-class equality, so an equal earlier
     * stage wins. A stage that is not in the list yields -1 + 1 = "0", and no parent yields "1".
     */
    val eventDetail: String get() {
        when (parent?.moduleType) {
            "WEEKLY" -> {
                return (reachTime?.toLongOrNull()?.let {
                    DateUtils.formatWeek(it)
                } ?: DateUtils.formatWeek(System.currentTimeMillis()))!!
            }
            "DAILY" -> {
                return (reachTime?.toLongOrNull()?.let {
                    DateUtils.formatDay(it)
                } ?: DateUtils.formatDay(System.currentTimeMillis()))!!
            }
            else -> {
                return (parent?.stages?.indexOf(this)?.let { it + 1 } ?: 1).toString()
            }
        }
    }

    /**
     * This uses compatRewards, so a relaxed-weekly stage in revise group C reports "no_reward"
     * even when rewards are configured.
     */
    val eventStatus: String get() {
        return if (isReached) {
            if (compatRewards.isNullOrEmpty()) "no_reward"
            else if (received) "claim"
            else "no_claim"
        } else {
            "no_achieve"
        }
    }

    /**
     * The daily check runs first, so a type that both helpers accept gets STYLE_1. Any other type
     * keeps the server-provided uiStyle.
     */
    val customizeUiStyle: String? get() {
        if (AchDataHandlerImpl.helper.isDailyType(parent?.moduleType)) {
            return "STYLE_1"
        }
        if (AchDataHandlerImpl.helper.isWeeklyOrOldBadge(parent?.moduleType)) {
            return when (parent?.compatType) {
                "PERIODIC", "WEEKLY" -> {
                    "STYLE_2"
                }
                else -> {
                    "STYLE_1"
                }
            }
        }
        return uiStyle
    }

    fun showDetailTimes(): Boolean {
        return AchDataHandlerImpl.helper.isOldWeekBadgeType(parent?.moduleType)
                || AchDataHandlerImpl.helper.isDailyType(parent?.moduleType)
    }


    /**
     * This matches eventDetail except for daily stages, which show the parent's repeat count, or
     * "0" when it is absent.
     */
    val badgeDetail: String get() {
        if (parent?.moduleType == "DAILY") {
            return parent?.repeatCount?.toString() ?: "0"
        } else if (parent?.moduleType == "WEEKLY") {
            return (reachTime?.toLongOrNull()?.let {
                DateUtils.formatWeek(it)
            } ?: DateUtils.formatWeek(System.currentTimeMillis()))!!
        } else {
            return (parent?.stages?.indexOf(this)?.let { it + 1 } ?: 1).toString()
        }
    }

    override val compatId: String?
        get() = id

    override val compatName: String?
        get() = parent?.getTitle()

    override val compatDesc: String?
        get() = parent?.getDescription(this)

    override val compatMedal: String?
        get() {
            val medal = medal
            if (medal != null) {
                // A "file:" medal is returned without the StringStore prefix, whether or not the
                // stage is reached.
                if (medal.startsWith("file:")) {
                    return this@AchStage.medal
                }
            }
            return if (isReached) {
                "${StringStore.value}${this@AchStage.medal}"
            } else {
                "${StringStore.value}${medalUnfinished}"
            }
        }

    override var compatAlerted: Boolean
        get() = alerted
        set(value) {
            alerted = value
        }
    override var compatReceived: Boolean
        get() = received
        set(value) {
            received = value
        }

    override var compatReachTime: String?
        get() = reachTime
        set(value) {
            reachTime = value
        }

    override val compatRewards: List<RewardPicEntity>?
        get() {
            if (RelaxWeekCounter.isReviseGroupC() && parent?.compatType == "RELAXED_WEEKLY") {
                return emptyList()
            }
            return rewards
        }

    override val compatStageCount: Int
        get() = actCount

    /**
     * Unlike compatMedal, this always adds the prefix to the finished medal, with no reached or
     * "file:" check.
     */
    override val finishedImgUrl: String? get() {
        return "${StringStore.value}${medal}"
    }

    fun setCompatStageCount(value: Int) {
        actCount = value
    }

    fun isMyBadges(): Boolean {
        return myBadgesSource != null
    }

    val isReached: Boolean get() {
        return reachTime != null
    }

    val isRewardsAvailable: Boolean get() {
        return getRewards(true).isNotEmpty()
    }

    /**
     * With available=true, rewards come back only for a stage that is reached and not yet
     * received, otherwise the list is empty. In both modes, only PAINT and HINT entries survive:
     * [PAINT, COIN] becomes [PAINT].
     */
    fun getRewards(available: Boolean): List<RewardPicEntity> {
        val r = if (available) {
            if (isReached && !this.received) {
                compatRewards
            } else {
                null
            }
        } else {
            compatRewards
        }

        if (r == null) return emptyList()
        return r.filter {
            it.reward_type == "PAINT" || it.reward_type == "HINT"
        }
    }

    /**
     * This is the stage's target count. WEEKLY is fixed at 7. Daily finish kinds use the parent
     * condition's dailyActCount, or 0 when it is absent. RELAXED_WEEKLY asks RelaxWeekCounter.
     * Other types, or a missing parent, use actCount.
     */
    fun getCurStageMaxValue(): Int {
        val type = parent?.compatType ?: return actCount
        when (type) {
            "WEEKLY" -> {
                return 7
            }
            "DAILY_ALL_FINISH", "DAILY_MORNING_FINISH", "DAILY_NIGHT_FINISH" -> {
                return parent?.condition?.dailyActCount ?: 0
            }
            "RELAXED_WEEKLY" -> {
                return RelaxWeekCounter.getRelaxWeekCount()
            }
            else -> {
                return actCount
            }
        }
    }
}
