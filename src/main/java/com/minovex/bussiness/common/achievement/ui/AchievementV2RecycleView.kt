/*
 * A grid of achievement badges with two fillings: setListData builds a page of reached badges
 * followed by one group per achievement entry, and setMyBadgeData lists only the reached badges.
 * Both pass through asyncUpdateData, which runs the list-building block on Dispatchers.IO against
 * a MultiTypeAdapter editor and lets only one update run at a time. collectStages gathers the
 * reached stages, sorts them and saves the result in currentStages, so the next build keeps the
 * order the user last saw. Holders call back through host, which forwards to whatever listener
 * setListener stored. Scrolling makes every visible stage holder refresh its badge.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.achievement4.AchDataHandlerImpl
import app.achievement2.AchManager
import app.storage.DateUtils
import app.storage.PeriodKey
import achievement2.AchievementV2GroupData
import achievement2.AchievementHolder
import app.ui2.GridSpacingDecoration
import app.ui2.MultiTypeAdapter
import happy.paint.number.color.draw.puzzle.R
import app.image3.AppScopes
import app.extensions.getSkinDrawable
import android.text.style.ImageSpan
import app.util2.catchingLaunch
import app.util2.intToPx
import app.util2.withDefault

import com.minovex.App
import com.minovex.bussiness.achievement.entity.AchData
import com.minovex.bussiness.achievement.entity.AchStage

import kotlinx.coroutines.Dispatchers

import java.util.Calendar

class AchievementV2RecycleView
constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    // Shared by every holder the factories create: parent is this view, inflater comes from the
    // view's context, and clicks or refresh requests go to listener, so they are dropped while no
    // listener is set.
    private val host = object : BadgeItemHost {
        override val parent: ViewGroup
            get() = this@AchievementV2RecycleView
        override val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onRefresh() {
            listener?.onRefresh()
        }

        override fun onStageClick(item: AchStage, view: AchievementV2BadgeView) {
            listener?.onStageClick(item, view)
        }
    }
    // One factory per holder class; only three classes get comparators, so stage items are matched
    // by id, headers by their text, and the progress item is matched with any other progress item.
    private val adapter = MultiTypeAdapter()
        .registerFactory(AchievementCountdownHolder::class) {
            AchievementCountdownHolder(host)
        }
        .registerFactory(AchievementItemHolder::class) {
            AchievementItemHolder(host)
        }
        .registerFactory(AchievementBlankHolder::class) {
            AchievementBlankHolder(host)
        }
        .registerFactory(AchievementClaimViewHolder::class) {
            AchievementClaimViewHolder(host)
        }
        .registerFactory(AchievementEmptyHolder::class) {
            AchievementEmptyHolder(host)
        }
        .registerFactory(AchievementProgressViewHolder::class) {
            AchievementProgressViewHolder(host)
        }
        .registerComparator(AchievementItemHolder::class, StageDiffCallback())
        .registerComparator(AchievementCountdownHolder::class, TitleDiffCallback())
        .registerComparator(AchievementProgressViewHolder::class, SpacerDiffCallback())

    // Looked up after registration, so these ids match what the adapter reports; the span lookup
    // and the spacing decoration below key on them.
    private val headerViewType = adapter.getTypeId(AchievementBlankHolder::class)
    private val titleViewType = adapter.getTypeId(AchievementCountdownHolder::class)
    private val stageViewType = adapter.getTypeId(AchievementItemHolder::class)
    private val subHeaderViewType = adapter.getTypeId(AchievementClaimViewHolder::class)
    private val dividerViewType = adapter.getTypeId(AchievementEmptyHolder::class)
    private val spacerViewType = adapter.getTypeId(AchievementProgressViewHolder::class)

    // The column count comes from App.selectByDeviceLevel with the values 3, 4 and 4. Only stage
    // items take one column, and every other view type spans the whole row. With 3 columns, 7
    // stages in a row fill lines of 3, 3 and 1.
    private val layoutManager = GridLayoutManager(context, App.selectByDeviceLevel(3, 4, 4)).apply {
        setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) != stageViewType) this@apply.spanCount else 1
            }
        })
    }

    private var listener: AchievementListener? = null

    init {
        setAdapter(adapter)
        setLayoutManager(layoutManager)
        // Each entry sets a gap, converted by intToPx, for a pair of view types in the order
        // given; the stage entry paired with null sets a gap for stages with no following type.
        addItemDecoration(
            GridSpacingDecoration()
                .setSpacing(headerViewType, 12.intToPx(), stageViewType)
                .setSpacing(stageViewType, 32.intToPx(), stageViewType)
                .setSpacing(stageViewType, 36.intToPx(), subHeaderViewType)
                .setSpacing(stageViewType, 44.intToPx(), dividerViewType)
                .setSpacing(subHeaderViewType, 40.intToPx(), dividerViewType)
                .setSpacing(dividerViewType, 20.intToPx(), titleViewType)
                .setSpacing(titleViewType, 12.intToPx(), stageViewType)
                .setSpacing(stageViewType, 56.intToPx(), null)
                .setSpacing(spacerViewType, 16.intToPx(), stageViewType)
                .setSpacing(titleViewType, 16.intToPx(), spacerViewType)
        )
        // Badges are refreshed on every scroll callback, so visible stage holders update as they
        // come on screen.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                refreshVisibleBadges()
            }
        })
    }

    // False while an update block is running; pendingUpdate then holds only the latest deferred
    // block, and earlier deferred blocks are replaced.
    private var canRefresh = true
    private var pendingUpdate: (MultiTypeAdapter.Editor.() -> Unit)? = null

    // A call that arrives while an update is still running is kept (the latest one only) and runs
    // once that update ends. The flag is set back after dispatchUpdates, or when the update fails,
    // on the view's thread through post.
    private fun asyncUpdateData(block: MultiTypeAdapter.Editor.() -> Unit) {
        if (canRefresh) {
            canRefresh = false
            // The block runs here on Dispatchers.IO, so collectStages, the Calendar work and
            // drawable loading in setListData all run on that thread; dispatchUpdates is then run
            // inside withDefault.
            AppScopes.globalScope.catchingLaunch(Dispatchers.IO) {
                try {
                    val editor = adapter.edit(false)
                    editor.block()
                    withDefault {
                        editor.dispatchUpdates(false)
                    }
                } finally {
                    // The reset is in finally so that a block that throws still frees the next
                    // update; post moves the reset and the rerun onto the view's thread.
                    this@AchievementV2RecycleView.post {
                        canRefresh = true
                        // pendingUpdate is cleared before the rerun so that the rerun does not
                        // find its own block still waiting.
                        pendingUpdate?.let { pendingUpdate = null; asyncUpdateData(it) }
                    }
                }
            }
        } else {
            pendingUpdate = block
        }
    }

    // The find*VisibleItemPosition calls return -1 when nothing is laid out, so both ends are
    // clamped to 0; a position with no view is skipped. Only AchievementItemHolder rows are
    // refreshed.
    private fun refreshVisibleBadges() {
        val firstPosition = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        val lastPosition = layoutManager.findLastVisibleItemPosition().coerceAtLeast(0)
        for (position in firstPosition..lastPosition) {
            val childAt = layoutManager.findViewByPosition(position) ?: continue
            when (val viewHolder = getChildViewHolder(childAt)) {
                is AchievementItemHolder -> viewHolder.refreshBadge()
                else -> {}
            }
        }
    }

    // The last list collectStages returned, which both setListData and setMyBadgeData overwrite;
    // it holds clones, and later sorts look stages up in it by id.
    private var currentStages: List<AchStage>? = null

    /**
     * 构建我的勋章页列表数据：
     * 1. 旧周勋章中已达成的 stage；
     * 2. 日类型：取最后一个 stage，若最后完成时间不是今天，则 clone 并设置 reachTime = lastCompletedTime、received = true；
     * 3. 周类型或旧勋章：所有已达成的 stage；
     * 4. 其他类型：最后一个已达成的 stage。
     */
    private fun collectStages(data: List<AchData>, source: String): List<AchStage> {
        val stages = mutableListOf<StageEntry>()

        // Reached stages of the old weekly badge are added before any entry from data, whatever
        // data holds.
        AchManager.findOldWeekBadge()?.stages?.forEach { stage ->
            if (stage.isReached) {
                stages.add(StageEntry(stage))
            }
        }

        data.forEach { achData ->
            if (AchDataHandlerImpl.helper.isDailyType(achData.type)) {
                achData.items?.forEach { item ->
                    item.stages?.lastOrNull()?.let { stage ->
                        val lastCompletedTime =
                            AchManager.getDailyLastCompleteTime(item.compatType) ?: return@let
                        // If the last completion was today the stage is used as is; otherwise a
                        // clone is marked received, with reachTime set to that completion time, so
                        // the original stage is left unchanged.
                        if (DateUtils.isSameDay(lastCompletedTime)) {
                            stages.add(StageEntry(stage))
                        } else {
                            stages.add(
                                StageEntry(
                                    stage.clone().apply {
                                        // Stored as the decimal string of the Long, which
                                        // StageEntry.reachTimeMillis parses back.
                                        reachTime = lastCompletedTime.toString()
                                        received = true
                                    }
                                )
                            )
                        }
                    }
                }
            } else if (AchDataHandlerImpl.helper.isWeeklyOrOldBadge(achData.type)) {
                achData.items?.forEach { item ->
                    item.stages?.forEach { stage ->
                        if (stage.isReached) {
                            stages.add(StageEntry(stage))
                        }
                    }
                }
            } else {
                achData.items?.forEach { item ->
                    item.stages?.findLast { it.isReached }?.let {
                        stages.add(StageEntry(it))
                    }
                }
            }
        }
        // 按上次结果中的顺序排序，其余按是否可领奖励、达成时间倒序
        if (currentStages != null) {
            // A stage found in the previous result keeps its old place. A stage missing from it
            // gets index -1, so when only one side is known, the new one sorts first: -1 compared
            // with 3 is negative. Ordering by reward and then by time applies only when neither
            // stage is known.
            stages.sortWith(
                Comparator { s1, s2 ->
                    val index1 = currentStages?.indexOfFirst { it.id == s1.stage.id } ?: -1

                    val index2 = currentStages?.indexOfFirst { it.id == s2.stage.id } ?: -1
                    if (index1 != -1 || index2 != -1) {
                        index1.compareTo(index2)
                    } else {
                        if (s1.hasRewardWaiting != s2.hasRewardWaiting) {
                            // The comparison is reversed, so stages with a reward waiting come
                            // before those without.
                            s2.hasRewardWaiting.compareTo(s1.hasRewardWaiting)
                        } else {
                            // Newest reach time first; a missing or non-numeric reachTime counts
                            // as 0 and sinks to the end.
                            s2.reachTimeMillis.compareTo(s1.reachTimeMillis)
                        }
                    }
                }
            )
        } else {
            stages.sortWith(
                Comparator { s1, s2 ->
                    if (s1.hasRewardWaiting != s2.hasRewardWaiting) {
                        s2.hasRewardWaiting.compareTo(s1.hasRewardWaiting)
                    } else {
                        s2.reachTimeMillis.compareTo(s1.reachTimeMillis)
                    }
                }
            )
        }

        // Each result is a fresh clone whose myBadgesSource points at the collected stage and
        // whose source holds the caller's screen tag; the list is saved so the next call keeps
        // this order.
        return stages.map { it.stage.clone().apply { myBadgesSource = it.stage; this.source = source } }
            .also { currentStages = it }
    }

    // Returns the millis of the next local midnight. The day is set one past the current date and
    // Calendar's lenient rollover carries it into the next month, so 31 January becomes 1 February
    // at 00:00.
    private fun getDailyChallengeCountdown(): Long {
        val endHour = 0
        val endMinutes = 0

        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, endHour)
        cal.set(Calendar.MINUTE, endMinutes)
        cal.set(Calendar.MILLISECOND, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1)
        return cal.timeInMillis
    }

    // Builds a header, up to two rows of reached badges and an extra row when more exist, then one
    // group per entry in data order. A null data leaves the list empty.
    fun setListData(data: List<AchData>?) {
        asyncUpdateData {

            clear()
            data?.let { dataSrc ->
                val stages = collectStages(dataSrc, "ach_my_badge_scr")

                if (stages.isNotEmpty()) {
                    add(AchievementBlankHolder::class, null)
                    // Two rows' worth only: with 3 columns, 6 stages are shown, and a 7th reached
                    // stage makes the following claim item appear.
                    addAll(AchievementItemHolder::class, stages.take(layoutManager.spanCount * 2))
                    if (stages.size > layoutManager.spanCount * 2) {
                        add(AchievementClaimViewHolder::class, null)
                    }
                }

                dataSrc.forEach { achData ->
                    if (AchDataHandlerImpl.helper.isDailyType(achData.type)) {
                        // 每日挑战
                        val stages = achData.items?.mapNotNull {
                            // Daily groups show the first stage of each item; items with null
                            // stages are dropped.
                            it.stages?.firstOrNull()
                        }
                        if (!stages.isNullOrEmpty()) {
                            // A divider item goes before a group only when items2 is not empty, so
                            // a first group with nothing above it gets none.
                            if (items2.isNotEmpty()) {
                                add(AchievementEmptyHolder::class, null)
                            }
                            add(
                                AchievementCountdownHolder::class,
                                AchievementV2GroupData(achData.title ?: "", null, getDailyChallengeCountdown())
                            )
                            addAll(AchievementItemHolder::class, stages)
                        }
                    } else if (AchDataHandlerImpl.helper.isWeeklyOrOldBadge(achData.type)) {
                        // All stages of all items are grouped by actPeriod in the order they are
                        // met. The first group whose period parses to a key at or after the
                        // session date's key is chosen; if none qualifies, the first group is
                        // used.
                        val groups = achData.items?.flatMap { it.stages ?: emptyList() }
                            ?.groupBy { it.actPeriod }
                        val firstPeriodKey = PeriodKey.parse(AchManager.getSessionDate())
                        val itemS = groups?.asSequence()?.firstNotNullOfOrNull { (period, s) ->
                            val periodKey = PeriodKey.parse(period.orEmpty())
                            if (firstPeriodKey != null && periodKey != null && periodKey >= firstPeriodKey) {
                                s
                            } else {
                                null
                            }
                        } ?: groups?.values?.firstOrNull()

                        // An empty chosen group shows no weekly section.
                        val stages = itemS?.takeUnless { it.isEmpty() }

                        if (stages != null) {
                            if (items2.isNotEmpty()) {
                                add(AchievementEmptyHolder::class, null)
                            }
                            // 每周挑战
                            add(
                                AchievementCountdownHolder::class,
                                AchievementV2GroupData(
                                    achData.title ?: "",
                                    text = SpannableStringBuilder().append(
                                        achData.description ?: ""
                                    )
                                        .append(" ", AbsoluteSizeSpan(2.intToPx()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        .append(
                                            "<hint>",
                                            ImageSpan(
                                                getSkinDrawable(R.drawable.ic_hint_black_color_dark)!!.apply {
                                                    // The drawable is drawn as a square whose side is
                                                    // the header text size dimension.
                                                    setBounds(
                                                        0, 0,
                                                        context.resources.getDimensionPixelSize(R.dimen.ach_v2_head_text_text_size),
                                                        context.resources.getDimensionPixelSize(R.dimen.ach_v2_head_text_text_size)
                                                    )
                                                }
                                            ),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                )
                            )
                            // A single AchievementHolder entry stands for the progress row; its
                            // comparator treats any two as the same item.
                            add(AchievementProgressViewHolder::class, AchievementHolder)
                            addAll(AchievementItemHolder::class, stages)
                        }
                    } else {
                        val stages = achData.items?.mapNotNull {
                            val stage = it.stages
                            // For other types each item shows its first unreached stage, or its
                            // last stage once all are reached; items with null stages are dropped.
                            stage?.find { stage -> !stage.isReached } ?: stage?.lastOrNull()
                        }
                        if (!stages.isNullOrEmpty()) {
                            if (items2.isNotEmpty()) {
                                add(AchievementEmptyHolder::class, null)
                            }
                            add(
                                AchievementCountdownHolder::class,
                                AchievementV2GroupData(achData.title ?: "", text = achData.description)
                            )
                            addAll(AchievementItemHolder::class, stages)
                        }
                    }
                }
            }
        }
    }

    // Only one listener is kept; a later call replaces the earlier one.
    fun setListener(listener: AchievementListener) {
        this.listener = listener
    }

    // Lists every collected stage under one header, with no two-row limit. The header is added
    // even when no stage is reached, and only a null data leaves the list empty.
    fun setMyBadgeData(data: List<AchData>?) {
        asyncUpdateData {
            clear()
            data?.let { achData ->
                val stages = collectStages(achData, "badge_all_scr")
                add(AchievementBlankHolder::class, null)
                addAll(AchievementItemHolder::class, stages)
            }
        }
    }

    // Passed to every holder so it can inflate into this view and report clicks and refresh
    // requests.
    interface BadgeItemHost {
        val parent: ViewGroup
        val inflater: LayoutInflater

        fun onStageClick(item: AchStage, view: AchievementV2BadgeView)

        fun onRefresh()
    }

    interface AchievementListener {
        fun onStageClick(item: AchStage, view: AchievementV2BadgeView)

        fun onRefresh()
    }

    // Items match by stage id, but contents never count as equal, so every matched stage is
    // rebound on each update.
    private class StageDiffCallback : MultiTypeAdapter.ItemComparator<AchStage> {
        override fun areItemsTheSame(oldData: AchStage, newData: AchStage): Boolean {
            return oldData.id == newData.id
        }

        override fun areContentsTheSame(oldData: AchStage, newData: AchStage): Boolean {
            return false
        }
    }

    // Headers match on their text, and contents are never equal, so matched headers are always
    // rebound.
    private class TitleDiffCallback : MultiTypeAdapter.ItemComparator<AchievementV2GroupData> {
        override fun areItemsTheSame(oldData: AchievementV2GroupData, newData: AchievementV2GroupData): Boolean {
            return oldData.text == newData.text
        }

        override fun areContentsTheSame(oldData: AchievementV2GroupData, newData: AchievementV2GroupData): Boolean {
            return false
        }
    }

    // Any two progress items are the same item, and it is rebound on every update.
    private class SpacerDiffCallback : MultiTypeAdapter.ItemComparator<AchievementHolder> {
        override fun areItemsTheSame(oldData: AchievementHolder, newData: AchievementHolder): Boolean {
            return true
        }

        override fun areContentsTheSame(oldData: AchievementHolder, newData: AchievementHolder): Boolean {
            return false
        }
    }

    // Both values are fixed when the entry is built, before sorting. Weekly or old badges count
    // only their own rewards. Other types count a reward waiting on any stage of the parent, and a
    // stage with no parent or no parent stages counts as having none.
    private class StageEntry(val stage: AchStage) {
        private val rewardsAvailable: Boolean = if (AchDataHandlerImpl.helper.isWeeklyOrOldBadge(stage.parent?.moduleType)) {
            stage.isRewardsAvailable
        } else {
            stage.parent?.stages?.any { it.isRewardsAvailable } == true
        }
        val reachTimeMillis: Long = stage.reachTime?.toLongOrNull() ?: 0

        val hasRewardWaiting: Boolean
            get() = rewardsAvailable
    }
}
