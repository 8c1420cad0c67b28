/*
 * Drives the library home screen: a head image or video scene sits above a tab strip of categories
 * and a paged picture grid. Categories from CategoryViewModel become CategoryTabItem and
 * LibraryController objects held in tabItems and controllers, and currentIndex indexes into both.
 * selectTab moves currentIndex, swaps the head scene when moving to or from the "aldatix" tab, and
 * tells the controller to load locally or remotely; results come back through dataCallback into
 * libraryRecyclerView. playEnterAnim must finish before video, survey, first preload and a pending
 * locate run, which onEnterAnimEnd does in order. Scene bitmaps live in the companion and are
 * tracked in loadedBitmaps so recycleRunnable can recycle them later, while EventBus,
 * CallbackRegistry and LiveData events refresh progress, add a bonus tab or rebuild the
 * categories.
 */
package library

import app.callbacks.ActionCallback
import app.res.DimenIds
import app.res.StringIds
import app.res.DrawableIds
import app.callbacks.CallbackRegistry
import app.event.BtnClick
import app.event.LibraryState
import app.event.ScrShowEvent
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import skin2.SkinHelper
import app.category.CategoryDialog
import category.CategoryGuide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.material.appbar.AppBarLayout
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeBaseFragment
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.collect.ui.CollectFragment
import com.minovex.bussiness.collect.ui.CropGravity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.common.questionnaire.UserSurveyEntity
import questionnaire.QuestionnaireManager
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.ui.LibraryController
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.library.viewmodel.CategoryViewModel
import com.minovex.bussiness.library.viewmodel.LibraryQuitDrawRecommendViewModel
import com.minovex.bussiness.search.bar.SearchFloatRoot
import com.minovex.bussiness.setting.SettingFragment
import app.beltavo.ButtonEvent
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.DebugDialog
import app.achievement2.AchEntrance
import app.binding.HomeFragmentBinding
import debug.isDebugBuild
import debug.isFastAnimation
import dialogqueue.DialogQueue
import app.model.SyncState
import app.model.HiddenChangedEvent
import app.model.ClearDataEvent
import app.model.PlanChangeState
import event.ResetSearchEvent
import ext.animateAlpha
import app.extensions.createCubicInterpolator
import ext.decelerateInterpolator
import app.extensions.createDefaultInterpolator
import app.extensions.expandTouchArea
import app.extensions.setPaddingTopWithStatusBar
import app.extensions.hasDisplayCutout
import app.extensions.getMainHandler
import ext.notchHeight
import ext.playShowAnim
import app.extensions.sendEvent
import app.extensions.setLayoutSize
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.extensions.setMargins
import app.extensions.setClickWithTrigger
import app.extensions.setTextSizeDp
import app.extensions.setPaddingTop
import ext.startScaleAnim
import app.extensions.statusBarHeight
import ext.updateMaxWidth
import app.feedback.FeedbackHelper
import gallery.getTabFragment
import imggroup.ImageGroupManager
import app.ui2.ListItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.util2.PrintingExceptionHandler
import app.util2.dpToPx
import app.util2.lazyValue
import ktx.scaledPx
import app.util2.toPx
import app.gallery.ColorImgViewItem
import app.gallery.ImageUrlHelper
import app.log.Log
import app.orientation.OrientationManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import preload.PreloadModelProvider
import push.NotificationPermissionHelper
import happy.paint.number.color.draw.puzzle.R
import app.http.Resource
import renveria.download.CollectZipDownload
import app.toast.InsetAwareSmoothScroller
import app.search.SearchFragment
import searchbar.SearchFloatScrollListener
import skin.SkinManager
import sync.UserSyncEvent
import app.tabs.CategoryTabItem
import app.aldatix.AldaTixHelper
import contract.CollectContract
import achievement4.BaseAchPopup
import tips.TipsPopup
import tipsdata.TipsItem
import app.storage.DateUtils
import app.storage.PrefsStore
import app.music.StateChangeHolder
import app.music.VideoPlayer
import app.music.BgmPlayer
import app.lifecycle.BaseActivity
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog.DialogManager
import category.ItemMode
import kotlinx.coroutines.delay
import aldatix.detail.AldaTixDetailFragment

/**
 * Serves as the SurfaceTextureListener for the head videoView, and as the ActionCallback whose
 * onAction is registered with CallbackRegistry in onCreateView and unregistered in onDestroyView.
 */
