/*
 * Shows a grid of dated content items for the "daily_scr" screen and handles paging, retries,
 * placeholders and the navigation icon. Loads go through loadDaily, which lets only one request
 * run at a time via `requested`; results come back through onResource, which clears that flag and
 * either submits the list or fills skeleton entries. Scrolling near the end requests the month
 * before the last shown item, and an empty page sets `hasMore` to false, which stops paging. The
 * nav icon opens achievements or settings depending on AchEntrance. Its badge is driven either by
 * the activity-scoped HomeViewModel or by a FeedbackHelper count observer.
 */
package daily

import android.content.Context
import app.res.StringIds
import app.res.DrawableIds
import app.res.DimenIds
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.achievement2.AchEntrance
import app.achievement3.AchievementStage
import achievement4.AchievementBadgePopup
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import app.event.ScrShowEvent
import app.extensions.send
import app.extensions.getStatusBarHeightForActivity
import app.extensions.hasDisplayCutout
import app.extensions.setClickWithTrigger
import app.extensions.setMargins
import app.extensions.setTopMargin
import app.feedback.FeedbackHelper
import app.http.ErrorResult
import app.http.LoadedResult
import app.http.LoadingResult
import app.http.Resource
import app.model.ClearDataEvent
import app.navigation.getNavigator
import app.orientation.OrientationManager
import happy.paint.number.color.draw.puzzle.R
import app.storage.DateUtils
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeBaseFragment
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.entity.DailyEntity
import com.minovex.bussiness.daily.ui.DailyContentItem
import com.minovex.bussiness.setting.SettingFragment
import daily.viewmodel.DailyViewModel
import quadavan.FinishBackground
import sync.UserSyncEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.binding.DailyListBinding
import skin.SkinManager
import contract.CollectContract
import java.util.Calendar
import java.util.Date

class DailyFragment : HomeBaseFragment<DailyListBinding, DailyViewModel>(), CollectContract {

    /**
     * Set in loadDaily and cleared only by ErrorResult or DailyListResource, so while a request is
     * outstanding every further loadDaily call, including retries and paging, is dropped.
     */
    private var requested = false
    private var finishBackground: FinishBackground? = null
    /**
     * True once skeleton entries fill the list; it makes refreshDateIfChanged reload even when the
     * day has not changed, and real content clears it.
     */
    private var placeholderShown = false
    private var achieveFloatPopup: AchievementBadgePopup? = null
    private var currentDate = DateUtils.formatDate(System.currentTimeMillis())
    /**
     * Throttle stamp for scroll paging: onScrolled checks for more items at most once per 500 ms.
     */
    private var lastLoadTime = System.currentTimeMillis()
    private var hasMore = true
    /**
     * The lazy keeps whatever the first access returns, so a null from an access made before the
     * fragment has an activity stays null for the fragment's lifetime.
     */
    private val detailViewModelLazy = lazy { createDetailViewModel() }
    private val detailViewModel: HomeViewModel?
        get() = detailViewModelLazy.value

    /**
     * Uses the activity's viewModelStore, so this fragment and others in the same activity share
     * one HomeViewModel instance.
     */
    private fun createDetailViewModel(): HomeViewModel? =
        if (activity == null) {
            null
        } else {
            ViewModelProvider(
                requireActivity().viewModelStore,
                ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
            ).get(HomeViewModel::class.java)
        }

    override fun getLayoutId() = R.layout.fragment_daily

    override fun createViewModel() = ViewModelProvider(this).get(DailyViewModel::class.java)

    override fun usesEventBus() = true

    override fun onResource(resource: Resource) {
        when (resource) {
            is LoadedResult -> Unit
            is LoadingResult -> {
                showLoadStatus(isShow = true)
            }
            is ErrorResult -> {
                // Clearing the flag first lets the retry button, scroll paging and the reload
                // started inside fillPlaceholders issue a new request.
                requested = false
                fillPlaceholders()
                showLoadStatus(isShow = false)
                binding?.recyclerView?.removeTrailingPlaceholder()
            }
            is DailyViewModel.DailyListResource -> {
                requested = false
                binding?.recyclerView?.removeTrailingPlaceholder()
                showLoadStatus(isShow = false)
                val dailyEntity: DailyEntity? = resource.data
                if (dailyEntity != null && dailyEntity.content != null) {
                    // An empty page marks the end of the data: if a previous-month load returns 0
                    // items, hasMore becomes false and onScrolled stops paging.
                    hasMore = dailyEntity.content.size != 0
                    placeholderShown = false
                    submitDailyList(
                        dailyEntity.content,
                        resource.isRefresh
                    )
                } else if (resource.isRefresh && !placeholderShown) {
                    fillPlaceholders()
                }
            }
        }
    }

