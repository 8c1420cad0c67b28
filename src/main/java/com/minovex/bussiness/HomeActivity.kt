/*
 * Runs the app's home screen: a splash runs first, then the layout is attached, a bottom nav bar
 * is inflated, and three tabs (library, daily, gallery) are swapped as fragments in one content
 * container. Startup goes through three splash callbacks routed to the companion. One lets touches
 * through. One sets the content view, wires the nav bar, registers for EventBus and replays jump
 * actions that arrived before the container existed. One runs once per instance to set
 * orientation, observe live data and start the library's enter animation, whose callback calls
 * showContent. Tab changes cap the old fragment at STARTED and hide it, so only the shown tab is
 * raised to RESUMED. Companion fields such as sActive, created and topOffset are shared by every
 * instance and exposed through getters.
 */
package com.minovex.bussiness

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import app.abtest.ABTestManager2
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import app.event.BtnClick
import base.BaseActivity
import collect.CollectProgressEvent
import app.beltavo.ButtonEvent
import color.ColorLoadingHelper
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.ShowCountTracker
import app.beltavo.VibratorManager
import app.crashlog.CrashReporter
import daily.DailyFragment
import daily.DailyV2Fragment
import app.binding.AchieveFloatBinding
import app.home.DateChangeListener
import app.home.DateChangeManager
import debug.FloatingDebugButtonManager
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.model.HiddenChangedEvent
import app.model.ImageBounds
import app.model.ScoreDialogEvent
import event.ThemeEvent
import app.extensions.addBottomPadding
import app.extensions.showThumbAnim
import app.extensions.createScaleAnimation
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.isTopFragmentOfKindA
import app.extensions.isTopFragmentOfKindB
import app.extensions.postSafely
import app.extensions.setBottomMargin
import app.extensions.setEndMargin
import app.extensions.setSizeFloat
import app.feedback.FeedbackHelper
import mygallery.MyGalleryFragment
import category.CategoryGuide
import app.valsavan.ValsaVanPicHelper
import app.http.Resource
import app.callbacks.ActionCallback
import app.callbacks.CallbackRegistry
import app.callbacks.DeepLinkManager
import launch.LaunchTimeConfig
import library.LibraryFragment
import app.log.Log
import app.navigation.FragmentNavigator
import app.orientation.OrientationManager
import push.NotificationPermissionHelper
import app.beltavo.PicComCountHelper
import achievement4.BaseAchPopup
import app.storage.PrefsStore
import privacy.PrivacyDialog
import purchase.PurchaseHelper
import modules.AnalyzeModule
import happy.paint.number.color.draw.puzzle.R
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.res.ViewIds
import collect.TopicsRefreshEvent
import app.scoredialog.ScoreDialogManager
import settings.SettingsPrefs
import app.daily.recommend.SimilarDialog
import app.analytics2.AnalyzeInit
import app.lifecycle.RootApplication
import data.date.LocalDay
import app.toast.ColorToast
import app.util2.toPx
import app.util2.toPxFloat
import app.music.VideoPlayer
import app.aldatix.AldaTixGuideDialog

import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.common.ui.nav.BaseNavLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Outside code drives this activity through onStateChanged (fragment state), onAction
 * (CallbackRegistry), onBackStackChanged and onDateChanged.
 */
