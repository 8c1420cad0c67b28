/*
 * Builds a small daily set of previously published images and inserts it into an image list, with
 * the start day and the per-difficulty caps read from the "lib_list_pic_republish" A/B string.
 * addRepublishImgIfNeed picks the set once per day from the local pool, saves it and the recent
 * cycle history in prefs, and deletes the picked rows from the pool. prepare, run in a coroutine,
 * waits until that first insertion has happened, then samples up to three further cycles and pulls
 * pages from the network when the pool falls short. It also fetches details that are missing.
 * pickMaterial does the sampling with two MaterialCounter stacks that accept items greedily under
 * tag-coverage and difficulty limits. The instance flags isPreparing, refreshDone and hasMore are
 * shared by these paths.
 */
package app.republish

import app.abtest.ABTestManager2
import app.image3.AppScopes
import app.database.AppDatabaseHolder
import app.log.Log
import app.storage.DateUtils
import app.storage.PrefDelegates
import app.util.ErrorReporter
import app.util2.catchingLaunch
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.entity.ImgEntityRequestEntity
import com.minovex.bussiness.library.entity.RepublishCycles
import com.minovex.bussiness.library.entity.RepublishEntity
import com.minovex.bussiness.library.entity.RepublishItems
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RepublishLogic private constructor() {

    /**
     * Guards prepare against a second concurrent run. It is reset on every exit path.
     */
    private var isPreparing = false

    /**
     * Set by addRepublishImgIfNeed, even when it inserts nothing. prepare polls this flag before
     * it does any work.
     */
    private var refreshDone = false

    // 素材没被拉完
    private var hasMore = true

    companion object {

        /**
         * The singleton is null whenever day resolves to -1, so callers have nothing to call when
         * the feature is unconfigured.
         */
        val instance by lazy { if (day != -1) return@lazy RepublishLogic() else return@lazy null }

        /**
         * For example, "day:3;low:2,mid:5,hard:3" gives Config(3, 2, 5, 3). Any string that does
         * not match in full gives null, and the limits below then use their defaults.
         */
        private val config by lazy { ABTestManager2.getString("lib_list_pic_republish")?.let {
            val regex = "day:(\\d+);low:(\\d+),mid:(\\d+),hard:(\\d+)".toRegex()

            val result = regex.matchEntire(it)

            if (result == null) return@let null
            else return@let Config(
                result.groupValues[1].toInt(),
                result.groupValues[2].toInt(),
                result.groupValues[3].toInt(),
                result.groupValues[4].toInt()
            )

        } }

        /**
         * The fallback accepts a string made only of digits, so "5" gives day 5. Anything else, or
         * a missing key, gives -1.
         */
        private val day by lazy { if (config != null) return@lazy config!!.day
            else ABTestManager2.getString("lib_list_pic_republish")?.let { "\\d+".toRegex().matchEntire(it)?.value?.toInt() } ?: -1 }

        private val easyLimit = config?.low ?: 2

        private val mediumLimit = config?.mid ?: 5

        private val hardLimit = config?.hard ?: 3

        /**
         * With the defaults this is 2 + 5 + 3 = 10, which is the exact size of a complete pick.
         */
        private val totalLimit = easyLimit + mediumLimit + hardLimit

        // 覆盖率下限
        private val contentHeadCoverage = 7.0F / totalLimit

        /**
         * With totalLimit 10 this is 3/70 ≈ 0.043. isEnough truncates it to 4 hundredths.
         */
        private val operationHeadCoverage = 3.0F / (totalLimit * 7)

        /**
         * With totalLimit 10 this is 10/70 ≈ 0.143, which isEnough compares as 14 hundredths.
         */
        private val operationTailCoverage = 10.0F / (totalLimit * 7)

        /******************** 持久化状态 ********************/

        // 抽样数据
        var availableItems: RepublishItems? by PrefDelegates.objectPref("availableItems", RepublishItems::class.java)

        // 抽样数据钉在哪一天
        var availableItemsDay: Int by PrefDelegates.intPref("availableItemsDay", -1)

        // 历史抽样
        var cyclesHistory: RepublishCycles? by PrefDelegates.objectPref("cyclesHistory", RepublishCycles::class.java)

        // 计数器
        var cyclesHistoryCounter: Int by PrefDelegates.intPref("cyclesHistoryCounter", 0)

        // 补素材指针
        var fillMaterialPoolCursor: String by PrefDelegates.stringPref("fillMaterialPoolCursor", "")

        /**
         * Enabled only when a day is configured and the user's days since first open have reached
         * it. For example, with day 3 the feature starts on day 3.
         */
        val isEnabled : Boolean get() = day != -1 && UserTimestamp.daysSinceFirstOpen >= day

        /**
         * Debug dump of the persisted pick and of every stored cycle. It does not change any
         * state.
         */
        fun logState() {
            availableItems?.items?.forEachIndexed { index, republishEntity ->
                Log.info("RepublishLogic","log: 固化数据 ${index} ${republishEntity}")
            }

            cyclesHistory?.cycles?.forEachIndexed { cycleIndex, republishCycle ->
                republishCycle.items.forEachIndexed { index, republishEntity ->
                    Log.info(
                        "RepublishLogic",
                        "log: 周期数据 ${cycleIndex} ${index} ${republishEntity}"
                    )
                }
            }
        }

        data class Config(val day: Int, val low: Int, val mid: Int, val hard: Int)
    }

    /**
     * Tracks a stack of accepted items together with per-tag occurrence counts, so that a push can
     * be undone exactly by a pop.
     */
    private class MaterialCounter {

        // 子集

        private val contentHeadTags = HashMap<String, Int>()

        private val contentTailTags = HashMap<String, Int>()

        private val operationHeadTags = HashMap<String, Int>()

        private val operationTailTags = HashMap<String, Int>()

        // 频率统计和事务

        var contentHeadRate = 0F
            private set

        var contentTailRate = 0F
            private set

        var operationHeadRate = 0F
            private set

        var operationTailRate = 0F
            private set

        private val itemStack = Stack<RepublishEntity>()

        /**
         * Index 0 counts unknown difficulties, and indices 1 to 3 count EASY, MEDIUM and HARD.
         */
        private val difficultyCount = mutableListOf(0, 0, 0, 0)

        /**
         * These views are the same map and stack objects, not copies, so they reflect every later
         * push and pop.
         */
        val contentHeadTagsView: HashMap<String, Int> = contentHeadTags

        val contentTailTagsView: HashMap<String, Int> = contentTailTags

        val operationHeadTagsView: HashMap<String, Int> = operationHeadTags

        val operationTailTagsView: HashMap<String, Int> = operationTailTags

        val itemStackView: List<RepublishEntity> = itemStack

        // 各难度的素材数量
        fun getEasyCount() = difficultyCount[1]

        fun getHardCount() = difficultyCount[3]

        fun getMediumCount() = difficultyCount[2]

        // 改变item
        private fun MutableMap<String, Int>.update(key: String, update: Int) {
            // Entries that drop to zero are removed, which keeps each map's size equal to the
            // number of distinct tags currently present.
            val value = (get(key) ?: 0) + update

            if (value == 0) {
                remove(key)
            } else {
                put(key, value)
            }

        }

        /**
         * Each rate is the number of distinct tags divided by count, the stack size after the
         * change. For example, 4 items with 3 distinct content head tags give 0.75. Both tag lists
         * must be non-empty, because first() and last() throw on an empty list.
         */
        private fun updateRate(it: RepublishEntity, count: Int, update: Int): Boolean {

            contentHeadTags.update(it.contentTag.first(), update)

            contentTailTags.update(it.contentTag.last(), update)

            operationHeadTags.update(it.operationTag.first(), update)

            operationTailTags.update(it.operationTag.last(), update)

            if (count != 0) {
                contentHeadRate = 1.0F * contentHeadTags.size / count

                contentTailRate = 1.0F * contentTailTags.size / count

                operationHeadRate = 1.0F * operationHeadTags.size / count

                operationTailRate = 1.0F * operationTailTags.size / count
            } else {
                contentHeadRate = 0.0F

                contentTailRate = 0.0F

                operationHeadRate = 0.0F

                operationTailRate = 0.0F
            }

            difficultyCount[when (it.difficulty) {
                "EASY" -> 1
                "MEDIUM" -> 2
                "HARD" -> 3
                else -> 0
            }] += update

            // Always true, so pushItem never refuses an item.
            return true
        }

        // 内部接口只做操作,不带检查
        fun popItem(): Boolean {
            if (itemStack.isEmpty()) {
                return false
            }

            val pop = itemStack.pop()
            // The size is taken after the pop, so the rates describe the stack that remains.
            updateRate(pop, itemStack.size, -1)
            return true
        }

        fun pushItem(item: RepublishEntity): Boolean {
            if (updateRate(item, itemStack.size + 1, 1)) {
                itemStack.push(item)
                return true
            }
            return false
        }
    }

    /**
     * Both sides are truncated to whole hundredths. For example, 0.699 against 0.7 compares 69
     * with 70, which fails.
     */
    private fun isEnough(current:Float, request: Float) : Boolean {
        return (current * 100).toInt() >= (request * 100).toInt()
    }

    /********************************************************
     补素材
     *********************************************************/
    private suspend fun fillMaterial(material: MutableList<RepublishEntity>) : Boolean {

        // hasMore lives on the instance, so once the last page has been seen no further requests
        // are made while this instance exists.
        if (!hasMore) {
            return false
        }

        // The page cursor is persisted, so paging resumes where it stopped across launches.
        val pagesEntity = NetService.service.getRepublishImgList(Companion.fillMaterialPoolCursor)?.data
            ?: return false

        // 重复id排除掉
        val list = AppDatabaseHolder.instance.database.getPuzzleDao().findStartedIds(pagesEntity.items.map { it.paintId }).toSet()

        // 不合法的和重复的都剔除掉
        val vaildList = pagesEntity.items.filter {
            // Items whose paintId already appears among started puzzles are dropped, as are items
            // that fail valid().
            it.valid() && !list.contains(it.paintId)
        }

        Log.info("RepublishLogic", "补充素材池: 成功 拉取(${pagesEntity.items.size}) 有效(${vaildList.size}) ")

        if (vaildList.isNotEmpty()) {
            material.addAll(vaildList)

            // 把新的素材写入数据库
            AppDatabaseHolder.instance.database.getRewardDao().insertAll(vaildList)
        }

        hasMore = pagesEntity.hasMore
        Companion.fillMaterialPoolCursor = pagesEntity.cursor
        // Returns true even when the page added nothing, so prepareReally keeps asking for pages
        // until hasMore turns false or a request fails.
        return true
    }

    /********************************************************
     功能: 抽样
     *********************************************************/

    // 偶数位在前,奇数位在后
    private fun <T> List<T>.splitEvenOdd() : List<T> {
        // For example, [a, b, c, d, e] becomes [a, c, e, b, d].
        val even = mutableListOf<T>()
        val odd = mutableListOf<T>()
        forEachIndexed { index, item ->
            if (index % 2 == 0) {
                even += item
            } else {
                odd += item
            }
        }
        return even + odd
    }

    private fun pickMaterial(tag:String, material: List<RepublishEntity>,
                             context: List<List<RepublishEntity>>) : List<RepublishEntity> {
        // sample 只统计本次抽到的素材, sample2 还包含历史周期的素材
        val sample = MaterialCounter()

        val sample2 = MaterialCounter()

        // Only sample2 is seeded with the history, so the tail-tag and operation-tag checks cover
        // past cycles as well as this one.
        context.forEach {
            it.forEach {
                sample2.pushItem(it)
            }
        }

        val contentHeadRequest = contentHeadCoverage

        val operationHeadRequest = operationHeadCoverage

        val operationTailRequest = operationTailCoverage

        // Each item is pushed to both counters and popped from both if any rule fails. Material
        // order therefore decides which items win.
        for (item in material) {
            sample.pushItem(item)
            sample2.pushItem(item)

            // 每次添加图片都要检查覆盖率和难度个数,不满足则撤回
            val failReason = when {
                !isEnough(sample.contentHeadRate, contentHeadRequest) -> "false 一级题材TAG覆盖率不足"
                // A rate of 1.0 means every item across the history and this pick has a distinct
                // last content tag.
                !isEnough(sample2.contentTailRate, 1.0F) -> "false 末级题材TAG覆盖率不足"
                !isEnough(sample2.operationHeadRate, operationHeadRequest) -> "false 一级运营TAG覆盖率不足"
                !isEnough(sample2.operationTailRate, operationTailRequest) -> "false 末级运营TAG覆盖率不足"
                sample.getEasyCount() > easyLimit -> "false 简单难度素材数量超标"
                sample.getMediumCount() > mediumLimit -> "false 中等难度素材数量超标"
                sample.getHardCount() > hardLimit -> "false 困难难度素材数量超标"
                else -> null
            }

            if (failReason != null) {
                sample.popItem()
                sample2.popItem()
                continue
            }

            // The pick may end with fewer than totalLimit items when the material runs out.
            // Callers treat such a pick as incomplete.
            if (sample.itemStackView.size == totalLimit) {
                break
            }
        }

        // Difficulty is sorted as a string (EASY, HARD, MEDIUM) and then interleaved. The second
        // sort is stable and interleaves again by first content tag.
        var candidates = sample.itemStackView.sortedBy { it.difficulty }.splitEvenOdd()

        candidates = candidates.sortedBy { it.contentTag.first() }.splitEvenOdd()

        candidates.forEachIndexed { index, republishEntity ->
            Log.info(
                "RepublishLogic",
                "${tag}: ${index} ${republishEntity}"
            )
        }

        return candidates
    }

    // 异步流程
    // 用户通过开关把功能打开了,则通过异步流程把数据维护好
    private suspend fun prepareReally() {
        // 取出历史数据
        val cache = mutableListOf<List<RepublishEntity>>()

        // 采样结果
        val output = mutableListOf<List<RepublishEntity>>()

        // 带入到计算里面
        cache.addAll(Companion.cyclesHistory?.cycles?.map { it.items } ?: listOf())

        // 素材库
        val material = AppDatabaseHolder.instance.database.getRewardDao().getAll().toMutableList()

        // Stops after three full picks, or when a pick is short and no further page can be
        // fetched.
        while (true) {
            if (output.size >= 3) {
                break
            }

            // Keeps at most the six most recent cycles as context for the next pick.
            while (cache.size >= 7) {
                cache.removeFirst()
            }

            pickMaterial("预选 ${Companion.cyclesHistoryCounter + output.size}", material, cache).let {
                if (it.size == totalLimit) {
                    cache += it
                    output += it

                    // Picked items leave the working list, so later picks in this loop cannot
                    // reuse them.
                    material.removeAll(it)
                } else if (!fillMaterial(material)) {
                    break
                }
            }
        }

        // These picks are not stored as cycles. They only decide which pool rows get their details
        // fetched.
        val fillItems = output.flatten().filter { it.details == null }

        if (fillItems.isEmpty()) {
            return
        }

        // 补充缺失的 details
        NetService.service.getImgEntityById(ImgEntityRequestEntity(fillItems.map { it.paintId })).let {
            // Results are keyed by imgEntity id and matched to paintId. Items without a match are
            // written back with null details.
            val requestMap =
                it?.data?.items?.associateBy { it.imgEntity?.id } ?: return

            AppDatabaseHolder.instance.database.getRewardDao().insertAll(fillItems.map {
                it.copy(details = requestMap[it.paintId])
            })
        }
    }

    fun addRepublishImgIfNeed(data: MutableList<ImgEntityList>) {
        if (!Companion.isEnabled) {

            Log.debug("RepublishLogic", "addRepublishImgIfNeed: disable")
            return
        }

        val today = UserTimestamp.daysSinceFirstOpen

        // Runs the real pick at most once per day. An empty pick leaves the day unchanged, so the
        // next call tries again.
        if (Companion.availableItemsDay != today) {

            val tag = "实选 ${Companion.cyclesHistoryCounter}"

            val items = pickMaterial(tag,
                AppDatabaseHolder.instance.database.getRewardDao().getWithDetails(),
                Companion.cyclesHistory?.cycles?.map { it.items } ?: listOf())

            RepublishItems(items).let {
                // Set before the early return, so prepare is released even when nothing could be
                // picked.
                refreshDone = true
                if (it.items.isEmpty()) {
                    return
                }

                Companion.availableItems = it

                // The stored history keeps only the last six cycles, this one included.
                Companion.cyclesHistory = RepublishCycles(
                    ((Companion.cyclesHistory?.cycles ?: listOf()) + it).takeLast(6)
                )

                Companion.cyclesHistoryCounter += 1

                Companion.availableItemsDay = today

                // 维护一下pool
                AppDatabaseHolder.instance.database.getRewardDao().deleteByPaintIds(it.items.map { it.paintId })
            }
        }

        refreshDone = true

        Companion.availableItems?.let { republishSetting ->

            val subject = mutableListOf<ImgEntityList>()

            try {
                republishSetting.items.forEach {
                    val details = it.details
                    if (details != null) {
                        // Each copy gets "is_new" appended to its tags. imgEntity and dataFrom are
                        // assigned on the copy after copy().
                        subject += details.copy(
                            logic = details.logic.copy(
                                tag_list = (details.logic.tag_list ?: listOf()) + "is_new"
                            )
                        ).also { copy ->
                            copy.imgEntity = details.imgEntity
                            copy.dataFrom = 6
                        }
                    }
                }
            } catch (e:Throwable) {
                // Any failure while building the copies aborts the insertion completely and
                // inserts nothing.
                ErrorReporter.report(e)
                return
            }

            if (subject.isNotEmpty()) {
                ImgStateHelper.buildImgStateMap(subject).let { map ->
                    subject.forEach {
                        ImgStateHelper.applyImgState(map, it.imgEntity)
                    }
                }
            }

            // If the formatted time is not numeric, this is null and only the day comparison can
            // match.
            val nextDayReleaseData = DateUtils.getDisplayTime(System.currentTimeMillis()).toIntOrNull()

            // 插到当天最后一张更新图之后,找不到则插到最前面
            val lastImgIndex = data.indexOfLast { imgEntityList ->
                imgEntityList.dataFrom == 1 && (imgEntityList.logic.release_date == nextDayReleaseData || imgEntityList.logic.day == today)
            }

            Log.info("RepublishLogic", "插入: 列表位置 ${lastImgIndex}")

            subject.forEachIndexed { index, imgEntityList ->
                Log.info("RepublishLogic", "插入: ${index} ${imgEntityList}")
            }

            // 塞值
            if (lastImgIndex != -1) {
                // For example, if indices 2 and 5 match, the items are inserted starting at 6.
                data.addAll(lastImgIndex + 1, subject)
            } else {
                data.addAll(0, subject)
            }
        }
    }

    /**
     * Returns at once when the feature is disabled or a run is already in progress.
     */
    suspend fun prepare() {

        if (!Companion.isEnabled) {

            Log.debug("RepublishLogic", "prepare: disable")
            return
        }

        // 防止重复执行
        if (isPreparing) {
            return
        }

        isPreparing = true

        // 等列表第一次插入完成
        try {
            // Polls once a second until addRepublishImgIfNeed has run. If the wait is cancelled,
            // the flag is cleared and the exception is rethrown.
            while (!refreshDone) {
                delay(1000)
            }
        } catch (e: Throwable) {
            isPreparing = false
            throw e
        }

        try {
            prepareReally()
        } catch (e: Throwable) {
            // Errors from sampling or fetching are reported and not rethrown.
            ErrorReporter.report(e)
        } finally {
            isPreparing = false
        }
    }

    /**
     * Fire-and-forget: the delete runs on the IO dispatcher in the global scope, and this method
     * returns before it finishes.
     */
    fun removeMaterials(ids: List<String>) {
        AppScopes.globalScope.catchingLaunch {
            withContext(Dispatchers.IO) {
                AppDatabaseHolder.instance.database.getRewardDao().deleteByPaintIds(ids)
            }
        }
    }
}
