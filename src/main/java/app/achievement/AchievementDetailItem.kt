/*
 * Binds one achievement card. bind walks the achievement's stages to pick the stage to show and
 * the one after it, then sets the stage counter, progress bar, medal, claim button and click
 * handling from that choice. The chosen stages, the status code and the flashing flag stay on the
 * item, so the click handler, onAttached and onDetached read whatever the last bind left. Exposure
 * is reported at most once per item, either at once when the root is already laid out or after its
 * next layout pass.
 */
package app.achievement

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.binding.PlanCardBinding
import app.event.AchCardClick
import app.event.AchCardShow
import app.extensions.send
import app.extensions.isFullyVisible
import app.extensions.setClickWithTrigger
import app.extensions.setMargins
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.ViewIds
import app.ui2.BindingHolder
import app.ui2.ListItem
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.minovex.App
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import skin2.SkinHelper
import app.transform.LockedBadgeTransformation

class AchievementDetailItem(data: AchDetailEntity, context: android.content.Context): ListItem<AchDetailEntity, PlanCardBinding>(data, 2, context) {
    /**
     * Set through setClaimListener. The click handler calls it with the claim button, cover image,
     * card root and adapter position, but only while the claim button is enabled.
     */
    private var claimListener: ((achieveButtonView: View, achievementIconView: View, cardView: View, index: Int) -> Unit)? = null
    private var binding: PlanCardBinding? = null
    private var currentStage: AchSubDetailEntity? = null
    private var nextStage: AchSubDetailEntity? = null
    /**
     * reported and tracked are set together and never cleared, so AchCardShow goes out at most
     * once for this item.
     */
    @Volatile private var reported = false
    private var tracked = false

    private val detailData: AchDetailEntity = data
    private var id = ""
    /**
     * Status code sent with both analytics events. It starts at 1; bind sets it to 3 when a stage
     * is claimed or the first stage's count is reached, and to 2 when the current stage can be
     * claimed. A bind that hits none of these cases keeps the earlier value.
     */
    private var status = 1