    override fun onLargeScreen() {
        val size64 = context?.resources?.getDimensionPixelOffset(R.dimen.s64) ?: 0
        val size80 = context?.resources?.getDimensionPixelOffset(R.dimen.s80) ?: 0
        val screenWidth = DisplayUtil.getScreenWidth()
        val size148 = context?.resources?.getDimensionPixelOffset(DimenIds.s148) ?: 0
        // The remainder of (screenWidth - s148) divided by 3 is added to the right padding; for
        // example, 1080 px minus 196 px gives 884, 884 % 3 = 2, so the right padding becomes s64 +
        // 2.
        val remainder = (screenWidth - size148) % 3

        binding?.let { binding ->
            binding.recyclerView.let {
                val paddingRight = if (remainder != 0) size64 + remainder else size64
                it.setPadding(size64, it.paddingTop, paddingRight, it.paddingBottom)
            }
        }

        binding?.emptyText?.setMargins(size80, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, size80, 0)
    }

    fun scrollToTop() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    override fun onSmallScreen() {
        val size36 = context?.resources?.getDimensionPixelOffset(DimenIds.s36) ?: 0
        val size48 = context?.resources?.getDimensionPixelOffset(R.dimen.s48) ?: 0
        val screenWidth = DisplayUtil.getScreenWidth()
        val size108 = context?.resources?.getDimensionPixelOffset(DimenIds.s108) ?: 0
        // Same padding rule as onLargeScreen with the smaller dimensions s108 and s36.
        val remainder = (screenWidth - size108) % 3

        binding?.let {binding ->
            binding.recyclerView.let {
                val right = if (remainder != 0) size36 + remainder else size36
                it.setPadding(size36, it.paddingTop, right, it.paddingBottom)
            }
        }

        binding?.emptyText?.setMargins(size48, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, size48, 0)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()

        activity?.let { activity ->
            if (activity.hasDisplayCutout()) {
                binding?.frameLayout?.setTopMargin(activity.getStatusBarHeightForActivity())
            }
        }

        binding?.loadStatusView?.apply {
            setEmptyInfo(DrawableIds.empty_img_pictures, getString(StringIds.load_emoty))
            setFailedInfo(
                DrawableIds.empty_img_network,
                getString(StringIds.load_error_tips),
                getString(StringIds.try_again)
            )
            // A retry forces a non-local load of the current date, but it is still dropped while a
            // request is outstanding.
            setRetryClickListener { _ ->
                loadDaily(currentDate, isLocal = false)
            }

        }

        // With achievements enabled, a tap opens the achievement entrance; otherwise it opens
        // settings and hides the badge right away.
        if (AchEntrance.isEnabled()) {
            bindNavIcon()
        } else {
            binding?.navIcon?.setClickWithTrigger {
                ButtonEvent.NAV_BTN.track()
                SettingFragment.open(this)
                binding?.navIcon?.setBadgeVisible(false)
            }
        }


        // Before the image opens, the thumb size and location values are copied into the shared
        // HomeViewModel; location[2] becomes zoom only when the array has at least three entries.
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.setClickCallback { dailyContent: DailyContent, position: Int, view: View, location: FloatArray, thumbSize: IntArray ->
                activity?.let { activity ->
                    detailViewModel?.apply {
                        imageIndex = thumbSize[0]
                        progressCount = thumbSize[1]
                        panY = location[0]
                        panX = location[1]
                        selectedIndex = OrientationManager.currentOrientation
                        if (location.size >= 3) {
                            zoom = location[2]
                        }
                    }
                    ColorPageHelper.instance.openImage(
                        activity as AppCompatActivity,
                        dailyContent.detail[0],
                        "daily_scr",
                        musicUrl = dailyContent.detail[0].resource?.bgMusic,
                        thumb = dailyContent.detail[0].resource?.showThumbnail,
                        progress = dailyContent.detail[0].resource?.progress,
                        fromPage = "daily_scr"
                    )
                }
            }
        }

