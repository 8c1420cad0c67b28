/*
 * Shows a calendar above a daily picture list and keeps the two in step. Picking a date scrolls
 * the list and then refreshes that day; the title and today buttons jump back to the current
 * month. Month data arrives from DailyViewModel through onResource, which switches between a
 * 21-item placeholder list and real content and releases the isMonthLoading guard used by
 * loadMonthData. The screen-size hooks set padding and store calendar sizing as deferred actions
 * that replay on each orientation change. The companion keeps a once-per-day red point in
 * preferences, driven by the "daily_list_calendar" A/B value.
 */
package daily

import app.abtest.ABTestManager2
import app.res.StringIds
import app.res.DrawableIds
import app.res.DimenIds
import achievement4.AchievementBadgePopup
import achievement4.BaseAchPopup
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import data.date.LocalDay
import data.date.DailyMonth
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import app.event.BtnClick
import app.event.ScrShowEvent
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.DebugDialog
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeBaseFragment
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.entity.DailyEntity
import com.minovex.bussiness.daily.ui.DailyCalendarView
import com.minovex.bussiness.daily.ui.DailyDate
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.setting.SettingFragment
import app.binding.DailyCalendarBinding
import app.achievement2.AchEntrance
import app.extensions.*
import app.feedback.FeedbackHelper
import quadavan.FinishBackground
import app.http.ErrorResult
import app.http.LoadedResult
import app.http.LoadingResult
import app.http.Resource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.Log
import app.model.ClearDataEvent
import app.model.ScoreDialogEvent
import app.navigation.getNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.orientation.OrientationManager
import happy.paint.number.color.draw.puzzle.R
import skin.SkinManager
import app.achievement3.AchievementStage
import app.storage.DateUtils
import app.storage.boolPref
import app.storage.stringPref
import app.storage.PrefsStore
import sync.UserSyncEvent
import contract.CollectContract
import app.util2.LoggingExceptionHandler
import app.util2.intToPx
import daily.viewmodel.DailyViewModel

/**
 * V2 daily fragment. Displays a calendar at the top and
 * the daily picture list below.
 */
class DailyV2Fragment : HomeBaseFragment<DailyCalendarBinding, DailyViewModel>(), CollectContract {

    /**
     * Created and bound in onLayoutReady, so it stays null until then; theme changes recycle it
     * and onDestroy clears its images.
     */
    private var finishBackground: FinishBackground? = null

    /**
     * Its state is shared by all instances and lives in preferences, so the red point outlasts the
     * process and is keyed to today's date text from LocalDay.currentDay().
     */
    companion object RedPointHelper {
        /**
         * Read once on first use and cached for the process; a missing A/B value becomes the empty
         * string, which matches neither "on" nor "a".
         */
        private val calendarListKey: Lazy<String> = lazy { ABTestManager2.getString("daily_list_calendar") ?: "" }
        /**
         * True for "on" or "a"; only "a" also enables the red point methods below, so "on" turns
         * on slow scrolling alone.
         */
        private val redPointEnabled = lazy {
            val value = getCalendarListKeyValue()
            value == "on" || value == "a"
        }

        /**
         * The date records the last day updateRedPoint or clearRedPoint acted on; the flag says
         * whether the point is still owed for that day.
         */
        private var redPointUpdateDate by stringPref("DailyV2RedPointUpdateDate", null)
        private var redPointNeedShow by boolPref("DailyV2RedPointNeedShow", false)

        fun getCalendarListKeyValue(): String = calendarListKey.value

        fun isRedPointEnabled(): Boolean = redPointEnabled.value

        /** The V2 list (calendar on) scrolls to a picked day slowly, centring it (DailyScrollSlowGridLayoutManager). */
        fun useSlowScroll(): Boolean = isRedPointEnabled()

        /**
         * Shown only for the "a" variant, never on the first day (daysSinceFirstOpen 0), and only
         * while the stored date is today and the flag is set, so a point raised yesterday stops
         * showing at midnight without any write.
         */
        fun shouldShowRedPoint(): Boolean {
            if (getCalendarListKeyValue() != "a") return false
            if (UserTimestamp.daysSinceFirstOpen == 0) return false
            return redPointUpdateDate == LocalDay.currentDay().toString()
                    && redPointNeedShow
        }

        /**
         * Acts at most once per day: once the stored date equals today, later calls return early,
         * even after the flag is cleared. It raises the point only when some loaded entry's daily
         * field equals today's date text, then posts a ScoreDialogEvent on the default bus.
         */
        fun updateRedPoint(data: DailyEntity) {
            if (getCalendarListKeyValue() != "a") return
            val today = LocalDay.currentDay().toString()
            if (redPointUpdateDate == today) return
            if (data.content.any { it.daily == today }) {
                Log.info("DailyV2Fragment", "showRedPoint: ", today)
                redPointUpdateDate = today
                redPointNeedShow = true
                EventBus.getDefault().post(ScoreDialogEvent())
            }
        }

        /**
         * Does nothing when no point is owed; writing today's date here also stops updateRedPoint
         * from raising it again later the same day.
         */
        fun clearRedPoint() {
            if (redPointNeedShow) {
                Log.info("DailyV2Fragment", "clearRedPoint: ")
                val today = LocalDay.currentDay().toString()
                if (redPointUpdateDate != today) {
                    redPointUpdateDate = today
                }
                redPointNeedShow = false
            }
        }
    }

