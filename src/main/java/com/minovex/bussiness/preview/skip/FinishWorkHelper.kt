/*
 * Builds the message shown on the finish screen after a picture is completed, and picks the
 * matching layout, with every choice keyed on the plan string read from ABTestManager2 under
 * "finish_word". onProgressUpdate, once progress reaches 90, starts an IO coroutine that loads two
 * completion counts from the database. onCompletePic adds to those counts. showExcitation combines
 * them with PicComCountHelper counts, picture data and randomly chosen string resources into a
 * SkipText subtype stored in currentText. inflateExcitationView then reads planType and
 * currentText to choose a view stub, so it must run after showExcitation; reset clears the text
 * and both counters.
 */
package com.minovex.bussiness.preview.skip

import android.text.SpannableString
import android.text.SpannableStringBuilder

import com.minovex.App
import com.minovex.base.baseutils.XSpanUtils
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.common.ui.hard.BaseChallengeView

import app.extensions.getColorRes
import app.extensions.getStringByName
import app.extensions.getStringRes
import app.extensions.isUpdateNeeded

import app.util2.LoggingExceptionHandler
import app.util2.lazyValue

import happy.paint.number.color.draw.puzzle.R

import app.binding.FinishFragmentBinding
import app.beltavo.HardLevelChecker
import app.beltavo.PicComCountHelper
import app.database.AppDatabaseHolder
import app.debug.DebugSwitch
import app.selbevia.SelbeViaIncentiveEffect
import app.image3.AppScopes
import app.log.Log
import app.storage.PrefsStore
import app.ui.text.FinishTimeFormatter
import app.abtest.ABTestManager2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * A single process-wide instance, so currentText and both counters are shared by every caller and
 * every thread that touches them.
 */
object   FinishWorkHelper {

    private const val TAG = "FinishWorkHelper->"

    /**
     * Holds the plan string produced by loadFinishWord; planType returns its value, and each
     * branch below compares against it.
     */
    private val finishWordLazy = lazyValue { loadFinishWord() }

    val planType
        get() = finishWordLazy.value

    /**
     * Completions since UserTimestamp.getVersion1610FirstTime. It is first loaded from the
     * database by preload161CompleteCount, then raised by one in onCompletePic, and read by both
     * text builders.
     */
    @Volatile
    private var complete161Count = 0
    /**
     * Completions between 21:00 and midnight today. It is loaded only when the preload itself runs
     * in that window. A value of exactly 1 selects randomDesc21 instead of randomDesc22.
     */
    @Volatile
    private var preload2124Count = 0
    val isPlanC : Boolean
        get() = planCLazy.value

    private val planCLazy = lazyValue { "c" == planType }

    /**
     * The text built by the last showExcitation call. It is null after reset, and only
     * showExcitation assigns it.
     */
    var currentText : SkipText? = null
        private set

