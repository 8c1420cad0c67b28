/*
 * Shows achievement entries in a grid list grouped under three title rows, and picks one row to
 * scroll to on the first load. setData turns each AchDetailEntity into an AchievementDetailItem or
 * an AchievementItem and sorts it into a group bucket. It joins the relax, growth and shared
 * buckets in that order and records the index of the first claimable item in scrollPos. Claim
 * clicks from every item go to the callback given to setCallback, and getStageAt,
 * canReceiveAtScrollPos and receiveAt read the same adapter items back by position. Scrolling
 * reports exposure for fully visible achievement rows, and animateAlphaExcept fades every bound
 * row but one.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.achievement.AchievementDetailItem
import app.achievement.AchievementItem
import app.achievement.AchievementTitleAdapter
import app.achievement2.AchManager
import app.extensions.animateAlpha
import app.extensions.createCubicInterpolator
import app.res.DimenIds
import app.res.StringIds
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import com.minovex.App
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import com.minovex.bussiness.library.ui.StartTopLayoutManager

class AchievementRecycleView(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    /**
     * Created on first access without synchronization; setData attaches it as the adapter, so
     * until the first setData call the list shows nothing.
     */
    private val mAdapter: ItemAdapter2<ListItem<*, *>> by lazy(LazyThreadSafetyMode.NONE) {
        ItemAdapter2<ListItem<*, *>>(context, ArrayList())
    }

    private val mLayoutManager: StartTopLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        // Two columns on any device type other than phone and one on phone; the same count goes to
        // AchievementSpanSizeLookup so it can size rows against it.
        val spanCount = if (App.utils.deviceType() != "phone") 2 else 1

        StartTopLayoutManager(context, spanCount).apply {
            spanSizeLookup = AchievementSpanSizeLookup(this@AchievementRecycleView, spanCount)
        }
    }

    /**
     * Adapter index of the row to reveal, or -1 when none was found; it is set at most once across
     * setData calls because the search only runs while it is still -1.
     */
    var scrollPos = -1
        private set

    init {
        layoutManager = mLayoutManager
    }

    /**
     * Returns the current stage for achievement rows and null for title rows or any other item
     * type.
     */
    fun getStageAt(pos: Int): AchSubDetailEntity? {
        val item = mAdapter.getItem(pos)

        return when (item) {
            is AchievementDetailItem -> item.getCurrentStage()
            is AchievementItem -> item.getCurrentStage()
            else -> null
        }
    }

    fun setData(data: List<AchDetailEntity>?) {
        this.adapter = mAdapter
        // The adapter and the null animator are set on every call, even when data is null; a null
        // list leaves the current rows as they are, and without an animator replaceAll redraws
        // rows with no change animations.
        this.itemAnimator = null

        data?.let {
            val ret = mutableListOf<ListItem<*, *>>()

            val growthItems = mutableListOf<ListItem<*, *>>()
            // Each bucket starts with its title, so all three titles appear even when a group has
            // no entries.
            growthItems.add(AchievementTitleAdapter(context.getString(StringIds.achievement_group_grow_title), context))

            val sharedItems = mutableListOf<ListItem<*, *>>()
            sharedItems.add(AchievementTitleAdapter(context.getString(StringIds.achievement_group_share_title), context))

            val relaxItems = mutableListOf<ListItem<*, *>>()
            relaxItems.add(AchievementTitleAdapter(context.getString(StringIds.achievement_group_relax_title), context))

            var topOffset: Int
            var target: ListItem<*, *>? = null

            it.forEachIndexed { index, achDetailEntity ->

                val adapter = when (achDetailEntity.compatType) {
                    "PERIODIC" -> {
                        AchievementDetailItem(achDetailEntity, context).apply {
                            // The listener reads callback when a claim happens, not when the item
                            // is built, so setCallback may be called before or after setData.
                            this.setClaimListener { btn, icon, iconClaimed, position ->
                                this@AchievementRecycleView.callback?.invoke(btn, icon,
                                    iconClaimed, position)
                            }
                        }
                    }
                    else -> {
                        AchievementItem(achDetailEntity, context).apply {
                            this.setClaimListener { btn, icon, iconClaimed, position ->
                                this@AchievementRecycleView.callback?.invoke(btn, icon,
                                    iconClaimed, position)
                            }
                        }
                    }
                }

                // EMOTION and any unrecognised group both land in the relax bucket.
                when (achDetailEntity.group) {
                    "GROWTH" -> {
                        growthItems.add(adapter)
                        topOffset = 2
                    }
                    "EMOTION" -> {
                        relaxItems.add(adapter)
                        topOffset = 1
                    }
                    "SHARED" -> {
                        sharedItems.add(adapter)
                        topOffset = 3
                    }
                    else -> {
                        relaxItems.add(adapter)
                        topOffset = 1
                    }
                }

                // Only the first entity with a claimable stage sets the target. After that, later
                // entities are skipped, and once scrollPos is set it is not reset on a later call.
                if (scrollPos == -1 && target == null) {
                    // A periodic entry qualifies when any stage has a reachTime but is not yet
                    // received.
                    if (achDetailEntity.compatType == "PERIODIC") {
                        achDetailEntity.stages?.forEach {
                            if (!it.received && it.reachTime != null) {
                                target = adapter
                            }
                        }
                    } else {
                        // Other entries qualify when something is complete, a stage's required
                        // count is met and the category count reaches the entity's count; several
                        // matching stages all point at the same adapter.
                        if (achDetailEntity.completeCount > 0) {
                            achDetailEntity.stages?.forEach {
                                if (!it.received && achDetailEntity.completeCount >= it.count
                                    && achDetailEntity.completeCategoryCount >= achDetailEntity.count
                                ) {
                                    target = adapter
                                }
                            }
                        }
                    }
                }
            }

            // Final order is relax, growth, shared whatever the input order, so the index can only
            // be looked up after this join, and it counts title rows.
            ret.addAll(relaxItems)
            ret.addAll(growthItems)
            ret.addAll(sharedItems)
            // For example, with a relax title plus two items (indices 0 to 2) and the growth title
            // at 3, a target that is the first growth item gets scrollPos 4.
            target?.let { scrollPos = ret.indexOf(it) }

            mAdapter.replaceAll(ret)
            // The offset keeps the target row the s120 dimension below the top edge instead of
            // flush against it.
            if (scrollPos != -1) {
                mLayoutManager.scrollToPositionWithOffset(
                    scrollPos,
                    resources.getDimensionPixelOffset(DimenIds.s120)
                )
            }
        }
    }

    /**
     * The bounds check makes -1, or a scrollPos left past the end by a shorter replaceAll, return
     * false; title rows also give false.
     */
    fun canReceiveAtScrollPos(): Boolean {
        val count = mAdapter.itemCount
        if (scrollPos >= 0 && scrollPos < count) {
            val item = mAdapter.getItem(scrollPos)
            when (item) {
                is AchievementDetailItem -> {
                    return item.isAnyStageClaimable()
                }
                is AchievementItem -> {
                    return item.canClaim()
                }
            }
        }

        return false
    }

    fun refresh() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Marks the stage received locally before passing it to AchManager.bindSubDetail, then rebinds
     * only this row; for a title row both stage and entity stay null.
     */
    fun receiveAt(pos: Int) {
        val item = mAdapter.getItem(pos)
        var stage: AchSubDetailEntity? = null
        var detailEntity: AchDetailEntity? = null

        when (item) {
            is AchievementDetailItem -> {
                stage = item.getCurrentStage()
                detailEntity = item.getData()
            }
            is AchievementItem -> {
                stage = item.getCurrentStage()
                detailEntity = item.getData()
            }
            else -> {

            }
        }

        stage?.received = true

        AchManager.bindSubDetail(stage, detailEntity)

        item.refreshSelf()
    }

    /**
     * Runs on every scroll step, so reportExposure is called again for rows that stay fully
     * visible; the first position is clamped to 0, while a last position of -1 makes the range
     * empty.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (mAdapter.itemCount > 0) {
            mLayoutManager.findFirstCompletelyVisibleItemPosition().coerceAtLeast(0).let { minPos ->
                mLayoutManager.findLastCompletelyVisibleItemPosition().let { maxPos ->
                    for (i in minPos..maxPos) {
                        mAdapter.getItem(i).let { item ->
                            if (item is AchievementDetailItem) {
                                item.reportExposure()
                            } else if (item is AchievementItem) {
                                item.reportExposure()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades every row except exceptIndex, title rows included; rows whose holder is null are
     * skipped.
     */
    fun animateAlphaExcept(from: Float, to: Float, exceptIndex: Int) {
        mAdapter.items.forEachIndexed { index, any ->
            if (exceptIndex != index) {
                val holder = when (any) {
                    is AchievementDetailItem -> {
                        any.getHolder()
                    }
                    is AchievementTitleAdapter -> {
                        any.getHolder()
                    }
                    is AchievementItem -> {
                        any.getHolder()
                    }
                    else -> {
                        null
                    }
                }

                // A fade that starts from fully opaque uses the first curve, any other start value
                // the second.
                val interpolator = if (from == 1f) {
                    createCubicInterpolator(0.2f, 0.8f, 0.3f, 1f)
                } else {
                    createCubicInterpolator(0.7f, 0f, 0.8f, 0.2f)
                }

                holder?.let {
                    it.binding?.root?.let {
                        it.animateAlpha(
                            from,
                            to,
                            duration = 400L,
                            interpolator = interpolator
                        )
                    }
                }
            }
        }
    }

    /**
     * Ignores -1, so scrollPos can be passed straight in when no target was found.
     */
    fun smoothScrollTo(pos: Int) {
        if (pos != -1) {
            this.smoothScrollToPosition(pos)
        }
    }

    companion object {
        /**
         * Gives code outside the view access to the private adapter.
         */
        fun adapterOf(view: AchievementRecycleView): ItemAdapter2<ListItem<*, *>> {
            return view.mAdapter
        }
    }

    /**
     * Receives the claim button, the icon and the claimed-icon views plus the position from
     * whichever item was tapped.
     */
    private var callback: ((View, View, View, Int) -> Unit)? = null

    fun setCallback(callback: (View, View, View, Int) -> Unit) {
        this.callback = callback
    }

}