    /**
     * Stage fields are cleared first so a recycled item does not keep another achievement's
     * stages. A null realData returns after only the binding reference is stored.
     */
    override fun bind(binding: PlanCardBinding?, realData: AchDetailEntity?, position: Int) {
        this.binding = binding
        realData ?: return
        this.id = realData.id ?: ""
        currentStage = null
        nextStage = null
        val childs = realData.stages
        val count = realData.completeCount
        childs?.apply {
            val firstStage = firstOrNull()
            var greenStartPosition = 0
            // Pick the first unclaimed stage, or the last one once every stage is claimed
            for (index in indices) {
                // Example with four stages, the first two claimed: indexes 0 and 1 set status to
                // 3, index 2 becomes currentStage with greenStartPosition 2, and index 3 becomes
                // nextStage. Index 3 is then skipped because currentStage is already set.
                val item = get(index)
                if (item.received) {
                    // A claimed stage is chosen only when it is the last one and nothing was
                    // chosen before it, which means every stage is claimed.
                    if (index == size - 1 && currentStage == null) {
                        currentStage = item
                        greenStartPosition = index
                    }
                    status = 3
                } else if (currentStage == null) {
                    currentStage = item
                    try {
                        if (index + 1 < size) {
                            nextStage = get(index + 1)
                        }
                    } catch (_: Exception) {
                    }
                    greenStartPosition = index
                }
            }
            // The counter is hidden only when the current stage is the unclaimed first one.
            // Otherwise it shows the number of claimed stages: with index 2 current it reads 2,
            // and with three stages all claimed it reads 3 (index 2 plus one).
            if (greenStartPosition == 0 && currentStage?.received != true) {
                binding?.stateGroup?.visibility = View.GONE
            } else {
                binding?.stateGroup?.visibility = View.VISIBLE
                binding?.timeView?.text = if (currentStage?.received == true) {
                    (greenStartPosition + 1).toString()
                } else {
                    greenStartPosition.toString()
                }
            }

            if (currentStage?.received == true) {
                binding?.apply {
                    infoBar.visibility = View.GONE
                }
            } else {
                binding?.apply {
                    if (count == 0) {
                        infoBar.visibility = View.GONE
                    } else {
                        infoBar.visibility = View.VISIBLE
                    }

                    // One child per completed unit: with completeCount 2 and five children, the
                    // first two get text_03 and the other three text_05.
                    infoBar.children.forEachIndexed { index, view ->
                        if (index < count) {
                            view.setBackgroundColor(SkinHelper.getInstance().getSourceColor(ColorResources.text_03))
                        } else {
                            view.setBackgroundColor(SkinHelper.getInstance().getSourceColor(ColorResources.text_05))
                        }
                    }
                }
            }
            // On non-phone devices the side margins come from AchievementFragment.iconSize and the
            // top margin from deviceIconSize. The iconSize used for the medals below is this
            // item's own dimension.
            if (App.utils.getDeviceType() != "phone") {
                val margin = AchievementFragment.iconSize
                binding?.detailLayout?.setMargins(margin, AchievementFragment.deviceIconSize, margin, 0)
            }
            binding?.titleView?.text = currentStage?.name

            // Preload the next stage's medal
            if (nextStage != null) {
                // Low-priority preload at the same size as the shown medal, so a later request of
                // that size can be served from Glide's cache.
                Glide.with(context).load(nextStage?.medal)
                    .priority(Priority.LOW)
                    .preload(iconSize, iconSize)
            }

            // A failed load falls back to the badge placeholder as well.
            val request = Glide.with(context).load(currentStage?.medal)
                .placeholder(DrawableIds.img_badge_placeholder)
                .override(iconSize, iconSize)
                .error(DrawableIds.img_badge_placeholder)
            // Only a first stage that has not been claimed yet requests the LockedBadgeTransformation.
            if (greenStartPosition == 0 && currentStage?.received != true) {
                request.apply(RequestOptions.bitmapTransform(LockedBadgeTransformation()))
            }
            binding?.coverImage?.let { request.into(it) }
            binding?.statusView?.text = currentStage?.description

            // A claimed current stage means every stage is claimed. The button is hidden, and any
            // flashing started by an earlier bind is stopped.
            if (currentStage?.received == true) {
                binding?.actionButton?.isEnabled = false
                binding?.actionButton?.visibility = View.GONE
                binding?.statusView?.visibility = View.VISIBLE
                flashing = false
                if (binding != null) {
                    AchieveClaimAnimaManager.instance.stopFlashAnimation(binding.rootLayout, binding.actionButton)
                }
            } else {
                currentStage?.apply {
                    // Enabled only when the current stage has a reachTime. That state picks this
                    // branch and also what a tap on the card does.
                    binding?.actionButton?.isEnabled = reachTime != null
                    if (binding != null && binding.actionButton.isEnabled) {
                        binding.actionButton.visibility = View.VISIBLE
                        binding.statusView.visibility = View.VISIBLE
                        binding.statusView.maxLines = 1
                        (binding.statusView.layoutParams as ConstraintLayout.LayoutParams).apply {
                            // Re-anchor bottomToTop to the claim button, then reassign layoutParams so the
                            // view lays out again with the new constraint.
                            bottomToTop = ViewIds.btn_claim
                            binding.statusView.layoutParams = this
                        }
                        binding.infoBar.visibility = View.GONE
                        binding.divider.visibility = View.VISIBLE
                        binding.divider.alpha = 1f
                        binding.actionButton.alpha = 1f

                        // flashing, together with divider alpha 1, lets onAttached and onDetached
                        // restart or stop the claim animation as the view leaves and re-enters the
                        // screen.
                        flashing = true
                        AchieveClaimAnimaManager.instance.showClaimAnimation(binding.rootLayout, binding.actionButton)
                        status = 2
                    } else {
                        binding?.actionButton?.visibility = View.GONE
                        binding?.statusView?.visibility = View.VISIBLE
                        (binding?.statusView?.layoutParams as ConstraintLayout.LayoutParams?)?.bottomToTop = ViewIds.ll_progress
                        binding?.statusView?.layoutParams = binding?.statusView?.layoutParams
                        binding?.statusView?.maxLines = 2
                        binding?.divider?.visibility = View.GONE
                        binding?.rootLayout?.visibility = View.GONE
                        flashing = false
                        if (binding != null) {
                            AchieveClaimAnimaManager.instance.stopFlashAnimation(binding.rootLayout, binding.actionButton)
                        }
                        // Reaching the first stage's count without a claimable stage still sets
                        // status 3.
                        if (firstStage != null && count >= firstStage.count) {
                            status = 3
                        }
                    }
                }
            }

            binding?.detailLayout?.background = background
            if (binding != null) {
                // Each tap first sends AchCardClick with the id and status current at tap time. It
                // then either hands the views to claimListener or opens the detail page for
                // realData.
                binding.root.setClickWithTrigger {
                    AchCardClick()
                        .setAchId(id)
                        .setAchStatus(status.toString())
                        .send()

                    if (binding.actionButton.isEnabled) {
                        claimListener?.invoke(
                            binding.actionButton,
                            binding.coverImage,
                            binding.root,
                            position
                        )
                    } else {
                        AchievementDetailFragment2.open(realData, context)
                    }
                }
            }
        }

        binding?.root?.apply {
            // With no pending layout, visibility can be checked now. Otherwise a one-shot listener
            // removes itself on the next layout and reports once the view has its bounds.
            if (isLaidOut && !isLayoutRequested) {
                reportExposure()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        reportExposure()
                    }
                })
            }
        }
    }

    /**
     * Reads data, not the last bind. When completeCategoryCount and count are both non-zero,
     * completeCategoryCount is compared with data.count for every stage; otherwise completeCount
     * is compared with each stage's own count. Example: completeCount 7, stages of 5 (claimed) and
     * 10 gives false, while 10 gives true. Null stages gives false.
     */
    fun isAnyStageClaimable(): Boolean {
        var isWeekCategory = data.completeCategoryCount != 0 && data.count != 0
        var count = data.completeCategoryCount
        var targetCount = data.count
        if (!isWeekCategory) {
            count = data.completeCount
        }
        data.stages?.forEach { stage ->
            val target = if (isWeekCategory) targetCount else stage.count
            if (!stage.received && count >= target) {
                return true
            }
        }
        return false
    }

    fun getCurrentStage(): AchSubDetailEntity? = currentStage

    fun reportExposure() {
        // Nothing is recorded while the card is only partly visible, so a later call can still
        // report it.
        if (binding == null || reported || tracked) return
        if (binding?.root?.isFullyVisible() == true) {
            AchCardShow()
                .setAchId(id)
                .setAchStatus(status.toString())
                .send()
            reported = true
            tracked = true
        }
    }

    fun setClaimListener(mCallback: (View, View, View, Int) -> Unit) {
        claimListener = mCallback
    }

    private val background by lazy {
        StateListDrawable().apply {
            // Transparent when not pressed, and the wildcard state also falls back to transparent.
            addState(intArrayOf(-android.R.attr.state_pressed), ColorDrawable(Color.TRANSPARENT))
            addState(
                intArrayOf(android.R.attr.state_pressed),
                SkinHelper.getInstance().getDrawable(DrawableIds.shape_dialog_bg).apply {
                    // Pressed state shows the skinned dialog shape at 255 * 40 / 100 = 102 in
                    // integer math.
                    alpha = 255 * 40 / 100
                }
            )
            addState(StateSet.WILD_CARD, ColorDrawable(Color.TRANSPARENT))
        }
    }

    private val iconSize by lazy {
        context.resources.getDimensionPixelSize(DimenIds.s100)
    }

    override fun getLayoutId(): Int {
        return LayoutRes.item_achievement_week
    }

    override fun onAttached(holder: BindingHolder<*>) {
        super.onAttached(holder)
        binding?.run {
            // Restarts only for an item whose last bind made it claimable; divider alpha 1 is set
            // in that same branch.
            if (flashing && divider.alpha == 1f) {
                AchieveClaimAnimaManager.instance.showClaimAnimation(rootLayout, actionButton)
            }
        }
    }

    override fun onDetached(holder: BindingHolder<*>) {
        super.onDetached(holder)
        binding?.run {
            if (flashing && divider.alpha == 1f) {
                AchieveClaimAnimaManager.instance.stopFlashAnimation(rootLayout, actionButton)
            }
        }
    }

    /**
     * True from a bind that found a claimable stage until a bind that did not.
     */
    private var flashing = false
}