class HomeActivity : BaseActivity<AchieveFloatBinding, HomeViewModel>(),
    HomeBaseFragment.StateListener, ActionCallback, FragmentManager.OnBackStackChangedListener, DateChangeListener {

    /**
     * One instance per tab, created lazily by switchTab or onAction and afterwards only hidden and
     * shown, never replaced; achieveFragment is the daily tab's alternative, used while
     * DailyV2Fragment.isRedPointEnabled() holds.
     */
    private var libraryFragment: LibraryFragment? = null
    private var galleryFragment: MyGalleryFragment? = null
    private var dailyFragment: DailyFragment? = null
    private var achieveFragment: DailyV2Fragment? = null
    private var navBar: BaseNavLayout? = null
    /**
     * False until onContentLoadedFlag, the 15 s timer from scheduleFloatDismiss or showContent
     * sets it; while false, dispatchTouchEvent swallows every touch outside the privacy dialog.
     */
    private var touchReady = false
    /**
     * Set only by showContent; gates updateBadgeVisibility and is exposed as isContentShown.
     */
    private var contentLoaded = false
    private var currentFragment: Fragment? = null
    /**
     * Time of the last press that showed the exit toast; a second press within 2000 ms of it
     * leaves to the launcher.
     */
    private var lastBackPressTime = 0L
    /**
     * Navigator over the whole window; onBackPressed lets it consume back first, and handleIntent
     * asks it to go home before opening an image.
     */
    override val snackHelper: FragmentNavigator by lazy { FragmentNavigator(this, android.R.id.content) }
    /**
     * Selected tab: -1 before any switch, then 1 library, 2 daily, 3 gallery; switchTab compares
     * against it to detect a reselect.
     */
    private var currentTab = -1
    /**
     * Actions that reached onAction before content_view existed, kept in arrival order until
     * flushPendingJumps replays them.
     */
    private val pendingJumps = ArrayList<PendingJumpAction>()
    /**
     * Guards onFirstStart so its setup runs at most once per activity instance.
     */
    private var needsInit = true

    /**
     * Last state reported by a HomeBaseFragment; onResumed skips its refresh while this is PAUSED.
     */
    private var lifecycleState = HomeBaseFragment.FragmentState.INITIALIZED

    /**
     * Main-looper handler for the delayed touch enable; onDestroy drops all of its pending
     * callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = LayoutRes.activity_main

    /**
     * Larger text and icon sizes for the achievement float on wide layouts; onNarrowLayout sets
     * the smaller counterparts, so the two are kept in step.
     */
    override fun onWideLayout() {
        super.onWideLayout()
        binding?.apply {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            val smallSize = 40.toPxFloat()
            ivSmallIcon.setSizeFloat(smallSize, smallSize)
            val iconSize = 72.toPxFloat()
            ivIcon.setSizeFloat(iconSize, iconSize)
        }
    }

    override fun onNarrowLayout() {
        super.onNarrowLayout()
        binding?.apply {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            val smallSize = 36.toPxFloat()
            ivSmallIcon.setSizeFloat(smallSize, smallSize)
            val iconSize = 68.toPxFloat()
            ivIcon.setSizeFloat(iconSize, iconSize)
        }
    }

    /**
     * Reached both from onResume and from a fragment reporting RESUMED. The refresh runs only when
     * the activity is marked active and the last fragment state is not PAUSED, so a pause reported
     * by a fragment holds it off even while the activity itself is resumed.
     */
    override fun onResumed() {
        super.onResumed()
        if (sActive && lifecycleState != HomeBaseFragment.FragmentState.PAUSED) {
            runDeferredOnResume()
            ShowCountTracker.checkDayChange()
            refreshCurrentTab()
            checkScoreDialog()
        }
    }

    /**
     * Reached from onPause and from a fragment reporting PAUSED: the float is hidden at once,
     * without animation, and video playback pauses.
     */
    override fun onPaused() {
        super.onPaused()
        hideAchieveFloat()
        VideoPlayer.pause()
    }

    /**
     * A showing guide toast is dismissed on rotation.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        ValsaVanPicHelper.run {
            if (isToastShowing()) dismissToast()
        }
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun onResourceChanged(resource: Resource) {
        // Unused in Home
    }

    /**
     * When the achievement entrance is off and the activity is active, the badge refresh is handed
     * to AchManager to run after its delay.
     */
    fun runDeferredOnResume() {
        if (!AchEntrance.isEnabled() && sActive) {
            AchManager.runAfterDelay { runUpdateNavBadges(this) }
        }
    }

    /**
     * Refreshes the nav bar from the pic helper: optional toast dismissal, the eye view made
     * visible on the library tab, the switch set from isPicGuideEnabled, then the badges redrawn.
     */
    fun updateNavView(closeToast: Boolean = true) {
        if (closeToast) {
            ValsaVanPicHelper.dismissToast()
        }

        if (currentTab == 1) {
            navBar?.eyeView?.visibility = View.VISIBLE
        }
        navBar?.setSwitchState(ValsaVanPicHelper.isPicGuideEnabled())
        navBar?.updateBadges()
    }

    fun getCurrentFragment(): Fragment? = currentFragment

    /**
     * Called by the splash once the remote config is in (or after its 500 ms wait): the
     * orientation rule reads the A/B config, so it is applied again now.
     */
    fun onConfigReady() {
        applyOrientationSetting()
    }

    fun getNavBar(): BaseNavLayout? = navBar

    /** Once the content and the nav bar are in place, the first tab (library) opens as a tap on it would. */
    override fun initView() {
        navBar?.clickFirstTab()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    /**
     * On a day change the view model is re-initialised and the daily top list is reloaded for the
     * new date string.
     */
    override fun onDateChanged() {
        val date = LocalDay.currentDay().toString()
        mViewModel?.init(date)
        mViewModel?.loadDailyTop(date, false)
    }

    /**
     * Touches always reach the privacy dialog while it shows. Otherwise, until touchReady is set,
     * every event is consumed and dropped by returning true; after that, any touch first hides the
     * category guide. An exception thrown while dispatching is swallowed and reported as
     * unhandled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return try {
            if (PrivacyDialog.isDialogShowing()) {
                return super.dispatchTouchEvent(ev)
            }
            if (!touchReady) {
                true
            } else {
                CategoryGuide.hideGuide()
                super.dispatchTouchEvent(ev)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The state is stored before acting because onResumed reads it; states other than RESUMED and
     * PAUSED are only recorded.
     */
    override fun onStateChanged(state: HomeBaseFragment.FragmentState) {
        lifecycleState = state
        when (state) {
            HomeBaseFragment.FragmentState.RESUMED -> onResumed()
            HomeBaseFragment.FragmentState.PAUSED -> onPaused()
            else -> {}
        }
    }

    /**
     * Same check as isLibraryTab.
     */
    fun isFirstTab(): Boolean = currentTab == 1

    /** Tab 1 is the library. */
    fun isLibraryTab(): Boolean = currentTab == 1

    /** The home layout's binding (its root holds the achievement float and the guide tips). */
    fun getAchieveFloatBinding(): AchieveFloatBinding? = binding

    fun isContentShown(): Boolean = contentLoaded

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NotificationPermissionHelper.onPermissionResult(this, requestCode)
    }

    /**
     * Back goes to the privacy dialog or the navigator first. Otherwise the first press shows a
     * toast and stores its time. Example: presses at 10 000 and 11 500 ms differ by 1 500, so the
     * second one records the exit and opens the launcher, leaving this activity in the background.
     * A press 2 500 ms later would only restart the window. If the launcher intent cannot start,
     * the activity finishes instead.
     */
    override fun onBackPressed() {
        if (PrivacyDialog.isDialogShowing() || snackHelper.goBack()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            ColorToast.getInstance().show(getString(StringIds.press_again_exit))
            lastBackPressTime = currentTime
        } else {
            UserTimestamp.recordExit()
            try {
                val intent = Intent(Intent.ACTION_MAIN).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    addCategory(Intent.CATEGORY_HOME)
                }
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    /**
     * Any back stack change may re-show the pic guide once content is loaded.
     */
    override fun onBackStackChanged() {
        updateBadgeVisibility()
    }

    // === Event Handlers ===

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectProgress(event: CollectProgressEvent) {
        // Acts only when the unlocked count equals the collection's unlock_count. The image id and
        // sub-topic are then stored in the view model for checkScene, which later saves and resets
        // them, and the daily top index returns to 0.
        if (event.unlockedCount == event.collectInfo.unlock_count) {
            mViewModel.imageId = event.imageId
            mViewModel.setSubTopic(event.collectInfo)
            mViewModel.dailyTopIndex = 0
        }
    }

    /**
     * The local notification is recognised here by an "action" extra, while handleIntent checks
     * the intent's own action. Saved fragment keys are stripped and super receives null, so the
     * system does not rebuild tab fragments. Any fragments that still exist are removed before the
     * splash starts. recreated becomes true only when an earlier instance in this process had
     * already run onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null && intent.getStringExtra("action") == "pbn.action.fcm.notification.local") {
            AnalyzeModule.handleDeepLink(intent)
        }
        savedInstanceState?.remove("android:support:fragments")
        savedInstanceState?.remove("android:fragments")
        recreated = createdBefore
        createdBefore = true
        created = true
        super.onCreate(null)
        removeRestoredFragments()
        // The splash drives startup through three callbacks, each routed to a companion function:
        // onContentLoadedFlag enables touch, onInitComplete builds the view and nav bar, and
        // onFirstStart runs the one-time setup.
        SplashView(this,
            { onContentLoadedFlag(this) },
            { onInitComplete(this) },
            { onFirstStart(this) }
        ).start2()
        // Registered so CallbackRegistry.dispatch can reach onAction; onDestroy unregisters it.
        CallbackRegistry.register(this)
    }

    /**
     * created is cleared first so isCreated() already answers false. The EventBus, registry and
     * handler cleanup follow super. Dropping the handler's callbacks keeps the 15 s touch enable
     * from running on a destroyed instance.
     */
    override fun onDestroy() {
        created = false
        DateChangeManager.unregister(this)
        super.onDestroy()
        CallbackRegistry.unregister(this)
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideComPicStateChange(event: HiddenChangedEvent) {
        // Ignored while the feature is off; otherwise the nav view is refreshed and any guide
        // toast dismissed.
        if (!ValsaVanPicHelper.isFeatureEnabled()) {
            return
        }
        updateNavView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent, "onNewIntent")
    }

    override fun onPause() {
        // sActive is cleared before onPaused runs, so isInBackground() is already true for
        // anything reached from it.
        super.onPause()
        sActive = false
        onPaused()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NotificationPermissionHelper.onPermissionResult(this, requestCode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetBitmapEvent(event: TopicsRefreshEvent) {
        // A topics refresh releases the library's scene bitmap, with any exception swallowed.
        releaseVibratorSafely()
    }

    override fun onResume() {
        super.onResume()
        // sActive is set before onResumed, whose guard requires it; any exception from the refresh
        // is dropped by runCatching.
        sActive = true
        runCatching { onResumed() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAnimEvent(event: ImageBounds) {
        // Plays the thumbnail animation for the event's image over the content view.
        binding?.contentView?.showThumbAnim(mViewModel, event.imageId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareAnimEvent(event: ThemeEvent) {
        // This ThemeEvent overload shares its name with the ImageBounds one, and EventBus picks by
        // parameter type. It checks the float only in the debug popup mode.
        if (BaseAchPopup.shouldShowDebug()) {
            checkAchieveFloatShow()
        }
    }

    fun postDelayedOnContent(delay: Long = -1L, runnable: () -> Unit) {
        // Posts onto the root view with the given delay; -1 is passed through when no delay is
        // given.
        binding?.root?.postSafely(delay) { runFunction(runnable) }
    }

    /**
     * An IllegalStateException from the platform is logged and ignored, so a refused request
     * leaves the current orientation in place.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (e: IllegalStateException) {
            val msg = "Cannot set orientation: ${e.message}"
            Log.warn(TAG, msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRedPoint(event: ScoreDialogEvent) {
        // The daily badge is shown unless DailyV2Fragment is already the visible tab; in that case
        // the red point is cleared instead. The score dialog check follows only while the
        // achievement entrance is enabled.
        if (DailyV2Fragment.shouldShowRedPoint()) {
            if (currentFragment !is DailyV2Fragment) {
                navBar?.setBadgeVisible(2, true)
            } else {
                DailyV2Fragment.clearRedPoint()
            }
        }
        if (!AchEntrance.isEnabled()) {
            return
        }
        checkScoreDialog()
    }

    fun handleNewIntent(intent: Intent) {
        // Entry point for callers holding a new intent; it goes through onNewIntent so the same
        // handling applies.
        onNewIntent(intent)
    }

    override fun onAction(action: Int, vararg params: Any?) {
        // Actions that arrive before the content container exists are queued and replayed later.
        // 18763 selects library, 18764 daily and 18765 gallery. When params[0] == true, the
        // library scrolls to top or the gallery resizes its tabs 500 ms later.
        if (deferJumpAction(action, params)) {
            return
        }
        if (action == 18763) {
            // With the entrance on, the library is shown by a transaction built here rather than
            // by switchTab. It is added if missing, capped at STARTED instead of RESUMED, and
            // re-selected in the nav bar even when it was already current, whereas switchTab
            // returns early on a reselect.
            if (AchEntrance.isEnabled()) {
                val transaction = supportFragmentManager.beginTransaction()
                currentFragment?.let {
                    transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                    transaction.hide(it)
                }
                if (libraryFragment == null) {
                    libraryFragment = LibraryFragment().also {
                        transaction.add(ViewIds.content_view, it)
                    }
                }
                AchManager.setHasReceive(false)
                currentFragment = libraryFragment
                currentFragment?.let {
                    currentTab = 1
                    resetNavBar()
                    navBar?.selectItem(currentTab)
                    transaction.show(it)
                    transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                }
                transaction.commit()
            } else {
                switchTab(1)
            }
            if (params.isNotEmpty() && params[0] == true) {
                binding.root.postDelayed({ libraryFragment?.scrollToTop() }, 500L)
            }
        } else if (action == 18764) {
            switchTab(2)
            dailyFragment?.scrollToTop()
            achieveFragment?.scrollDailyList()
        } else if (action == 18765) {
            switchTab(3, true)
            if (params.isNotEmpty() && params[0] == true) {
                binding.root.postDelayed({ galleryFragment?.updateTabSizes() }, 500L)
            }
        }
    }

    /**
     * The content view is set by onInitComplete, not by the base class.
     */
    override fun autoSetContentView(): Boolean = false

    private fun removeRestoredFragments() {
        // The list is copied before removal starts. commitNow applies the removals synchronously,
        // before the splash adds anything to content_view.
        val fragments = supportFragmentManager.fragments.toList()
        if (fragments.isEmpty()) return

        Log.warn(TAG, "Remove restored fragments before content_view is ready: ${fragments.size}")
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach { transaction.remove(it) }
        transaction.commitNow()
    }

    /**
     * Returns true when the action was queued. params is copied so later changes to the caller's
     * array don't alter the replay.
     */
    private fun deferJumpAction(action: Int, params: Array<out Any?>): Boolean {
        if (isContentReady()) {
            return false
        }
        pendingJumps.add(PendingJumpAction(action, params.copyOf()))
        Log.warn(TAG, "Defer jump action until home content is ready: $action")
        return true
    }

    private fun flushPendingJumps() {
        // Runs after setContentView. The queue is copied and cleared first, then replayed on the
        // root's next post. Each replay goes through CallbackRegistry.dispatch and can reach
        // onAction again, now past the readiness check.
        if (!isContentReady() || pendingJumps.isEmpty()) {
            return
        }

        val jumps = pendingJumps.toMutableList()
        pendingJumps.clear()
        binding.root.post {
            runPendingJumps(jumps)
        }
    }

    private fun runPendingJumps(jumps: List<PendingJumpAction>) {
        jumps.forEach {
            CallbackRegistry.dispatch(it.action, *it.params)
        }
    }

    private fun applyNavHeight() {
        // Only on the Motorola case, the nav bar height becomes topOffset, which already includes
        // the extra spacing16 there.
        if (isMotorola) {
            navBar?.layoutParams?.height = topOffset
            navBar?.requestLayout()
        }
    }

    private fun hideAchieveFloatNow() {
        hideAchieveFloat()
    }

    /**
     * The gallery badge is shown only when gallery is not the selected tab. If gallery is
     * selected, its data is reloaded instead. Badge 1 follows isReady. Nothing changes while
     * AchEntrance is enabled.
     */
    private fun updateNavBadges() {
        if (AchEntrance.isEnabled()) return

        if (binding == null) return

        if (AchManager.getUnreceivedCount() > 0) {
            if (navBar != null && !navBar!!.isItemSelected(3)) {
                navBar?.setBadgeVisible(3, true)
            } else {
                galleryFragment?.reloadData()
            }
        } else {
            navBar?.setBadgeVisible(3, false)
        }

        if (AchManager.isReady()) {
            navBar?.setBadgeVisible(1, true)
        } else {
            navBar?.setBadgeVisible(1, false)
        }
        // The library's scene dot follows the stored finish key, whatever the badges show.
        updateLibraryTopicDot()
    }

    private fun observeLiveData() {
        // Called once from onFirstStart. A color_complete image change asks the score dialog
        // manager whether to show, unless a Low dialog with id 3 is already queued, and stores the
        // answer in finishShown for checkScoreDialog.
        ColorSourceLoadHelper.imgChangeLiveData.observe(this) { event: ColorImgChangeEvent ->
            if (event.type == "color_complete" &&
                !DialogManager.hasEvent(DialogLevel.Low, 3)
            ) {
                ScoreDialogManager.instance.checkShow { isFinishShown ->
                    mViewModel.finishShown = isFinishShown
                }
            }
        }
        // When the live data reports a shown fragment, the content view replays its slide-in if
        // isTopFragmentOfKindA(). The gallery resizes its tabs if isTopFragmentOfKindB() while the
        // gallery is current.
        ColorSourceLoadHelper.fragmentChangeLiveData.observe(this) {
            val isVisible = it.show
            if (isTopFragmentOfKindA() && isVisible) {
                binding?.contentView?.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.anim_slide_to_again_enter)
                )
            }
            if (isTopFragmentOfKindB() && it.show && currentFragment is MyGalleryFragment) {
                galleryFragment?.updateTabSizes()
            }
        }
        // Date change tracking starts here and stops in onDestroy.
        DateChangeManager.register(this)
        DateChangeManager.addListener(this)
    }

    /**
     * With needAnima and an attached view, the float shrinks toward a point near its lower right
     * after a 5000 ms start offset, over 400 ms, and only then turns GONE. Otherwise any running
     * animation is cancelled and it is hidden at once. A float that isn't visible is left alone.
     */
    private fun hideAchieveFloat(needAnima: Boolean = false) {
        binding?.achieveFloat?.apply {
            if (visibility == View.VISIBLE) {
                if (isAttachedToWindow && needAnima) {
                    createScaleAnimation(
                        fromX = 1f,
                        toX = 0f,
                        fromY = 1f,
                        toY = 0f,
                        pivotXType = Animation.RELATIVE_TO_SELF,
                        pivotXValue = 0.8f,
                        pivotYType = Animation.RELATIVE_TO_SELF,
                        pivotYValue = 0.9f,
                        startOffsetTime = 5000L,
                        duration = 400L,
                        interpolator = createEaseInOutSoftInterpolator()
                    ) {
                        hideAchieveFloatView(this@HomeActivity)
                    }
                } else {
                    animation?.cancel()
                    clearAnimation()
                    visibility = View.GONE
                }
            }
        }
    }

    private fun setupLibraryCallbacks() {
        // The library's enter animation takes two callbacks: one starts the nav bar slide and a 15
        // s touch enable, the other shows the home content.
        libraryFragment?.playEnterAnim(
            { scheduleFloatDismiss(this) },
            { onLibraryReadyCallback(this) }
        )
    }

    private fun checkScene() {
        // With scene state 0, the image id is stored as last_finish_topic_key after 800 ms if an
        // image key is set (0 ms otherwise), then the dot is updated and the sub-topic reset. Any
        // other state only refreshes the dot and the view model.
        if (mViewModel.getSceneState() == 0) {
            val isAddDelay = mViewModel.imageKey != null
            val delayTime = if (isAddDelay) 800L else 0L
            lifecycleScope.launch {
                // The delay runs on the IO dispatcher, and the code after it resumes on the
                // lifecycleScope's main thread.
                withContext(Dispatchers.IO) { delay(delayTime) }
                PrefsStore.putString("last_finish_topic_key", mViewModel.imageId)
                updateLibraryTopicDot()
                mViewModel.resetSubTopic()
                refreshViewModelState()
            }
        } else {
            updateLibraryTopicDot()
            refreshViewModelState()
        }
    }

    private fun checkScoreDialog() {
        // If the finish flag is set, a Low dialog with id 3 is queued after the same 800 or 0 ms
        // delay; when it completes, onDayZeroCompleted runs the scene and float checks. Without
        // the flag, both checks run at once.
        if (mViewModel.finishShown) {
            val isAddDelay = mViewModel.imageKey != null
            val delayTime = if (isAddDelay) 800L else 0L
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { delay(delayTime) }
                DialogManager.enqueue(
                    DialogEvent(
                        DialogLevel.Low,
                        3
                    ) { showDayZeroDialog(this@HomeActivity, it) },
                    true
                )
            }
        } else {
            checkScene()
            checkAchieveFloatShow()
        }
    }

    private fun resetNavBar() {
        navBar?.clearSelection()
    }

    private fun checkAchieveFloatShow() {
        // Skipped when there is no binding, or when the entrance is enabled outside debug mode.
        // The delay is 800 ms with an image key and 100 ms without. splitStages then yields the
        // reached stages and the collect stages, and the collect stages go back to AchManager
        // whenever the reached list is non-empty.
        if (binding == null || AchEntrance.isEnabled() && !BaseAchPopup.shouldShowDebug()) {
            return
        }

        val isAddDelay = mViewModel.imageKey != null
        val delayTime = if (isAddDelay) 800L else 100L

        lifecycleScope.launch {
            val stagePair = withContext(Dispatchers.IO) {
                delay(delayTime)
                AchManager.splitStages()
            }
            val result = stagePair.first
            val collectStage = stagePair.second

            if (result.isEmpty()) return@launch

            if (BaseAchPopup.shouldShowDebug()) {
                showAchieveList(result)
                AchManager.replaceSubDetails(collectStage)
                return@launch
            }

            // Outside the gallery, the float is bound, positioned and scaled in over 600 ms, then
            // asked to hide with the delayed shrink. In the gallery, the fragment shows its own
            // float and a show counter goes up.
            if (currentFragment !is MyGalleryFragment) {
                // The end margin is half of a third of the screen width, minus the s48 dimension:
                // for 1080 px, 1080 / 3 / 2 = 180, and an offset of 144 px leaves 36.
                val margin = DisplayUtil.getScreenWidth() / 3.0f / 2.0f -
                        resources.getDimensionPixelOffset(DimenIds.s48)

                bindAchieveFloat(result)

                binding?.achieveFloat?.setEndMargin(margin.toInt())

                binding?.achieveFloat?.apply {
                    createScaleAnimation(
                        fromX = 0f,
                        toX = 1f,
                        fromY = 0f,
                        toY = 1f,
                        pivotXType = Animation.RELATIVE_TO_SELF,
                        pivotXValue = 0.9f,
                        pivotYType = Animation.RELATIVE_TO_SELF,
                        pivotYValue = 0.9f,
                        duration = 600L,
                        isFillafter = true,
                        interpolator = createEaseOutSmoothInterpolator()
                    ) {
                        hideAchieveFloatAfterDelay(this@HomeActivity)
                    }
                }

                AchEntrance.trackStages(result)

                // Made visible only after binding and positioning, so it first appears with its
                // final content and margin.
                binding?.achieveFloat?.visibility = View.VISIBLE
            } else {
                PrefsStore.addCount("achieve_reach_show", 1)
                (currentFragment as MyGalleryFragment).showOldAchieveFloat(result)
            }

            AchManager.replaceSubDetails(collectStage)
        }
    }

    private fun updateLibraryTopicDot() {
        // The dot shows exactly while a finished topic key is stored; checkScene writes that key.
        if (PrefsStore.getString("last_finish_topic_key") != null) {
            libraryFragment?.showSceneEntranceRedPoint(true)
        } else {
            libraryFragment?.showSceneEntranceRedPoint(false)
        }
    }

    /**
     * Ready means content_view can be found, which holds only after onInitComplete has set the
     * content view.
     */
    private fun isContentReady(): Boolean = findViewById<View>(ViewIds.content_view) != null

    /** Tips may show over home alone: no colouring page on top and no achievement float showing. */
    fun canShowTips(): Boolean = !isTopFragmentOfKindA() && binding?.achieveFloat?.visibility != View.VISIBLE

    private fun showAchieveList(result: List<AchievementStage>) {
        // Does nothing while isTopFragmentOfKindA() holds or the library's scene tip shows. The
        // popups run in sequence: each finished stage's callback finds its index and loads the
        // next one, so three stages open three popups and the last opens none.
        if (!isTopFragmentOfKindA() && result.isNotEmpty()) {
            if ((currentFragment as? LibraryFragment)?.isSceneTipShowing() == true) {
                return
            }
            val firstStage = result.getOrNull(0) ?: return
            // Each popup opens the next stage of the list when it is done
            lateinit var nextCallback: (AchievementStage) -> Unit
            nextCallback = { stage ->
                val index = result.indexOf(stage)
                if (index >= 0) {
                    result.getOrNull(index + 1)?.let {
                        BaseAchPopup.loadBadgeImage(this, it, nextCallback)
                    }
                }
            }
            BaseAchPopup.loadBadgeImage(this, firstStage, nextCallback)
        }
    }

    private fun trackScreenShown() {
        FeedbackHelper.promptIfRecentlyOpened()
    }

    private fun initNavBar() {
        // The nav bar comes from a ViewStub inflated only once. If the inflated view is not a
        // BaseNavLayout, navBar stays null and every nav call later is skipped.
        if (!binding.oldNavLayout.isInflated) {
            val view = binding.oldNavLayout.viewStub?.inflate()
            navBar = view as? BaseNavLayout
            if (DailyV2Fragment.shouldShowRedPoint()) {
                navBar?.setBadgeVisible(2, true)
            }
        }
        updateNavView()
    }

    private fun setupNavBar() {
        // Needs initNavBar to have run. The bar starts pushed down by topOffset, and
        // startFloatAnimation later brings it back to 0.
        if (binding == null || binding == null) return

        navBar?.translationY = topOffset.toFloat()

        applyNavHeight()

        // Each tab tap logs the same tab event and switches without the reselect scroll. The
        // library tap may also show the pic guide, and the gallery tap hides the float at once.
        navBar?.clickCallback = { action ->
            when (action.toInt()) {
                1 -> {
                    ButtonEvent.MAIN_BTN_TAB.track()
                    switchTab(1, false)

                    updateBadgeVisibility()
                }
                2 -> {
                    ButtonEvent.MAIN_BTN_TAB.track()
                    switchTab(2, false)
                }
                3 -> {
                    ButtonEvent.MAIN_BTN_TAB.track()
                    switchTab(3, false)
                    hideAchieveFloatNow()
                }
            }
        }

        // On the Motorola case, the float's existing bottom margin and the bar's bottom padding
        // each grow by spacing16.
        if (isMotorola) {
            binding.achieveFloat.setBottomMargin(
                ((binding.achieveFloat.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + spacing16
            )
            navBar?.addBottomPadding(spacing16)
        }

        // The bar refresh runs with vibration suppressed.
        VibratorManager.runWithSuppression {
            navBar?.onRefresh()
        }
        navBar?.updateBadges()

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    private fun handleIntent(intent: Intent?, from: String) {
        // A local notification with a non-empty color_id returns to home and opens that image with
        // library_scr as its source. Every intent, null included, then goes to DeepLinkManager.
        intent?.let {
            if (it.action == "pbn.action.fcm.notification.local") {
                val colorId = it.getStringExtra("color_id")
                if (!TextUtils.isEmpty(colorId)) {
                    snackHelper.navigateHome()
                    ColorPageHelper.instance.openImage(this, colorId, source = "library_scr")
                }
            }
        }
        DeepLinkManager.handleIntent(intent, from, this)
    }

    private fun refreshCurrentTab() {
        // On resume only the current tab reloads; the gallery has no refresh here.
        when (currentTab) {
            1 -> libraryFragment?.refreshLibraryList()

            2 -> {
                dailyFragment?.reloadContent()
                achieveFragment?.refreshDailyList()
            }
        }
    }

    private fun switchTab(checkedId: Int, isNeedScrollTop: Boolean = true) {
        // Does nothing until content_view exists. Reselecting the current tab only runs the
        // reselect action, and only when isNeedScrollTop is true. Otherwise the old fragment is
        // capped at STARTED and hidden, the target is created and added on first use, and the new
        // fragment is shown in the same transaction.
        if (!isContentReady()) return
        val originalTab = currentTab
        if (originalTab == checkedId) {
            if (isNeedScrollTop) {
                selectCurrentTab(originalTab)
            }
            return
        }

        // Read before currentTab changes, so the event's source is the tab being left.
        val screenName = getScreenNameForTab()
        var action: String
        val transaction = supportFragmentManager.beginTransaction()

        currentFragment?.let { oldFragment ->
            if (oldFragment is LibraryFragment) {
                oldFragment.pauseAldaTixMusic()
            }
            transaction.setMaxLifecycle(oldFragment, Lifecycle.State.STARTED)
            transaction.hide(oldFragment)
        }
        resetNavBar()

        // onReady goes to the fragment being left, because currentFragment has not changed yet.
        if (AchEntrance.isEnabled()) {
            (currentFragment as? HomeBaseFragment<*, *>)?.onReady()
        }

        val isNewCreated: Boolean
        when (checkedId) {
            1 -> {
                isNewCreated = if (libraryFragment == null) {
                    libraryFragment = LibraryFragment().also {
                        transaction.add(ViewIds.content_view, it)
                    }
                    true
                } else {
                    false
                }
                AchManager.setHasReceive(false)
                currentFragment = libraryFragment
                navBar?.selectItem(1)
                action = "library_btn"
            }
            2 -> {
                if (DailyV2Fragment.isRedPointEnabled()) {
                    isNewCreated = if (achieveFragment == null) {
                        achieveFragment = DailyV2Fragment().also {
                            transaction.add(ViewIds.content_view, it)
                        }
                        true
                    } else {
                        false
                    }
                    currentFragment = achieveFragment
                    navBar?.setBadgeVisible(2, false)
                    DailyV2Fragment.clearRedPoint()
                } else {
                    isNewCreated = if (dailyFragment == null) {
                        dailyFragment = DailyFragment().also {
                            transaction.add(ViewIds.content_view, it)
                        }
                        true
                    } else {
                        false
                    }
                    currentFragment = dailyFragment
                }
                ABTestManager2.logEnterDaily()
                navBar?.selectItem(2)
                action = "daily_btn"
            }
            3 -> {
                isNewCreated = if (galleryFragment == null) {
                    galleryFragment = MyGalleryFragment().also {
                        transaction.add(ViewIds.content_view, it)
                    }
                    true
                } else {
                    false
                }
                navBar?.setBadgeVisible(3, false)
                currentFragment = galleryFragment
                navBar?.selectItem(3)
                action = "gallery_btn"
            }
            else -> {
                // An unknown id keeps currentFragment as it was but still becomes currentTab.
                isNewCreated = false
                action = "gallery_btn"
            }
        }

        currentTab = checkedId
        updateNavBadges()

        val event = BtnClick()
            .setPicId("void").setBtnName(action)
            .setSource(screenName)
        event.send()

        // A newly created fragment gets no cap, so it runs its normal lifecycle up to RESUMED. A
        // reused one was capped at STARTED when it was hidden and is raised back to RESUMED here.
        // The commit happens only when there is a fragment to show.
        currentFragment?.let {
            ValsaVanPicHelper.dismissToast()
            it.let { fragment ->
                if (!isNewCreated) {
                    transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                }
                transaction.show(fragment)
                transaction.commit()
            }
            FeedbackHelper.applyLoggingState()
        }
    }

    private fun updateBadgeVisibility() {
        // Shows the pic guide, but only after showContent has run.
        if (contentLoaded) {
            ValsaVanPicHelper.showGuide(this)
        }
    }

    /**
     * Any tab other than 1 and 2, including -1 before the first switch, is reported as
     * gallery_scr.
     */
    private fun getScreenNameForTab(): String = when (currentTab) {
        1 -> "library_scr"
        2 -> "daily_scr"
        else -> "gallery_scr"
    }

    private fun bindAchieveFloat(result: List<AchievementStage>) {
        // One stage shows its name and medal as a large icon, loaded by Glide with a placeholder
        // for loading and errors. Several stages show a small icon and a count line instead.
        // Example: with 3 stages the string is formatted with "3", and the first "3" found in it
        // is coloured. If the number is not found, indexOf gives -1, setSpan throws, and the plain
        // text is used.
        binding?.apply {
            if (result.size == 1) {
                val ivSize = resources.getDimensionPixelSize(DimenIds.s100)
                ivSmallIcon.visibility = View.GONE

                tvTitle.visibility = View.VISIBLE
                ivIcon.visibility = View.VISIBLE

                tvDesc.text = result[0].compatName
                Glide
                    .with(this@HomeActivity)
                    .load(result[0].compatMedal)
                    .placeholder(DrawableIds.img_badge_placeholder)
                    .override(ivSize, ivSize)
                    .error(DrawableIds.img_badge_placeholder)
                    .into(ivIcon)
            } else {
                ivSmallIcon.visibility = View.VISIBLE

                tvTitle.visibility = View.GONE
                ivIcon.visibility = View.GONE

                val originalText = getString(StringIds.achievement_list_reach, result.size.toString())
                try {
                    val spannableString = SpannableString(originalText)

                    val numberText = result.size.toString()
                    val startIndex = originalText.indexOf(numberText)
                    val endIndex = startIndex + numberText.length

                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#C05F12")),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tvDesc.text = spannableString
                } catch (e: Exception) {
                    tvDesc.text = originalText
                }
            }
        }
    }

    private fun startFloatAnimation() {
        // Each frame moves the bar up by how much the animated value fell, rather than setting an
        // absolute position, so it ends topOffset higher than it started. Example with topOffset
        // 156: values 156 → 100 → 0 subtract 56 and then 100. Duration is 1200 ms, or 12 ms when
        // launch time is reduced.
        navBar?.let { view ->
            ValueAnimator.ofInt(topOffset, 0).apply {
                var fromValue = topOffset
                addUpdateListener {
                    val animateValue = it.animatedValue as Int
                    view.translationY -= fromValue - animateValue
                    fromValue = animateValue
                }

                duration = if (LaunchTimeConfig.isReduceLaunchTime) {
                    1200L / 100
                } else {
                    1200L
                }
                start()
            }
        }
    }

    private fun releaseVibratorSafely() {
        // Any exception from the release is swallowed.
        try {
            libraryFragment?.releaseSceneBitmap()
        } catch (e: Exception) {
        }
    }

    private fun selectCurrentTab(checkedId: Int) {
        // Reselect action per tab. On the library, when the eye guide should show,
        // ValsaVanPicHelper.toggleSetting(true) runs and SettingsPrefs.isHidden() is logged as on
        // or off instead of scrolling; otherwise the list scrolls to top. Daily scrolls both daily
        // fragments, and gallery refreshes its current tab item.
        if (currentTab == checkedId) {
            when (checkedId) {
                1 -> {
                    if (ValsaVanPicHelper.isFeatureEnabled() && ValsaVanPicHelper.shouldShowEyeGuide()) {
                        updateNavView()
                        ValsaVanPicHelper.toggleSetting(true)
                        val isHiddenEnable: Boolean = SettingsPrefs.isHidden()
                        BtnClick().setBtnName("hidden_completed_switch_btn")
                            .setPicId(if (isHiddenEnable) "on" else "off")
                            .setSource("library_scr").send()
                        return
                    }
                    libraryFragment?.scrollToTop()
                }
                2 -> {
                    dailyFragment?.scrollToTop()
                    achieveFragment?.scrollDailyList()
                }
                3 -> {
                    galleryFragment?.refreshCurrentTabItem()
                }
            }
        }
    }

    private fun showContent() {
        // End of startup, reached from the library's enter animation. It marks the app ready,
        // enables touch, then runs the first-time home work: dialogs, preloads, the launch intent,
        // the float check and the badge refresh. A cached ad removal shows a toast for 2000 ms.
        contentLoaded = true
        App.setReady(true)
        touchReady = true
        updateNavBadges()

        CrashReporter.apply {
            setLanguageKey()
            setLocaleKey()
        }

        SimilarDialog.show(this)
        AldaTixGuideDialog.load(this)
        PicComCountHelper.initData()
        handleIntent(intent, "showLibraryContent")
        checkAchieveFloatShow()
        ColorLoadingHelper.preload()
        FloatingDebugButtonManager.show()
        refreshViewModelState()
        updateBadgeVisibility()

        if (PurchaseHelper.isRemoveAdCached()) {
            ColorToast.getInstance().show(
                resources.getString(
                    StringIds.request_benefits_restored
                ),
                null,
                17,
                0,
                2000L
            )
        }
    }

    private fun refreshViewModelState() {
        // A daily refresh is requested only while the achievement entrance is enabled.
        if (!AchEntrance.isEnabled()) {
            return
        }
        mViewModel.requestDailyRefresh()
    }

    /**
     * Holds a deferred onAction call. params is an array, so the generated equality compares it by
     * reference.
     */
    private data class PendingJumpAction(
        val action: Int,
        val params: Array<out Any?>
    )

    /**
     * Process-wide state shared by every instance, plus the static entry points through which
     * splash and animation callbacks reach the activity.
     */
    companion object HomeConfig {
        private val TAG = "HomeActivity"

        /**
         * Set true in onResume and false in onPause, or from outside through setActive.
         */
        private var sActive = false
        private var created = false
        /**
         * Stays true for the life of the process once any instance has been created; onCreate
         * copies it into recreated.
         */
        private var createdBefore = false
        private var recreated = false
        /**
         * Written only through setEnterAnimFinished.
         */
        private var enterAnimFinished = false

        val isSActive: Boolean
            get() = sActive

        /** True while a HomeActivity is alive (created and not yet destroyed). */
        fun isCreated(): Boolean = created

        /** True when this process had created a HomeActivity before the current one. */
        fun isRecreated(): Boolean = recreated

        /** True in the process that first started the app after install. */
        fun isNewUserLaunch(): Boolean = UserTimestamp.isFirstCreate()

        /** True once the home content has been shown. */
        fun isReady(): Boolean = App.isReady

        /** Low-end devices open an achievement's detail plainly, without the badge's shared flight. */
        fun isDetailDefault(): Boolean = MemoryUtil.isLowEndDevice

        fun isEnterAnimFinished(): Boolean = enterAnimFinished

        fun setEnterAnimFinished(finished: Boolean) {
            enterAnimFinished = finished
        }

        /** Height of the status bar above the home content. */
        fun topInset(): Int {
            val res = App.application.resources
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no such dimen, and the inset is then
            // 0.
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }

        /**
         * Recomputed on each read: API 30 or later, with the manufacturer string exactly
         * "motorola".
         */
        val isMotorola: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.MANUFACTURER == "motorola"

        val isLowMemory: Boolean by lazy { MemoryUtil.isLowEndDevice }

        fun isActive(): Boolean = sActive

        /** True while no HomeActivity is resumed. */
        fun isInBackground(): Boolean = !sActive

        fun isLowDevice(): Boolean = isLowMemory

        /**
         * Nothing in the app turns on the limited mode, the sampling exclusion, the online scene
         * image or the static scene: each answers false, so the A/B groups, the sampling and the
         * scene video decide as their callers have it.
         */
        fun isLimitedMode(): Boolean = false

        fun isExcludedFromAnalysis(): Boolean = false

        fun isImageChangeOnline(): Boolean = false

        fun isSceneAvailable(): Boolean = false

        /**
         * Computed once per process: 52 converted to px, plus spacing16 on the Motorola case. It
         * sets both the nav bar's starting offset and its height on that case.
         */
        val topOffset: Int by lazy {
            val base = 52.toPx()
            if (isMotorola) base + spacing16 else base
        }

        fun setActive(value: Boolean) {
            sActive = value
        }

        /**
         * Read from resources on each access.
         */
        val spacing16: Int
            get() = App.getApplication().resources.getDimensionPixelSize(DimenIds.s16)

        private fun runFunction(function: () -> Unit) {
            function()
        }

        private fun hideAchieveFloatAfterDelay(activity: HomeActivity) {
            // The wait comes from the 5000 ms start offset of the animated hide.
            Log.error("checkAchieveFloatShow", "hiddenAchieveFloat")
            hideAchieveFloatFrom(activity, needAnima = true)
        }

        private fun hideAchieveFloatFrom(activity: HomeActivity, needAnima: Boolean) {
            activity.hideAchieveFloat(needAnima)
        }

        private fun hideAchieveFloatView(activity: HomeActivity) {
            activity.binding?.achieveFloat?.visibility = View.GONE
        }

        private fun checkAchieveFloatFrom(activity: HomeActivity) {
            activity.checkAchieveFloatShow()
        }

        private fun checkSceneFrom(activity: HomeActivity) {
            activity.checkScene()
        }

        private fun showDayZeroDialog(activity: HomeActivity, callback: () -> Unit) {
            // The finish flag is cleared as soon as the dialog is requested, not when it closes,
            // so a later checkScoreDialog takes the other path. The dialog's completion runs the
            // scene and float checks, then the queue's callback.
            ScoreDialogManager.instance.showDialog(activity, "day0") {
                onDayZeroCompleted(activity, callback)
            }
            activity.mViewModel.clearFinishShown()
        }

        private fun onDayZeroCompleted(activity: HomeActivity, callback: () -> Unit) {
            checkSceneFrom(activity)
            checkAchieveFloatFrom(activity)
            callback()
        }

        private fun runUpdateNavBadges(activity: HomeActivity) {
            activity.updateNavBadges()
        }

        private fun enableTouch(activity: HomeActivity) {
            activity.touchReady = true
        }

        private fun scheduleFloatDismiss(activity: HomeActivity) {
            // Touch is enabled 15 000 ms later whether or not another path has done it already,
            // and the nav bar slide starts now.
            activity.mainHandler.postDelayed({ enableTouch(activity) }, 15000L)
            activity.startFloatAnimation()
        }

        private fun onLibraryReadyCallback(activity: HomeActivity) {
            activity.showContent()
        }

        private fun onFirstStart(activity: HomeActivity) {
            // Orientation is applied before the flag is cleared. Observers and the library's enter
            // callbacks are set up last.
            if (!activity.needsInit) return
            OrientationManager.applyOrientation(activity)
            activity.needsInit = false
            // The achievement list and the stored behaviour rows load once a process.
            RootApplication.initialize()
            AnalyzeInit.analyzeUserInfo(activity)
            activity.observeLiveData()
            activity.setupLibraryCallbacks()
        }

        private fun onInitComplete(activity: HomeActivity) {
            // Order matters. The content view must be set before the stub-inflated nav bar can be
            // set up, and pending jumps are flushed last because they need content_view. initView
            // opens the library tab through a click on the nav bar.
            activity.setContentView(activity.binding.root)
            activity.initNavBar()
            EventBus.getDefault().register(activity)
            activity.setupNavBar()
            activity.trackScreenShown()
            activity.initView()
            activity.flushPendingJumps()
        }

        private fun onContentLoadedFlag(activity: HomeActivity) {
            // Lets touches through as soon as the splash reports the content loaded.
            activity.touchReady = true
        }
    }
}