    /**
     * hasContent turns false while placeholders show; showingPlaceholder makes checkDateChanged
     * reload on resume even when the date hasn't changed.
     */
    private var hasContent = true
    private var showingPlaceholder = false
    /**
     * Compared in checkDateChanged; replaced only when that check sees a different date.
     */
    private var currentDate: String = DateUtils.formatDate(System.currentTimeMillis())

    /** Pending idle-action deferred until scroll reaches SCROLL_STATE_IDLE */
    private var pendingIdleAction: Runnable? = null
    /**
     * Holds the same Runnable as pendingIdleAction after a date pick; any scroll-state change
     * clears it, which tells the 32 ms fallback in onDateSelected to leave the refresh to the
     * scroll listener.
     */
    private var pendingSelectAction: Runnable? = null
    /**
     * This list only grows: each onLargeScreen or onSmallScreen call adds an entry, and
     * onOrientationChanged runs all of them in insertion order.
     */
    private val deferredActions = mutableListOf<Runnable>()
    /**
     * Blocks overlapping loadMonthData calls; only an ErrorResult or a DailyListResource in
     * onResource resets it.
     */
    private var isMonthLoading = false
    /**
     * Scoped to the activity, so the pan, zoom and index values written on an item click are
     * visible to the screen opened next.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Delayed placeholder job from setLoadingVisible; a result within 100 ms cancels it, so a fast
     * load shows no placeholders.
     */
    private var loadingJob: Job? = null
    /**
     * Set by showNewAchieveFloat; onReady dismisses and clears it, and both onPause and the
     * achievement nav click call onReady.
     */
    private var achievePopup: AchievementBadgePopup? = null


    /**
     * Registered only when AchEntrance is disabled and removed under the same check in onDestroy;
     * any positive count turns on the nav icon badge.
     */
    private val badgeListener = object : FeedbackHelper.FeedbackObserver {
        override fun getSource(): String = "home_scr"
        override fun onCountChanged(count: Int) {
            binding?.navIcon?.setBadgeVisible(count > 0)
        }
    }

    // ─── Lifecycle ───

    override fun getLayoutId(): Int = R.layout.fragment_daily_v2

    /**
     * LoadedResult is ignored. Error and list results both release the month-loading guard and
     * drop the list's trailing placeholder. A list resource with null data or null content falls
     * back to placeholders, while an empty content list is shown as is, with hasContent false.
     */
    override fun onResource(resource: Resource) {
        when (resource) {
            is LoadedResult -> {}
            is LoadingResult -> setLoadingVisible(true)
            is ErrorResult -> {
                isMonthLoading = false
                showPlaceholders()
                binding?.recyclerView?.removeTrailingPlaceholder()
            }
            is DailyViewModel.DailyListResource -> {
                isMonthLoading = false
                binding?.recyclerView?.removeTrailingPlaceholder()
                setLoadingVisible(false)
                resource.data?.content?.let { content ->
                    hasContent = content.isNotEmpty()
                    showingPlaceholder = false
                    showDailyList(content, resource.isRefresh)
                } ?: showPlaceholders()
            }
            else -> {}
        }
    }

