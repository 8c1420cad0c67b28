/*
 * Shows the user's gallery as two lists, in progress and completed, in a ViewPager2 that cannot be
 * swiped, with a tab bar above and two navigation icons whose roles depend on
 * AchEntrance.isEnabled(). Setup runs in onLayoutReady: it sets the cutout margin, binds the
 * toolbar background, wires the pager, the tabs and the clicks, registers the feedback observer
 * and observes hasDailyContent on the activity-scoped HomeViewModel. currentTab indexes tabItems,
 * tabLineViews, tabTextViews and the tab bar's children together, and selectTab is the only place
 * that changes it after setup. Achievement tips appear in topLayout, which fades in and hides
 * itself 5 seconds later through mainHandler. onPause and onReady dismiss them, and EventBus clear
 * and sync events make both lists reload.
 */
package mygallery

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.achievement2.AchEntrance
import app.achievement2.AchManager
import app.achievement3.AchievementStage
import achievement4.AchievementBadgePopup
import achievement4.BaseAchPopup
import app.analytics2.ScreenTracker
import app.base.DefaultAppHelper
import app.binding.MainPageBinding
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import contract.CollectContract
import app.event.BtnClick
import app.event.ScrShowEvent
import app.extensions.animateScaleFade
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.getStatusBarHeightForActivity
import app.extensions.hasDisplayCutout
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin
import app.extensions.setSizeFloat
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.feedback.FeedbackHelper
import app.gallery2.MyGalleryListViewItem
import app.http.Resource
import app.log.Log
import app.model.ClearDataEvent
import app.navigation.getNavigator
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.res.StyleRes
import app.res.ViewIds
import app.storage.PrefsStore
import sync.UserSyncEvent
import app.ui2.ItemAdapter2
import app.util2.toPxFloat
import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeBaseFragment
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.color.ui.TabLineView
import com.minovex.bussiness.setting.SettingFragment
import quadavan.FinishBackground
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.SkinManager
import skin2.SkinHelper

/**
 * 我的作品界面
 */
class MyGalleryFragment : HomeBaseFragment<MainPageBinding, DefaultAppHelper>(), CollectContract {

    /**
     * The list behind the selected page. It is set in setupPager and selectTab, then used for
     * refreshes and page-name reports.
     */
    private var currentTabItem: MyGalleryListViewItem? = null
    /**
     * Created in onLayoutReady and bound to the toolbar views. It is recycled on a theme change
     * and cleared in onDestroy.
     */
    private var imageCatcher: FinishBackground? = null
    /**
     * 0 is the in-progress list and 1 is the completed list, following the order in which tabItems
     * adds them.
     */
    private var currentTab = 0
    /**
     * Holds the popup from showNewAchieveFloat. onReady dismisses it and sets it to null.
     */
    private var achievePopup: AchievementBadgePopup? = null

    /**
     * Shows the feedback badge on whichever icon currently shows the settings drawable: the left
     * icon when achievements are enabled, the right one otherwise (see updateNavIcons).
     */
    private val redPointListener = object : FeedbackHelper.FeedbackObserver {
        override fun getSource(): String = "home_scr"

        override fun onCountChanged(count: Int) {
            if (AchEntrance.isEnabled()) {
                binding?.navIconLeft?.setBadgeVisible(count > 0)
            } else {
                binding?.navIconRight?.setBadgeVisible(count > 0)
            }
        }
    }

    /**
     * Removed again in onDestroy.
     */
    private fun registerRedPointListener() {
        FeedbackHelper.addObserver(redPointListener)
    }