        val finishBg = FinishBackground()
        // The `!!` calls throw if the binding is gone by this point.
        finishBg.bind(binding!!.headerBinding.image, binding!!.headerBinding.icon, binding!!.headerBinding.overlay, useFinishBg = false)
        // Kept so changeTheme can recycle it and onDestroy can clear its images.
        finishBackground = finishBg

        // The first load runs only after the status view, click handlers and header are set up, so
        // its results find a prepared UI.
        loadCurrentDate()
        addScrollListener()
        registerCountListener()
        ScrShowEvent().setSource("void").setScrName("daily_scr").send()
        updateNavIcon()

        // The badge always follows hasDailyContent, but the achievement float is checked only when
        // the value is true, the fragment is visible and the navigator's top fragment is not an
        // overlay.
        detailViewModel?.hasDailyContent?.observe(this, Observer<Boolean> {
            binding?.navIcon?.setBadgeVisible(it)
            val navigator = getNavigator()
            val canShowFloat = navigator?.isTopFragmentOverlay() ?: false

            if (it && isVisible && !canShowFloat) {
                this@DailyFragment.checkoutNewAchieveFloat()
            }
        })
    }

    /**
     * Recycles the header background and reloads the nav drawable through SkinManager so the icon
     * follows the new skin.
     */
    override fun changeTheme() {
        finishBackground?.recycle()
        updateNavIcon()
    }

    /**
     * Dismisses and drops any achievement popup; onPause and the achievement nav click call this
     * too.
     */
    override fun onReady() {
        super.onReady()
        achieveFloatPopup?.dismiss()
        achieveFloatPopup = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Any exception from registration is swallowed, and onDestroy removes the observer the
            // same way.
            SkinManager.getInstance().addObserver(this)
        } catch (ignore: Exception) {
        }
    }

    /**
     * With BACKGROUND thread mode, EventBus runs this off the main thread whenever the event is
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDataClearEvent(event: ClearDataEvent) {
        binding?.recyclerView?.updateImageStates()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            SkinManager.getInstance().removeObserver(this)
        } catch (ignore: Exception) {
        }
        finishBackground?.clearImages()
        // Mirrors registerCountListener, which adds the observer only when achievements are
        // disabled.
        if (!AchEntrance.isEnabled()) {
            FeedbackHelper.removeObserver(countListener)
        }
    }

    override fun onPause() {
        // The popup is dismissed before the fragment pauses.
        onReady()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs first so a day change or visible skeleton triggers a fresh non-local load before
        // the other refreshes.
        refreshDateIfChanged()
        FeedbackHelper.applyLoggingState()
        reloadContent()
        reloadData()
        ScrShowEvent().setSource("void").setScrName("daily_scr").send()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onUserSyncEvent(event: UserSyncEvent) {
        binding?.recyclerView?.updateImageStates()
    }

    override fun showNewAchieveFloat(list: List<AchievementStage>) {
        super.showNewAchieveFloat(list)
        achieveFloatPopup = AchievementBadgePopup.showFromFragment(this, list, binding?.navIcon)
    }

    /**
     * Initialized at construction, so it already exists when onLayoutReady registers it; a
     * positive count shows the badge.
     */
    private val countListener: FeedbackHelper.FeedbackObserver = object : FeedbackHelper.FeedbackObserver {
        override fun getSource(): String = "home_scr"

        override fun onCountChanged(count: Int) {
            binding?.navIcon?.setBadgeVisible(count > 0)
        }
    }

    private fun registerCountListener() {
        if (AchEntrance.isEnabled()) {
            return
        }
        FeedbackHelper.addObserver(countListener)
    }

    private fun submitDailyList(
        list: List<DailyContent>,
        isRefresh: Boolean
    ) {
        binding?.recyclerView?.loadData(list, isRefresh)
    }

    /**
     * Defaults mean a local refresh; for example, a call made while `requested` is true does
     * nothing at all.
     */
    private fun loadDaily(time: String, isLocal: Boolean = true, isRefresh: Boolean = true) {
        if (requested == false) {
            requested = true
            viewModel?.loadDailyList(time, isLocal, isRefresh)
        }
    }

    private fun loadCurrentDate() {
        loadDaily(currentDate)
    }

    private fun addScrollListener() {
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    activity?.currentFocus?.clearFocus()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var i: Int
                // Only downward drags of more than 10 px in a grid layout count, and lastLoadTime
                // is updated even when no page is requested.
                if (recyclerView.layoutManager is GridLayoutManager && dy > 10 && System.currentTimeMillis() - lastLoadTime > 500) {
                    lastLoadTime = System.currentTimeMillis()
                    i = ((binding?.recyclerView?.layoutManager as? GridLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0)
                    val itemCount = binding?.recyclerView?.getMyAdapter()?.items?.size ?: 0
                    // For example, with 100 items and item 85 the first fully visible one, 100 -
                    // 85 = 15 ≤ 20, so the previous month is requested if hasMore is still true.
                    if (itemCount - i <= 20 && hasMore) {
                        loadPreviousMonth()
                    }
                }
                // Runs on every scroll callback, outside the throttle.
                binding?.recyclerView?.notifyVisibleItemsShown()
            }
        })
    }

    /**
     * Pages only when the last adapter item is a DailyContentItem with data; the trailing
     * placeholder it adds is removed in onResource when the result or an error arrives.
     */
    private fun loadPreviousMonth() {
        val adapter = binding?.recyclerView?.getMyAdapter()
        val listItem = adapter?.getItem(adapter.itemCount - 1)
        var parseTime = 0L

        if (listItem is DailyContentItem && listItem.data != null) {
            binding?.recyclerView?.addPlaceholder()
            parseTime = DateUtils.parseTime(listItem.data!!.daily)!!
            val date = Date(parseTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Steps back one month from the last item's date and moves to that month's last day,
            // so an item on the 15th of a month asks for the final day of the month before.
            calendar.add(Calendar.MONTH, -1)
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            loadDaily(DateUtils.formatDate(calendar.time.time)!!, isLocal = false, isRefresh = false)
        }
    }

    private fun refreshDateIfChanged() {
        val today = DateUtils.formatDate(System.currentTimeMillis())
        // fillPlaceholders sets placeholderShown just before calling this, so that call always
        // passes the check and requests a non-local reload.
        if (today != currentDate || placeholderShown) {
            UserTimestamp.refreshAndReportDays()
            currentDate = today
            loadDaily(currentDate, isLocal = false)
        }
    }

    private fun bindNavIcon() {
        binding?.navIcon?.setClickWithTrigger { icon ->
            ButtonEvent.NAV_BTN.track()
            onReady()
            AchEntrance.openFromFragment(this, "daily_scr")
        }
    }

    private fun showLoadStatus(isShow: Boolean) {
        if (isShow) {
            if (binding?.recyclerView?.getMyAdapter()?.items?.size == 0) {
                // The loading view appears only over an empty list, so paging requests never cover
                // content already shown.
                binding?.loadStatusView?.showLoading() ?: return
            }
        } else {
            binding?.loadStatusView?.hideStates()
        }
    }
    private fun fillPlaceholders() {
        // A null adapter makes the comparison false, so skeletons are added only when an adapter
        // exists and holds zero items.
        if (binding?.recyclerView?.getMyAdapter()?.items?.size == 0) {
            // Setting hasMore to false keeps scrolling over skeletons from requesting earlier
            // months.
            hasMore = false
            placeholderShown = true
            val placeholders = ArrayList<DailyContent>()
            // empty skeleton entries shown until real content arrives
            for (i in 0..20) {
                placeholders.add(DailyContent("", "", "", ArrayList(), "", "", true))
            }
            submitDailyList(placeholders, isRefresh = true)
            refreshDateIfChanged()
        }
    }
    /**
     * Called from onLayoutReady and changeTheme; the drawable comes from SkinManager, so it
     * matches the current skin.
     */
    private fun updateNavIcon() {
        if (AchEntrance.isEnabled()) {
            binding?.navIcon?.setImageDrawable(
                SkinManager.getInstance().getDrawable2(DrawableIds.ic_achievements)
            )
        } else {
            binding?.navIcon?.setImageDrawable(
                SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting)
            )
        }
    }

    /**
     * Public so it can be called from outside, and onResume calls it as well.
     */
    fun reloadContent() {
        binding?.recyclerView?.updateProgress()
    }
}