    /**
     * Showing displays nothing at once: it restarts a main-thread job that shows placeholders
     * after 100 ms. Hiding only cancels that job and leaves the current list. The detached check
     * comes before viewLifecycleOwner is touched.
     */
    private fun setLoadingVisible(isShow: Boolean) {
        if (isDetachedOrGone()) return
        if (isShow) {
            loadingJob?.cancel()
            loadingJob = viewLifecycleOwner.lifecycleScope
                .launch(LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
                    delay(100)
                    showPlaceholders()
                }
        } else {
            loadingJob?.cancel()
            loadingJob = null
        }
    }

    /**
     * Replaces the list (refresh true) with 21 blank entries whose last constructor flag is true,
     * and marks content as missing so the next onResume reloads.
     */
    private fun showPlaceholders() {
        hasContent = false
        showingPlaceholder = true
        val placeholders = ArrayList<DailyContent>().apply {
            repeat(21) { add(DailyContent("", "", "", ArrayList(), "", "", true)) }
        }
        showDailyList(placeholders, true)
    }

    /**
     * The list's appendData decides, from isRefresh, whether to replace or append.
     */
    private fun showDailyList(dailyList: List<DailyContent>, isRefresh: Boolean) {
        binding?.recyclerView?.appendData(dailyList, isRefresh)
    }

    override fun usesEventBus(): Boolean = true

    /**
     * Stores the action for rotation replays; initCall true also runs it now, while false defers
     * it to the next orientation change.
     */
    private fun addDeferredAction(initCall: Boolean, action: Runnable) {
        deferredActions.add(action)
        if (initCall) {
            action.run()
        }
    }

    override fun onLargeScreen() {
        // Each dimension falls back to 0 without a context; the column width then becomes the full
        // screen width.
        val sidePadding = context?.resources?.getDimensionPixelOffset(R.dimen.s64) ?: 0
        val edgeMargin = context?.resources?.getDimensionPixelOffset(R.dimen.s80) ?: 0
        val colWidth = DisplayUtil.getScreenWidth() - (context?.resources
            ?.getDimensionPixelOffset(DimenIds.s148) ?: 0)
        // The remainder of colWidth divided by 3 is added to the right padding only. For example,
        // a colWidth of 1000 leaves remainder 1, so the right padding becomes sidePadding + 1 and
        // the left stays sidePadding.
        val rightPadding = if (colWidth % 3 != 0) sidePadding + (colWidth % 3) else sidePadding

        // Top and bottom padding are read back from the view, so only the left and right sides
        // change.
        binding?.recyclerView?.setPadding(
            sidePadding, binding?.recyclerView?.paddingTop ?: 0, rightPadding,
            binding?.recyclerView?.paddingBottom ?: 0
        )
        binding?.descText?.setMargins(edgeMargin, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, edgeMargin, 0)

        // Calendar size, applied now and again on orientation change
        addDeferredAction(true) {
            // Max size adds 64 dp to a base of 560 or 800 dp chosen by orientation, giving 624 or
            // 864 dp. Because it depends on orientation, the block is replayed on each rotation
            // instead of running once.
            binding?.apply {
                rootLayout.setPadding(80.intToPx(), 12.intToPx(), 80.intToPx(), 32.intToPx())
                calendarView.setMaxSize((App.selectByOrientation(560, 800) + 64).intToPx())
                calendarView.setLayoutSize(height = 332.intToPx())
            }
        }
    }

    /**
     * Shows the today button. In the current month its click only refreshes today's entry; in any
     * other month it switches the calendar and arms the list to scroll to today. Both paths then
     * scroll the list back by its current offset.
     */
    override fun checkScreenSize() {
        super.checkScreenSize()
        binding?.apply {
            scaleLayout.setVisibility(View.VISIBLE)
            scaleLayout.setClickWithTrigger {
                // 打点：点击「回到今天」按钮
                ButtonEvent.DAILY_CALENDAR_PAD_TODAY.track()
                BtnClick()
                    .setBtnName("today_btn")
                    .setSource("daily_scr")
                    .setPicId("void")
                    .report()
                val yearMonth = calendarView.getSelectMonth()
                if (yearMonth == DailyMonth.currentMonth()) {
                    recyclerView.refreshDate(LocalDay.currentDay())
                } else {
                    calendarView.setSelectMonth(DailyMonth.currentMonth())
                    recyclerView.enableScrollToToday()
                }
                scrollDailyList()
            }
            scaleLayout.visibility = View.VISIBLE
            // Fills the date labels; updateTodayLabel returns at once on phones.
            updateTodayLabel()
        }
    }