    /**
     * When achievements are enabled, the right icon shows achievements and the left shows
     * settings; otherwise the two swap. bindNavIconClicks uses the same mapping, so each icon's
     * picture matches its action. This runs again on every theme change to pick up the new skin
     * drawables.
     */
    private fun updateNavIcons() {
        if (AchEntrance.isEnabled()) {
            binding?.navIconRight?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_achievements))
            binding?.navIconLeft?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting))
        } else {
            binding?.navIconRight?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_setting))
            binding?.navIconLeft?.setImageDrawable(SkinManager.getInstance().getDrawable2(DrawableIds.ic_achievements))
        }
    }

    private fun hideWithAnimation(needAnima: Boolean = false) {
        // Clears every pending callback first, so the 5-second auto-hide posted by
        // showOldAchieveFloat cannot fire after an explicit hide. It returns early if the layout
        // is already hidden.
        mainHandler.removeCallbacksAndMessages(null)
        if (binding?.topLayout?.visibility != View.VISIBLE) return

        // Animates only when asked and attached; otherwise, as on the onPause path, the layout is
        // hidden at once. The animation shrinks and fades toward a pivot at 65% width and 10%
        // height after 400 ms, and sets GONE when it ends.
        if (binding?.topLayout?.isAttachedToWindow == true && needAnima) {
            binding?.topLayout?.animateScaleFade(
                from = 1F, to = 0F,
                fromAlpha = 1F, toAlpha = 0F,
                pivotHorizontal = Animation.RELATIVE_TO_SELF,
                pivotHorizontalValue = 0.65F,
                pivotVertical = Animation.RELATIVE_TO_SELF,
                pivotVerticalValue = 0.1F,
                startDelay = 400L,
                persist = true,
                interpolator = createEaseInOutSoftInterpolator()
            ) { binding?.topLayout?.visibility = View.GONE }
        } else {
            binding?.topLayout?.visibility = View.GONE
        }
    }

    private fun bindNavIconClicks() {
        // 左侧导航按钮
        binding?.navIconLeft?.setClickWithTrigger {
            ButtonEvent.NAV_BTN.track()
            if (AchEntrance.isEnabled()) {
                // With achievements enabled the left icon shows settings, so it opens settings.
                SettingFragment.open(this)
            } else {
                // Dismisses any open badge popup before the achievements page opens.
                onReady()
                AchEntrance.openFromFragment(this, "gallery_scr")
            }
        }

        binding?.navIconRight?.setClickWithTrigger {
            ButtonEvent.NAV_BTN.track()
            if (AchEntrance.isEnabled()) {
                onReady()
                AchEntrance.openFromFragment(this, "gallery_scr")
            } else {
                SettingFragment.open(this)
            }
        }

        run {
            tabItems.forEach { item ->
                item.setClickListener { view, bean, type, _ ->
                    if (view.id != ViewIds.root_img || type != "shortClick" || activity == null) return@setClickListener

                    // The copy goes to openImage, while the remaining arguments are read from the
                    // original bean.
                    val entity = bean.imgEntity.copy()
                    // Stores the tapped view's width, height and the current orientation in the
                    // shared view model, for code that reads them later.
                    galleryViewModel?.imageIndex = view.width
                    galleryViewModel?.progressCount = view.height
                    galleryViewModel?.selectedIndex = OrientationManager.currentOrientation
                    val progress = bean.imgEntity.progress
                    // 未开始涂色的图片才记录坐标
                    if (progress == 0F) {
                        galleryViewModel?.panY = view.x
                        galleryViewModel?.panX = view.y + (binding?.pager?.y ?: 0F)
                        galleryViewModel?.zoom = view.scaleX
                    }

                    // Requires the host activity to be a HomeActivity; otherwise the cast throws.
                    ColorPageHelper.instance.openImage(
                        activity = activity as HomeActivity,
                        detail = entity,
                        source = "gallery_scr",
                        musicUrl = bean.imgEntity.bgMusic,
                        thumb = bean.imgEntity.thumbnail,
                        progress = bean.imgEntity.progress,
                        logic = bean.imgEntity.logic
                    )
                }
            }
        }
    }

    private fun setupPager() {
        // Without an activity tabItems would stay empty, so setup is skipped.
        if (activity == null) return
        binding?.pager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding?.pager?.adapter = ItemAdapter2(activity, tabItems)
        // An empty transformer applies no per-page effect.
        binding?.pager?.setPageTransformer { _, _ -> }
        // Swiping is turned off, so pages change only through selectTab.
        binding?.pager?.isUserInputEnabled = false

        // 设置默认初始化进行中的列表
        binding?.tabBar?.getChildAt(0)?.isSelected = true
        // Index 0 selects the first child, the line view and the text view together, so the
        // default state matches currentTab = 0.
        val tabLine = tabLineViews[0]
        tabLine?.visibility = View.VISIBLE
        val tabText = tabTextViews[0]
        tabText?.setTextAppearance(StyleRes.font_select)
        currentTab = 0
        currentTabItem = tabItems[currentTab]

        // 准备绑定点击tab及其事件
        val childCount = binding?.tabBar?.childCount ?: 0
        for (i in 0..<childCount) {
            binding?.tabBar?.getChildAt(i)?.setClickWithTrigger {
                // Looks up the clicked child's index at click time instead of capturing i.
                val index = binding?.tabBar?.indexOfChild(it) ?: 0
                selectTab(pos = index, userTrigger = true)
            }
        }
    }

    /**
     *
     * 切换TabLayout
     *
     * @param userTrigger 用户触发
     */
    private fun selectTab(pos: Int, userTrigger: Boolean = false) {
        // Selecting the current tab does nothing, so a repeat tap sends no second report.
        if (currentTab == pos) return

        // The old tab is cleared before currentTab is reassigned, because these calls use the old
        // index.
        binding?.tabBar?.getChildAt(currentTab)?.isSelected = false
        tabLineViews[currentTab]?.visibility = View.GONE
        setTabTextSelected(currentTab, false)
        currentTab = pos
        binding?.tabBar?.getChildAt(currentTab)?.isSelected = true
        tabLineViews[currentTab]?.visibility = View.VISIBLE
        binding?.pager?.setCurrentItem(currentTab, false)
        // A user tap reports "gallery_scr" as the page name; a tab change made in code reports the
        // previous screen instead.
        if (userTrigger) {
            currentTabItem = tabItems[currentTab]
            currentTabItem?.reportPageName("gallery_scr")
        } else {
            currentTabItem = tabItems[currentTab]
            currentTabItem?.reportPageName(ScreenTracker.previousScreen)
        }
        setTabTextSelected(currentTab, true)

        // 上报点击
        if (userTrigger) {
            ButtonEvent.ME_BTN_TAB.track()
            // The button name comes from the tab's data: "inProgressType" gives pic_coloring_btn,
            // any other value gives pic_finished_btn.
            BtnClick()
                .setSource("gallery_scr")
                .setPicId("void")
                .setBtnName(if (tabItems[pos].data == "inProgressType") "pic_coloring_btn" else "pic_finished_btn")
                .send()
        }
    }

    private fun setTabTextSelected(pos: Int, select: Boolean) {
        // Guards the index, since tabTextViews holds only two entries.
        if (pos < tabTextViews.size) {
            tabTextViews[pos]?.setTextAppearance(if (select) StyleRes.font_select else StyleRes.font_my)
        }
    }

    private fun showAchieveReachTip(): Boolean {
        val binding = binding ?: return false
        // -1 means the tip was never shown. Writing 1 means later calls return false, so the tip
        // shows once per stored preference.
        val show = PrefsStore.getInt("achieve_reach_show", -1)
        if (show == -1) {
            binding.hintView.text = getString(StringIds.achievement_show)
            binding.pageFrame.visibility = View.GONE
            binding.titleView.visibility = View.GONE
            PrefsStore.putInt("achieve_reach_show", 1)
            return true
        }
        return false
    }

    private fun showAchievements(list: List<AchievementStage>) {
        val binding = binding ?: return
        AchEntrance.trackStages(list)
        binding.pageFrame.visibility = View.VISIBLE

        // One stage shows its name and medal, loaded by Glide at the s100 size with the
        // placeholder used while loading and on error. Two or more stages show a count message and
        // the share icon instead.
        if (list.size == 1) {
            val iconSize = context?.resources?.getDimensionPixelSize(DimenIds.s100) ?: 0
            binding.shareIcon.visibility = View.GONE
            binding.titleView.visibility = View.VISIBLE
            binding.backIcon.visibility = View.VISIBLE
            binding.hintView.text = list[0].compatName
            Glide.with(this).load(list[0].compatMedal)
                .placeholder(DrawableIds.img_badge_placeholder)
                .override(iconSize, iconSize)
                .error(DrawableIds.img_badge_placeholder)
                .into(binding.backIcon)
        } else {
            binding.shareIcon.visibility = View.VISIBLE
            binding.titleView.visibility = View.GONE
            binding.backIcon.visibility = View.GONE
            val showText = getString(StringIds.achievement_list_reach, "${list.size}")
            try {
                val spanBuilder = SpannableString(showText)
                val key = "${list.size}"
                // Colors the first occurrence of the count. With 3 stages, the first "3" in the
                // text gets the color. If the text has no such substring, start is -1, setSpan
                // throws, and the catch falls back to the plain text.
                val start = showText.indexOf(key)
                val color = Color.parseColor("#C05F12")
                spanBuilder.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    start + key.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                binding.hintView.text = spanBuilder
            } catch (e: Exception) {
                binding.hintView.text = showText
            }
        }
    }

    /**
     * Built on first read without synchronization. If no activity is attached then, the list stays
     * empty for good. Index 0 is the in-progress list and index 1 the completed list.
     */
    private val tabItems: List<MyGalleryListViewItem> by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<MyGalleryListViewItem>().apply {
            activity?.let { act ->
                add(MyGalleryListViewItem("inProgressType", act, this@MyGalleryFragment))
                add(MyGalleryListViewItem("completeType", act, this@MyGalleryFragment))
            }
        }
    }

    /**
     * Scoped to the activity's ViewModelStore, so other fragments of the same activity share it.
     * It is null, and stays null, if no activity is attached on first read.
     */
    private val galleryViewModel: HomeViewModel? by lazy {
        if (activity == null) {
            null
        } else {
            ViewModelProvider(
                requireActivity().viewModelStore,
                ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
            )[HomeViewModel::class.java]
        }
    }

    private val tabLineViews: Array<TabLineView?> by lazy {
        // Index 0 is rightTabLine and index 1 is leftTabLine, matching the tab order. binding is
        // read on first access, so the first read must come after the view binding exists.
        arrayOf(binding?.rightTabLine, binding?.leftTabLine)
    }

    private val tabTextViews: Array<TextView?> by lazy {
        arrayOf(binding?.coinView, binding?.countView)
    }

    override fun getLayoutId(): Int = LayoutRes.fragment_my_gallery

    override fun createViewModel(): DefaultAppHelper {
        return ViewModelProvider(this)[DefaultAppHelper::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Exceptions are swallowed, so a failed registration leaves the fragment without theme
            // updates. The observer is removed in onDestroy.
            SkinManager.instance.addObserver(this)
        } catch (e: Exception) { }
    }

    override fun changeTheme() {
        // Recolors the tab lines, recycles the toolbar images and reloads the icon drawables from
        // the new skin.
        tabLineViews.forEach { line ->
            line?.setColor(SkinHelper.instance.getSourceColor(ColorResources.text_main_01))
        }
        imageCatcher?.recycle()

        updateNavIcons()
    }

    override fun onResource(resource: Resource) {}

    /**
     * 大屏适配
     */
    override fun onLargeScreen() {
        val res = context?.resources // 获取资源对象
        // 左侧整体内容边距
        val contentMargin = res?.getDimensionPixelOffset(DimenIds.s80) ?: 0
        // 顶部 Tab 区域偏移
        val tabBarMargin = res?.getDimensionPixelOffset(DimenIds.s64) ?: 0
        // ViewPager 左右内边距
        val viewPagerPadding = res?.getDimensionPixelOffset(DimenIds.s54) ?: 0
        // 顶部提示/操作区域右边距
        val rightMargin = res?.getDimensionPixelOffset(DimenIds.s84) ?: 0

        binding?.hintView?.setStartMargin(contentMargin) // 设置提示 View 的左边距
        binding?.tabBar?.setStartMargin(tabBarMargin) // 设置 Tab 栏左边距
        binding?.navIconRight?.setEndMargin(contentMargin) // 设置右侧导航按钮的右边距
        binding?.topLayout?.setEndMargin(rightMargin) // 设置顶部按钮区域右边距
        // Only the horizontal padding changes; the top and bottom are copied from the pager's
        // current values.
        binding?.pager?.setPadding(viewPagerPadding, binding?.pager?.paddingTop ?: 0, viewPagerPadding, binding?.pager?.paddingBottom ?: 0) // 设置 ViewPager 左右内边距

        // 设置 Tab 标题文字大小（大屏字体略大）
        tabTextViews.forEach { tv ->
            tv?.run { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f) }
        }

        binding?.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f) // 成就标题字体大小
        binding?.hintView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f) // 成就文本字体大小

        // 设置分享按钮大小（40dp）
        40.toPxFloat().let { px ->
            binding?.shareIcon?.setSizeFloat(px, px)
        }

        // 设置返回按钮大小（72dp）
        72.toPxFloat().let { px ->
            binding?.backIcon?.setSizeFloat(px, px)
        }
    }

    /**
     * 小屏适配
     */
    override fun onSmallScreen() {
        val res = context?.resources // 获取资源对象
        // 左侧整体内容边距
        val contentMargin = res?.getDimensionPixelOffset(DimenIds.s48) ?: 0
        // Tab 区域偏移
        val tabBarMargin = res?.getDimensionPixelSize(DimenIds.s32) ?: 0
        // 顶部区域右边距
        val rightMargin = res?.getDimensionPixelOffset(DimenIds.s52) ?: 0
        // ViewPager 左右内边距
        val viewPagerPadding = res?.getDimensionPixelSize(DimenIds.s26) ?: 0

        binding?.hintView?.setStartMargin(contentMargin) // 设置提示区域左边距
        binding?.tabBar?.setStartMargin(tabBarMargin) // 设置 Tab 栏左边距
        binding?.navIconRight?.setEndMargin(contentMargin) // 设置右侧导航按钮的右边距
        binding?.topLayout?.setEndMargin(rightMargin) // 设置顶部区域右边距
        binding?.pager?.setPadding(viewPagerPadding, binding?.pager?.paddingTop ?: 0, viewPagerPadding, binding?.pager?.paddingBottom ?: 0) // 设置 ViewPager 左右内边距

        // 设置 Tab 标题字体大小
        tabTextViews.forEach { tv ->
            tv?.run { setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f) }
        }

        binding?.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f) // 标题字体大小
        binding?.hintView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f) // 成就文本字体大小

        // 设置分享按钮大小（36dp）
        36.toPxFloat().let { px ->
            binding?.shareIcon?.setSizeFloat(px, px)
        }

        // 设置返回按钮大小（68dp）
        68.toPxFloat().let { px ->
            binding?.backIcon?.setSizeFloat(px, px)
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // 设置状态栏高度
        val currentActivity = activity
        // The top margin for the status bar is set only on screens with a display cutout.
        if (currentActivity != null && currentActivity.hasDisplayCutout()) {
            activity?.let { act ->
                binding?.bottomLayout?.setTopMargin(
                    act.getStatusBarHeightForActivity()
                )
            }
        }

        imageCatcher = FinishBackground().apply {
            // The !! throws if the binding is gone when the layout is ready.
            val toolbar = this@MyGalleryFragment.binding?.toolbarBinding!!
            bind(
                toolbar.image,
                toolbar.icon,
                toolbar.overlay,
                useFinishBg = false
            )
        }

        setupPager()
        bindNavIconClicks()
        registerRedPointListener()
        ScrShowEvent()
            .setSource("void")
            .setScrName("gallery_scr")
            .send()

        updateNavIcons()

        // Tied to the fragment's lifecycle. The right icon's badge follows hasDailyContent on
        // every change.
        galleryViewModel?.hasDailyContent?.observe(this) { hasDailyContent ->
            binding?.navIconRight?.setBadgeVisible(hasDailyContent)

            // 有红点、界面可见且顶部没有浮层时才展示成就浮层
            val isOverlayOnTop = getNavigator()?.isTopFragmentOverlay() ?: false

            // The popup opens only when there is daily content, the fragment is visible and no
            // overlay fragment is on top.
            if (hasDailyContent && this.isVisible && !isOverlayOnTop) {
                checkoutNewAchieveFloat()
            }
        }
    }

    fun refreshCurrentTabItem() {
        currentTabItem?.refreshData()
    }

    /**
     * 切换到已完成列表，并记录其在页面中的起始坐标
     */
    fun updateTabSizes() {
        // Picks a top offset by screen type; "small" uses s42, "large" uses s74 and any other type
        // uses s10. smallSize below follows the same pattern.
        val paddingTop = when (App.getScreenType()) {
            "small" -> context?.resources?.getDimensionPixelOffset(DimenIds.s42) ?: 0
            "large" -> context?.resources?.getDimensionPixelOffset(DimenIds.s74) ?: 0
            else -> context?.resources?.getDimensionPixelOffset(DimenIds.s10) ?: 0
        }
        val smallSize = when (App.getScreenType()) {
            "small" -> context?.resources?.getDimensionPixelOffset(DimenIds.s24) ?: 0
            "large" -> context?.resources?.getDimensionPixelOffset(DimenIds.s28) ?: 0
            else -> context?.resources?.getDimensionPixelOffset(DimenIds.s16) ?: 0
        }

        // Index 1 is the completed list, and its bottom space is added into panX.
        val smallItemList = tabItems[1]
        galleryViewModel?.panY = paddingTop.toFloat()
        galleryViewModel?.panX = smallSize.toFloat() + (binding?.pager?.y ?: 0F) + smallItemList.getBottomSpace()
        // A tab change made in code sends no click report. If tab 1 is already selected it does
        // nothing, but the refresh below still runs.
        selectTab(pos = 1)

        // 刷新数据
        currentTabItem?.refreshData()
    }

    /**
     * Runs on the main looper, so the delayed hide always touches views on the UI thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun reloadData() {
        super.reloadData()
        // The old red-point handling runs only when the achievements entrance is disabled.
        if (!AchEntrance.isEnabled()) {
            handleRedPointOld()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, then reports the screen and the current tab's page name again.
        reloadData()
        FeedbackHelper.applyLoggingState()

        ScrShowEvent().setSource("void").setScrName("gallery_scr").send()
        currentTabItem?.reportPageName(ScreenTracker.previousScreen)
    }

    fun handleRedPointOld() {
        Log.debug("[achieve]", "myworks handleRedPoint...............")
        val unreceivedCount = AchManager.getUnreceivedCount()
        val needShow = unreceivedCount > 0
        // In the normal, non-debug mode, the first-time path decides on an IO coroutine. If the
        // first element of splitStages is not empty, it only records the preference and shows
        // nothing. Otherwise it switches to Main and shows the one-time tip.
        if (needShow && !BaseAchPopup.shouldShowDebug()) {
            val show: Int = PrefsStore.getInt("achieve_reach_show", -1)
            if (show == -1) {
                GlobalScope.launch(Dispatchers.IO) {
                    if (AchManager.splitStages().first.isNotEmpty()) {
                        PrefsStore.putInt("achieve_reach_show", 1)
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            showOldAchieveFloat(emptyList(), true)
                        }
                    }
                }
            } else {
                this@MyGalleryFragment.showOldAchieveFloat(emptyList(), true)
            }
        }

        // The debug mode shows the tip whenever stages are unreceived, whatever the preference
        // says.
        if (needShow && BaseAchPopup.shouldShowDebug()) {
            this@MyGalleryFragment.showOldAchieveFloat(emptyList(), true)
        }
        // In this mode the left icon shows achievements, so its badge means unreceived stages
        // exist.
        binding?.navIconLeft?.setBadgeVisible(needShow)
    }

    override fun showNewAchieveFloat(list: List<AchievementStage>) {
        super.showNewAchieveFloat(list)
        val ref = binding?.navIconRight
        // Anchors the popup to the right icon, which shows achievements when the entrance is
        // enabled.
        achievePopup = AchievementBadgePopup.showFromFragment(this, list, ref)
    }

    override fun showOldAchieveFloat(list: List<AchievementStage>, isToast: Boolean) {
        if (isDetachedOrGone()) return
        // The old-style tip is shown only when the achievements entrance is disabled and the view
        // still exists.
        if (AchEntrance.isEnabled()) return
        if (binding == null) return
        var showTip = false
        // The toast path shows only the first-time tip, and only with unreceived stages. Any other
        // call fills in the stage list and always shows topLayout.
        if (isToast && AchManager.getUnreceivedCount() > 0) {
            showTip = showAchieveReachTip()
        } else {
            showTip = true
            // 显示奖励信息
            list?.let { showAchievements(it) }
        }

        if (showTip) {
            binding?.topLayout?.visibility = View.VISIBLE
            binding?.topLayout?.animateScaleFade(
                from = 0F, to = 1F,
                fromAlpha = 0F, toAlpha = 1F,
                pivotHorizontal = Animation.RELATIVE_TO_SELF,
                pivotHorizontalValue = 0.5F,
                pivotVertical = Animation.RELATIVE_TO_SELF,
                pivotVerticalValue = 0.5F,
                startDelay = 600L,
                persist = true,
                interpolator = createEaseOutSmoothInterpolator()
            ) {}
            // Hides the tip with animation after 5000 ms. hideWithAnimation clears pending
            // callbacks, so a later hide cancels this one.
            mainHandler.postDelayed({ hideWithAnimation(true) }, 5000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the registrations from onAttach and onLayoutReady, and clears the toolbar images.
        try {
            SkinManager.instance.removeObserver(this)
        } catch (e: Exception) { }
        imageCatcher?.clearImages()
        FeedbackHelper.removeObserver(redPointListener)
    }

    override fun usesEventBus(): Boolean = true

    /**
     * 关闭成就弹窗并清空引用
     */
    override fun onReady() {
        super.onReady()
        achievePopup?.dismiss()
        achievePopup = null
    }

    override fun onPause() {
        // Dismisses the popup first, then hides topLayout without animation and cancels its
        // pending auto-hide.
        onReady()
        super.onPause()
        hideWithAnimation()
    }

    /**
     *
     * 清数据的时候也需要刷新界面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataClearEvent(event: ClearDataEvent) {
        refreshTabs()
    }

    /**
     * 云同步后刷新我的作品列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserSyncEvent(event: UserSyncEvent) {
        refreshTabs()
    }

    /**
     * 清除数据或者云同步更新时 需要刷新数据
     */
    private fun refreshTabs() {
        // Lets each list load again, then rebinds every pager page so the lists reload their data.
        tabItems.forEach { item ->
            item.setCanLoadData(true)
        }
        binding?.pager?.adapter?.notifyDataSetChanged()
    }

}
