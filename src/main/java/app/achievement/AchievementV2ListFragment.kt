/*
 * Shows achievements either as the main achievement screen (type 1) or as the all-badges screen
 * (type 2). The screen is chosen by the "type" argument that the companion's open helpers put in
 * the bundle before navigating. refresh loads AchManager's list on the IO dispatcher and hands it
 * to the recycler. It runs once the layout is ready, on every resume and on each WeekSkipFlag
 * event. Tapping a badge opens AchievementDetailFragment and may shrink the list, and a
 * ResetConfig event scales it back. TitleScrollListener links the title's visibility and the
 * background fade to scroll position.
 */
package app.achievement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.achievement2.AchManager
import app.analytics2.ScreenTracker
import app.binding.AchievementV2ListBinding
import app.event.AchBtnClick
import app.event.ScrShowEvent
import app.extensions.animateScale
import app.extensions.send
import app.extensions.getStringRes
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.model.ResetConfig
import app.model.WeekSkipFlag
import app.navigation.navigate
import app.res.StringIds
import app.util2.catchingLaunch
import app.util2.intToPx
import app.util2.lazyValue
import app.util2.withDefault
import app.util2.withIo
import app.achievement4.AchDataHandlerImpl
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.common.achievement.ui.AchievementItemHolder
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AchievementV2ListFragment : BaseFragment<AchievementV2ListBinding, BaseViewModel>() {

    companion object {
        /**
         * The type goes into the bundle under "type", which typeLazy reads back later.
         */
        private fun openFragment(context: Context, type: Int) {
            val fragment = AchievementV2ListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            context.navigate(fragment)
        }

        /**
         * Sends a screen-show event with the caller's source after navigating to the type 1
         * screen.
         */
        fun open(context: Context, source: String){
            openFragment(context, 1)
            ScrShowEvent().setSource(source).setScrName("ach_scr").send()
        }

        /**
         * The badge-all screen always reports "ach_scr" as its source, because it is reached from
         * the main screen's refresh callback.
         */
        fun openBadgeAll(context: Context) {
            openFragment(context, 2)
            ScrShowEvent().setSource("ach_scr").setScrName("badge_all_scr").send()
        }
    }

    override fun usesEventBus(): Boolean = true

    /**
     * Callbacks from AchievementV2RecycleView: onRefresh opens the badge-all screen, and
     * onStageClick opens a badge's detail.
     */
    private val listener = object : AchievementV2RecycleView.AchievementListener {
        override fun onRefresh() {
            context?.let {
                openBadgeAll(it)
                AchBtnClick().setBtnName("badge_all_btn").setType("void").setAchId("void")
                    .setSource("ach_scr").setStatus("void").setDetail("void").send()
            }

        }

        // The source screen is "badge_all_scr" on type 2. Otherwise it is "ach_my_badge_scr" for
        // badges where isMyBadges() is true, or "ach_scr" for the rest. The same names are used
        // for the detail screen and for the click event.
        override fun onStageClick(item: AchStage, view: AchievementV2BadgeView) {
            context?.let { context->
                val sourceScr = if (type == 2) "badge_all_scr" else if (item.isMyBadges()) "ach_my_badge_scr" else "ach_scr"
                // In the default detail mode no view is passed and the list is not animated.
                // Otherwise the tapped badge view is handed over and the list scales to 95% around
                // its centre over 300 ms.
                if (HomeActivity.isDetailDefault()) {
                    AchievementDetailFragment.show(context, item, sourceScr)
                } else {
                    AchievementDetailFragment.show(context, item, sourceScr, view)
                    binding?.recycler?.animateScale(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, duration = 300L, interpolator = LinearInterpolator(), autoRestore = true)
                }

                (AchBtnClick().setBtnName("ach_badge").setType(AchDataHandlerImpl.getPeriodKey(item.parent?.moduleType))
                    .setAchId(item.parent?.id).setSource(sourceScr)
                    .setStatus(item.eventStatus).setDetail(item.badgeDetail)).send()
            }

        }

    }

    /**
     * Reads the type only once. Without arguments it is 1; any value other than 2 is treated as
     * the main screen.
     */
    private val typeLazy = lazyValue {
        arguments?.getInt("type") ?: 1
    }

    private val type get() = typeLazy.value

    /**
     * Shows the title bar text once the list has scrolled past its header, and fades the
     * background content as the scroll offset grows.
     */
    class TitleScrollListener(private val binding: AchievementV2ListBinding) : RecyclerView.OnScrollListener() {

        private var titleVisible = false
        /**
         * The first child's top edge must pass this negative offset (the pixel value of 66) before
         * the title switches state.
         */
        private var thresholdTop = -intToPx(66)
        private var lastProgress = 1.0f
        /**
         * Scroll distance over which the background content fades from alpha 1 to 0.
         */
        private var maxDistance = intToPx(128).toFloat()

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            view.getChildAt(0)?.let { v->
                binding.apply {
                    val position = view.getChildAdapterPosition(v)
                    // The title hides only when adapter position 0 is first and its top is
                    // strictly below the threshold. It shows when another item is first or the top
                    // is strictly above the threshold. At exactly the threshold the state is left
                    // unchanged, and titleVisible prevents repeated setTitleAlpha calls.
                    if (titleVisible) {
                        if (position == 0 && v.top > thresholdTop) {
                            titleBar.setTitleAlpha(0f)
                            titleVisible = false
                        }
                    } else if (position != 0 || v.top < thresholdTop){
                        titleBar.setTitleAlpha(1f)
                        titleVisible = true
                    }
                }
            }
            // 计算背景内容的透明度进度
            val progress = (maxDistance - view.computeVerticalScrollOffset()) / maxDistance
            // The progress is clamped to 0..1. For example, if maxDistance is 384 and the offset
            // is 96, then (384 - 96) / 384 = 0.75; any offset of 384 or more gives 0. Because
            // lastProgress starts at 1, alpha is only set once the value actually changes.
            val newProgress = progress.coerceAtLeast(0f).coerceAtMost(1f)
            if (lastProgress != newProgress) {
                lastProgress = newProgress
                binding.background.setContentAlpha(lastProgress)
            }
        }

    }

    /**
     * Back clicks run onFragmentCreated, which clears the AchievementItemHolder sources for this
     * screen type.
     */
    private fun popBack() {
        onFragmentCreated()
    }

    /**
     * Returns immediately if the fragment is detached or gone. Because the coroutine uses the view
     * lifecycle scope, the launch is tied to the current view.
     */
    private fun refresh() {
        if (isDetachedOrGone()) return
        binding?.apply {
            viewLifecycleOwner.lifecycleScope.catchingLaunch {
                val list = withIo {
                    AchManager.getAchDataList()
                }
                withDefault {
                    // The check is repeated after loading, since the fragment may have gone while
                    // the IO call ran.
                    if (isDetachedOrGone()) return@withDefault
                    // The main screen takes the list through setListData, while the badge-all
                    // screen uses setMyBadgeData on the same list.
                    if (type != 2) {
                        recycler.setListData(list)
                    } else {
                        recycler.setMyBadgeData(list)
                    }
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AchievementV2ListBinding.inflate(inflater, container, false)

    override fun onLayoutReady() {
        binding?.apply {
            titleBar.setBackClickListener { popBack() }
            // Starts with the title hidden, matching TitleScrollListener's initial titleVisible =
            // false.
            titleBar.setTitleAlpha(0f)
            if (type != 2) {
                titleBar.setTitle(getStringRes(StringIds.achievement))
            } else {
                titleBar.setTitle(getStringRes(StringIds.achievement_v2_my_badges))
            }
            recycler.addOnScrollListener(TitleScrollListener(this))
            recycler.setListener(listener)
            refresh()
        }
    }

    /**
     * Clears the AchievementItemHolder sources for the same screen names that onStageClick uses
     * for this type.
     */
    override fun onFragmentCreated() {
        super.onFragmentCreated()
        if (type == 2) {
            AchievementItemHolder.clearSource("badge_all_scr")
        } else {
            AchievementItemHolder.clearSource("ach_scr")
            AchievementItemHolder.clearSource("ach_my_badge_scr")
        }
    }

    /**
     * Reverses the 95% shrink from onStageClick. With directReset the scale snaps back at once
     * (duration 0) instead of taking 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAchPageTransition(event: ResetConfig) {
        val duration = if (event.directReset) 0L else 300L
        binding?.let {
            it.recycler.animateScale(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, duration = duration, interpolator = LinearInterpolator(), autoRestore = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.apply {
            // Clears the adapter when the view is destroyed, so the recycler no longer holds it.
            recycler.adapter = null
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.background?.pauseAnimation()
    }

    /**
     * Each resume sets the screen source and reloads the data, so changes made elsewhere show up
     * on return. It also restarts the background animation that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        ScreenTracker.setScreenSource(if (type == 2) "badge_all_scr" else "ach_scr")
        refresh()
        binding?.background?.resumeAnimation()
    }

    /**
     * A WeekSkipFlag event triggers a reload of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipData(event: WeekSkipFlag) {
        refresh()
    }

}