    /**
     * Same steps as onLargeScreen with smaller sizes: s36 padding, s48 margin, a column width of
     * the screen minus s108, and a calendar max size of 440 or 640 dp plus 48.
     */
    override fun onSmallScreen() {
        val sidePadding = context?.resources?.getDimensionPixelOffset(DimenIds.s36) ?: 0
        val edgeMargin = context?.resources?.getDimensionPixelOffset(R.dimen.s48) ?: 0
        val colWidth = DisplayUtil.getScreenWidth() - (context?.resources
            ?.getDimensionPixelOffset(DimenIds.s108) ?: 0)
        // For example, a colWidth of 1079 leaves 1079 % 3 = 2, so the right padding becomes
        // sidePadding + 2.
        val rightPadding = if (colWidth % 3 != 0) sidePadding + (colWidth % 3) else sidePadding

        binding?.recyclerView?.setPadding(
            sidePadding, binding?.recyclerView?.paddingTop ?: 0, rightPadding,
            binding?.recyclerView?.paddingBottom ?: 0
        )
        binding?.descText?.setMargins(edgeMargin, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, edgeMargin, 0)

        addDeferredAction(true) {
            binding?.apply {
                rootLayout.setPadding(48.intToPx(), 8.intToPx(), 48.intToPx(), 20.intToPx())
                calendarView.setMaxSize((App.selectByOrientation(440, 640) + 48).intToPx())
                calendarView.setLayoutSize(height = 288.intToPx())
            }
        }
    }

