/*
 * Binds one achievement stage into a grid cell: title, intro, progress bar, badge decorations and
 * image. It also reports each badge's first visible showing once per source. The companion's map
 * is process-wide state shared by every instance, so a badge reported by one holder is skipped by
 * all others until clearSource drops that source. onBind ends with refreshBadge, which is public,
 * so visibility can be re-checked later.
 */
package com.minovex.bussiness.common.achievement.ui

import android.view.View
import app.achievement4.AchDataHandlerImpl
import app.binding.AchievementListItemBinding
import app.event.AchBadgeShow
import app.extensions.attachTouchEventOnly
import app.extensions.send
import app.extensions.isVisibleVertically
import app.extensions.setClickWithTrigger
import app.extensions.setProgressWithMin
import app.extensions.setSizeFloat
import app.log.Log
import app.util2.intToPx
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView.BadgeItemHost

class AchievementItemHolder(owner: BadgeItemHost) :
    AchievementBaseHolder<AchievementListItemBinding, AchStage>(
        owner, AchievementListItemBinding.inflate(owner.inflater, owner.parent, false)
    ) {

    companion object {

        // Badge ids already reported, grouped by source
        private var reportedBySource = mutableMapOf<String, MutableSet<String>>()

        fun clearSource(source: String) {
            reportedBySource.remove(source)
        }

        fun reportShow(stage: AchStage) {
            val id = stage.id ?: return
            // Stages with no source are counted under "ach_scr", and a stage with no id is never
            // reported.
            val source = stage.source ?: "ach_scr"
            val sources = reportedBySource.getOrPut(source) { mutableSetOf() }
            // The id is recorded before the event is sent, so a duplicate call for the same source
            // sends nothing.
            if (!sources.contains(id)) {
                Log.info("reportBadgeShowEvent", id)
                sources.add(id)
                (AchBadgeShow()
                    .setType(AchDataHandlerImpl.helper.getPeriodKey(stage.parent?.moduleType))
                    .setAchId(stage.parent?.id)
                    .setDetail(stage.badgeDetail)
                    .setStatus(stage.eventStatus)
                    .setSource(source)).send()
            }
        }

        fun isReported(stage: AchStage): Boolean {
            val id = stage.id ?: return false
            val source = stage.source ?: "ach_scr"
            // For a source not seen before, this also stores an empty set as a side effect.
            return reportedBySource.getOrPut(source) { mutableSetOf() }.contains(id)
        }

    }

    private val textSize by lazy {
        if (App.utils.isLargeScreen) {
            // Scales the converted base value by the minimum screen size divided by density, over
            // 768 on large screens or 360 otherwise. When that ratio is exactly 360, the phone
            // branch returns 112.intToPx() unchanged.
            132.intToPx() * (DisplayUtil.getMinScreenSize() / binding.root.resources.displayMetrics.density) / 768
        } else {
            112.intToPx() * (DisplayUtil.getMinScreenSize() / binding.root.resources.displayMetrics.density) / 360
        }
    }

    init {
        binding.badgeView.setSizeFloat(textSize, textSize)
        binding.root.attachTouchEventOnly()
        // Reads data at click time, so a recycled holder opens its current stage; before the first
        // bind a click does nothing.
        binding.root.setClickWithTrigger {
            data?.apply {
                owner.onStageClick(this, binding.badgeView)
            }
        }
    }

    fun refreshBadge() {
        val stage = data ?: return
        // Reports only once and only while the badge is vertically visible; if it is hidden now, a
        // later call can still report it.
        if (!isReported(stage) && binding.badgeView.isVisibleVertically) {
            reportShow(stage)
        }
    }

    override fun onUnbind(data: AchStage) {
        binding.badgeView.applyImageEffect()
    }

    override fun onBind(data: AchStage, payload: Any?) {
        // Without a parent, nothing is bound and the views keep whatever they showed before.
        val parent = data.parent ?: return
        binding.nameText.text = data.parent?.getTitle()
        binding.countText.text = data.parent?.getIntro()
        binding.countText.visibility = if (data.isMyBadges()) View.GONE else View.VISIBLE

        // The bar is hidden when the stage is reached, when progress or maximum is zero, or when
        // progress is full. For example, 3 of 10 shows the bar and 10 of 10 hides it.
        if (data.isReached || parent.curProgress == 0 || parent.maxProgress == 0 || parent.curProgress == parent.maxProgress) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.setProgressWithMin(parent.maxProgress, parent.curProgress, 0.03f)
        }
        // The first matching rule wins. Weekly or old types show a gift for a reward on this
        // stage, and other types for a reward on any sibling stage. Otherwise, in my badges, a
        // repeat count above 1 shows a count for daily or old weekly types; everything else shows
        // plain.
        if (AchDataHandlerImpl.helper.isWeeklyOrOldBadge(parent.moduleType) && data.isRewardsAvailable) {
            binding.badgeView.setShowGift(true)
        } else if (!AchDataHandlerImpl.helper.isWeeklyOrOldBadge(parent.moduleType)
            && parent.stages?.any { it.isRewardsAvailable } == true
        ) {
            binding.badgeView.setShowGift(true)
        } else if (data.isMyBadges() && parent.repeatCount > 1) {
            if (AchDataHandlerImpl.helper.isOldWeekBadgeType(parent.moduleType)
                || AchDataHandlerImpl.helper.isDailyType(parent.moduleType)
            ) {
                binding.badgeView.showCount(true, parent.repeatCount)
            } else {
                binding.badgeView.hideAll()
            }
        } else {
            binding.badgeView.hideAll()
        }
        (textSize * 1.5f).toInt().apply { binding.badgeView.loadStageImage(data, this, this, true) }
        refreshBadge()
    }

}
