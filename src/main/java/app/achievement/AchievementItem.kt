/*
 * Shows one achievement as a list row. bind picks the stage to display from the entity's stage
 * list, fills the texts, loads the medal through Glide, decides whether the claim button shows and
 * flashes, and wires the row click. The fields achId and status keep bind's result so the click
 * and exposure analytics events can carry it. Exposure is reported at most once per item, either
 * right after bind when the row is already laid out or after its next layout pass. onAttached and
 * onDetached restart or stop the claim animation using the flashing flag that bind sets.
 */
package app.achievement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.minovex.App
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import app.binding.ClaimRewardBinding2
import app.event.AchCardClick
import app.event.AchCardShow
import app.extensions.send
import app.extensions.isFullyVisible
import app.extensions.setClickWithTrigger
import app.extensions.setMargins
import app.log.Log
import happy.paint.number.color.draw.puzzle.R
import app.transform.LockedBadgeTransformation
import app.ui2.BindingHolder
import app.ui2.ListItem
import skin2.SkinHelper
import kotlin.math.min

class AchievementItem(
    data: AchDetailEntity?,
    context: Context,
) : ListItem<AchDetailEntity, ClaimRewardBinding2>(data, 1, context) {

    /**
     * Called from the row click only while btnClaim is enabled, with the claim button, icon, root
     * view and adapter position.
     */
    private var claimListener: ((View, View, View, Int) -> Unit)? = null

    private var binding: ClaimRewardBinding2? = null

    /**
     * Reset at the start of every bind. currentStage becomes the first unreceived stage, or the
     * last stage when all are received. nextStage is the stage right after currentStage, if there
     * is one.
     */
    private var currentStage: AchSubDetailEntity? = null
    private var nextStage: AchSubDetailEntity? = null

    /**
     * exposed and reported are set together once AchCardShow is sent and nothing here clears them,
     * so each item instance reports exposure at most once.
     */
    @Volatile
    private var exposed = false

    private var reported = false

    /**
     * True only while bind shows an enabled claim button. The attach and detach hooks read it to
     * resume or stop the animation.
     */
    private var flashing = false

    private val iconSize: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.s100)
    }

    private var achId = ""
    /**
     * Sent with analytics events: 1 is the initial value, 2 means claimable and 3 means completed.
     * bind does not reset it, so a branch that assigns nothing keeps the earlier value.
     */
    private var status = 1

    /**
     * Built lazily once per item and reused across binds. When pressed it shows the skin dialog
     * drawable at alpha 102 (0.4 × 255); otherwise it is transparent.
     */
    private val listItemBackground: StateListDrawable by lazy {
        StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_pressed),
                ColorDrawable(Color.TRANSPARENT)
            )
            addState(
                intArrayOf(android.R.attr.state_pressed),
                SkinHelper.getInstance().getDrawable(R.drawable.shape_dialog_bg).apply { alpha = (0.4 * 255).toInt() }
            )
            // Fallback that matches any state the two entries above did not.
            addState(StateSet.WILD_CARD, ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun bind(binding: ClaimRewardBinding2?, realData: AchDetailEntity?, pos: Int) {
        this.binding = binding
        realData ?: return
        achId = realData.id ?: ""
        currentStage = null
        nextStage = null
        val stages = realData.stages
        val completeCount = realData.completeCount
        // When both category counters are non-zero, progress and claimability follow
        // completeCategoryCount/count instead of the per-stage thresholds.
        val canGetTotalDebris =
            realData.completeCategoryCount != 0 && realData.count != 0
        val completeCategoryCount = realData.completeCategoryCount
        val count = realData.count
        var last = 0
        stages?.let {
            val finalStage = it.lastOrNull()
            // Example: received flags [true, true, false, false] give currentStage = index 2,
            // nextStage = index 3 and last = 2. All received [true, true, true] give currentStage
            // = index 2 and last = 2.
            it.forEachIndexed { i, value ->
                if (!value.received) {
                    if (currentStage == null) {
                        currentStage = value
                        last = i
                        try {
                            // The bounds check leaves nextStage null when the current stage is the
                            // final one.
                            if (i + 1 < stages.size) nextStage = stages[i + 1]
                        } catch (e: Exception) {
                        }
                    }
                } else if (i == stages.size - 1 && currentStage == null) {
                    currentStage = value
                    last = i
                }
            }
            if (App.deviceLevel != "phone") {
                val marginTop = AchievementFragment.iconSize
                binding?.root?.setMargins(marginTop, AchievementFragment.deviceIconSize, marginTop, 0)
            }
            binding?.tvSize?.text = currentStage?.name
            // Warms the Glide cache with the next medal at low priority, at the same size used for
            // ivIcon.
            nextStage?.let {
                Glide.with(context)
                    .load(it.medal)
                    .priority(Priority.LOW)
                    .preload(iconSize, iconSize)
            }
            // The description is used as a format pattern filled with the stage count. If
            // formatting throws, the raw description is shown instead.
            try {
                currentStage?.let { stage ->
                    stage.description?.let {
                        binding?.tvTitle?.text =
                            String.format(it, currentStage?.count)
                    }
                }
            } catch (e: Exception) {
                binding?.tvTitle?.text = currentStage?.description
            }
            // A received stage or the first stage shows its own medal. Otherwise the previous
            // stage's medal is shown, the last one earned. Example: last = 2 loads
            // stages[1].medal.
            val medal = run {
                if (currentStage?.received == true) {
                    currentStage?.medal
                } else if (last == 0) {
                    currentStage?.medal
                } else {
                    val next = last - 1
                    if (next < stages.size - 1) stages[next].medal else currentStage?.medal
                }
            }

            val builder = Glide
                .with(context)
                .load(medal)
                .placeholder(R.drawable.img_badge_placeholder)
                .override(iconSize, iconSize)
                .error(R.drawable.img_badge_placeholder)
            // On the first stage with nothing received yet, the badge is drawn through
            // LockedBadgeTransformation.
            if (last == 0 && currentStage?.received != true) {
                builder.apply(RequestOptions.bitmapTransform(LockedBadgeTransformation()))
            }

            binding?.ivIcon?.let {
                builder.into(it)
            }
            // Every stage is claimed, so the claim button and progress text are hidden and the row
            // counts as completed.
            if (currentStage?.received == true) {
                binding?.btnClaim?.visibility = View.GONE
                binding?.btnClaim?.isEnabled = false
                binding?.tvContent?.visibility = View.GONE
                binding?.tvTitle?.visibility = View.VISIBLE
                status = 3
            } else {
                currentStage?.apply {
                    val lastStage = stages[stages.size - 1]
                    // Example without category counting: completeCount 2, final stage count 10 and
                    // this stage's count 5 give min(2, 10) = 2, so the text is "2/5". With
                    // category counting, 7 of 5 gives "5/5".
                    val text = if (canGetTotalDebris) {
                        (min(completeCategoryCount, count)).toString() + "/" + count
                    } else {
                        val target = min(completeCount, lastStage.count)
                        "$target/${this.count}"
                    }
                    binding?.tvContent?.text = text
                    // Enabled once the chosen counter reaches its threshold. The branch below
                    // reads this flag back to pick the layout.
                    binding?.btnClaim?.isEnabled = if (canGetTotalDebris) {
                        completeCategoryCount >= count
                    } else {
                        completeCount >= this.count
                    }
                    if (binding?.btnClaim?.isEnabled == true) {
                        binding?.apply {
                            btnClaim.visibility = View.VISIBLE
                            tvTitle.visibility = View.VISIBLE
                            // Anchors the title above the claim button and keeps it to one line so
                            // both fit.
                            val lp = tvTitle.layoutParams as ConstraintLayout.LayoutParams
                            lp.bottomToTop = R.id.btn_claim
                            tvTitle.layoutParams = lp
                            tvTitle.maxLines = 1
                            tvContent.visibility = View.GONE
                            bgShadow.visibility = View.VISIBLE
                            bgShadow.alpha = 1f
                            btnClaim.scaleX = 1f
                            btnClaim.scaleY = 1f
                            // Lets onAttached restart the flash after the view is recycled back
                            // into view.
                            flashing = true
                            AchieveClaimAnimaManager.instance
                                .showClaimAnimation(container, btnClaim)
                            Log.error(TAG, pos, "true", btnClaim.visibility)
                            status = 2
                        }
                    } else {
                        binding?.apply {
                            bgShadow.visibility = View.GONE
                            btnClaim.visibility = View.GONE
                            tvTitle.maxLines = 2
                            tvTitle.visibility = View.VISIBLE
                            // Without a claim button, the title is anchored above tv_size and may
                            // wrap to two lines.
                            val lp = tvTitle.layoutParams as ConstraintLayout.LayoutParams?
                            lp?.bottomToTop = R.id.tv_size
                            tvTitle.layoutParams = lp
                            tvContent.visibility = View.VISIBLE
                            container.visibility = View.GONE
                            flashing = false
                            Log.error(TAG, pos, "false", btnClaim.visibility)
                            AchieveClaimAnimaManager.instance
                                .stopFlashAnimation(container, btnClaim)
                        }
                        // Reaching the final stage's count marks the row completed even though the
                        // button stays hidden.
                        if (finalStage != null && completeCount >= finalStage.count) {
                            status = 3
                        }
                    }
                }
            }
            binding?.root?.background = listItemBackground
            if (binding != null) {
                // status and btnClaim.isEnabled are read when the click happens. An enabled row
                // hands off to claimListener; otherwise the detail screen opens.
                binding.root?.setClickWithTrigger {
                    AchCardClick()
                        .setAchId(achId)
                        .setAchStatus(status.toString())
                        .send()
                    if (binding.btnClaim.isEnabled) {
                        claimListener?.invoke(binding.btnClaim, binding.ivIcon, binding.root, pos)
                    } else {
                        AchievementDetailFragment2.open(realData, context)
                    }
                }
            }
        }

        // If layout is already settled, exposure is checked now. Otherwise a one-shot listener
        // removes itself first, so it reports only after the first layout pass.
        binding?.root?.run {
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
                        oldBottom: Int,
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        reportExposure()
                    }
                })
            }
        }
    }

    /**
     * Works from data alone, independent of bind. It returns false as soon as the last stage is
     * received, and true at the first unreceived stage whose threshold is met. Example: counts [3,
     * 5, 10], received [true, false, false] and completeCount 6 return true at index 1.
     */
    fun canClaim(): Boolean {
        val completeCount = data.completeCount
        val canGetTotalDebris =
            data.completeCategoryCount != 0 && data.count != 0
        val completeCategoryCount = data.completeCategoryCount
        val count = data.count
        data.stages?.forEachIndexed { i, s ->
            if (i == data.stages!!.size - 1 && s.received) {
                return false
            }
            if (!s.received && (if (canGetTotalDebris) completeCategoryCount >= count else completeCount >= s.count)) {
                return true
            }
        }
        return false
    }

    /**
     * Holds the stage chosen by the latest bind; it is null before any bind.
     */
    fun getCurrentStage(): AchSubDetailEntity? = currentStage

    /**
     * Does nothing before a binding exists or after one report. When the root is not fully visible
     * nothing is recorded, so a later call can still report.
     */
    fun reportExposure() {
        binding ?: return
        if (exposed) return
        if (reported) return
        val fullVisible = binding?.root?.isFullyVisible() == true
        if (fullVisible) {
            AchCardShow()
                .setAchId(achId)
                .setAchStatus(status.toString())
                .send()
            reported = true
            exposed = true
        }
    }

    /**
     * Replaces any previous listener. Only one receiver is kept.
     */
    fun setClaimListener(receiver: (View, View, View, Int) -> Unit) {
        claimListener = receiver
    }

    override fun getLayoutId(): Int {
        return R.layout.item_achievement
    }

    /**
     * The animation resumes only for a flashing row whose shadow is fully opaque, matching the
     * state bind leaves.
     */
    override fun onAttached(holder: BindingHolder<*>) {
        super.onAttached(holder)
        binding?.apply {
            if (flashing && bgShadow.alpha == 1f) {
                AchieveClaimAnimaManager.instance.showClaimAnimation(container, btnClaim)
            }
        }
    }

    /**
     * Mirrors onAttached, stopping the flash when the row leaves the window.
     */
    override fun onDetached(holder: BindingHolder<*>) {
        super.onDetached(holder)
        binding?.apply {
            if (flashing && bgShadow.alpha == 1f) {
                AchieveClaimAnimaManager.instance.stopFlashAnimation(container, btnClaim)
            }
        }
    }

    companion object {
        private const val TAG = "AchievementItem_bind"
    }
}