    /**
     * The observers are bound to the fragment itself and are attached only if the binding and
     * viewModel exist at call time. dailyFlow feeds onResource, completedFlow marks finished dates
     * on the calendar, and any image change triggers updateMonthCompleted.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        binding?.apply {
            viewModel?.apply {
                dailyFlow.observe(this@DailyV2Fragment, resourceObserver)

                completedFlow.observe(this@DailyV2Fragment) { dates ->
                    calendarView.setCompletedDate(dates)
                }

                ColorSourceLoadHelper.imgChangeLiveData.observe(this@DailyV2Fragment) {
                    updateMonthCompleted()
                }
            }
        }
    }

    /**
     * Order matters near the end: the calendar listener and month display are set up before
     * loadInitialMonth reads the calendar's selected month. The scroll listener is attached within
     * the same call as the calendar listener.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        // Safe-area handling
        activity?.apply {
            if (hasDisplayCutout()) {
                // With a display cutout, the spacer takes the status bar height as its top margin
                // so the header sits below it.
                binding?.spaceView?.setTopMargin(getStatusBarHeightForActivity())
            }
        }
        // Empty / error state
        binding?.statusView?.setEmptyInfo(DrawableIds.empty_img_pictures, getString(StringIds.load_emoty))
        binding?.statusView?.setFailedInfo(
            DrawableIds.empty_img_network,
            getString(StringIds.load_error_tips),
            getString(StringIds.try_again)
        )
        // Retry passes isLocal false, unlike the first load, which uses the default true.
        binding?.statusView?.setRetryClickListener { loadMonthData(false) }

        // Nav icon: achievement when enabled, settings otherwise
        if (AchEntrance.isEnabled()) {
            // In achievement mode the click goes through setupNavIcon, and registerBadgeListener
            // skips the feedback badge.
            setupNavIcon()
        } else {
            // In settings mode, tapping also hides the badge.
            binding?.navIcon?.setClickWithTrigger { _ ->
                // 打点：点击「设置」按钮
                ButtonEvent.NAV_BTN.track()
                SettingFragment.open(this)
                binding?.navIcon?.setBadgeVisible(false)
            }
        }

        if (PrefsStore.getBooleanSync("color_debug", false)) {
            // The listener returns false, so the long press is not consumed.
            binding?.navIcon?.setOnLongClickListener { v ->
                DebugDialog(requireActivity(), false).also { it.setListener(object : DebugDialog.ActionListener {
                    override fun onAction(type: Int, vararg params: Any?) {
                        // Only action types 9 and 10 are handled; any other type does nothing.
                        when (type) {
                            9 -> BaseAchPopup.showDebugPopup(requireActivity())
                            10 -> {
                                // The guide is reset first so showGuide displays it again.
                                binding?.calendarView?.let { cal ->
                                    cal.resetGuide()
                                    cal.showGuide()
                                }
                            }
                        }
                    }
                }) }.show()
                false
            }
        }

        // Calendar initialization
        binding?.apply {
            titleText.setAutoSizeTextDp(18)

            rootLayout.visibility = View.VISIBLE
            countText.visibility = View.VISIBLE
            // Starts fully transparent so updateMonthDisplay can fade the year in for other years.
            countText.alpha = 0f

            calendarView.setListener(object : DailyCalendarView.DailyCalendarListener {
                // wasAnimated is passed as the update flag, so an animated month change also loads
                // that month with isLocal false.
                override fun onMonthChanged(month: DailyMonth, wasAnimated: Boolean) {
                    updateMonthDisplay(month, wasAnimated)
                }

                // Scrolls to the date, then refreshes it exactly once, from whichever path claims
                // the shared Runnable first. If the scroll state changes within 32 ms,
                // pendingSelectAction is cleared and the idle branch of the scroll listener runs
                // it. Otherwise the delayed check still finds its own action, clears both fields
                // and runs it.
                override fun onDateSelected(date: LocalDay) {
                    binding?.let { current ->
                        current.recyclerView.scrollToDate(date)
                        val action = Runnable { current.recyclerView.refreshDate(date) }
                        pendingIdleAction = action
                        pendingSelectAction = action
                        current.recyclerView.postDelayed({
                            if (pendingSelectAction == action) {
                                pendingSelectAction = null
                                pendingIdleAction = null
                                action.run()
                            }
                        }, 32L)
                    }
                    BtnClick()
                        .setBtnName("calendar_btn")
                        .setSource("daily_scr")
                        .setPicId(date.toString())
                        .report()
                }

            })
            // Acts as a back-to-current-month button. updateMonthDisplay fades it out and disables
            // it while the current month shows, so it only responds from another month; update
            // false here means no reload from this call.
            titleText.setClickWithTrigger {
                ButtonEvent.NAV_BTN.track()
                BtnClick()
                    .setBtnName("today_btn")
                    .setSource("daily_scr")
                    .setPicId("void")
                    .report()
                calendarView.setSelectMonth(DailyMonth.currentMonth())
                updateMonthDisplay(DailyMonth.currentMonth(), false)
                recyclerView.enableScrollToToday()
                scrollDailyList()
            }

            // Sets the header for the current month without loading; the initial load follows in
            // loadInitialMonth.
            updateMonthDisplay(DailyMonth.currentMonth(), false)
        }

        binding?.recyclerView?.setClickCallback { dailyContent, position, view, location, thumbSize ->
            onDailyItemClick(this@DailyV2Fragment, dailyContent, position, view, location, thumbSize)
        }
        val background = FinishBackground()
        // The included layout is required here; the !! throws if the binding is null at this
        // point.
        val includedBinding = binding?.includedBinding!!
        background.bind(includedBinding.image, includedBinding.icon, includedBinding.overlay, useFinishBg = false)
        finishBackground = background

        loadInitialMonth()
        setupRecyclerScrollListener()
        registerBadgeListener()
        ScrShowEvent()
            .setSource("void")
            .setScrName("daily_scr")
            .report()

        updateNavIconImage()

        // Red dot badge on the nav icon
        observeRedPointLiveData()

        // Added with initCall false: the guide animation is cancelled on each later rotation, not
        // now.
        addDeferredAction(false) { binding?.calendarView?.cancelGuideAnimation() }
    }

    /**
     * Copies click geometry into the shared HomeViewModel before opening: thumbSize gives two
     * integers, and location gives two or three floats, the optional third being zoom. It requires
     * a non-empty detail list whose first entry is an ImgEntity, which supplies music, thumbnail
     * and progress.
     */
    private fun onDailyItemClick(
        fragment: DailyV2Fragment,
        dailyContent: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        // Returns quietly when the fragment is no longer attached to an activity.
        val activity = fragment.activity ?: return
        fragment.homeViewModel.apply {
            imageIndex = thumbSize[0]
            progressCount = thumbSize[1]
            panY = location[0]
            panX = location[1]
            selectedIndex = OrientationManager.currentOrientation
            if (location.size >= 3) zoom = location[2]
        }
        val detail = dailyContent.detail[0]
        ColorPageHelper.instance.openImage(
            activity as AppCompatActivity,
            detail, "daily_scr",
            musicUrl = (dailyContent.detail[0] as ImgEntity).resource?.bgMusic,
            thumb = (dailyContent.detail[0] as ImgEntity).resource?.showThumbnail,
            progress = (dailyContent.detail[0] as ImgEntity).resource?.progress,
            fromPage = "daily_scr"
        )
    }

