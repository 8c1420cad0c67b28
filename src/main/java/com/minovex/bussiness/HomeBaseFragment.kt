package com.minovex.bussiness

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import app.analytics2.ScreenTracker
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import achievement4.AchievementBadgePopup
import app.res.StringIds
import tips.TipsPopup
import tipsdata.TipsItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports pause and resume transitions to the host activity when it implements StateListener.
 */
abstract class HomeBaseFragment<T : ViewDataBinding, V : BaseViewModel> : BaseFragment<T, V>() {
    private var stateListener: StateListener? = null
    private var badgePopup: AchievementBadgePopup? = null
    protected fun getBadgePopup() = badgePopup

    //成就浮标任务
    private var achieveFloatJob: Job? = null

    /**
     * Each assignment notifies the listener, so callers assign only on an actual change.
     */
    private var state = FragmentState.INITIALIZED
        set(value) {
            field = value
            stateListener?.onStateChanged(value)
        }

    /** Loads the tab's content; a tab that has content to load overrides it. */
    protected open fun loadData() {}

    open fun reloadData() {
        loadData()
    }

    open fun onReady() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StateListener) {
            stateListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        stateListener = null
    }

    override fun onPause() {
        super.onPause()
        // PAUSED is recorded only while the host activity's lifecycle still reports at least
        // RESUMED. A pause arriving otherwise leaves state unchanged.
        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true &&
            state != FragmentState.PAUSED
        ) {
            state = FragmentState.PAUSED
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a PAUSED fragment moves to RESUMED. The first resume from INITIALIZED sends no
        // notification.
        if (state == FragmentState.PAUSED) {
            state = FragmentState.RESUMED
        }
        ScreenTracker.setScreenFromFragment(this)
    }

    protected fun setBadgePopup(popup: AchievementBadgePopup?) {
        badgePopup = popup
    }

    open fun checkoutNewAchieveFloat() {
        if (AchManager.isExperimentGroup() || !AchEntrance.isEnabled()) {
            return
        }
        // 取消之前的task
        achieveFloatJob?.cancel()
        // Launched in lifecycleScope, so the job is cancelled with the fragment's lifecycle. A
        // newer check cancels this one during its 200 ms delay.
        achieveFloatJob = lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                delay(200)
                AchManager.splitStages()
            }
            // A float appears only when the first part of the result is non-empty. It then shows
            // the second part.
            if (result.first.isNotEmpty()) {
                showNewAchieveFloat(result.second)
            }
        }
    }

    open fun showNewAchieveFloat(list: List<AchievementStage>) {
    }

    open fun showOldAchieveFloat(list: List<AchievementStage>, needShowToast: Boolean = false) {
    }

    // The tips at the nav icon: reached achievements that wait to be claimed (the red point).
    private var tipsPopup: TipsPopup? = null
    fun getTipsPopup() = tipsPopup
    fun setTipsPopup(popup: TipsPopup?) { tipsPopup = popup }

    /** Puts up the tips when achievements wait to be claimed and none are showing. */
    fun showTipsIfNeed() {
        val count = AchManager.getUnreceivedCount()
        if (count <= 0 || tipsPopup != null || !isAdded) return
        showTips(listOf(TipsItem(getString(StringIds.achievement_list_reach, "$count"))))
    }

    /** The page is in front again: the tips its pause took down come back while still needed. */
    fun onPageShow() {
        if (isVisible) showTipsIfNeed()
    }

    /** A page with a place for the tips puts them up here. */
    open fun showTips(list: List<TipsItem>) {}

    open fun dismissTips() {}

    enum class FragmentState {
        INITIALIZED,
        RESUMED,
        PAUSED
    }

    interface StateListener {
        fun onStateChanged(state: FragmentState)
    }
}