class LibraryFragment : HomeBaseFragment<HomeFragmentBinding, CategoryViewModel>(),
    TextureView.SurfaceTextureListener, CollectContract, ActionCallback {

    /**
     * Process-wide state shared by every instance: the cached scene bitmap, the global aldaTixMode
     * flag, the enter timestamp read by isDefaultState and the needUpdateCategory flag read by
     * initData.
     */
    companion object {
        private var enterTime = 0L
        private var sceneBitmap: Bitmap? = null
        private var needUpdateCategory = false
        private var aldaTixMode = false
        private var userOperated = false
        /**
         * Registry of every bitmap handed out by getSceneBitmap, so recycleRunnable can recycle
         * old ones later; a null key can appear when scene creation yields null, and every stored
         * value is false.
         */
        private val loadedBitmaps by lazy { LinkedHashMap<Bitmap?, Boolean>() }

        private fun setSceneBitmap(value: Bitmap?) {
            Log.info("LibraryFragment", "update scene bitmap: ", value)
            sceneBitmap = value
        }

        fun recordEnterTime() {
            enterTime = System.currentTimeMillis()
        }

        /**
         * Returns an empty string when nothing is stored; an empty id picks the landscape scene
         * resource here and the 2:3 head ratio in getHeadRatio.
         */
        fun getCurrentSelectId(): String {
            return PrefsStore.getString("is_current_select_id", "")
        }

        fun isNeedUpdateCategory(): Boolean = needUpdateCategory

        fun getLoadedBitmaps(): MutableMap<Bitmap?, Boolean> = loadedBitmaps

        fun isAldaTixMode(): Boolean = aldaTixMode

        /**
         * Returns the cached scene unless forceCreate is set or the cached bitmap was recycled;
         * otherwise it builds one from the selected collection's local files and a drawable chosen
         * by mode and orientation, and registers the result in loadedBitmaps.
         */
        fun getSceneBitmap(aldaTixMode: Boolean = false, forceCreate: Boolean = false): Bitmap? {
            // The global mode is written before the cache check, so even a cache hit changes what
            // isAldaTixMode and the rest of the fragment see.
            setAldaTixMode(aldaTixMode)
            if (!forceCreate && sceneBitmap != null) {
                val current = sceneBitmap
                if (current == null || !current.isRecycled) {
                    val bitmap = sceneBitmap
                    getLoadedBitmaps()[bitmap] = false
                    return bitmap
                }
            }
            val selectId = getCurrentSelectId()
            // Null when the selected collection has no local paths; otherwise the paths are copied
            // into a new list for SkinHelper.
            val urls = CollectZipDownload.findLocalPaths(selectId)?.let { ArrayList<String?>(it) }
            // aldaTix mode picks its own portrait or landscape drawable. Otherwise portrait always
            // uses scene_img, and landscape uses scene_img_landscape only when no collection is
            // selected; a selected collection keeps scene_img in landscape too.
            val resId = if (aldaTixMode) {
                if (OrientationManager.isPortrait()) DrawableIds.scene_img_aldatix else DrawableIds.scene_img_aldatix_landscape
            } else if (OrientationManager.isPortrait()) {
                DrawableIds.scene_img
            } else if (selectId.isEmpty()) {
                DrawableIds.scene_img_landscape
            } else {
                DrawableIds.scene_img
            }
            // With online image change the bitmap goes through loadThemedBitmap, otherwise through
            // decodeThemedBitmap; both receive the same paths and resource id.
            setSceneBitmap(
                if (HomeActivity.isImageChangeOnline()) {
                    SkinHelper.getInstance().loadThemedBitmap(urls, resId)
                } else {
                    SkinHelper.getInstance().decodeThemedBitmap(urls, resId)
                }
            )
            val bitmap = sceneBitmap
            // Registered so the next recycleRunnable pass can recycle this bitmap once it is no
            // longer the live scene.
            getLoadedBitmaps()[bitmap] = false
            return bitmap
        }

        /**
         * Only the "library_scr" source counts; once set, isDefaultState returns false for the
         * rest of the process.
         */
        fun onUserOperate(source: String) {
            if ("library_scr" == source) {
                setUserOperated(true)
            }
        }

        fun clearSceneBitmap() {
            setSceneBitmap(null)
        }

        /** Called once the splash is gone: its scene bitmap is dropped and the next read builds a fresh one. */
        fun releaseSceneBitmap() {
            clearSceneBitmap()
        }

        fun setNeedUpdateCategory(need: Boolean) {
            needUpdateCategory = need
        }

        fun setUserOperated(operated: Boolean) {
            userOperated = operated
        }

        fun setAldaTixMode(mode: Boolean) {
            aldaTixMode = mode
        }
    }

    /**
     * Base vertical shift of the video computed in initVideo; updateHeadOffset adds the app bar
     * offset on top of it.
     */
    private var videoTranslationY = 0f
    /**
     * Last app bar offset applied; it lets the offset listener skip repeated values and feeds
     * calcTitleAlpha when switching scenes.
     */
    private var lastVerticalOffset = 0
    private var searchFloatRoot: SearchFloatRoot? = null
    private var cropGravity: String? = null
    private var headImageAnimator: Animator? = null
    /**
     * Set when the player reports its source ready (state 1); cleared in initVideo,
     * onSceneSwitched and when the surface is destroyed. Together with videoSurface it decides
     * whether onVideoStateChanged or onSurfaceTextureAvailable starts playback.
     */
    private var isVideoReady = false
    private var videoSurface: SurfaceTexture? = null

    @Volatile
    private var isLocating = false
    /**
     * True for the 800 ms window between switchSceneByTab and onSceneSwitched; while set, video
     * play is not started and recycleRunnable does nothing.
     */
    private var isChangeAnimating = false
    /**
     * Set by playEnterAnim; onOrientationChanged ignores rotations until the enter animation has
     * started.
     */
    private var enterAnimStarted = false

    private val imgStateHelper by lazy {
        ViewModelProvider(this).get(ImgStateHelper::class.java)
    }

    /**
     * Scoped to the activity's ViewModelStore, so it is shared with anything else that asks that
     * store; the lazy yields null if first read while the fragment has no activity.
     */
    private val homeViewModel by lazy {
        if (activity == null) {
            return@lazy null
        }
        ViewModelProvider(
            requireActivity().viewModelStore,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(HomeViewModel::class.java)
    }

    private val surveyHelper by lazy { QuestionnaireManager() }

    /**
     * Preload targets are square, one grid column wide, from ImageUrlHelper.calcColumnSize; null
     * when read without an activity.
     */
    private val preloadSizeProvider by lazy {
        val activity = activity ?: return@lazy null
        val width = ImageUrlHelper.calcColumnSize(activity)
        FixedPreloadSizeProvider<Pair<String, Float>>(width, width)
    }

    private val preloadModelProvider by lazy {
        val activity = activity ?: return@lazy null
        val width = ImageUrlHelper.calcColumnSize(activity)
        PreloadModelProvider(ArrayList(), activity, width)
    }

    /**
     * Looks 20 items ahead of the visible range; the !! calls mean the first read must happen
     * while attached, which initViewPager's coroutine does.
     */
    private val preloader by lazy {
        RecyclerViewPreloader<Pair<String, Float>>(this, preloadModelProvider!!, preloadSizeProvider!!, 20)
    }

    /**
     * Registered in onViewCreated against the context as lifecycle owner and forwards every image
     * change event to onColorImgChange.
     */
    private var colorImgChangeObserver: Observer<ColorImgChangeEvent> = Observer { event ->
        onColorImgChange(event)
    }

    /**
     * Evaluating this also makes the category button visible and plays its show animation; it is
     * null when the fragment is gone, binding is missing or CategoryGuide.isGuideAbEnabled() is
     * false.
     */
    private val categoryEntrance: android.widget.FrameLayout? by lazyValue {
        if (!isDetachedOrGone() && binding != null && CategoryGuide.isGuideAbEnabled()) {
            binding?.categoryBtn?.let {
                it.visibility = View.VISIBLE
                playShowAnim(it)
                return@lazyValue it
            }
        }
        null
    }

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    private val categoryEntranceIcon: androidx.appcompat.widget.AppCompatImageView? by lazyValue {
        if (!isDetachedOrGone() && binding != null && CategoryGuide.isGuideAbEnabled()) {
            binding?.let { return@lazyValue it.categoryIcon }
        }
        null
    }

    /**
     * Exists only for search variant C; when it fires it shows the floating search bar, which then
     * disables this listener until resetSearchOpportunity re-enables it.
     */
    private val searchScrollListener: SearchFloatScrollListener? by lazyValue {
        if (!SearchFragment.isVariantCFlag()) {
            return@lazyValue null
        }
        SearchFloatScrollListener {
            showSearchFloat()
        }
    }

    /**
     * AppBarLayout reports 0 when fully expanded and negative values as it collapses; identical
     * consecutive values are dropped before updateHeadOffset runs.
     */
    private val offsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (lastVerticalOffset == verticalOffset) {
                return@OnOffsetChangedListener
            }
            updateHeadOffset(verticalOffset)
        }
    }

    /**
     * Tab strip height by screen type; "phone" and unknown types share s48, and the value is 0 if
     * no context exists at first read.
     */
    private val tabHeight by lazy {
        when (App.getScreenType()) {
            "small" -> context?.resources?.getDimensionPixelOffset(DimenIds.s56) ?: 0
            "phone" -> context?.resources?.getDimensionPixelOffset(R.dimen.s48) ?: 0
            "large" -> context?.resources?.getDimensionPixelOffset(DimenIds.s68) ?: 0
            else -> context?.resources?.getDimensionPixelOffset(R.dimen.s48) ?: 0
        }
    }

    /**
     * Skipped entirely while a scene change animates. Otherwise it recycles every registered
     * bitmap except null, already recycled ones and, with online image change, the live
     * sceneBitmap. Example: registry {A, B}, sceneBitmap B, online: A is recycled and the registry
     * becomes {B}; offline both are recycled and sceneBitmap is nulled so the next read decodes a
     * new one.
     */
    private val recycleRunnable by lazy {
        Runnable {
            if (!isChangeAnimating) {
                val isImageChangeOnline = HomeActivity.isImageChangeOnline()
                for (bitmap in getLoadedBitmaps().keys) {
                    // Parsed as (online and same as scene) or null or recycled, so the live scene
                    // is only spared in online mode.
                    if (isImageChangeOnline && bitmap == sceneBitmap || bitmap == null || bitmap.isRecycled) {
                        continue
                    }
                    Log.info("LibraryFragment", "recycle scene bitmap: ", bitmap)
                    bitmap.recycle()
                }
                // The registry is emptied after the loop; offline mode stops there, since the
                // scene itself was just recycled.
                getLoadedBitmaps().clear()
                if (!isImageChangeOnline) {
                    setSceneBitmap(null)
                    return@Runnable
                }
                getLoadedBitmaps()[sceneBitmap] = false
            }
        }
    }

    /**
     * Today's day string; selectTab compares it with a category's loadDay and checkDateChange
     * replaces it when the date rolls over.
     */
    private var mCurrentTime = DateUtils.formatDay(System.currentTimeMillis())
    private val controllers = ArrayList<LibraryController>()
    private val tabItems = ArrayList<CategoryTabItem>()
    /**
     * -1 means no tab is selected; bindCategories resets to it before rebuilding.
     */
    private var currentIndex = -1
    private var lastTabClickTime = -1L

    /**
     * Tab clicks funnel through here. A scroll-driven click within 100 ms of the last accepted one
     * is dropped, and re-clicking the current tab is dropped unless force is true. Example: last
     * click at t, scroll click at t+60 is ignored, a direct tap passes the time check. A true
     * force becomes forceRemote in selectTab.
     */
    private val tabClickCallback: (Int, Boolean?, Boolean?) -> Unit by lazy {
        { index: Int, force: Boolean?, fromScroll: Boolean? ->
            val interval = System.currentTimeMillis() - lastTabClickTime
            Log.debug("mTabItemClickCallback", interval)
            if ((fromScroll != true || interval > 100L) && (index != currentIndex || force == true)) {
                lastTabClickTime = System.currentTimeMillis()
                Log.debug("mTabItemClickCallback", "onTabClick")
                selectTab(index, "library_scr", forceRemote = force == true)
            }
        }
    }

    /**
     * Receives loaded pages from every LibraryController, but only the controller of the current
     * tab may touch the list; results for other categories are dropped apart from clearing
     * isLoading. isUpdate chooses an incremental updateData with position and payload over a full
     * setData.
     */
    private val dataCallback: (Category.Cursor, List<ListItem<*, *>>, Category, Boolean, Boolean, Boolean, Int, Any?) -> Unit by lazy {
        { cursor: Category.Cursor, list: List<ListItem<*, *>>, category: Category, isUpdate: Boolean,
          hasMore: Boolean, isPreload: Boolean, position: Int, payload: Any? ->
            val isCurrent = currentIndex in controllers.indices &&
                    category.id == controllers[currentIndex].getCategory().id
            Log.debug(
                "[library]",
                "cursor: $cursor  callback data library isUpdate: $isUpdate is currentCategory: $isCurrent"
            )
            // preloadModelProvider gets the category's item urls before the list is bound, so the
            // preloader matches the new data.
            if (currentIndex != -1 && isCurrent) {
                preloadModelProvider?.updateUrls(category.itemUrl)
                binding?.libraryRecyclerView?.bindCategory(controllers[currentIndex].getCategory())
                if (isUpdate) {
                    binding?.libraryRecyclerView?.updateData(cursor, list, category, hasMore, position, payload)
                } else {
                    binding?.libraryRecyclerView?.setData(cursor, list, category, hasMore)
                }
                // Only full, non-preload loads of the all or zen life category feed
                // AldaTixHelper.
                if (!isPreload && (category.isAllCategory() || category.isAldaTixCategory)) {
                    AldaTixHelper.collectAldaTixContents(list)
                    AldaTixHelper.calculateCompleteCard()
                }
            }
            // Clearing isLoading on non-preload results, current or not, is what lets
            // onScrollListener request the next page.
            if (!isPreload) {
                category.isLoading = false
            }
        }
    }

    /**
     * Turns the nav icon badge on while the feedback count is above zero; registered only when
     * achievements are disabled, matching the removal in onDestroy.
     */
    private val feedbackListener = object : FeedbackHelper.FeedbackObserver {
        override fun onCountChanged(count: Int) {
            binding?.navIcon?.setBadgeVisible(count > 0)
        }

        override fun getSource(): String = "home_scr"
    }

    /**
     * Locate request stored by setLocateInfo so onEnterAnimEnd can retry it once the screen is
     * ready.
     */
    private var locateNeedDelay = true
    private var locateId: String = ""

    /**
     * Moves the head pieces with the collapsing app bar; height overrides the measured background
     * height when the caller has just resized it. Example: background 1000 px, offset -200 gives
     * translationY -200 and scaleY 1.2; with pivotY 0 from onLayoutReady the bottom edge stays
     * where it was.
     */
    private fun updateHeadOffset(verticalOffset: Int, height: Int? = null) {
        if (binding?.videoView?.visibility == View.VISIBLE) {
            binding?.videoView?.translationY = verticalOffset + videoTranslationY
        }
        binding?.headImage?.translationY = verticalOffset.toFloat()
        binding?.aldaTixBg?.let { view ->
            if (view.height <= 0) {
                // An unmeasured background returns from the whole method, so title alpha and
                // lastVerticalOffset stay unchanged on that call.
                return
            }
            view.translationY = verticalOffset.toFloat()
            val bgHeight = height ?: view.height
            if (bgHeight > 0) {
                val bgHeightF = bgHeight.toFloat()
                view.scaleY = (Math.abs(verticalOffset) + bgHeightF) / bgHeightF
            }
        }
        binding?.let {
            if (it.aldaTixTitle.height <= 0) {
                return
            }
            // Title and progress share one alpha, written only when it changes.
            val alpha = calcTitleAlpha(verticalOffset)
            if (alpha != it.aldaTixTitle.alpha) {
                it.aldaTixTitle.alpha = alpha
                it.aldaTixProgress.alpha = alpha
            }
        }
        lastVerticalOffset = verticalOffset
    }

    /**
     * Fades the head image's drawable from 255 to 0 over 300 ms when the video starts rendering; a
     * running fade is cancelled first and a pending recycleRunnable is removed. Returns without
     * starting when the image has no drawable.
     */
    private fun hideHeadImage() {
        if (headImageAnimator?.isRunning == true) {
            headImageAnimator?.cancel()
        }
        uiHandler.removeCallbacks(recycleRunnable)
        Log.debug("video_change", "themeImgView ObjectAnimator alpha = 0")
        val animator = ObjectAnimator.ofInt(binding?.headImage, "alpha", 255, 0)
        animator.duration = 300L
        val drawable = binding?.headImage?.drawable ?: return
        animator.addUpdateListener {
            drawable.alpha = it.animatedValue as Int
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // A cancelled fade restores the drawable to full opacity so the scene does not stay
            // half visible.
            override fun onAnimationCancel(animation: Animator) {
                drawable.alpha = 255
            }
        })
        headImageAnimator = animator
        animator.start()
    }

    /**
     * Only "left" and "right" change the crop; the default "center" leaves whatever gravity
     * headImage already has.
     */
    private fun updateCropGravity() {
        val gravity = PrefsStore.getString("sub_topic_img_gravity_key", "center")
        cropGravity = gravity
        if (gravity == "left") {
            binding?.headImage?.setCropGravity(CropGravity.LEFT)
        } else if (gravity == "right") {
            binding?.headImage?.setCropGravity(CropGravity.RIGHT)
        }
    }

    private fun initAchievementIcon() {
        binding?.navIcon?.setClickWithTrigger {
            ButtonEvent.NAV_BTN.track()
            dismissTips()
            AchEntrance.openFromFragment(this, "library_scr")
        }
    }

    private fun initAppBar() {
        binding?.appBar?.addOnOffsetChangedListener(offsetChangedListener)
    }

    /**
     * collect suspends until the category flow completes, so the view model update and the flag
     * reset run only afterwards. The view model is told to update only when the flow was not
     * already asked for fresh categories. Daily data for today is requested in parallel.
     */
    private fun initData() {
        lifecycleScope.launch {
            viewModel?.getLibraryCategory(isNeedUpdateCategory())?.collect { data ->
                data?.list?.let { categories -> initViewPager(categories) }
            }
            if (!isNeedUpdateCategory()) {
                viewModel?.updateCategory()
            }
            setNeedUpdateCategory(false)
        }
        homeViewModel?.requestDaily(mCurrentTime)
        homeViewModel?.requestDailyCache(mCurrentTime, false)
        viewModel?.getCollectInfo()
    }

    /**
     * Reports the click with the current categories, opens the dialog at the current tab and marks
     * the guide as shown; the dialog's result goes to onCategoryDialogResult.
     */
    private fun showCategoryDialog() {
        if (!isDetachedOrGone() && viewModel != null) {
            val activity = activity ?: return
            CategoryGuide.reportCategoryClick("click_category", "library_scr", viewModel!!.getCategories(), false)
            val dialog = CategoryDialog(activity, viewModel!!, currentIndex)
            dialog.setOnCategorySelected { changed, select, category ->
                onCategoryDialogResult(changed, select, category)
            }
            dialog.showDialog()
            CategoryGuide.markGuideShown()
        }
    }

    /**
     * A changed order reorders the existing tabs and controllers, unless the category list is
     * empty; a selection is then looked up in the view model's list, whose order updateTabOrder
     * has just copied.
     */
    private fun onCategoryDialogResult(changed: Boolean, select: Boolean, category: Category?) {
        val categories = viewModel?.getCategories() ?: return
        if (changed) {
            if (categories.isEmpty()) {
                return
            }
            updateTabOrder(categories)
        }
        if (select && category != null) {
            val index = categories.indexOf(category)
            if (index >= 0) {
                selectTab(index, "category_dlg")
            }
        }
    }

    /**
     * The nav icon opens achievements when they are enabled, otherwise settings with a settings
     * icon. A long press opens the debug dialog on debug builds or with the color_debug pref, and
     * returns false so the press is not consumed. Tab init is posted so it runs after layout.
     */
    private fun initListener() {
        categoryEntrance?.expandTouchArea(dpToPx(15))
        categoryEntrance?.setClickWithTrigger {
            ButtonEvent.LIB_BTN_TAB.track()
            showCategoryDialog()
        }
        if (AchEntrance.isEnabled()) {
            initAchievementIcon()
        } else {
            binding?.navIcon?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting_white))
            binding?.navIcon?.setClickWithTrigger {
                ButtonEvent.NAV_BTN.track()
                SettingFragment.open(this)
                binding?.navIcon?.setBadgeVisible(false)
            }
        }
        binding?.navIcon?.setOnLongClickListener {
            if (isDebugBuild() || PrefsStore.getBoolean("color_debug", false)) {
                showDebugDialog()
            }
            false
        }
        binding?.sceneEntrance?.setClickWithTrigger {
            ButtonEvent.NAV_BTN.track()
            CollectFragment.open(this)
            sendEvent(BtnClick().setBtnName("scene_entrance_btn").setPicId("void").setSource("library_scr"))
        }
        binding?.tabRecyclerView?.post {
            binding?.tabRecyclerView?.initTabs()
        }
        AldaTixHelper.progressLiveData.observe(viewLifecycleOwner) { count ->
            onAldaTixCountChanged(count)
        }
    }

    /**
     * The progress view shows only in aldaTix mode with a positive count and is forced opaque only
     * while the first tab is selected; INVISIBLE keeps its layout space. The count is passed on in
     * every case.
     */
    private fun onAldaTixCountChanged(count: Int) {
        if (aldaTixMode && count > 0) {
            if (binding?.aldaTixProgress?.visibility != View.VISIBLE) {
                binding?.aldaTixProgress?.visibility = View.VISIBLE
            }
            if (currentIndex == 0) {
                binding?.aldaTixProgress?.alpha = 1f
            }
        } else {
            binding?.aldaTixProgress?.visibility = View.INVISIBLE
        }
        binding?.aldaTixProgress?.setCompleteCount(count)
    }

    private fun showDebugDialog() {
        DebugDialog(requireActivity(), false).also { it.setListener(object : DebugDialog.ActionListener {
            override fun onAction(type: Int, vararg args: Any?) {
                // Debug type 9 shows the achievement float and type 13 refreshes the library; every
                // other type is ignored.
                if (type != 9) {
                    if (type != 13) {
                        return
                    }
                    // Runs on the main dispatcher and prints, rather than crashes on, any failure
                    // of the refresh.
                    lifecycleScope.launch(PrintingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
                        viewModel?.updateCategory()
                    }
                    return
                }
                BaseAchPopup.showDebugPopup(requireActivity())
            }
        }) }.show()
    }

    /**
     * Only for variant C. The scroll listener is disabled first, so the float appears once per
     * opportunity; the stub is inflated on the first call and the float sits 12 dp-derived pixels
     * below the top inset.
     */
    private fun showSearchFloat() {
        if (SearchFragment.isVariantCFlag()) {
            searchScrollListener?.setEnable(false)
            val binding = this.binding ?: return
            if (!binding.searchFloatStub.isInflated) {
                val view = binding.searchFloatStub.viewStub?.inflate()
                searchFloatRoot = view as? SearchFloatRoot
            }
            searchFloatRoot?.let {
                it.setTopMargin(HomeActivity.topInset() + toPx(12))
                it.show()
            }
        }
    }

    /**
     * Recomputes head and background sizes for the new orientation, restores the drawable's alpha
     * and reloads the scene. After the enter animation the offset comes from the tab strip's
     * window position minus its top. Example: top 900, window y 700 gives updateHeadOffset(-200,
     * bgHeight).
     */
    private fun onOrientationRefresh(orientation: Int) {
        val screenWidth = DisplayUtil.getScreenWidth()
        val screenHeight = DisplayUtil.getScreenHeight()
        val headHeight = getHeadHeight(orientation)
        updateCropGravity()
        binding?.headImage?.drawable?.alpha = 255
        binding?.headImage?.setLayoutSize(screenWidth, headHeight)
        val bgHeight = screenHeight - headHeight
        binding?.aldaTixBg?.setLayoutSize(height = bgHeight)
        loadSceneBitmap()
        if (HomeActivity.isEnterAnimFinished()) {
            binding?.tabRecyclerView?.let { view ->
                val location = IntArray(2)
                view.getLocationInWindow(location)
                updateHeadOffset(location[1] - view.top, bgHeight)
            }
        }
    }

    /**
     * With online image change there is no video; old scene bitmaps are queued for recycling
     * instead. Otherwise the video is shown, sized and shifted up by getVideoOffset, and playback
     * is requested for the current mode.
     */
    private fun initVideo(orientation: Int) {
        if (HomeActivity.isImageChangeOnline()) {
            scheduleRecycle()
            return
        }
        binding?.videoView?.visibility = View.VISIBLE
        binding?.videoView?.let { view ->
            view.surfaceTextureListener = this
            val translation = -getVideoOffset(orientation)
            val width = DisplayUtil.getScreenWidth()
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.width = width
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT: a square video. Landscape with
            // no selected collection uses width × 2/3, e.g. 1080 → 720; a selected collection
            // keeps it square.
            if (orientation == 1) {
                params.height = width
            } else if (getCurrentSelectId().isEmpty()) {
                params.height = (width * getHeadRatio()).toInt()
            } else {
                params.height = width
            }
            videoTranslationY = translation
            view.translationY = translation
            view.layoutParams = params
            isVideoReady = false
            addVideoListener()
            VideoPlayer.playWithZenMode(aldaTixMode)
        }
    }

    /**
     * When the day string changed since the last check, mCurrentTime is replaced and today's daily
     * data requested; runCatching absorbs a failure such as a missing view lifecycle owner.
     */
    private fun checkDateChange() {
        if (isDetachedOrGone()) {
            return
        }
        runCatching {
            val today = DateUtils.formatDay(System.currentTimeMillis())
            if (today != mCurrentTime) {
                viewLifecycleOwner.lifecycleScope.launch(
                    PrintingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main
                ) {
                    mCurrentTime = today
                    homeViewModel?.requestDaily(today)
                }
            }
        }
    }

    /**
     * Adds a player listener in offline mode only; each call adds another listener, and
     * onEnterAnimEnd, initVideo and onSceneSwitched all call it.
     */
    private fun addVideoListener() {
        if (HomeActivity.isImageChangeOnline()) {
            return
        }
        VideoPlayer.addListener(StateChangeHolder(2) { state -> onVideoStateChanged(state) })
    }

    /**
     * State 1 means the source is ready: playback starts if a surface exists, no scene change is
     * animating and the source was not ready already; readiness is then recorded for
     * onSurfaceTextureAvailable. State 2 means rendering began and the head image fades out. Other
     * states are ignored.
     */
    private fun onVideoStateChanged(state: Int) {
        if (state != 1) {
            if (state == 2) {
                Log.debug("video_change", "\u3010hideHeadImg\u3011VS_RenderStart hideHeadImg")
                hideHeadImage()
            }
        } else {
            Log.debug(null, "[video] onSourceReady surfaceTexture is ready? " + (videoSurface != null))
            Log.debug("video_change", "isVideoReady mChangeAnimating: $isChangeAnimating")
            if (videoSurface != null && !isChangeAnimating && !isVideoReady) {
                VideoPlayer.play()
                Log.debug("video_change", "start play video")
            }
            isVideoReady = true
        }
    }

    /**
     * Ignores taps until showTopIcons has brought the icon to full alpha.
     */
    private fun onSearchIconClick() {
        val alpha = binding?.searchIcon?.alpha ?: 0f
        if (alpha == 1f) {
            ButtonEvent.NAV_BTN.track()
            SearchFragment.openSearch(context, "top_menu")
        }
    }

    /**
     * Runs on the activity's lifecycleScope. All scroll listeners are cleared before the search,
     * preload and paging listeners are added again, so repeated rebinding does not stack
     * duplicates.
     */
    private fun initViewPager(categories: List<Category>, update: Boolean = false) {
        if (isDetachedOrGone()) {
            return
        }
        val scope = activity?.lifecycleScope ?: return
        scope.launch {
            bindCategories(categories, update)
            binding?.libraryRecyclerView?.clearOnScrollListeners()
            searchScrollListener?.let {
                binding?.libraryRecyclerView?.addOnScrollListener(it)
            }
            binding?.libraryRecyclerView?.addOnScrollListener(preloader)
            binding?.libraryRecyclerView?.addOnScrollListener(onScrollListener)
        }
    }

    /**
     * Portrait heads are width × 4/7 on non-phones and width × 8/9 on phones, e.g. 1080 → 960.
     * Landscape takes the smaller of width × 2/5 and height × 0.53, e.g. 2400×1080 → min(960,
     * 572.4) = 572. Returns 0 without a context.
     */
    private fun getHeadHeight(orientation: Int? = null): Int {
        val resources = context?.resources ?: return 0
        if ((orientation ?: resources.configuration.orientation) == 1) {
            if (App.isNotPhone) {
                return DisplayUtil.getScreenWidth() * 4 / 7
            }
            return DisplayUtil.getScreenWidth() * 8 / 9
        }
        return Math.min(DisplayUtil.getScreenWidth() * 2 / 5f, DisplayUtil.getScreenHeight() * 0.53f).toInt()
    }

    /**
     * Fades the scene entrance and nav icon in over 600 ms; the search icon joins only for
     * variants B and C.
     */
    private fun showTopIcons() {
        if (binding == null) {
            return
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = createDefaultInterpolator()
        animator.addUpdateListener {
            val fraction = it.animatedFraction
            if (SearchFragment.isVariantBFlag() || SearchFragment.isVariantCFlag()) {
                binding?.searchIcon?.alpha = fraction
            }
            binding?.sceneEntrance?.alpha = fraction
            binding?.navIcon?.alpha = fraction
        }
        animator.duration = 600L
        animator.start()
    }

    private fun registerFeedback() {
        if (AchEntrance.isEnabled()) {
            return
        }
        FeedbackHelper.addObserver(feedbackListener)
    }

    /**
     * Does nothing when detached, when AldaTixHelper is disabled or when no id is stored.
     * Otherwise isLocating stays true for the coroutine's span, after one yield when needDelay is
     * set.
     */
    private fun locatePicture(needDelay: Boolean, from: String) {
        if (isDetachedOrGone() || !AldaTixHelper.isAldaTixEnabled()) {
            return
        }
        if (locateId.isEmpty()) {
            return
        }
        lifecycleScope.launch(PrintingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
            isLocating = true
            if (needDelay) {
                yield()
            }
            isLocating = false
        }
    }

    /**
     * Rebuilds tabs and controllers from scratch. Old controllers lose their load and scroll
     * callbacks first so late results cannot reach the list, and their items are recycled. A
     * category that throws is logged and skipped, though its tab may already be added. Finally tab
     * 0 is selected through tabClickCallback, with update forcing a remote load.
     */
    private fun bindCategories(categoryList: List<Category>, update: Boolean) {
        if (isDetachedOrGone()) {
            return
        }
        currentIndex = -1
        tabItems.clear()
        for (controller in controllers) {
            controller.setLoadCallback(null)
            controller.setScrollCallback(null)
            for (item in controller.getCategory().itemList) {
                item.onRecycle()
            }
        }
        controllers.clear()
        for (category in categoryList) {
            try {
                activity?.let {
                    tabItems.add(CategoryTabItem(category.name, category.key, it, tabClickCallback))
                }
                category.initData()
                controllers.add(LibraryController(imgStateHelper, category, activity, dataCallback, homeViewModel))
            } catch (e: Exception) {
                Log.debug("initViewPager", e.message)
            }
        }
        binding?.tabRecyclerView?.setItems(tabItems)
        // currentIndex is -1 here, so index 0 always passes the callback's duplicate check.
        tabClickCallback.invoke(0, update, false)
    }

    /**
     * 2/3 without a selected collection, otherwise square; used for video size and landscape video
     * offset.
     */
    private fun getHeadRatio(): Float {
        if (getCurrentSelectId().isEmpty()) {
            return 0.6666667f
        }
        return 1f
    }

    /**
     * A null or empty id is ignored and the earlier request kept. A valid request is stored and
     * run at once only when tabs exist, the enter animation has finished and no locate is running;
     * otherwise onEnterAnimEnd retries it.
     */
    private fun setLocateInfo(need: Boolean, id: String?) {
        if (!id.isNullOrEmpty()) {
            locateNeedDelay = need
            locateId = id
            if (tabItems.size <= 0 || !HomeActivity.isEnterAnimFinished() || isLocating) {
                return
            }
            locatePicture(locateNeedDelay, locateId)
        }
    }

    /**
     * Fraction of the title's top still below the app bar edge. Example: top 300, offset -150
     * gives 150/300 = 0.5. Once the top is above the edge and alpha is already 0, it stays 0.
     */
    private fun calcTitleAlpha(verticalOffset: Int): Float {
        val binding = this.binding ?: return 0f
        val top = binding.aldaTixTitle.top + verticalOffset
        if (top >= 0 || binding.aldaTixTitle.alpha != 0f) {
            return top.toFloat() / binding.aldaTixTitle.top
        }
        return 0f
    }

    /**
     * Asks for fresh categories and rebinds with update set, so the first tab reloads remotely.
     */
    private fun updateCategory() {
        lifecycleScope.launch {
            viewModel?.getLibraryCategory(true)?.collect { data ->
                data?.list?.let { categories -> initViewPager(categories, true) }
            }
        }
    }

    /**
     * Duration is milliseconds since App.launchTime, narrowed to Int.
     */
    private fun logState(state: String) {
        sendEvent(
            LibraryState().setState(state).setType("library_state")
                .setDuration((System.currentTimeMillis() - App.launchTime).toInt())
        )
    }

    /**
     * Slides contentLayout from the offset set in onLayoutReady back to 0, after 100 ms, in step
     * with the head animation; at the end a BaseActivity host is told the enter animation ended.
     */
    private fun playContentEnterAnim(duration: Long) {
        val layout = binding?.contentLayout ?: return
        val animator = ValueAnimator.ofFloat(layout.translationY, 0f)
        animator.addUpdateListener {
            layout.translationY = it.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (activity is BaseActivity<*>) {
                    (activity as BaseActivity<*>).onEnterAnimEnd()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.duration = duration
        animator.interpolator = decelerateInterpolator()
        animator.startDelay = 100L
        animator.start()
    }

    /**
     * Reading categoryEntrance here may itself reveal the button. Button and icon sizes depend on
     * screen type and skin: non-light skins get the unselected tab background, light skins none.
     * The phone branch sets the background on categoryBtn directly, so it applies even when
     * categoryEntrance is null.
     */
    private fun updateSkinLayout() {
        if (isDetachedOrGone()) {
            return
        }
        if (categoryEntranceIcon != null) {
            binding?.tabRecyclerView?.setStartMargin(dpToPx(8))
        }
        val screenType = App.getScreenType()
        if (screenType == "large") {
            if (!SkinManager.getInstance().isLightSkinType()) {
                categoryEntrance?.background = SkinManager.getInstance().getDrawable2(DrawableIds.shape_tab_un_select_bg)
                categoryEntrance?.setLayoutSize(dpToPx(40), dpToPx(40))
                categoryEntranceIcon?.setLayoutSize(dpToPx(32), dpToPx(32))
            } else {
                categoryEntrance?.background = null
                categoryEntrance?.setLayoutSize(dpToPx(36), dpToPx(36))
                categoryEntranceIcon?.setLayoutSize(dpToPx(36), dpToPx(36))
            }
        } else if (screenType == "small") {
            if (!SkinManager.getInstance().isLightSkinType()) {
                categoryEntrance?.background = SkinManager.getInstance().getDrawable2(DrawableIds.shape_tab_un_select_bg)
                categoryEntrance?.setLayoutSize(dpToPx(36), dpToPx(36))
                categoryEntranceIcon?.setLayoutSize(dpToPx(28), dpToPx(28))
            } else {
                categoryEntrance?.background = null
                categoryEntrance?.setLayoutSize(dpToPx(32), dpToPx(32))
                categoryEntranceIcon?.setLayoutSize(dpToPx(32), dpToPx(32))
            }
        } else {
            if (!SkinManager.getInstance().isLightSkinType()) {
                binding?.categoryBtn?.background =
                    SkinManager.getInstance().getDrawable2(DrawableIds.shape_tab_un_select_bg)
                categoryEntrance?.setLayoutSize(dpToPx(32), dpToPx(32))
                categoryEntrance?.setStartMargin(dpToPx(12))
                categoryEntranceIcon?.setLayoutSize(dpToPx(24), dpToPx(24))
            } else {
                binding?.categoryBtn?.background = null
                categoryEntrance?.setLayoutSize(dpToPx(28), dpToPx(28))
                categoryEntrance?.setStartMargin(dpToPx(16))
                categoryEntranceIcon?.setLayoutSize(dpToPx(28), dpToPx(28))
            }
        }
    }

    /**
     * Queries the survey only while attached with a binding; the answer is handled by
     * onSurveyLoaded.
     */
    private fun updateSurvey() {
        if (binding != null && isAdded && activity != null) {
            lifecycleScope.launch {
                viewModel?.getUserQuestion { entity -> onSurveyLoaded(entity) }
            }
        }
    }

    /**
     * The icon appears only for a survey with a url whose id is not saved yet; it may auto-show
     * when the fragment is visible and QuestionnaireManager allows it. Both paths hide the icon
     * once the survey reports back.
     */
    private fun onSurveyLoaded(entity: UserSurveyEntity?) {
        if (entity != null && !surveyHelper.isSurveyIdSaved(entity.survey_id) && entity.url != null) {
            binding?.surveyIcon?.visibility = View.VISIBLE
            binding?.surveyIcon?.setClickWithTrigger {
                if (activity != null && isAdded) {
                    surveyHelper.showSurvey(requireActivity(), entity, callback = {
                        binding?.surveyIcon?.visibility = View.GONE
                    })
                }
            }
            if (visible && QuestionnaireManager.canAutoShow()) {
                surveyHelper.showAuto(requireActivity(), entity) {
                    binding?.surveyIcon?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Acts only when moving to or from the "aldatix" tab, and only with a valid current index, so
     * the first selection from -1 never switches. It must run before selectTab updates
     * currentIndex, since lastKey comes from the old tab.
     */
    private fun switchSceneByTab(pos: Int) {
        if (pos < 0 || pos >= controllers.size) {
            return
        }
        if (currentIndex < 0 || currentIndex >= controllers.size) {
            return
        }
        val key = controllers[pos].getCategory().key
        val lastKey = controllers[currentIndex].getCategory().key
        val toAldaTix = key == "aldatix"
        if (!toAldaTix && lastKey != "aldatix") {
            return
        }
        val binding = this.binding ?: return
        Log.debug("video_change", "\u3010start\u3011 updateSceneSource mChangeAnimating = true  targetAldaTixMode: $toAldaTix")
        isChangeAnimating = true
        headImageAnimator?.cancel()
        // Clears every pending uiHandler task, including a queued recycleRunnable and an earlier
        // onSceneSwitched.
        uiHandler.removeCallbacksAndMessages(null)
        // forceCreate builds a new bitmap and sets the global mode; the previous one stays
        // registered until recycleRunnable runs.
        val bitmap = getSceneBitmap(toAldaTix, true) ?: return
        binding.headImage.setAldaTixMode(toAldaTix)
        binding.headImage.changeBitmap(toAldaTix, bitmap, lastKey, key)
        // onSceneSwitched ends the change window after 800 ms and restarts music and video for the
        // new mode.
        uiHandler.postDelayed({ onSceneSwitched(toAldaTix) }, 800L)
        // Entering aldaTix fades the title from 0 to the alpha for the current offset; leaving
        // fades from its current alpha to 0 and then hides it.
        val targetAlpha = if (toAldaTix) calcTitleAlpha(lastVerticalOffset) else 0f
        val startAlpha = if (!toAldaTix) binding.aldaTixTitle.alpha else 0f
        binding.aldaTixBg.setAldaTixMode(toAldaTix)
        if (toAldaTix) {
            binding.aldaTixTitle.alpha = startAlpha
            binding.aldaTixProgress.alpha = startAlpha
            binding.aldaTixTitle.visibility = View.VISIBLE
            val count = AldaTixHelper.progressLiveData.value ?: 0
            if (count > 0) {
                binding.aldaTixProgress.visibility = View.VISIBLE
                binding.aldaTixProgress.setCompleteCount(count)
            }
        }
        // Listeners are detached before cancelling so an old fade's end action cannot hide a view
        // that is now fading in.
        binding.aldaTixTitle.animate()?.setListener(null)
        binding.aldaTixTitle.animate()?.cancel()
        binding.aldaTixTitle.animateAlpha(targetAlpha, 200L, onEnd = {
            if (!toAldaTix) {
                binding.aldaTixTitle.visibility = View.INVISIBLE
            }
        })
        binding.aldaTixProgress.animate()?.setListener(null)
        binding.aldaTixProgress.animate()?.cancel()
        binding.aldaTixProgress.clearAnimation()
        binding.aldaTixProgress.animateAlpha(targetAlpha, 200L, onEnd = {
            if (!toAldaTix) {
                binding.aldaTixProgress.visibility = View.INVISIBLE
            }
        })
    }

    private fun updateNavIcon() {
        if (AchEntrance.isEnabled()) {
            binding?.navIcon?.setImageDrawable(
                SkinManager.getInstance().getDrawable2(DrawableIds.ic_achievements_white)
            )
        } else {
            binding?.navIcon?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting_white))
        }
    }

    /**
     * Clears readiness so the next video's ready state starts playback, switches music mode and
     * ends the change window. Online mode recycles old bitmaps instead of starting video.
     */
    private fun onSceneSwitched(toAldaTix: Boolean) {
        isVideoReady = false
        Log.debug(
            "video_change",
            "\u3010start video\u3011updateSceneSource mChangeAnimating = false  targetAldaTixMode: $toAldaTix"
        )
        BgmPlayer.playWithZenMode(toAldaTix)
        isChangeAnimating = false
        if (HomeActivity.isImageChangeOnline()) {
            scheduleRecycle()
            return
        }
        addVideoListener()
        VideoPlayer.playWithZenMode(toAldaTix)
    }

    /**
     * Any exception while getting or setting the scene bitmap is dropped and the current image
     * stays.
     */
    private fun loadSceneBitmap() {
        try {
            binding?.headImage?.setImageBitmap(getSceneBitmap(aldaTixMode))
        } catch (e: Exception) {
        }
    }

    /**
     * Reorders the existing tab and controller objects by key to match categoryList; no new ones
     * are created, and keys missing from either map are dropped. currentIndex becomes the position
     * of the SELECTED category. Example: tabs [a, b, c], list [c, a, b] with a selected gives [c,
     * a, b] and index 1. Scrolling to the selection waits 100 ms so the strip has its new items.
     */
    private fun updateTabOrder(categoryList: List<Category>) {
        val newTabs = ArrayList<CategoryTabItem?>()
        val newControllers = ArrayList<LibraryController?>()
        val tabMap = tabItems.associateBy { it.key }
        val controllerMap = controllers.associateBy { it.getCategory().key }
        categoryList.forEachIndexed { index, category ->
            val tab = tabMap[category.key]
            newTabs.add(tab)
            newControllers.add(controllerMap[category.key])
            if (category.state == ItemMode.SELECTED) {
                tab?.setSelected2(true)
                currentIndex = index
            } else {
                tab?.setSelected2(false)
            }
        }
        val orderedControllers = newControllers.filterNotNull()
        controllers.clear()
        controllers.addAll(orderedControllers)
        val orderedTabs = newTabs.filterNotNull()
        tabItems.clear()
        tabItems.addAll(orderedTabs)
        binding?.tabRecyclerView?.setItems(tabItems)
        binding?.tabRecyclerView?.postDelayed({
            binding?.tabRecyclerView?.selectPosition(currentIndex)
        }, 100L)
    }

    // the library counts as untouched during the first 30 seconds unless the user operated on it
    private fun isDefaultState(): Boolean {
        return System.currentTimeMillis() - enterTime <= 30000L && !userOperated
    }

    /**
     * Loads the current tab, or tab 0 when none is selected, from local data only.
     */
    private fun preloadFirst() {
        val index = if (currentIndex == -1) 0 else currentIndex
        if (controllers.size > index) {
            controllers[index].loadLocal()
        }
    }

    /**
     * Half the amount by which the video overflows the head, so centring it. Portrait phone:
     * (width − 8/9 width)/2 = width/18, e.g. 1080 → 60; non-phone: 3/7 width / 2. Landscape uses
     * the head ratio height minus the head height. initVideo negates the result.
     */
    private fun getVideoOffset(orientation: Int): Float {
        if (OrientationManager.isPortrait()) {
            val total: Float
            val parts: Float
            if (App.isNotPhone) {
                total = (DisplayUtil.getScreenWidth() * 3).toFloat()
                parts = 7f
            } else {
                total = DisplayUtil.getScreenWidth().toFloat()
                parts = 9f
            }
            return total / parts / 2f
        }
        return (DisplayUtil.getScreenWidth() * getHeadRatio() - getHeadHeight(orientation)) / 2f
    }

    /**
     * Head height minus the tab strip; a negative result falls back to the s238 dimension.
     */
    private fun getHeadAreaHeight(): Int {
        val headHeight = getHeadHeight()
        if (headHeight - tabHeight < 0) {
            return activity?.resources?.getDimensionPixelOffset(DimenIds.s238) ?: 0
        }
        return headHeight - tabHeight
    }

    /**
     * Ignored until HomeActivity is ready and a valid tab is selected. "color_complete" refreshes
     * progress when the picture is in the list, otherwise redraws it by id. Restart, delete and
     * remote sync events refresh the current controller when any id is present; other types stop
     * at the type check.
     */
    private fun onColorImgChange(event: ColorImgChangeEvent) {
        if (HomeActivity.isReady()) {
            if (currentIndex >= 0 && currentIndex < controllers.size) {
                if (event.type == "color_complete") {
                    if (binding?.libraryRecyclerView?.containsPicture(event.id) == true) {
                        controllers[currentIndex].refreshProgress(
                            progress = event.progress, id = event.id, ids = event.ids
                        )
                        return
                    }
                    if (event.id.isNotEmpty()) {
                        binding?.libraryRecyclerView?.refreshPicture(event.id)
                    }
                    return
                }
                // A picture quit with new progress, back on the Library: its pending recommendations
                // are shown after it (and taken as recommended).
                if (event.type == "default" && isResumed) {
                    val recommend = LibraryQuitDrawRecommendViewModel.getViewModel(activity)
                    recommend?.dispatchPending { category, imgId, data ->
                        controllers.firstOrNull { it.getCategory() == category }?.insertAfter(imgId, data)
                        recommend.accept()
                    }
                }
                if (event.type != "gallery_restart" && event.type != "gallery_delete"
                    && event.type != "color_sync_remote_complete"
                ) {
                    return
                }
                val ids = event.ids
                if (!ids.isNullOrEmpty() || event.id.isNotEmpty()) {
                    controllers[currentIndex].refreshProgress(
                        progress = event.progress, id = event.id, ids = event.ids
                    )
                }
            }
        }
    }

    /**
     * The enter flag is set first because setLocateInfo and onOrientationRefresh check it. Then
     * the survey, video, the current tab's local data, the category guide and any stored locate
     * run in that order.
     */
    private fun onEnterAnimEnd() {
        val configuration = context?.resources?.configuration ?: return
        val orientation = configuration.orientation
        HomeActivity.setEnterAnimFinished(true)
        updateSurvey()
        addVideoListener()
        initVideo(orientation)
        preloadFirst()
        CategoryGuide.maybeShowGuide(categoryEntrance)
        setLocateInfo(locateNeedDelay, locateId)
    }

    /**
     * pos -100 is ignored, as is a currentIndex beyond the tabs. Re-selecting the same tab without
     * forceRemote only scrolls the strip. Otherwise the old tab is deselected and its animations
     * stopped, the new one selected, the scene switched, the list scrolled to top and the
     * controller loaded.
     */
    private fun selectTab(pos: Int, source: String, enableTabScroll: Boolean = true, forceRemote: Boolean = false) {
        if (pos == -100 || currentIndex >= tabItems.size) {
            return
        }
        val lastIndex = currentIndex
        if (lastIndex == pos && !forceRemote) {
            binding?.tabRecyclerView?.selectPosition(pos)
            return
        }
        if (lastIndex != -1) {
            tabItems[lastIndex].updateSelection(false)
            viewModel?.updateItemSelection(currentIndex, false)
            for (item in controllers[currentIndex].getCategory().itemList) {
                if (item is ColorImgViewItem) {
                    item.stopAnim()
                }
            }
        }
        viewModel?.updateItemSelection(pos, true)
        tabItems[pos].updateSelection(true) {
            if (enableTabScroll) {
                binding?.tabRecyclerView?.selectPosition(pos)
            }
        }
        sendEvent(BtnClick().setSource(source).setPicId("void").setBtnName(tabItems[pos].key + "_btn"))
        switchSceneByTab(pos)
        currentIndex = pos
        binding?.libraryRecyclerView?.scrollToPosition(0)
        val controller = controllers[pos]
        searchScrollListener?.reset()
        searchScrollListener?.setAldaTix(controller.getCategory().isAldaTixCategory)
        val loadDay = controller.getCategory().loadDay
        // Parsed as (loadDay set and not today) or forced. Example: loadDay from yesterday loads
        // remotely; a null or empty loadDay loads locally.
        if (!loadDay.isNullOrEmpty() && mCurrentTime != loadDay || forceRemote) {
            controller.loadRemote()
            return
        }
        controller.loadLocal()
    }

    /**
     * Posted on uiHandler, so switchSceneByTab can cancel it; it runs at once when AldaTixHelper
     * is disabled and after 5 s otherwise.
     */
    private fun scheduleRecycle() {
        uiHandler.postDelayed(recycleRunnable, if (!AldaTixHelper.isAldaTixEnabled()) 0L else 5000L)
    }

    /**
     * The shrink animation runs only when asked for and attached; otherwise the tip disappears at
     * once.
     */
    private fun hideSceneTip(needAnima: Boolean = false) {
        if (binding?.sceneTip?.visibility == View.VISIBLE) {
            if (binding?.sceneTip?.isAttachedToWindow == true && needAnima) {
                binding?.sceneTip?.clearAnimation()
                binding?.sceneTip?.startScaleAnim(
                    1f, 0f, 1f, 0f, 1, 0.8f, 1, 0.1f,
                    duration = 600L, fillAfter = true,
                    interpolator = createCubicInterpolator(0.7f, 0f, 0.8f, 0.2f),
                    onEnd = {
                        binding?.sceneTip?.visibility = View.GONE
                    }
                )
                return
            }
            binding?.sceneTip?.visibility = View.GONE
        }
    }

    /**
     * Zeroes the behaviour's offset, expands the bar and reapplies the head offset for the
     * expanded state.
     */
    private fun resetAppBar() {
        val params = binding?.appBar?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
        binding?.appBar?.setExpanded(true)
        updateHeadOffset(0)
    }

    override fun usesEventBus(): Boolean {
        Log.info("AnalyzeInit", "enableEventBus register")
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_library
    }

    /**
     * Retries every 200 ms until the fragment is added. The head shrinks from screen height to
     * head height over 1200 ms (12 ms in fast-animation debug) while the background takes the
     * rest. At 30 % the top icons fade in and halfCallback runs once; at the end, end runs and
     * then onEnterAnimEnd.
     */
    fun playEnterAnim(halfCallback: (() -> Unit)?, end: (() -> Unit)?) {
        if (!isAdded) {
            getMainHandler().postDelayed({ playEnterAnim(halfCallback, end) }, 200L)
            return
        }
        enterAnimStarted = true
        val configuration = context?.resources?.configuration ?: return
        val orientation = configuration.orientation
        val screenHeight = DisplayUtil.getScreenHeight()
        val headHeight = getHeadHeight(orientation)
        val view = binding?.headImage ?: return
        view.resetState()
        updateCropGravity()
        loadSceneBitmap()
        val animator = ValueAnimator.ofInt(screenHeight, headHeight)
        scaledPx(100)
        var halfCalled = false
        animator.duration = if (isFastAnimation()) 1200L / 100 else 1200L
        animator.interpolator = decelerateInterpolator()
        animator.addUpdateListener { value ->
            val fraction = value.animatedFraction
            val height = value.animatedValue as Int
            if (fraction >= 0.3f && !halfCalled) {
                halfCalled = true
                showTopIcons()
                halfCallback?.invoke()
            }
            binding?.aldaTixBg?.setLayoutSize(height = screenHeight - height)
            view.setLayoutSize(height = height)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end?.invoke()
                onEnterAnimEnd()
            }
        })
        animator.start()
        playContentEnterAnim(animator.duration)
    }

    override fun onResource(resource: Resource) {}

    /**
     * The list's end padding absorbs the remainder of (width − itemSpace) divided by 3. Example:
     * 2000 px left over has remainder 2, so end padding is listPadding + 2. Title and progress
     * sizes and limits are set here; the top margin and max width also depend on
     * OrientationManager.
     */
    override fun onLandscapeConfig() {
        val listPadding = context?.resources?.getDimensionPixelOffset(R.dimen.s64) ?: 0
        val tabPadding = context?.resources?.getDimensionPixelOffset(DimenIds.s56) ?: 0
        val margin = context?.resources?.getDimensionPixelOffset(R.dimen.s80) ?: 0
        binding?.logoImage?.setMargins(margin, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, margin, 0)
        binding?.topBar?.setStartMargin(margin)
        val screenWidth = DisplayUtil.getScreenWidth()
        val itemSpace = context?.resources?.getDimensionPixelOffset(DimenIds.s148) ?: 0
        val remainder = (screenWidth - itemSpace) % 3
        val endPadding = if (remainder != 0) remainder + listPadding else listPadding
        binding?.libraryRecyclerView?.setPadding(
            listPadding,
            binding?.libraryRecyclerView?.paddingTop ?: 0,
            endPadding,
            binding?.libraryRecyclerView?.paddingBottom ?: 0
        )
        binding?.tabRecyclerView?.setPadding(
            tabPadding,
            binding?.tabRecyclerView?.paddingTop ?: 0,
            tabPadding,
            binding?.tabRecyclerView?.paddingBottom ?: 0
        )
        categoryEntrance?.setStartMargin(margin)
        binding?.aldaTixTitle?.setTextSizeDp(32f)
        binding?.aldaTixProgress?.setTextSizeDp(20f)
        val topMargin: Int
        val maxWidth: Int
        if (OrientationManager.isPortrait()) {
            topMargin = 120
            maxWidth = 560
        } else {
            topMargin = 96
            maxWidth = 720
        }
        binding?.aldaTixProgress?.setTopMargin(dpToPx(topMargin))
        binding?.aldaTixTitle?.updateMaxWidth(dpToPx(maxWidth))
        binding?.aldaTixProgress?.updateMaxWidth(dpToPx(maxWidth))
    }

    /**
     * Runs on the main dispatcher; an alias matching no controller key does nothing.
     */
    fun selectCategory(categoryAlias: String) {
        lifecycleScope.launch(PrintingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.Main) {
            val index = controllers.indexOfFirst { it.getCategory().key == categoryAlias }
            if (index >= 0) {
                selectTab(index, "library_scr")
            }
        }
    }

    /**
     * Same layout steps as onLandscapeConfig, with the portrait dimensions and the same
     * divide-by-3 remainder padding.
     */
    override fun onPortraitConfig() {
        val listPadding = context?.resources?.getDimensionPixelOffset(DimenIds.s36) ?: 0
        val margin = context?.resources?.getDimensionPixelOffset(R.dimen.s48) ?: 0
        binding?.logoImage?.setMargins(margin, 0, 0, 0)
        binding?.navIcon?.setMargins(0, 0, margin, 0)
        binding?.topBar?.setStartMargin(margin)
        val screenWidth = DisplayUtil.getScreenWidth()
        val itemSpace = context?.resources?.getDimensionPixelOffset(DimenIds.s108) ?: 0
        val remainder = (screenWidth - itemSpace) % 3
        val endPadding = if (remainder != 0) remainder + listPadding else listPadding
        binding?.libraryRecyclerView?.setPadding(
            listPadding,
            binding?.libraryRecyclerView?.paddingTop ?: 0,
            endPadding,
            binding?.libraryRecyclerView?.paddingBottom ?: 0
        )
        binding?.tabRecyclerView?.setPadding(
            listPadding,
            binding?.tabRecyclerView?.paddingTop ?: 0,
            listPadding,
            binding?.tabRecyclerView?.paddingBottom ?: 0
        )
        categoryEntrance?.setStartMargin(margin)
        binding?.aldaTixTitle?.setTextSizeDp(30f)
        binding?.aldaTixProgress?.setTextSizeDp(18f)
        val topMargin: Int
        val maxWidth: Int
        if (OrientationManager.isPortrait()) {
            topMargin = 96
            maxWidth = 480
        } else {
            topMargin = 64
            maxWidth = 640
        }
        binding?.aldaTixProgress?.setTopMargin(dpToPx(topMargin))
        binding?.aldaTixTitle?.updateMaxWidth(dpToPx(maxWidth))
        binding?.aldaTixProgress?.updateMaxWidth(dpToPx(maxWidth))
    }

    /**
     * Pads for status bar and notch, then places contentLayout screenHeight − headAreaHeight lower
     * so playContentEnterAnim can slide it up. pivotY 0 makes updateHeadOffset's scaling grow
     * downward from the top. The skin observer added here is removed in onDestroy.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        activity?.let { activity ->
            binding?.contentLayout?.setPaddingTopWithStatusBar(activity)
            if (activity.hasDisplayCutout()) {
                App.setHasNotch(true)
                binding?.rootLayout?.setPaddingTop(notchHeight(activity))
            }
        }
        updateSkinLayout()
        val screenHeight = DisplayUtil.getScreenHeight()
        binding?.tabRecyclerView?.setLayoutSize(height = tabHeight)
        val headAreaHeight = getHeadAreaHeight()
        binding?.headSpace?.let { view ->
            view.setLayoutSize(height = headAreaHeight - statusBarHeight(view.context))
            val translation = screenHeight - headAreaHeight
            binding?.contentLayout?.translationY = translation.toFloat()
            binding?.aldaTixBg?.pivotY = 0f
        }
        binding?.libraryRecyclerView?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        registerFeedback()
        SkinManager.getInstance().addObserver(this)
        if (!App.isNotPhone) {
            binding?.aldaTixTitle?.setTextSizeDp(28f)
            binding?.aldaTixProgress?.setTextSizeDp(16f)
        }
        if (SearchFragment.isVariantBFlag()) {
            binding?.searchIcon?.setClickWithTrigger {
                onSearchIconClick()
            }
        }
        updateNavIcon()
        // The nav badge follows the red point; tips open only while visible and not on the gallery
        // tab.
        homeViewModel?.redPointLiveData()?.observe(this) { isRedPoint: Boolean ->
            binding?.navIcon?.setBadgeVisible(isRedPoint)
            val isGallery = getTabFragment(this)?.isGalleryTab() ?: false
            if (isRedPoint && isVisible && !isGallery) {
                showTipsIfNeed()
            }
        }
    }

    /**
     * The scene tip is shown once per install, guarded by the FLOAT_SCENE pref; it grows in over
     * 600 ms and shrinks away 5 s later.
     */
    fun showSceneEntranceRedPoint(show: Boolean) {
        if (binding != null) {
            binding?.sceneEntrance?.setBadgeVisible(show)
            if (show) {
                if (!PrefsStore.getBoolean("FLOAT_SCENE", false)) {
                    PrefsStore.putBoolean("FLOAT_SCENE", true)
                    binding?.sceneTip?.clearAnimation()
                    binding?.sceneTip?.startScaleAnim(
                        0f, 1f, 0f, 1f, 1, 0.8f, 1, 0.1f,
                        duration = 600L, fillAfter = true,
                        interpolator = createCubicInterpolator(0.2f, 0.8f, 0.3f, 1f),
                        onEnd = {
                            binding?.sceneTip?.postDelayed({ hideSceneTip(true) }, 5000L)
                        }
                    )
                    binding?.sceneTip?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only after the enter animation started and on supported orientations. The cached bitmap is
     * dropped so the orientation-specific drawable is chosen again, and the old bitmaps are queued
     * for recycling.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        if (enterAnimStarted && App.utils.isSupportedOrientation()) {
            CategoryGuide.hideGuide()
            if (binding != null) {
                binding?.tabRecyclerView?.resetLayout()
                clearSceneBitmap()
                initVideo(orientation)
                onOrientationRefresh(orientation)
                scheduleRecycle()
            }
        }
    }

    fun refreshLibraryList() {
        binding?.libraryRecyclerView?.onPageResume()
    }

    override fun changeTheme() {
        if (isDetachedOrGone()) {
            return
        }
        updateSkinLayout()
        binding?.libraryRecyclerView?.updateSkin()
        updateNavIcon()
    }

    /**
     * Dismisses this fragment's popup as well and drops the reference.
     */
    override fun dismissTips() {
        super.dismissTips()
        getTipsPopup()?.dismiss()
        setTipsPopup(null)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Subscribe
    fun onAchReceivePicEvent(event: SyncState) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bonusIndex = viewModel?.bonusPosition() ?: -1
                if (bonusIndex == -1) {
                    val name = getString(StringIds.category_bonus_name)
                    val category = Category("bonus", "bonus", name, null)
                    viewModel?.addBoundsCategory(category)
                    val controller = LibraryController(imgStateHelper, category, activity, dataCallback, homeViewModel)
                    controllers.add(controller)
                    val tab = CategoryTabItem(category.name, category.key, context ?: App.application, tabClickCallback)
                    val size = tabItems.size
                    tabItems.add(tab)
                    binding?.tabRecyclerView?.setItems(tabItems)
                    if (!event.fromSync) {
                        if (currentIndex >= size) {
                            currentIndex += 1
                            if (currentIndex >= tabItems.size) {
                                currentIndex = tabItems.size - 1
                            }
                        }
                        if (event.enabled) {
                            tabClickCallback.invoke(size, false, false)
                        }
                    }
                } else {
                    controllers[bonusIndex].setNeedRefresh(true)
                    if (currentIndex == bonusIndex) {
                        controllers[bonusIndex].loadLocal()
                    } else if (!event.fromSync && event.enabled) {
                        tabClickCallback.invoke(bonusIndex, false, false)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    @Subscribe
    fun onChangeHiddePicEvent(event: HiddenChangedEvent) {
        // Refreshes the current controller's progress only when a valid tab is selected.
        if (currentIndex >= 0 && currentIndex < controllers.size) {
            controllers[currentIndex].refreshProgress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view exists, so onAction can receive actions from this point until
        // onDestroyView.
        CallbackRegistry.register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataClearEvent(event: ClearDataEvent) {
        // Runs on the main thread. Only the selected controller is cleared, and
        // failures are swallowed.
        if (currentIndex != -1 && currentIndex < controllers.size) {
            try {
                controllers[currentIndex].clearData(true)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SkinManager.getInstance().removeObserver(this)
        if (!AchEntrance.isEnabled()) {
            FeedbackHelper.removeObserver(feedbackListener)
        }
    }

    override fun onDestroyView() {
        CallbackRegistry.unregister(this)
        super.onDestroyView()
    }

    /**
     * A changed custom picture plan always rebuilds the tabs. In the default state, a changed
     * group rebuilds the tabs, while an unchanged one is only marked updated. Outside it, only the
     * view model is updated, so the user's current tab is not reset.
     */
    @Subscribe
    fun onImageGroupUpdateEvent(event: PlanChangeState) {
        if (event.kolCustomPicPlanChanged) {
            updateCategory()
            return
        }
        if (isDefaultState()) {
            ImageGroupManager.markUpdated()
            if (event.changed) {
                Log.info("AnalyzeInit", "update imgGroup")
                Log.info("AnalyzeInit", "update category")
                logState("default")
                updateCategory()
                return
            }
            Log.info("AnalyzeInit", "imgGroup same again dyeing")
            return
        }
        Log.info("AnalyzeInit", "library not default state")
        logState("not_default")
        viewModel?.updateCategory()
    }

    /**
     * Tips are dismissed before super.onPause; the video is paused and the scene tip hidden
     * without animation.
     */
    override fun onPause() {
        dismissTips()
        super.onPause()
        VideoPlayer.pause()
        hideSceneTip()
        DialogQueue.onPagePause()
    }

    /**
     * Re-checks the date before refreshing the list and progress, so a day change swaps the daily
     * data first.
     */
    override fun onResume() {
        super.onResume()
        FeedbackHelper.applyLoggingState()
        checkDateChange()
        refreshLibraryList()
        BgmPlayer.playWithZenMode(aldaTixMode)
        controllers.getOrNull(currentIndex)?.refreshProgress()
        VideoPlayer.onPlayerResume()
        imgStateHelper.prepareRepublish()
        activity?.let { NotificationPermissionHelper.checkNotificationPermission(it) }
        onPageShow()
        sendEvent(ScrShowEvent().setScrName("library_scr").setSource("void"))
        val homeActivity = activity as? HomeActivity
        if (homeActivity != null) {
            DialogQueue.checkShow(homeActivity)
        }
    }

    /**
     * Whichever comes second, this callback or the ready state in onVideoStateChanged, starts
     * playback.
     */
    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Log.warn(null, "[video] SurfaceTextureAvailable! isVideoReady: $isVideoReady")
        videoSurface = surfaceTexture
        VideoPlayer.setSurfaceTexture(surfaceTexture)
        if (isVideoReady) {
            VideoPlayer.play()
        }
    }

    /**
     * Releases the player and restores the head drawable so the image shows where video was;
     * returning true lets TextureView release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Log.debug(null, "[video] SurfaceTextureDestroyed!!")
        videoSurface = null
        isVideoReady = false
        VideoPlayer.release()
        binding?.headImage?.drawable?.alpha = 255
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserSyncEvent(event: UserSyncEvent) {
        CoroutineExceptionHandler { _, _ -> }
        if (controllers.isNotEmpty()) {
            // Iterates a copy taken at this point. The selected controller loads its first page
            // again; its result reaches the list on the main thread.
            controllers.toList().forEachIndexed { index, controller ->
                if (index == currentIndex) controller.reload() else controller.clearData(false)
            }
        }
    }

    /**
     * Starts with the image change observer, then data loading, app bar listener and click
     * listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendEvent(ScrShowEvent().setScrName("library_scr").setSource("app_start_scr"))
        ColorSourceLoadHelper.imgChangeLiveData.observe(context as LifecycleOwner, colorImgChangeObserver)
        initData()
        initAppBar()
        initListener()
    }

    /**
     * Skipped while the scene tip is showing so the two do not overlap; the popup anchors to the
     * nav icon.
     */
    override fun showTips(list: List<TipsItem>) {
        super.showTips(list)
        val homeActivity = activity as? HomeActivity
        if (homeActivity != null && homeActivity.canShowTips()) {
            if (isSceneTipShowing()) {
                return
            }
            setTipsPopup(TipsPopup.create(this, list, binding?.navIcon))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetSearchOpportunity(event: ResetSearchEvent) {
        searchScrollListener?.reset()
        searchScrollListener?.setEnable(true)
    }

    /**
     * Switches background music out of aldaTix mode only while that mode is on.
     */
    fun pauseAldaTixMusic() {
        if (aldaTixMode) {
            BgmPlayer.playWithZenMode(false)
        }
    }

    /**
     * The view drops the bitmap before it is recycled, then a fresh scene is built because the
     * cache is now null; exceptions are ignored.
     */
    fun releaseSceneBitmap() {
        try {
            binding?.headImage?.setImageBitmap(null)
            sceneBitmap?.recycle()
            setSceneBitmap(null)
            loadSceneBitmap()
        } catch (e: Exception) {
        }
    }

    /**
     * False once detached, otherwise whether the scene tip is visible.
     */
    fun isSceneTipShowing(): Boolean {
        if (isDetachedOrGone()) {
            return false
        }
        return binding?.sceneTip?.visibility == View.VISIBLE
    }

    /**
     * Action 18766 locates with params[0] as id and params[1] as the delay flag; 18767 selects the
     * category named by a non-empty params[0]; any other action is ignored.
     */
    override fun onAction(action: Int, vararg params: Any?) {
        if (action != 18766) {
            if (action == 18767) {
                val alias = params.getOrNull(0)?.toString()?.takeIf { it.isNotEmpty() }
                if (alias != null) {
                    selectCategory(alias)
                }
            }
            return
        }
        val id = params[0].toString()
        setLocateInfo(params[1] as Boolean, id)
    }

    override fun createViewModel(): CategoryViewModel {
        return ViewModelProvider(this).get(CategoryViewModel::class.java)
    }

    /**
     * The app bar is reset only after the smooth scroll's duration, once the list is back at the
     * top.
     */
    fun scrollToTop() {
        if (binding != null) {
            if (binding?.appBar != null) {
                binding?.libraryRecyclerView?.smoothScrollToPosition(0)
                binding?.libraryRecyclerView?.postDelayed({ resetAppBar() }, InsetAwareSmoothScroller.getScrollDuration().toLong())
            }
        }
    }

    /**
     * Selects the tab whose key matches, via the main-thread scope; no match does nothing.
     */
    private fun jumpCategory(category: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            val index = tabItems.indexOfFirst { it.key == category }
            if (index != -1) {
                val tabIndex = tabItems.indexOf(tabItems[index])
                selectTab(tabIndex, "library_scr", enableTabScroll = true)
            }
        }
    }

    /**
     * After selecting the "aldatix" tab, the detail screen opens only when an image id is stored,
     * after a 1 s wait when isFinish is set; DialogManager is cleared first.
     */
    private fun jumpAldaTixTab(isFinish: Boolean, from: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            val index = tabItems.indexOfFirst { it.key == "aldatix" }
            if (index != -1) {
                val tabIndex = tabItems.indexOf(tabItems[index])
                selectTab(tabIndex, "library_scr", enableTabScroll = true)
                // The flag is true only during the isNeedRefreshAldaTix() check and is cleared on
                // both branches, so it never stays set after this block.
                isAldaTixSurfaceReady = true
                if (isNeedRefreshAldaTix()) {
                    if (isFinish) {
                        delay(1000)
                    }
                    isAldaTixSurfaceReady = false
                    DialogManager.clear()
                    AldaTixDetailFragment.launch(requireContext(), aldaTixImageId, from)
                } else {
                    isAldaTixSurfaceReady = false
                }
            }
        }
    }

    /**
     * Waits 1 s before showing the guide toast at the category button.
     */
    private fun refreshHintState() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            delay(1000)
            CategoryGuide.showGuideToast(categoryEntrance)
        }
    }

    // Loads the next page once the list is scrolled close to its end
    private val onScrollListener by lazy {
        // Checked whenever scroll state changes: the next page is requested when at most 20 items
        // follow the first fully visible one, the category is not at its end, not loading and has
        // entities. Example: 60 items, first visible 41 gives 19, so it loads more.
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.layoutManager is GridLayoutManager) {
                    val firstPosition = (recyclerView.layoutManager as GridLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                    if (currentIndex >= 0) {
                        val controller = controllers[currentIndex]
                        controller.onListScrolled()
                        Log.info("[library]", "mLoading: " + controller.getCategory().isLoading)
                        if (!controller.getCategory().isEnd && !controller.getCategory().isLoading &&
                            !controller.getCategory().mAllImgEntityList.isEmpty() &&
                            controller.getCategory().itemList.size - firstPosition <= 20
                        ) {
                            Log.debug("[library]", "load More RemoteData ==== index: $firstPosition")
                            controller.loadRemoteData(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades the drawable out over ValueAnimator's default duration; at the end alpha is set to 0
     * and headImage becomes GONE.
     */
    private fun hideThemeImg(drawable: Drawable) {
        ValueAnimator.ofInt(255, 0).apply {
            addUpdateListener { animation ->
                drawable.alpha = animation.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    drawable.alpha = 0
                    Log.error("video_change", "themeImgView hideHeadImg end")
                    onThemeImgHidden()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }.start()
    }

    /**
     * Hides the video and animates the head frame over 200 ms to width / 0.66 minus the top bar
     * height. Example: width 1080 and bar 150 gives 1636 − 150 = 1486. At the end, after runs and
     * onOrientationRefresh resizes the layout again.
     */
    fun hideHeadImg(after: (() -> Unit)? = null) {
        binding?.videoView?.goneIt()
        val newHeight = (headerFrame.width / 0.66).toInt() - screenHomepageTopbarHeight
        val originHeight = headerFrame.height

        val valueAnimator = ValueAnimator.ofInt(originHeight, newHeight).apply {
            duration = 200
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                headerFrame.updateLayoutParams<FrameLayout.LayoutParams> {
                    height = value
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    after?.invoke()
                    reloadLayout()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        valueAnimator.start()
    }

    /**
     * Marks the category as loaded today, so a later selectTab loads it locally, then scrolls to
     * top and reloads the current controller if one exists.
     */
    private fun skipLoadData(category: String) {
        lifecycleScope.launch(CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }) {
            setCurrentTime(category)
            val item = controllers.getOrNull(currentIndex)
            if (item is LibraryController) {
                scrollToTop()
                item.reload()
            }
        }
    }

    // State of the zen life jump, the head hiding and the skipped load above.
    private var isAldaTixSurfaceReady = false
    private var aldaTixImageId: String? = null
    /**
     * True only when the jump flag is set and an image id is stored.
     */
    private fun isNeedRefreshAldaTix() = isAldaTixSurfaceReady && !aldaTixImageId.isNullOrEmpty()
    /**
     * Requires a live binding; reading it without one throws.
     */
    private val headerFrame get() = binding!!.headImage
    private val screenHomepageTopbarHeight get() = binding?.topBar?.height ?: 0
    private fun reloadLayout() = onOrientationRefresh(resources.configuration.orientation)
    private fun onThemeImgHidden() { binding?.headImage?.visibility = View.GONE }

    /** The category counts as loaded today, so selecting it again loads locally. */
    private fun setCurrentTime(key: String) {
        controllers.firstOrNull { it.getCategory().key == key }?.getCategory()?.loadDay = mCurrentTime
    }

    /**
     * Two collections run side by side, the cached list and a fresh one; each marks its first
     * category SELECTED and rebinds, the fresh one with update so tab 0 reloads remotely. Which
     * finishes last decides the final tabs.
     */
    private fun categoryChange() {
        lifecycleScope.launch {
            viewModel?.getLibraryCategory(false)?.collect {
                it?.list?.let { list ->
                    list.getOrNull(0)?.let { firstCategory ->
                        firstCategory.state = ItemMode.SELECTED
                    }
                    initViewPager(list)
                }
            }
        }

        lifecycleScope.launch {
            viewModel?.getLibraryCategory(true)?.collect {
                it?.list?.let { list ->
                    list.getOrNull(0)?.let { firstCategory ->
                        firstCategory.state = ItemMode.SELECTED
                    }
                    initViewPager(list, true)
                }
            }
        }
    }
}

/**
 * Makes the view GONE, so it no longer takes layout space.
 */
private fun View.goneIt() { visibility = View.GONE }