    /**
     * Observe red point LiveData — controls nav icon badge visibility
     * and shows the achievement float when the red dot is shown.
     */
    private fun observeRedPointLiveData() {
        // The badge mirrors hasDailyContent. The float is checked only when the dot is on, the
        // fragment is visible, and the top fragment isn't an overlay; a missing navigator counts
        // as no overlay.
        homeViewModel.hasDailyContent.observe(this) { showColorDot ->
            binding?.navIcon?.setBadgeVisible(showColorDot)

            // Achievement float after the red dot is shown
            val navigator = getNavigator()
            val isTopFragmentOverlay = navigator?.isTopFragmentOverlay() ?: false
            if (showColorDot && this.isVisible && !isTopFragmentOverlay
            ) {
                checkoutNewAchieveFloat()
            }
        }
    }

    // ─── Achievement / Nav Icon ───

    /**
     * Sets up the nav icon click listener.
     * Opens the achievement page [AchEntrance.openFromFragment]
     */
    private fun setupNavIcon() {
        // onReady runs first, so an open achievement popup is dismissed before the page opens.
        binding?.navIcon?.setClickWithTrigger { _ ->
            ButtonEvent.NAV_BTN.track()
            onReady()
            AchEntrance.openFromFragment(this@DailyV2Fragment, "daily_scr")
        }
    }

