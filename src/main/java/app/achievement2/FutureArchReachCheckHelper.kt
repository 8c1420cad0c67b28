/*
 * Predicts which stage achievements the picture being finished now will complete. It applies the
 * behavior updates to copies of the stored behavior records, then compares the results with each
 * candidate's current stage target. checkAlteLinWillCompleteArch first checks the first-day and
 * experiment-group conditions. It then builds simulated behaviors per key, matches them against
 * candidates from collectCandidateAchs, and returns the matches sorted, with an optional
 * exception. preLoadCanFinishAch, run separately, loads the finished-stage images of the same
 * candidates through Glide. Successful loads fill preloadedMedalAch, which the check later
 * compares with preloadedCount.
 */
package app.achievement2

import android.graphics.drawable.Drawable
import android.util.ArrayMap
import app.abtest.ABTestManager2
import app.image.ImageLoader
import app.log.Log
import app.aldatix.AldaTixHelper
import achievement3.computeRepeatCount
import achievement3.countValidRepeats
import achievement3.getCategoryKey
import achievement3.getCurrentStage
import achievement3.isPicFinished
import achievement3.toDebugString
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.minovex.App
import com.minovex.bussiness.achievement.PreLoadMedalFailedException
import com.minovex.bussiness.achievement.ShowMedalFirstDayException
import com.minovex.bussiness.achievement.ShowMedalPlanNotMatchException
import com.minovex.bussiness.achievement.entity.AchItem
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.color.ui.MedalStackView
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object FutureArchReachCheckHelper {
    private const val TAG = "FutureArchReachCheckHelper"

    /**
     * Candidates whose finished image loaded during the latest preload run; cleared at the start
     * of each new run.
     */
    private val preloadedMedalAch = HashSet<AchItem>()

    private val medalStackCount = MedalStackView.getStackCount()

    /**
     * Returns a simulated ACTIVITY_ALDATIX record only when the picture's activity content is
     * AldaTixContent, the feature is enabled and no other unfinished image remains; in every other
     * case it returns null, so the cache gets no ACTIVITY_ALDATIX entry.
     */
    private fun buildAldaTixBehavior(
        behaviorMap: Map<String, UserAchBehaviorEntity>,
        picId: String,
        picDetail: Any?
    ): UserAchBehaviorEntity? {
        val actContent = if (picDetail is ImgDetailEntity) {
            picDetail.activityContent
        } else if (picDetail is ImgEntity) {
            picDetail.related_activity
        } else null
        Log.debug(TAG,"checkAlteLinWillCompleteArch calAldaTix actContent:" + actContent?.javaClass?.simpleName)
        if (actContent !is AldaTixContent) return null
        if (!AldaTixHelper.isAldaTixEnabled()) return null

        val nextUnfinishedImage = AldaTixHelper.findNextUnfinishedImage(picId, actContent)
        val nextPicId = nextUnfinishedImage?.first
        // A null or empty next id, or one equal to picId, counts as no next picture, e.g. next id
        // equal to picId gives hasNextPic false.
        val hasNextPic = !(nextPicId.isNullOrEmpty() || nextPicId == picId)
        Log.debug(TAG,"checkAlteLinWillCompleteArch calAldaTix hasNextPic:$hasNextPic $nextPicId")
        if (hasNextPic) return null

        val entity = behaviorMap["ACTIVITY_ALDATIX"]
        // The copy gets its own lists and map, so updating it leaves the stored record unchanged;
        // with no stored record, updateBehavior creates a fresh one with count 1.
        val updatedEntity = entity?.copy(
            ids = entity.ids?.toMutableList(),
            repeatInfo = entity.repeatInfo?.toMutableList(),
            reachAchInfo = entity.reachAchInfo?.let {
                ArrayMap<String, String>().apply {
                    putAll(it)
                }
            }
        )

        return updateBehavior("ACTIVITY_ALDATIX", 1, updatedEntity, false)
    }

    /**
     * Always true, so computeRepeatCount below always receives true.
     */
    private fun isEnabled(): Boolean {
        return true
    }


    /**
     * Keeps items exactly one short of the current stage maximum, e.g. maximum 10 with
     * completeCount 9 is kept, while 8 or 10 is dropped.
     */
    private fun filterCompletingAchs(set: Collection<AchItem>) = set.filterTo(HashSet()) { detailEntity ->
        detailEntity.curStageMaxValue == detailEntity.completeCount + 1
    }

    /**
     * 筛选本次完成图片后即将完成的成就
     */
    private fun collectCandidateAchs(): Set<AchItem> {
        // Keeps only AchItem entries whose condition actType is in AchievementTypes.stageTypes;
        // the is-check in the filter guarantees the cast below succeeds.
        val allAchInfos = AchManager.getAchList() ?: emptyList()
        val allAchItems = allAchInfos.filterTo(HashSet()) {
            it is AchItem && (it.condition?.actType?.let { actType ->
                AchievementTypes.stageTypes.contains(actType)
            } == true)
        }.map {
            it as AchItem
        }

        return filterCompletingAchs(allAchItems)
    }

    /**
     * Gate failures return an empty list with an exception. A preload mismatch returns the full
     * sorted list together with PreLoadMedalFailedException. Otherwise the exception is null.
     */
    suspend fun checkAlteLinWillCompleteArch(
        categories: List<String>,
        picId: String,
        picDetail: Any?
    ): Pair<List<AchItem>, Exception?>{
        // A day count of 0 stops here with ShowMedalFirstDayException before any behavior is read.
        val daysSinceFirstOpen = UserTimestamp.getDaysSinceFirstOpen()
        if(daysSinceFirstOpen == 0){
            Log.info(TAG, "checkAlteLinWillCompleteArch getUserDayCount 0")
            return Pair(emptyList(), ShowMedalFirstDayException())
        }
        if (!AchManager.isExperimentGroup()) {
            Log.info(TAG, "checkAlteLinWillCompleteArch isNewAch false")
            return Pair(emptyList(),ShowMedalPlanNotMatchException())
        }

        // Only keys in stageTypes go into the insertion-ordered map used for the simulation.
        val categoryFinishMapTemp = AchievementTypes.AchievementBehaviorManager.entities
        val categoryFinishMap = LinkedHashMap<String, UserAchBehaviorEntity>()
        categoryFinishMapTemp.forEach {
            if (it.key in AchievementTypes.stageTypes) {
                categoryFinishMap[it.key] = it.value
            }
        }

        //根据categories 遍历category Ach
        val analyzedKeysAch = ArrayList<String>()
        // Each category becomes a key of the form category_X, matched later against getCategoryKey
        // of each candidate.
        categories.forEach { categories->
            analyzedKeysAch.add("category_$categories")
        }
        analyzedKeysAch.add("PIC_FINISHED")
        analyzedKeysAch.add("PERIODIC")
        analyzedKeysAch.add("PIC_FINISHED_WEEKEND")
        analyzedKeysAch.add("RELAXED_WEEKLY")

        val cacheBehaviors = HashMap<String, UserAchBehaviorEntity>()
        analyzedKeysAch.forEach {
            // Each record is copied with fresh lists and map because the helpers change their
            // argument, and appendRepeatTime changes repeatInfo itself; a missing key passes null,
            // and the helper builds a zeroed record.
            val userAchBehaviorEntity = categoryFinishMap[it]?.let { userBehavior ->
                userBehavior.copy(
                    ids = userBehavior.ids?.toMutableList(),
                    repeatInfo = userBehavior.repeatInfo?.toMutableList(),
                    reachAchInfo = userBehavior.reachAchInfo?.let {destMap ->
                        ArrayMap<String,String>().apply {
                            putAll(destMap)
                        }
                    }
                )
            }
            // RELAXED_WEEKLY and PERIODIC append a time stamp, PIC_FINISHED_WEEKEND increments
            // only within DateUtils.isWithinPeriod, and every other key gets count plus 1.
            val newBehavior = when (it) {
                "RELAXED_WEEKLY",
                "PERIODIC" -> {
                    appendRepeatTime(it, userAchBehaviorEntity)
                }
                "PIC_FINISHED_WEEKEND" -> {
                    incrementBehavior(it, userAchBehaviorEntity)
                }
                else -> {
                    updateBehavior(it, userAchBehavior = userAchBehaviorEntity)
                }
            }
            // A null result keeps the key out of the cache, so candidates on that key are never
            // predicted.
            newBehavior?.let { nt -> cacheBehaviors[it] = nt }
        }

        // Reads the unfiltered map, because ACTIVITY_ALDATIX need not be in behaviorTypes.
        val newBehavior = buildAldaTixBehavior(categoryFinishMapTemp, picId, picDetail)
        newBehavior?.let { nt -> cacheBehaviors["ACTIVITY_ALDATIX"] = nt }

        // Candidates are collected again from AchManager here, independent of the set the preload
        // run used.
        val candidateAchs = collectCandidateAchs()
        val cacheFinishAchs = ArrayList<AchItem>()
        candidateAchs.forEach { achItemInfo ->
            val key = getCategoryKey(achItemInfo)
            val userAchBehaviorEntity = cacheBehaviors[key]
            Log.debug(
                TAG,
                "checkAlteLinWillCompleteArch key:$key,userAchBehaviorEntity:",
                userAchBehaviorEntity
            )
            // A candidate whose key has no simulated behavior is skipped.
            if (null == userAchBehaviorEntity) return@forEach

            // The simulated repeatCount is written onto the candidate item itself.
            achItemInfo.repeatCount= userAchBehaviorEntity.repeatCount
            // RELAXED_WEEKLY is judged by countValidRepeats, e.g. 3 valid repeats against a stage
            // maximum of 3 completes; either way the item is not checked further.
            if (achItemInfo.compatType == "RELAXED_WEEKLY" && key == "RELAXED_WEEKLY") {
                val getRelaxWeekCompleteCount = countValidRepeats(userAchBehaviorEntity)
                Log.debug(TAG, "checkAlteLinWillCompleteArch getRelaxWeekCompleteCount:$getRelaxWeekCompleteCount")
                if (getRelaxWeekCompleteCount >= achItemInfo.curStageMaxValue) {
                    cacheFinishAchs.add(achItemInfo)
                }
                return@forEach
            }
            // A picture-finish achievement is added only when its key is its own category key;
            // otherwise it falls through to the checks below.
            if (isPicFinished(achItemInfo)) {
                val isCategoryFinish = key == "category_${achItemInfo.compatCategory}"
                Log.debug(
                    TAG,
                    "checkAlteLinWillCompleteArch isCategoryFinish:$isCategoryFinish key:${key}"
                )
                if (isCategoryFinish) {
                    cacheFinishAchs.add(achItemInfo)
                    return@forEach
                }
            }
            // PERIODIC with type WEEKLY compares the repeat count, raised to at least 0, with the
            // stage maximum, e.g. -1 becomes 0.
            if(key == "PERIODIC" && achItemInfo.compatType == "WEEKLY"){
                val getWeekCompleteCount = computeRepeatCount(userAchBehaviorEntity, isEnabled()).coerceAtLeast(0)
                Log.debug(TAG, "checkAlteLinWillCompleteArch getWeekCompleteCount:$getWeekCompleteCount")
                if(getWeekCompleteCount >= achItemInfo.curStageMaxValue){
                    cacheFinishAchs.add(achItemInfo)
                }
            }
            else if(achItemInfo.compatType == key) {
                // Any other item whose compatType equals its key is counted as completing, since
                // it already passed the one-short filter.
                Log.debug(TAG, "checkAlteLinWillCompleteArch getCompatType == key,userAchBehaviorEntity?.count:${userAchBehaviorEntity?.count}")
                cacheFinishAchs.add(achItemInfo)
            }
        }

        // Weekly items come first, then the rest by stage count.
        val cacheFinishAchsSort = cacheFinishAchs.sortedWith(StageCountComparator())
        // In preload mode, a size mismatch, e.g. preloadedCount 3 with only 2 loaded images, adds
        // PreLoadMedalFailedException; with no run at all, both are 0 and no exception is added.
        if (
            preloadedMedalAch.size != preloadedCount &&
            isPreloadMode()) {
            Log.info(TAG, "checkAlteLinWillCompleteArch preloadedMedalAch.isEmpty")
            return Pair(cacheFinishAchsSort, PreLoadMedalFailedException())
        }
        return Pair(cacheFinishAchsSort, null)
    }

    /**
     * Number of candidates in the latest preload run; it is written on the IO dispatcher and read
     * by the check.
     */
    private var preloadedCount = 0
    /**
     * Preload mode means the ach_revise_loading config equals b.
     */
    fun isPreloadMode() : Boolean {
        return ABTestManager2.getConfig("ach_revise_loading") == "b"
    }

    /**
     * Weekly achievements sort first, then by number of stages.
     */
    private class StageCountComparator : Comparator<AchItem> {
        override fun compare(lItem: AchItem, rItem: AchItem): Int {
            // A weekly item maps to its stage count plus Int.MIN_VALUE, e.g. 3 stages gives
            // Int.MIN_VALUE + 3, below any non-negative count. Weekly items therefore sort first
            // and by stage count among themselves. compareValues places a null count before any
            // number.
            val leftCount = if(lItem.moduleType == "WEEKLY") (lItem.compatStages?.size ?: 0) + Int.MIN_VALUE else lItem.compatStages?.size
            val rightCount = if(rItem.moduleType == "WEEKLY") (rItem.compatStages?.size ?: 0) + Int.MIN_VALUE else rItem.compatStages?.size
            return compareValues(leftCount, rightCount)
        }
    }

    /**
     * Handles one candidate's image result; scope is the preload coroutine, compared with
     * preLoadJob so results from an older run are not counted.
     */
    private class PreLoadRequestListener(
        private val  scope: CoroutineScope,
        private val item: AchItem,
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            exception: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirst: Boolean
        ): Boolean {
            Log.error(TAG, "preLoadCanFinishAch onLoadFailed:", exception)
            // Returning false lets Glide continue with its normal failure handling.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Log.debug(TAG, "preLoadCanFinishAch onResourceReady isActive:${scope.isActive}", item.toDebugString())
            // Only a successful load from the current run is recorded, so one failure leaves the
            // set short of preloadedCount.
            if (scope.coroutineContext[Job] === preLoadJob) preloadedMedalAch.add(item)
            // Returning false lets Glide hand the resource on to the target as usual.
            return false
        }

    }

    /**
     * Main-thread scope held for the object's whole life; only its preload jobs are cancelled.
     */
    private val scope : CoroutineScope = MainScope()

    /**
     * Job of the latest preload run, used both to cancel the previous run and to tell which run a
     * load result belongs to.
     */
    private var preLoadJob: Job? = null

    /**
     * 预先解析图片成就
     */
    fun preLoadCanFinishAch() {
        Log.debug(TAG, "preLoadCanFinishAch call")

        val daysSinceFirstOpen = UserTimestamp.getDaysSinceFirstOpen()
        // Same first-day condition as the check; returning here keeps the previous run's set and
        // count.
        if(daysSinceFirstOpen == 0) {
            Log.debug(TAG, "preLoadCanFinishAch getUserDayCount 0")
            return
        }
        if(!isPreloadMode()){
            Log.debug(TAG, "preLoadCanFinishAch is not planB")
            return
        }

        // Cancel, clear and reset happen before the new launch so the old run's state is not mixed
        // in; loads already in flight are filtered by the job identity check in the listener.
        preLoadJob?.cancel()
        preloadedMedalAch.clear()
        preloadedCount = 0
        preLoadJob = scope.launch(Dispatchers.IO) {
            val candidateAchList = collectCandidateAchs()

            // A run cancelled while collecting stops before any image load starts.
            if(!isActive) return@launch

            //加载图片
            preloadedCount = candidateAchList.size
            // preloadedCount already counts every candidate, but only those with a current stage
            // and a non-null finishedImgUrl start a load.
            candidateAchList.forEach lit@{ ach ->
                val achStage = ach.getCurrentStage() ?: return@lit

                val finishedImgUrl = achStage.finishedImgUrl
                if(finishedImgUrl != null) {
                    // preload() fetches the image into Glide's cache without a view, and the
                    // listener records success.
                    ImageLoader.preloadDrawable(App.utils.getApp(), finishedImgUrl)
                        .addListener(PreLoadRequestListener(this, ach))
                        .preload()
                }
            }

        }
    }

    /**
     * Skip when outside the experiment group or when the ach_revise_loading string is missing or
     * off; any other value, including ones other than b, does not skip.
     */
    fun shouldSkipPreload() : Boolean {
        if(AchManager.isExperimentGroup().not()) return true
        val abTestManager2Str = ABTestManager2.getString("ach_revise_loading")
        return abTestManager2Str == null || abTestManager2Str == "off"
    }
}