    /**
     * Every call with progress at or above 90 launches another preload, so the counts may be
     * rewritten several times before the picture finishes.
     */
    fun onProgressUpdate(progress: Float) {
        if (progress < 90f || !isExcitationEnabled) {
            return
        }

        // The counts are written from an IO thread and read by the caller of showExcitation. The
        // writes are synchronized with onCompletePic and reset.
        AppScopes.globalScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.IO) {
            // This writes preload2124Count only when the current time is between 21:00 and 23:59.
            // Otherwise the previous value is kept.
            preloadPicFinishCount()
            // The returned count is ignored here; the result is used through the complete161Count
            // field.
            preload161CompleteCount()
        }
    }

    /**
     * The checks run in a fixed order: plan c first, then the hard-challenge case for the
     * remaining plans other than d and e, then a, then b, then the statistics plans d, e and on.
     * For example, plan "on" during a challenge on a hard picture returns SkipHardExcitationText,
     * while plan "d" in the same case gets SkipExcitationText with a fixed challenge title. When
     * no branch applies, currentText is not assigned.
     */
    fun showExcitation(imgDetailEntity: ImgDetailEntity?, imageEventEntity: ImageEventEntity?, aldaTix: Boolean, spanTime : SpannableString?) {
        if (!isExcitationEnabled) {
            return
        }

        val hard = imgDetailEntity?.hardLevel
        // This counts the colored numbers, and is 0 when the entity or its list is null.
        val colorCount = imgDetailEntity?.coloredNumbers?.size ?: 0
        if ("c" == planType) {
            // A caller-supplied spanTime wins; otherwise the time text is built from the two
            // entities. toString drops any spans.
            val time = spanTime ?: FinishTimeFormatter.buildFinishTimeText(imgDetailEntity, imageEventEntity)
            val skipTextC = SkipMultipleExcitationText(time.toString())
            this.currentText = skipTextC

            // In plan c the multiple text wraps a second text: the hard variant during a challenge
            // on a hard picture, otherwise a regular excitation text.
            if (BaseChallengeView.isAnyChallenge()) {
                if (HardLevelChecker.isHard(hard)) {
                    skipTextC.otherPlanText = SkipHardExcitationText(
                        HardLevelChecker.isSuperHard(hard),
                        imageEventEntity?.cost_time ?: 0,
                        colorCount
                    )
                    return
                }
            }

            skipTextC.otherPlanText = SkipExcitationText().also {
                fillExcitationText(imgDetailEntity, imageEventEntity, it)
            }
            return
        }


        // Plan c has already returned, so only the d and e exclusions matter here. Plans a, b, on
        // and any other value reach the hard text during a challenge. Plans d and e keep the
        // statistics text and get a fixed title further below instead.
        if ("c" != planType && "d" != planType && "e" != planType
            && BaseChallengeView.isAnyChallenge()) {
            if (HardLevelChecker.isHard(hard)) {
                currentText = SkipHardExcitationText(
                    HardLevelChecker.isSuperHard(hard),
                    imageEventEntity?.cost_time ?: 0,
                    colorCount
                )
                return
            }
        }

        if ("a" == planType) {
            val text = SkipCommonExcitationText()
            currentText = text
            // aldaTix becomes the dark-foreground flag that picks the span colors in
            // buildSpannableDesc.
            fillWorkText(imgDetailEntity, text, aldaTix)
            return
        }

        if ("b" == planType) {
            currentText = SkipCommonExcitationText().also {
                fillWorkTextWithFallback(imgDetailEntity, imageEventEntity, it)
            }
            return
        }

        // Plan "on" gets only the filled text from this block; statistics and fixed titles are set
        // just for d and e.
        if (isStatisticsPlanValue) {
            val skipText = SkipExcitationText()
            currentText = skipText
            fillExcitationText(imgDetailEntity, imageEventEntity, skipText)

            if ("d" == planType) {
                skipText.statistics = buildStatistics(imgDetailEntity, imageEventEntity, "d")

                if (BaseChallengeView.isAnyChallenge() && HardLevelChecker.isHard(hard)) {
                    if (HardLevelChecker.isSuperHard(hard)) {
                        skipText.fixedTitle = getStringRes(R.string.skip_epic_challenge_title_4)
                    } else {
                        skipText.fixedTitle = getStringRes(R.string.skip_challenge_title_4)
                    }
                }
            } else if ("e" == planType) {
                // Plan e shows its own statistics only when kownStuckState is set and this picture
                // has a saved count above 0. Otherwise it shows the same cells statistic as plan
                // d.
                skipText.statistics =
                    if (SelbeViaIncentiveEffect.kownStuckState &&
                        SelbeViaIncentiveEffect.getSavedCount(imgDetailEntity?.id) > 0) {
                        buildStatistics(imgDetailEntity, imageEventEntity, "e")
                    } else {
                        buildStatistics(imgDetailEntity, imageEventEntity, "d")
                    }
                if (BaseChallengeView.isAnyChallenge() && HardLevelChecker.isHard(hard)) {
                    if (HardLevelChecker.isSuperHard(hard)) {
                        skipText.fixedTitle = getStringRes(R.string.skip_epic_challenge_title_4)
                    } else {
                        skipText.fixedTitle = getStringRes(R.string.skip_challenge_title_4)
                    }
                }
            }
        }
    }

    /**
     * This picks an adjective and description pair and stores the counts used later for milestone
     * checks. When the isUpdateNeeded check against "1.61.0" is true and exactly one completion is
     * counted, the other counts keep their defaults of 1 and 0. Otherwise the first matching case
     * wins. For example, a picture with 120 colors and a 3600-second cost takes the color-count
     * text, not the cost-time text.
     */
    private fun fillExcitationText(imgDetailEntity: ImgDetailEntity?, imageEventEntity: ImageEventEntity?, skipText: SkipExcitationText) {
        val installVersion = UserTimestamp.getFirstAppVersion()
        Log.debug(TAG, "installVersion=$installVersion")
        val isNewUser = isUpdateNeeded("1.61.0")
        Log.debug(TAG, "isNewUser=$isNewUser")
        val versionFirstTime = UserTimestamp.getVersion1610FirstTime()
        Log.debug(TAG, "Version1610FirstTime=$versionFirstTime")
        Log.debug(TAG, "currTime=" + System.currentTimeMillis())

        // This takes one read of the volatile counter, so the check below and the stored value
        // agree even if the IO preload writes in between.
        val all1610CompleteCount = complete161Count
        Log.debug(TAG, "all1610CompleteCount=$all1610CompleteCount")
        var todayCompleteCount = 1
        var allCompleteCount = 0
        val adjAndDesc: Pair<String, String>

        if (isNewUser && all1610CompleteCount == 1) {
            adjAndDesc = randomAdjective() to randomDesc11()
        } else {
            todayCompleteCount = getTodayCompleteCount()
            allCompleteCount = getAllCompleteCount()
            Log.debug(TAG, "todayCompleteCount=$todayCompleteCount")
            Log.debug(TAG, "allCompleteCount=$allCompleteCount")
            val colorCount = imgDetailEntity?.colorCount ?: 0

            when {
                colorCount >= 100 -> {
                    adjAndDesc = getStringRes(R.string.skip_adjective_hard) to randomColorCountDesc(colorCount)
                }
                (imageEventEntity?.cost_time ?: 0) >= getCostTimeThresholdMinutes() * 60 -> {
                    adjAndDesc = getStringRes(R.string.skip_adjective_hard) to formatCostTimeDesc(imageEventEntity?.cost_time ?: 0)
                }
                (imgDetailEntity?.u_time ?: 0L) != 0L && isInNightWindow((imgDetailEntity?.u_time ?: 0L) * 1000) -> {
                    adjAndDesc = if (preload2124Count == 1) {
                        randomAdjective() to randomDesc21()
                    } else {
                        randomAdjective() to randomDesc22()
                    }
                }
                !isNewUser && todayCompleteCount == 1 -> {
                    adjAndDesc = randomAdjective() to randomDesc12()
                }
                imgDetailEntity?.categories?.contains("zen") == true -> {
                    adjAndDesc = getStringRes(R.string.skip_adjective_zen) to randomZenDesc()
                }
                else -> {
                    adjAndDesc = randomAdjective() to randomDefaultDesc()
                }
            }
        }

        skipText.todayCompleteCount = todayCompleteCount
        skipText.allCompleteCount = allCompleteCount
        skipText.all1610CompleteCount = all1610CompleteCount
        skipText.adjective = adjAndDesc.first
        skipText.desc = adjAndDesc.second
    }

    /**
     * The window starts at 21:00:00 today. Setting HOUR_OF_DAY to 24 rolls the lenient Calendar to
     * 00:00 of the next day. Both bounds are passed as seconds, and dividing by 1000 drops the
     * leftover milliseconds. For example, at 22:15 the query covers 21:00 to midnight.
     */
    private fun preloadPicFinishCount() {
        val now = System.currentTimeMillis()
        if (!isInNightWindow(now)) {
            return
        }
        val cal = Calendar.getInstance()
        cal.timeInMillis = now
        cal.set(Calendar.HOUR_OF_DAY, 21)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        val startSec = cal.timeInMillis / 1000
        cal.set(Calendar.HOUR_OF_DAY, 24)
        val endSec = cal.timeInMillis / 1000
        val count = AppDatabaseHolder.instance.database.getFriendDao().countCompletedBetween(startSec, endSec)
        synchronized(this) { preload2124Count = count }

        Log.error(TAG, "preload2124CompleteCount=$preload2124Count")
    }

    /**
     * When debug mode is on, a nonzero "complete161_count" preference replaces the database count.
     * Otherwise completions are counted from the version first-use time, converted from
     * milliseconds to seconds. The stored field is returned.
     */
    private fun preload161CompleteCount(): Int {
        if (DebugSwitch.isEnabled()) {
            val count = PrefsStore.getInt("complete161_count", 0)
            if (count != 0) {
                synchronized(this) { complete161Count = count }

                return complete161Count
            }
        }
        val dbCount = AppDatabaseHolder.instance.database.getFriendDao().countCompletedSince(UserTimestamp.getVersion1610FirstTime() / 1000)
        synchronized(this) { complete161Count = dbCount }
        Log.debug(TAG, "preloadVersion161CompleteCount=$complete161Count")

        return complete161Count
    }

    /**
     * This is synchronized on the object, like onCompletePic and the preload writes, so a reset
     * cannot interleave with an increment.
     */
    @Synchronized
    fun reset() {
        currentText = null
        complete161Count = 0
        preload2124Count = 0
    }

    /**
     * This is not the negation of isMilestoneReached: both return false while the first count is
     * below the first milestone. With the defaults of 50 and 10, the inputs 60 and 73 give true,
     * and 60 and 70 give false. Any exception gives false.
     */
    fun isMilestoneNotReached(all1610CompleteCount: Int, allCompleteCount: Int): Boolean {
        return try {
            (all1610CompleteCount >= getFirstMilestoneCount() && allCompleteCount % getMilestoneMultiple() != 0)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * With the defaults, this is true once 50 completions are counted and the total count is a
     * multiple of 10, for example 60 and 70.
     */
    private fun isMilestoneReached(all1610CompleteCount: Int, allCompleteCount: Int): Boolean {
        return try {
            all1610CompleteCount >= getFirstMilestoneCount() && allCompleteCount % getMilestoneMultiple() == 0
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * The stub order mirrors showExcitation. Plan c uses the multiple stub. Plans a, b and on use
     * the hard stub during a challenge on a hard picture. Plans a and b otherwise use the common
     * stub. Plans d, e and on otherwise use the milestone or excitation stub. Any other plan
     * inflates only in mode B on a hard picture. The result is null when viewStub is null or the
     * inflated view is not a BaseSkipLayout.
     */
    fun inflateExcitationView(binding: FinishFragmentBinding?, imgDetailEntity: ImgDetailEntity?): BaseSkipLayout? {
        if (binding == null) {
            return null
        }

        val hard = imgDetailEntity?.hardLevel
        return if ("c" == planType) {
            binding.stubMultiple.viewStub?.inflate() as? BaseSkipLayout
        } else if (("a" == planType || "b" == planType || "on" == planType)
            && BaseChallengeView.isAnyChallenge() && HardLevelChecker.isHard(hard)) {
            //hard plan
            binding.stubHard.viewStub?.inflate() as? BaseSkipLayout
        } else if ("a" == planType || "b" == planType) {
            binding.stubCommon.viewStub?.inflate() as? BaseSkipLayout
        } else if (isStatisticsPlanValue) {
            // This needs the SkipExcitationText left by showExcitation. Without it, nothing is
            // inflated for the statistics plans.
            val text = currentText as? SkipExcitationText
            if (text == null) {
                return null
            }

            // A reached milestone shows the milestone layout, except in mode B, which always uses
            // the excitation layout.
            if (isMilestoneReached(text.all1610CompleteCount, text.allCompleteCount) &&
                !BaseChallengeView.isModeB()) {
                binding.stubMilestone.viewStub?.inflate() as? BaseSkipLayout
            } else {
                binding.stubExcitation.viewStub?.inflate() as? BaseSkipLayout
            }
        } else {
            if (BaseChallengeView.isModeB()) {
                if (HardLevelChecker.isHard(hard)) {
                    binding.stubNewHard.viewStub?.inflate() as? BaseSkipLayout
                } else null
            } else null
        }

    }

    private val isStatisticsPlanValue
        get() = "d" == planType || "e" == planType || "on" == planType

    /**
     * Despite the variable name, the count comes from getAllCompleteCount. A count of 1 uses the
     * one-time title and description. Otherwise a title index from 1 to 4 and a description index
     * from 1 to 3 are looked up by resource name. For example, count 7 with index 3 formats
     * "skip_work173_title_3" with 7. If the description template has no "%s", the fallback string
     * is used.
     */
    private fun fillWorkText(imgDetailEntity: ImgDetailEntity?, text: SkipCommonExcitationText, aldaTix: Boolean) {
        val all1610CompleteCount = getAllCompleteCount()
        val colorNum = imgDetailEntity?.coloredNumbers?.size ?: 0
        val cellStr = String.format(getStringRes(R.string.skip_work_cells), colorNum)
        val titleDescPair =
        if (all1610CompleteCount == 1) {
            val desc = getStringRes(R.string.skip_work_desc_one)
            getStringRes(R.string.skip_work_title_one) to (buildSpannableDesc(desc, cellStr, aldaTix) ?: getStringRes(R.string.skip_work_desc_except))
        } else {
            val todayWorkTitle = Random().nextInt(4) + 1
            val todayWorkDesc = Random().nextInt(3) + 1

            String.format(getStringByName("skip_work173_title_$todayWorkTitle"), all1610CompleteCount) to
            (buildSpannableDesc(getStringByName("skip_work173_desc_$todayWorkDesc"), cellStr, aldaTix) ?: getStringRes(R.string.skip_work_desc_except))
        }

        text.title = titleDescPair.first
        text.desc = titleDescPair.second
    }

    /**
     * This follows the same case order as fillExcitationText, but the first element of every pair
     * is the title rather than an adjective. Any Throwable along the way replaces both fields with
     * the fallback strings.
     */
    private fun fillWorkTextWithFallback(imgDetailEntity: ImgDetailEntity?, imageEventEntity: ImageEventEntity?, text: SkipCommonExcitationText) {
        try {
            val installVersion = UserTimestamp.getFirstAppVersion()
            Log.debug(TAG, "installVersion=$installVersion")
            val isNewUser = isUpdateNeeded("1.61.0")
            Log.debug(TAG, "isNewUser=$isNewUser")
            val allCompleteCount = getAllCompleteCount()
            val versionFirstTime = UserTimestamp.getVersion1610FirstTime()
            Log.debug(TAG, "Version1610FirstTime=$versionFirstTime")
            Log.debug(TAG, "currTime=" + System.currentTimeMillis())

            Log.debug(TAG, "all1610CompleteCount=$complete161Count")
            val title: String
            if (allCompleteCount == 1) {
                title = getStringRes(R.string.skip_work_title_one)
            } else {
                val todayWorkTitle = Random().nextInt(4) + 1
                title = String.format(getStringByName("skip_work173_title_$todayWorkTitle"), allCompleteCount)
            }
            val adjAndDesc: Pair<String, String>

            // This reads the volatile field directly, so an IO preload may change it between this
            // check and the earlier log line.
            if (isNewUser && complete161Count == 1) {
                adjAndDesc = title to randomDesc11()
            } else {
                val todayCompleteCount = getTodayCompleteCount()
                Log.debug(TAG, "todayCompleteCount=$todayCompleteCount")
                Log.debug(TAG, "allCompleteCount=$allCompleteCount")
                val colorCount = imgDetailEntity?.colorCount ?: 0

                when {
                    colorCount >= 100 -> {
                        adjAndDesc = title to randomColorCountDesc(colorCount)
                    }
                    (imageEventEntity?.cost_time ?: 0) >= getCostTimeThresholdMinutes()  * 60 -> {
                        adjAndDesc = title to formatCostTimeDesc(imageEventEntity?.cost_time ?: 0)
                    }
                    (imgDetailEntity?.u_time ?: 0L) != 0L && isInNightWindow((imgDetailEntity?.u_time ?: 0L) * 1000) -> {
                        adjAndDesc = if (preload2124Count == 1) {
                            title to randomDesc21()
                        } else {
                            title to randomDesc22()
                        }
                    }
                    !isNewUser && todayCompleteCount == 1 -> {
                        adjAndDesc = title to randomDesc12()
                    }
                    imgDetailEntity?.categories?.contains("zen") == true -> {
                        adjAndDesc = title to randomZenDesc()
                    }
                    else -> {
                        adjAndDesc = title to randomDefaultDesc()
                    }
                }
            }

            text.title = adjAndDesc.first
            text.desc = adjAndDesc.second
        } catch (e: Throwable) {
            e.printStackTrace()

            text.title = getStringRes(R.string.skip_work_title_except)
            text.desc = getStringRes(R.string.skip_work_desc_except)
        }
    }

    /**
     * nextInt(17) yields 0 to 16. The modulo keeps the index in range if the array holds fewer
     * entries, but entries beyond the seventeenth would never be drawn.
     */
    private fun randomAdjective(): String {
        val adjArray = arrayOf(
            R.string.skip_adjective_relaxing,
            R.string.skip_adjective_bright,
            R.string.skip_adjective_soothing,
            R.string.skip_adjective_serene,
            R.string.skip_adjective_flow,
            R.string.skip_adjective_tranquil,
            R.string.skip_adjective_gentle,
            R.string.skip_adjective_harmonious,
            R.string.skip_adjective_cozy,
            R.string.skip_adjective_pleasant,
            R.string.skip_adjective_delightful,
            R.string.skip_adjective_joyful,
            R.string.skip_adjective_blissful,
            R.string.skip_adjective_positive,
            R.string.skip_adjective_peaceful,
            R.string.skip_adjective_balanced,
            R.string.skip_adjective_balanced
        )

        val count = adjArray.size
        val indexRandom = Random().nextInt(17)

        val randomIndex = indexRandom % count
        return getStringRes(adjArray[randomIndex])
    }

    /**
     * A null array gives "". The array must not be empty, because nextInt(0) throws outside the
     * try. Failures in getString also give "".
     */
    private fun pickRandomString(resIds: Array<Int>?): String {
        if (resIds == null) return ""
        val size = resIds.size
        val rand = Random().nextInt(size)
        return try {
            val resId = resIds.getOrNull(rand % size) ?: return ""
            App.application.getString(resId)
        } catch (e: Throwable) {
            ""
        }
    }

    private fun randomDesc11(): String {
        val desc1Array = arrayOf(
            R.string.skip_desc_num1_1_1,
            R.string.skip_desc_num1_1_2,
            R.string.skip_desc_num1_1_3
        )
        return pickRandomString(desc1Array)
    }

    private fun randomDesc12(): String {
        val desc1Array = arrayOf(
            R.string.skip_desc_num1_2_1,
            R.string.skip_desc_num1_2_2,
            R.string.skip_desc_num1_2_3
        )
        return pickRandomString(desc1Array)
    }

    private fun randomDesc21(): String {
        val desc2Array = arrayOf(
            R.string.skip_desc_num2_1_1,
            R.string.skip_desc_num2_1_2,
            R.string.skip_desc_num2_1_3
        )
        return pickRandomString(desc2Array)
    }

    private fun randomDesc22(): String {
        val desc2Array = arrayOf(
            R.string.skip_desc_num2_2_1,
            R.string.skip_desc_num2_2_2,
            R.string.skip_desc_num2_2_3
        )
        return pickRandomString(desc2Array)
    }

    /**
     * This picks one of four templates. The fourth is filled with a random percentage from "1%" to
     * "5%", and the others with the color count. Any exception returns "".
     */
    private fun randomColorCountDesc(colorNum: Int): String {
        return try {
            val desc3Array = arrayOf(
                R.string.skip_desc_num3_1_1,
                R.string.skip_desc_num3_1_2,
                R.string.skip_desc_num3_1_3,
                R.string.skip_desc_num3_1_4
            )
            val resId = desc3Array.getOrNull(Random().nextInt(desc3Array.size))

            when {
                resId == null -> return ""
                resId == R.string.skip_desc_num3_1_4 -> {
                    val mult = Random().nextInt(5) + 1
                    return String.format(getStringRes(R.string.skip_desc_num3_1_4), "$mult%")
                }
                else -> {
                    return String.format(getStringRes(resId), colorNum)
                }
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * This works like randomColorCountDesc, but the non-percentage templates receive the cost time
     * formatted by FinishTimeFormatter.formatCostTime.
     */
    private fun formatCostTimeDesc(costTime: Int): String {
        return try {
            val desc3Array = arrayOf(
                R.string.skip_desc_num3_2_1,
                R.string.skip_desc_num3_2_2,
                R.string.skip_desc_num3_2_3,
                R.string.skip_desc_num3_2_4
            )
            val resId = desc3Array.getOrNull(Random().nextInt(desc3Array.size))

            when {
                resId == null -> return ""
                resId == R.string.skip_desc_num3_2_4 -> {
                    val mult = Random().nextInt(5) + 1
                    return String.format(getStringRes(R.string.skip_desc_num3_2_4), "$mult%")
                }
                else -> {
                    return String.format(getStringRes(resId), FinishTimeFormatter.formatCostTime(costTime))
                }
            }
        } catch (e: Throwable) {
            ""
        }
    }

    private fun randomDefaultDesc(): String {
        val desc5Array = arrayOf(
            R.string.skip_desc_num5_1_1,
            R.string.skip_desc_num5_1_2,
            R.string.skip_desc_num5_1_3
        )
        return pickRandomString(desc5Array)
    }

    private fun randomZenDesc(): String {
        val desc4Array = arrayOf(
            R.string.skip_desc_num4_1_1,
            R.string.skip_desc_num4_1_2,
            R.string.skip_desc_num4_1_3
        )
        return pickRandomString(desc4Array)
    }

    /**
     * The template is split at its first "%s", and cellStr is inserted there in bold. For example,
     * "You filled %s today" becomes the prefix "You filled " and the suffix " today". It returns
     * null when no "%s" is present, and any later "%s" stays literal in the suffix.
     */
    private fun buildSpannableDesc(descTemplate: String, cellStr: String, foreDarkColor: Boolean): SpannableStringBuilder? {
        val placeholder = "%s"
        var prefix = 0
        if (descTemplate.indexOf(placeholder).also {
                prefix = it
            } == -1) {
            return null
        }

        val pre = descTemplate.substring(0, prefix)
        val suf = descTemplate.substring(prefix + placeholder.length)

        // When foreDarkColor is set, translucent white colors are used; otherwise the text_03 and
        // text_02 colors are used.
        val descColor = if (foreDarkColor)
            getColorRes(R.color.white_alpha_0_6)
        else getColorRes(R.color.text_03)

        val numColor = if (foreDarkColor)
            getColorRes(R.color.white_alpha_0_8)
        else getColorRes(R.color.text_02)

        return XSpanUtils(App.application)
            .append(pre)
            .setForegroundColor(descColor)

            .append(cellStr)
            .setForegroundColor(numColor)
            .setBold()

            .append(suf)
            .setForegroundColor(descColor)
            .create()
    }

    /**
     * The debug override is stored in seconds and divided down to whole minutes. For example, a
     * stored 90 gives 1 minute, and a stored 30 gives 0, which makes every cost time pass the
     * check. A stored 0 means no override.
     */
    private fun getCostTimeThresholdMinutes(): Int {
        var second = 30 * 60
        if (DebugSwitch.isEnabled()) {
            val stored = PrefsStore.getInt("finish_cost_time", 0)
            if (stored != 0) {
                second = stored
            }
        }

        return second / 60
    }

    /**
     * The default first milestone is 50. A stored 0 counts as unset.
     */
    private fun getFirstMilestoneCount(): Int {
        if (DebugSwitch.isEnabled()) {
            val count = PrefsStore.getInt("finish_complete50", 0)
            if (count != 0) {
                return count
            }
        }
        return 50
    }

    /**
     * The default multiple is 10. Because 0 falls back to 10, the modulo divisor is never zero.
     */
    private fun getMilestoneMultiple(): Int {
        if (DebugSwitch.isEnabled()) {
            val count = PrefsStore.getInt("finish_completemultiple10", 0)
            if (count != 0) {
                return count
            }
        }
        return 10
    }

    /**
     * The debug preference wins when nonzero. Otherwise the session count from PicComCountHelper
     * is used.
     */
    private fun getAllCompleteCount(): Int {
        if (DebugSwitch.isEnabled()) {
            val count = PrefsStore.getInt("finish_allcomplete_count", 0)
            if (count != 0) {
                return count
            }
        }
        return PicComCountHelper.sessionCount
    }

    private fun getTodayCompleteCount(): Int {
        return PicComCountHelper.todayCompleteCount
    }

    /**
     * The time is in milliseconds, and 0 is always false. The hour is taken in the device's
     * default time zone, so 21:00 through 23:59 match and 00:00 does not.
     */
    private fun isInNightWindow(time: Long): Boolean {
        if (time == 0L) {
            return false
        }

        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        return hour in 21..23
    }

    /**
     * This is true for plans a through e and on, and for any plan while a challenge is active.
     */
    val isExcitationEnabled
        get() = isStatisticsPlanValue || "a" == planType || "b" == planType || "c" == planType || BaseChallengeView.isAnyChallenge()

    /**
     * A null entity gives u_time 0, which never falls in the night window. The synchronized lock
     * keeps these increments from racing with the preload writes. Exceptions are swallowed, and
     * the log still runs.
     */
    @Synchronized
    fun onCompletePic(entity: ImgDetailEntity?) {
        try {
            val u_time = entity?.u_time ?: 0L
            if (isInNightWindow(u_time * 1000)) {
                preload2124Count += 1
            }
            complete161Count += 1
        } catch (e: Throwable) {
        }

        Log.error(TAG, "completeOnePic=" + "2124" + preload2124Count + " 161=" + complete161Count)
    }

    /**
     * This returns null when the detail, the event or cost_time is missing. The relax value is
     * cost_time in whole minutes, at least 1: 45 seconds gives 1, and 150 seconds gives 2. Plan d
     * adds the colored-cell count. Plan e adds the saved count, with the eye-specific text when
     * stuckPair.first is "a". Any other plan returns null.
     */
    private fun buildStatistics(detail: ImgDetailEntity?, event : ImageEventEntity?, plan: String?) : FinishStatisticsInfo? {
        detail ?: return null
        event ?: return null
        val costTime = event.cost_time ?: return null

        val relax = FinishStatisticsInfo.Data(
            R.drawable.ic_time, R.string.finish_statistics_text_relax_time,
            TimeUnit.SECONDS.toMinutes(costTime.toLong()).toInt().coerceAtLeast(1),
            "min", 2000)

        if (plan == "d") {
            return FinishStatisticsInfo(relax, FinishStatisticsInfo.Data(
                R.drawable.ic_cells, R.string.finish_statistics_text_total_cells,
                detail.coloredNumbers.size,
                null, 3000))
        } else if (plan == "e") {
            val pair = SelbeViaIncentiveEffect.stuckPair
            if (pair?.first == "a") {
                return FinishStatisticsInfo(relax, FinishStatisticsInfo.Data(
                    R.drawable.ic_good, R.string.finish_statistics_text_good_eye,
                    SelbeViaIncentiveEffect.getSavedCount(detail.id),
                    null, 1500))
            } else {
                return FinishStatisticsInfo(relax, FinishStatisticsInfo.Data(
                    R.drawable.ic_good, R.string.finish_statistics_text_good,
                    SelbeViaIncentiveEffect.getSavedCount(detail.id),
                    null, 1500))
            }
        } else {
            return null
        }
    }

    /**
     * The last digit of the absolute value picks the suffix, and 11, 12 and 13 always take "th".
     * For example, 1 gives "st", 22 gives "nd", 23 gives "rd", and 12 gives "th". A formatting
     * failure returns "".
     */
    fun formatOrdinal(n: Int): String {
        return try {
            val absN = abs(n)
            val j = absN % 10
            val isTeen = n == 11 || n == 12 || n == 13
            val isUnit1 = (j == 1) && !isTeen
            val isUnit2 = (j == 2) && !isTeen
            val isUnit3 = (j == 3) && !isTeen
            val stringRes = when {
                isTeen -> R.string.skip_count_today_th
                isUnit1 -> R.string.skip_count_today_st
                isUnit2 -> R.string.skip_count_today_nd
                isUnit3 -> R.string.skip_count_today_rd
                else -> R.string.skip_count_today_th
            }
            String.format(getStringRes(stringRes), n)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * This returns the value from getStringOrEmpty unchanged. planType and isPlanC read it once
     * through finishWordLazy.
     */
    private fun loadFinishWord() : String? {
        var value = ""
        value = ABTestManager2.getStringOrEmpty("finish_word")
        return value
    }
}