    /**
     * Updates the nav icon drawable to match the active system.
     */
    private fun updateNavIconImage() {
        // Same condition as the click setup in onLayoutReady; changeTheme calls it again so the
        // drawable comes from the current skin.
        if (AchEntrance.isEnabled()) {
            binding?.navIcon?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_achievements))
        } else {
            binding?.navIcon?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting))
        }
    }

    private fun registerBadgeListener() {
        if (AchEntrance.isEnabled()) return
        FeedbackHelper.addObserver(badgeListener)
    }

    // ─── Scroll → Calendar Sync ───

    private fun setupRecyclerScrollListener() {
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Every scroll step asks the list to report the items now on screen.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding?.recyclerView?.notifyVisibleItemsShown()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Dragging clears any focused view in the activity.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    activity?.currentFocus?.clearFocus()
                }
                // Cleared on every state change, not only on idle, so the 32 ms fallback from
                // onDateSelected backs off as soon as the list starts moving.
                pendingSelectAction = null

                // The idle action is posted rather than run, so it executes after this callback
                // returns; the field is cleared first so it runs once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val action = pendingIdleAction
                    if (action != null) {
                        pendingIdleAction = null
                        binding?.recyclerView?.post(action)
                    }
                }

                // Any scroll-state change stops the calendar guide animation.
                binding?.calendarView?.cancelGuideAnimation()
            }
        })
    }

    // ─── Month Loading ───

    private fun loadInitialMonth() {
        // The first load uses the default isLocal true.
        loadMonthData()
    }

    /**
     * Loads the calendar's selected month, or the current month when the binding is gone; retry
     * and date-change reloads pass isLocal false.
     */
    private fun loadMonthData(isLocal: Boolean = true) {
        if (isMonthLoading) return
        isMonthLoading = true
        viewModel?.loadMonth(binding?.calendarView?.getSelectMonth() ?: DailyMonth.currentMonth(), isLocal)
    }

    /**
     * Reloads with isLocal false when the formatted date differs from the last one seen, such as
     * resuming after midnight, or while placeholders are still showing.
     */
    private fun checkDateChanged() {
        val today = DateUtils.formatDate(System.currentTimeMillis())
        if (today != currentDate || showingPlaceholder) {
            UserTimestamp.refreshAndReportDays()
            currentDate = today
            loadMonthData(false)
        }
    }

    // ─── Calendar UI ───

    fun scrollDailyList(scrollToTop: Boolean = false) {
        if (scrollToTop) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        } else {
            binding?.recyclerView?.let { rv ->
                val dy = -rv.computeVerticalScrollOffset()
                rv.smoothScrollBy(0, dy)
            }
        }
    }

    /**
     * 切月后更新日历头部标题的展示状态（update 为 true 时同时加载该月数据）：
     * 仅当切到当前月时隐藏标题；其它任何月份都一律显示。
     */
    private fun updateMonthDisplay(month: DailyMonth, update: Boolean) {
        // This path calls the view model directly, so the isMonthLoading guard is neither checked
        // nor set.
        if (update) {
            viewModel?.loadMonth(month, false)
        }
        // Compared with the real current month, not the calendar's selection. For example, a month
        // of the previous year shows its month name, fades the title in and shows that year in
        // countText.
        val today = DailyMonth.currentMonth()
        binding?.apply {
            // 副标题显示月份名
            descText.text = DailyDate.getMonthName(month.month)

            if (today.year == month.year && today.month == month.month) {
                titleText.animate().alpha(0f).setDuration(200).start()
                titleText.isEnabled = false
            } else {
                titleText.animate().alpha(1f).setDuration(200).start()
                titleText.isEnabled = true
            }
            // 跨年时显示年份，否则隐藏
            if (today.year != month.year) {
                countText.text = month.year.toString()
                countText.animate().alpha(1f).setDuration(200).start()
            } else {
                countText.animate().alpha(0f).setDuration(200).start()
            }
        }
    }

    /**
     * Called on each resume so list progress reflects work done on other screens.
     */
    fun refreshDailyList() {
        binding?.recyclerView?.updateProgress()
    }

    /** 平板模式下更新今日日期标签 */
    private fun updateTodayLabel() {
        // Runs only on non-phone devices; monthText receives the day of the month and weekText the
        // month name.
        if (!App.isNotPhone) return
        val today = LocalDay.currentDay()
        binding?.apply {
            monthText.text = today.date.toString()
            weekText.text = DailyDate.getMonthName(today.month)
        }
    }

    // ─── ViewModel / Orientation ───

    override fun createViewModel(): DailyViewModel = ViewModelProvider(this).get(DailyViewModel::class.java)

    /**
     * The value is ignored; every stored layout action runs again.
     */
    override fun onOrientationChanged(value: Int) {
        deferredActions.forEach { it.run() }
    }

    /**
     * The background is recycled and the nav icon redrawn from the current skin.
     */
    override fun changeTheme() {
        finishBackground?.recycle()
        updateNavIconImage()
    }

    // ─── Fragment Lifecycle ───

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any exception from registering as a skin observer is swallowed so attach continues;
        // onDestroy removes the observer the same way.
        try {
            SkinManager.getInstance().addObserver(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses the achievement popup and drops the reference so it isn't shown or dismissed
     * twice.
     */
    override fun onReady() {
        super.onReady()
        achievePopup?.dismiss()
        achievePopup = null
    }

    /**
     * ThreadMode.BACKGROUND delivers this off the main thread; it skips when the fragment is gone
     * or has no binding.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onDataClearEvent(event: ClearDataEvent) {
        if (isDetachedOrGone() || binding == null) return
        binding?.recyclerView?.updateImageStates()
    }

    /**
     * onReady runs before super.onPause, so the popup closes while the fragment is still resumed.
     */
    override fun onPause() {
        onReady()
        super.onPause()
        binding?.calendarView?.cancelGuideAnimation()
    }

    /**
     * The date check comes first, so a new day triggers a reload before the other refreshes. When
     * refreshMonths reports a change, the header, list position (back to item 0) and today label
     * are updated.
     */
    override fun onResume() {
        super.onResume()
        checkDateChanged()
        FeedbackHelper.applyLoggingState()
        refreshDailyList()
        reloadData()
        ScrShowEvent()
            .setSource("void")
            .setScrName("daily_scr")
            .report()

        val current = binding
        if (current != null && current.calendarView.refreshMonths()) {
            updateMonthDisplay(current.calendarView.getSelectMonth(), false)
            scrollDailyList(true)
            updateTodayLabel()
        }
    }

    /**
     * The feedback listener is removed only under the same condition that registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            SkinManager.getInstance().removeObserver(this)
        } catch (e: Exception) {
        }
        finishBackground?.clearImages()
        if (!AchEntrance.isEnabled()) {
            FeedbackHelper.removeObserver(badgeListener)
        }
    }

    /**
     * Handled the same way as a data clear: the list rechecks its image states.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onUserSyncEvent(event: UserSyncEvent) {
        if (isDetachedOrGone() || binding == null) return
        binding?.recyclerView?.updateImageStates()
    }

    // ─── CollectContract ───

    override fun showNewAchieveFloat(list: List<AchievementStage>) {
        // The popup is kept so onReady can dismiss it; a null binding passes a null anchor.
        super.showNewAchieveFloat(list)
        achievePopup = AchievementBadgePopup.showFromFragment(this, list, binding?.navIcon)
    }
}
