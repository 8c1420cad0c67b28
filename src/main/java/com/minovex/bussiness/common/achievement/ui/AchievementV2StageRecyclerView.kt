/*
 * Shows achievement stages as a horizontal strip in which each stage badge is followed by a
 * connector to the next stage. bindStages builds the item list, decides which stage counts as
 * reached and scrolls to the selected stage. The view holders then redraw from one of three
 * payload strings: all states, a new unlock, or a selection change. selectedStage and reachedStage
 * are shared by both holders and the click handler, so they must be set before a payload is
 * dispatched.
 */
package com.minovex.bussiness.common.achievement.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.withClip
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.AchievementStageConnectBinding
import app.binding.StageBadgeBinding
import app.extensions.animateProperty
import app.extensions.setupAnimator
import app.extensions.createEaseInOutSmoothInterpolator
import app.res.DrawableRes
import app.storage.stringPref
import app.ui2.BindingViewHolder
import app.ui2.MultiTypeAdapter
import app.util2.intToPx
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.common.uikit.recyclerview.CenterScrollLinearLayoutManager

class AchievementV2StageRecyclerView(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {
    private val stageAdapter = MultiTypeAdapter().registerFactory(StageViewHolder::class) {
        StageViewHolder(it)
    }.registerFactory(ConnectViewHolder::class) {
        ConnectViewHolder(it)
    }

    /**
     * 72 is passed through intToPx, scaled by 1.5 and truncated, so 216 becomes 324; it is used as
     * both width and height when badge images load.
     */
    private val badgeSize = (intToPx(72) * 1.5f).toInt()

    private var listener: StageSelectListener? = null

    /**当前选择的阶段*/
    private var selectedStage: AchStage? = null

    /**已经可以达到的stage*/
    private var reachedStage: AchStage? = null

    init {
        adapter = stageAdapter
        layoutManager = CenterScrollLinearLayoutManager(context, HORIZONTAL, false)
            .setDuration(150)
    }

    /**
     * Widens the clip to one full height above and below the view, so the canvas does not cut off
     * children drawn outside the strip, such as a badge scaled to 1.4x during the unlock
     * animation.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.withClip(0f, -height.toFloat(), width.toFloat(), height.toFloat() + height) {
            super.dispatchDraw(this@withClip)
        }
    }

    fun bindStages(stages: List<AchStage>, selectedStage: AchStage) {
        this.selectedStage = selectedStage
        // The first stage not yet reached is the one being unlocked; if every stage is reached
        // there is none, and reachedStage keeps its previous value.
        val newlyReachedStage = stages.firstOrNull { !it.isReached }
        if (newlyReachedStage != null) {
            //解锁的阶段会记录下来，这里用来控制升级动画
            var unlocked by stringPref(
                "ach_v2_unlock_${newlyReachedStage.parent?.id}",
                null
            )
            // The unlock animation runs only when the persisted id differs from this stage, the
            // stage is not the last one and HomeActivity is not active. Saving the id makes it run
            // once per stage; in every other case the stage becomes reachable at once.
            if (unlocked != newlyReachedStage.id && newlyReachedStage != stages.last() && !HomeActivity.isActive()) {
                // For this one second reachedStage does not point at the stage, so the first bind
                // shows it locked and the payload then animates the unlock from that state.
                postDelayed({
                    unlocked = newlyReachedStage.id
                    reachedStage = newlyReachedStage
                    stageAdapter.notifyPayloadChanged("更新解锁阶段")
                }, 1000)
            } else {
                reachedStage = newlyReachedStage
            }
        }
        //重新设置链接状态
        stageAdapter.edit(false).apply {
            var lastStage: AchStage? = null
            stages.forEach { curStage ->
                if (lastStage != null) {
                    add(ConnectViewHolder::class, lastStage!! to curStage)
                }
                add(StageViewHolder::class, curStage)
                lastStage = curStage
            }
        }.dispatchUpdates(false)
        //重新设置显示的position
        val selectedIndex = stageAdapter.items.indexOfFirst { it.data == selectedStage }
        scrollToPosition(selectedIndex)
    }

    fun refreshStates() {
        stageAdapter.notifyPayloadChanged("更新所有状态")
    }

    fun setListener(listener: StageSelectListener) {
        this.listener = listener
    }

    private inner class StageViewHolder(parent: ViewGroup) :
        BindingViewHolder<StageBadgeBinding, AchStage>(
            StageBadgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {

        private var runningAnimator: Animator? = null

        init {
            // A click on the stage that is already selected is ignored; any other stage must be
            // reached or be reachedStage. selectedStage is updated before the listener is told,
            // then the strip scrolls to this item and every item is restyled.
            binding.touchContainer.setOnClickListener {
                val data = data
                if (data != null) {
                    if (selectedStage == data)
                        return@setOnClickListener
                    if ((reachedStage == data || data.isReached)) {
                        selectedStage = data
                        listener?.onStageSelected(data)
                        this@AchievementV2StageRecyclerView.smoothScrollToPosition(bindingAdapterPosition)
                        stageAdapter.notifyPayloadChanged("更新选中阶段")
                    }
                }
            }
        }

        override fun onUnbind(data: AchStage) {
            cancelAnimation()
        }

        /**
         * The field is cleared before cancel; cancelling an Animator also calls onAnimationEnd, so
         * the listener resets scales and alphas to their end values.
         */
        private fun cancelAnimation() {
            runningAnimator?.let {
                runningAnimator = null
                it.cancel()
            }
        }

        /**
         * The badge starts visible at alpha 0 so it can fade in. After a 500 ms delay the
         * container grows to 1.4x over 400 ms. The sequential call chains the shrink after the
         * grow, so for 600 ms it returns to 1x while the effect fades out and the badge fades in,
         * about 1.5 s in total.
         */
        private fun playUnlockAnimation() {
            binding.badgeView.visibility = View.VISIBLE
            binding.badgeView.alpha = 0f
            val animatorSet = AnimatorSet()
            val x = View.SCALE_X
            val y = View.SCALE_Y
            val a = View.ALPHA
            val toBigX = binding.freeSizeContainer.animateProperty(x, 1.4f)
                .setupAnimator(400L, 0L, createEaseInOutSmoothInterpolator())
            val toBigY = binding.freeSizeContainer.animateProperty(y, 1.4f)
                .setupAnimator(400L, 0L, createEaseInOutSmoothInterpolator())
            val disappearEffect = binding.effectImage.animateProperty(a, 0f)
                .setupAnimator(400L, 0L, createEaseInOutSmoothInterpolator())
            val smallX = binding.freeSizeContainer.animateProperty(x, 1f)
                .setupAnimator(600L, 0L, createEaseInOutSmoothInterpolator())
            val smallY = binding.freeSizeContainer.animateProperty(y, 1f)
                .setupAnimator(600L, 0L, createEaseInOutSmoothInterpolator())
            val badgeShow = binding.badgeView.animateProperty(a, 1f)
                .setupAnimator(400L, 0L, createEaseInOutSmoothInterpolator())
            animatorSet.playTogether(toBigX, toBigY)
            animatorSet.playTogether(smallX, smallY, disappearEffect, badgeShow)
            animatorSet.playSequentially(toBigX, smallX)
            animatorSet.addListener(StageAnimatorListener(binding))
            runningAnimator = animatorSet
            animatorSet.startDelay = 500
            animatorSet.start()
        }

        /**
         * Each payload drives only its own blocks: lock state and image for all-states or unlock,
         * and styling for all-states or selection. Any other payload changes nothing.
         */
        override fun onBind(data: AchStage, payload: Any?) {
            if (payload == "更新所有状态" || payload == "更新解锁阶段") {
                cancelAnimation()
                if (data.isReached) {
                    binding.touchContainer.isEnabled = true
                    binding.badgeView.visibility = View.VISIBLE
                    binding.effectImage.visibility = View.GONE
                } else {
                    // The stage just unlocked, not yet flagged isReached, is enabled; with the
                    // unlock payload it animates in, otherwise it appears unlocked at once.
                    if (data == reachedStage) {
                        binding.touchContainer.isEnabled = true
                        if (payload != "更新解锁阶段") {
                            binding.badgeView.visibility = View.VISIBLE
                            binding.effectImage.visibility = View.GONE
                        } else {
                            playUnlockAnimation()
                        }
                    } else {
                        binding.touchContainer.isEnabled = false
                        binding.badgeView.visibility = View.GONE
                        binding.effectImage.visibility = View.VISIBLE
                    }
                }
            }
            if (payload == "更新所有状态" || payload == "更新解锁阶段") {
                // Runs after the lock block, so a badge just made visible by playUnlockAnimation
                // gets its image, while hidden badges skip loading.
                if (binding.badgeView.visibility == View.VISIBLE) {
                    binding.badgeView.loadStageImage(data, mBadgeSize, mBadgeSize, true)
                    binding.badgeView.setShowRedDot(data.isRewardsAvailable)
                }
            }
            //样式变化统一在这里
            if (payload == "更新所有状态" || payload == "更新选中阶段") {
                // The selected stage is drawn opaque at full size with its shadow; the others use
                // 0.8 scale and 0.7 alpha.
                if (selectedStage == data) {
                    binding.shadowImage.visibility = View.VISIBLE
                    binding.touchContainer.alpha = 1f
                    binding.touchContainer.scaleX = 1f
                    binding.touchContainer.scaleY = 1f
                } else {
                    binding.shadowImage.visibility = View.INVISIBLE
                    binding.touchContainer.alpha = 0.7f
                    binding.touchContainer.scaleX = 0.8f
                    binding.touchContainer.scaleY = 0.8f
                }
            }
        }

        private inner class StageAnimatorListener(private val binding: StageBadgeBinding) :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.effectImage.visibility = View.GONE
                binding.freeSizeContainer.scaleX = 1f
                binding.freeSizeContainer.scaleY = 1f
                binding.badgeView.alpha = 1f
                binding.effectImage.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
    }

    private inner class ConnectViewHolder(parent: ViewGroup) :
        BindingViewHolder<AchievementStageConnectBinding, Pair<AchStage, AchStage>>(
            AchievementStageConnectBinding.inflateStageItem(LayoutInflater.from(parent.context), parent, false)
        ) {

        /**
         * A connector is filled when both ends are reached or its right end is reachedStage; only
         * the second case can animate, for the unlock payload while HomeActivity is inactive.
         */
        override fun onBind(data: Pair<AchStage, AchStage>, payload: Any?) {
            if (data.first.isReached && data.second.isReached) {
                //左右都达成
                updateConnect(true, false)
            } else if (data.second == reachedStage) {
                //右边才是最高达到的
                updateConnect(true, payload == "更新解锁阶段" && !HomeActivity.isActive())
            } else {
                //正常
                updateConnect(false, false)
            }
        }

        /**
         * The animated and static images are never shown together; progress is reset to 0 so the
         * animation replays from its start on each rebind.
         */
        private fun updateConnect(state: Boolean, anim: Boolean) {
            binding.animStage.isVisible = anim
            binding.ivImage.isVisible = !anim
            binding.ivImage.setImageResource(
                if (state) DrawableRes.achievement_v2_detail_stage_connect_img_1
                else DrawableRes.achievement_v2_detail_stage_connect_img_0
            )
            if (anim) {
                binding.animStage.progress = 0f
                binding.animStage.playAnimation()
            }
        }

    }

    /**每个Stage的大小*/
    val mBadgeSize: Int
        get() = badgeSize

    interface StageSelectListener {
        fun onStageSelected(stage: AchStage)
    }

    private companion object
}
