/*
 * Shows a list of topics, loads pages of them through the CollectTopicManager view model and
 * applies each result that arrives in onResource. The first load reads the local cache. An empty
 * cache falls back to a local "noNet" load, and a remote refresh follows whenever the network is
 * up. Scrolling near either end or swiping down asks for "top" pages, which are prepended, or
 * "bottom" pages, which are appended. A loading placeholder row is added before each such request
 * and removed when its result or an error arrives. The loading flag lets only one request run at a
 * time; loadData sets it and onResource clears it. The title bar also toggles background music,
 * and event-bus handlers keep the music icon, changed rows and the selected sub-topic in sync.
 */
package com.minovex.bussiness.collect.ui

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.transition.TransitionManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CollectListBinding
import app.beltavo.ButtonEvent
import app.event.SceneScr
import app.event.SwClickEvent
import app.extensions.send
import app.extensions.postSafely
import app.extensions.setPaddingBoth
import app.http.ErrorResult
import app.http.Resource
import app.image3.NetworkChangeReceiver
import app.lifecycle.BaseFragment
import app.model.BgmChangeEvent
import app.model.NetChangeEvent
import app.music.BgmPlayer
import app.music.VideoPlayer
import app.navigation.navigate
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import settings.SettingsPrefs
import app.storage.NetworkUtils
import app.storage.PrefsStore
import app.toast.LoadingFooterAdapter
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import collect.CollectTopicManager
import collect.TopicsRefreshEvent
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.collect.entity.Topic
import quadavan.FinishBackground
import library.LibraryFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import skin.SkinManager
import skin2.SkinHelper
import collect.CollectUpdateEvent
import collect.TopicSelectEvent
import contract.CollectContract
import kotlin.math.min

/**
 * Fragment for collect page
 */
class CollectFragment : BaseFragment<CollectListBinding, CollectTopicManager>(), CollectContract {
    override fun usesEventBus(): Boolean = true
    override fun getLayoutId(): Int = LayoutRes.fragment_collect
    companion object {
        /**
         * Lives in the companion, so every instance of this fragment shares one pool; onDestroy
         * clears it.
         */
        private val sharedPool = RecyclerView.RecycledViewPool()
        fun getSharedPool(): RecyclerView.RecycledViewPool {
            return sharedPool
        }
        fun open(fragment: Fragment) {
            fragment.activity?.navigate(CollectFragment())
        }

    }

    override fun createViewModel(): CollectTopicManager =
        ViewModelProvider(this).get(CollectTopicManager::class.java)

    /**
     * Each branch resets loading first, so the loadData calls made inside these branches, and
     * later scroll or swipe loads, are not rejected by the guard.
     */
    override fun onResource(resource: Resource) {
        when (resource) {
            is CollectTopicManager.CollectDataResource -> {
                loading = false
                when {
                    resource.isLocal -> {
                        when (resource.isLoadType) {
                            "refresh" -> {
                                // With an empty cache, a refresh falls back to a local "noNet"
                                // load, which ends up in the branch below.
                                if (resource.data?.topics == null) {
                                    //本地无数据
                                    loadData("noNet",true)
                                    return
                                }
                                binding?.loadStatus?.hideStates()
                                applyTopics(resource.data.topics, resource.isLoadType)
                            }
                            "noNet" -> {
                                // Cached topics are shown, and a connectivity receiver is
                                // registered so onNetChangeEvent can refresh once the network
                                // returns. With none and an empty list, the failed state shows.
                                if (resource.data?.topics!=null){
                                    registerNetworkReceiver()
                                    binding?.loadStatus?.hideStates()
                                    applyTopics(resource.data.topics, resource.isLoadType)
                                } else if (adapter.itemCount == 0) {
                                    binding?.loadStatus?.showFailed()
                                }
                                // This runs whether or not cached topics were found, so cached
                                // rows are replaced by remote ones as soon as the network is
                                // available.
                                if (NetworkUtils.isNetworkAvailable(context)){
                                    loadData("refresh", false)
                                }

                            }

                        }

                    }
                    !resource.isLocal -> {
                        when (resource.isLoadType) {
                            "refresh" -> {
                                // A remote refresh with no topics keeps whatever list is already
                                // showing; with none, the failed state shows with its retry.
                                if (resource.data?.topics == null) {
                                    if (adapter.itemCount == 0) binding?.loadStatus?.showFailed()
                                    return
                                }
                                binding?.loadStatus?.hideStates()
                                applyTopics(resource.data.topics, resource.isLoadType)
                            }
                            "top" -> {
                                // The placeholder that loadData added for this direction is
                                // removed before the empty check, so it never stays on screen
                                // after an empty page.
                                removeTopLoading()
                                if (resource.data?.topics == null || resource.data.topics.size <= 0) {
                                    return
                                }
                                applyTopics(resource.data.topics, resource.isLoadType)
                            }
                            "bottom" -> {
                                removeBottomLoading()
                                if (resource.data?.topics == null || resource.data.topics.size <= 0) {
                                    return
                                }
                                applyTopics(resource.data.topics, resource.isLoadType)
                            }


                        }

                    }
                }

            }
            is ErrorResult ->{
                // An error does not say which direction failed, so both placeholders are removed;
                // removal only happens when the end row really is a placeholder.
                loading = false
                removeTopLoading()
                removeBottomLoading()
                if (adapter.itemCount == 0) binding?.loadStatus?.showFailed()
            }
        }


    }

    /**
     * Pads the list with an 800-dimension maximum width and an 80-dimension margin per side;
     * calculateHorizontalPadding shows the arithmetic.
     */
    override fun onLargeScreen() {
        if (context == null || binding == null) {
            return
        }
        val horizontalMargin =
            context!!.resources.getDimensionPixelOffset(DimenIds.s80)
        val listMaxWidth = min(context!!.resources.getDimensionPixelOffset(DimenIds.s800),DisplayUtil.getMaxScreenSize() - horizontalMargin * 2)
        val padding = calculateHorizontalPadding(context!!.resources.getDimensionPixelOffset(DimenIds.s800), horizontalMargin)
        binding!!.list.setPaddingBoth(padding)
    }

    /**
     * Same as the large-screen case, but with a 640-dimension maximum width and a 48-dimension
     * margin.
     */
    override fun onSmallScreen() {
        if (context == null || binding == null) {
            return
        }
        val padding = calculateHorizontalPadding(context!!.resources.getDimensionPixelOffset(DimenIds.s640), context!!.resources.getDimensionPixelOffset(DimenIds.s48))
        binding?.list?.setPaddingBoth(padding)
    }

    /**
     * The scroll listener reads the first and last visible positions from this manager.
     */
    private val layoutManager by lazy { LinearLayoutManager(activity) }
    private val adapter by lazy {
        ItemAdapter2<ListItem<*, *>>(
            activity,
            ArrayList()
        )
    }
    /**
     * Set by bindBackground; changeTheme recycles it and onDestroy clears its images.
     */
    private var backgroundOverlay: FinishBackground? = null
    /**
     * True when the view model's top position is 0; it then blocks top loads from both swipe-down
     * and scroll-up.
     */
    private var emptyList = false
    /**
     * Once set by a short page, scroll-down stops requesting bottom pages.
     */
    private var lastPage = false
    /**
     * Read and written on each load request and result, so this is the single gate against
     * overlapping requests.
     */
    @Volatile
    private var loading = false
    /**
     * The adapter and layout manager are attached before loadData(), so the first result has a
     * list to fill. The scroll listener is added last.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        bindBackground()
        binding?.loadStatus?.setEmptyInfo(
            DrawableIds.empty_img_pictures, getString(
                StringIds.load_emoty
            )
        )

        binding?.loadStatus?.setFailedInfo(
            DrawableIds.empty_img_network,
            getString(StringIds.load_error_tips),
            getString(StringIds.try_again)
        )
        // Retry goes straight to the network, skipping the cache.
        binding?.loadStatus?.setRetryClickListener { loadData("refresh", false) }
        // 设置初始状态
        binding?.titleBar?.setEndButtonIcon(
            if (SettingsPrefs.isBgmSoundsOn()) {
                SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_on)
            } else {
                SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_off)
            }
        )

        // 设置返回按钮点击监听
        binding?.titleBar?.setBackClickListener {
            ButtonEvent.NAV_BTN.track()
            activity?.onBackPressed()
        }

        // Flips the stored music setting, updates the player's enabled flag, then reads the
        // setting back to choose the icon before starting or fading the music.
        binding?.titleBar?.setEndClickListener {
            ButtonEvent.NAV_BTN.track()
            val prefs = SettingsPrefs
            val newState = !prefs.isBgmSoundsOn()
            prefs.setBgmSoundsWithSync(newState)
            BgmPlayer.enabled = newState

            binding?.titleBar?.setEndButtonIcon(
                if (prefs.isBgmSoundsOn()) {
                    SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_on)
                } else {
                    SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_off)
                }
            )
            if (newState) {
                BgmPlayer.resumeWithVolume(true)
            } else {
                BgmPlayer.fadeOutIfPlaying()
            }
            // 埋点
            SwClickEvent()
                .setSource("scene_scr")
                .setSwName("bgm_sw")
                .setState(if (newState) "on" else "off")
                .send()

        }
        binding?.list?.adapter = adapter
        binding?.list?.layoutManager = layoutManager
        // Without an item animator, inserted pages and placeholder rows appear and vanish without
        // animation.
        binding?.list?.itemAnimator = null
        // The defaults make this a local refresh, so cached topics show first.
        loadData()
        addScrollListener()

        SceneScr().setEvent("show").send()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        checkScreenSize()
    }

    /**
     * The background overlay is recycled only when HomeActivity is not active and the activity is
     * neither destroyed nor finishing. Errors from recycling are swallowed. The icon is fetched
     * again so it picks up the new skin.
     */
    override fun changeTheme() {
        if (!HomeActivity.isActive()) {
            try {
                if (activity != null && activity!!.isDestroyed || activity != null && activity!!.isFinishing) {
                    return
                }
                backgroundOverlay?.recycle()
            } catch (_: Exception) {
            }
        }
        if (binding != null) {
            val newIcon = if (SettingsPrefs.isBgmSoundsOn()) {
                SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_on)
            } else {
                SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_off)
            }
            binding?.titleBar?.setEndButtonIcon(newIcon)
        }
    }

    /**
     * Registers as a skin observer so changeTheme is called; onDestroy removes the observer.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            SkinManager.getInstance().addObserver(this@CollectFragment)
        } catch (ignored: Exception) {
        }

    }


    /**
     * Last load type applied to the list; onNetChangeEvent refreshes only while this is "noNet".
     */
    private var loadType = "refresh"
    /**
     * Turns topics into list rows, using LocalTopicItem for local topics and TopicItem for the
     * rest, then places them by load type.
     */
    private fun applyTopics(topics: List<Topic>?, loadType: String) {
        if (activity == null) {
            return
        }
        if (topics == null) {
            return
        }
        this.loadType = loadType
        emptyList = viewModel?.getTopPosition() == 0
        // A bottom or full page of fewer than 10 topics is taken as the last one; for example 7
        // topics sets lastPage, appends the bottom item and stops scroll-down loads.
        if (loadType != "top") {
            lastPage = topics.size < 10
        }
        val items = ArrayList<ListItem<*, *>>()
        for (topic in topics) {
            if (topic.isLocalItem) {
                items.add(LocalTopicItem(requireActivity(), topic))
            } else {
                items.add(TopicItem(requireActivity(), topic))
            }
        }

        // The end-of-list row is added only to pages that extend the bottom, never to prepended
        // pages.
        if (lastPage && loadType != "top") {
            items.add(TopicBottomItem(requireActivity()))
        }
        when (loadType) {
            "bottom" -> {
                // The count is taken before adding, so the notified range starts at the first new
                // row. For example, 12 existing rows plus 10 new ones notifies an insert at 12 of
                // 10 rows.
                val count = adapter.itemCount
                adapter.items.addAll(items)
                adapter.notifyItemRangeInserted(count, items.size)
            }
            "top" -> {
                // A top page goes in at index 0 in its own order, ahead of the existing rows.
                adapter.items.addAll(0, items)
                adapter.notifyItemRangeInserted(0, items.size)
            }
            "noNet", "refresh" -> {
                // The swipe listener is installed again on each refresh. It reads emptyList when
                // the swipe happens, not when the listener is installed.
                adapter.replaceAll(items)
                binding?.group?.setOnSwipeDown {
                    if (!emptyList) {
                        loadData("top", false)
                    }
                }
                // The scroll is posted so it runs after the list has laid out the rows that were
                // just replaced.
                val topicId = PrefsStore.getString("last_finish_topic_key")
                if (topicId != null) {
                    binding?.list?.post { scrollToTopicById(topicId) }
                }

            }
        }
    }

    /**
     * Ignored while another load is running. Otherwise it shows the indicator for the requested
     * direction, sets loading and asks the view model for topics.
     */
    private fun loadData(
        loadType: String = "refresh",
        isLocal: Boolean = true
    ) {
        if (loading) {
            return
        }

        when (loadType) {
            "bottom" -> {
                addBottomLoading()
            }
            "top" -> {
                addTopLoading()
            }
            "refresh" -> {
                // The full-screen loading state shows only when the list is empty; otherwise the
                // existing rows stay visible during a refresh.
                if (adapter.itemCount == 0) {
                    binding?.loadStatus?.showLoading()
                }
            }
        }
       loading = true
        viewModel?.loadTopics(loadType,isLocal)
    }

    /**
     * Scrolling up with the first visible row at 1 or less loads a top page. Any other scroll,
     * including dy of 0, loads a bottom page when the last visible row is within two of the end.
     * For example, with 20 rows, a last visible row of 18 triggers it. The loading guard drops
     * repeated triggers while a page is in flight.
     */
    private fun addScrollListener() {
        binding?.list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy < 0) {
                    if (!emptyList && layoutManager.findFirstVisibleItemPosition() <= 1) {
                        loadData("top",false)
                    }
                } else {
                    if (!lastPage && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 2) {
                        loadData("bottom",false)
                    }
                }
            }
        })
    }

    /**
     * Caps the list width and splits the leftover screen width evenly between the two sides. For
     * example, with maxWidth 800, margin 80, max screen size 2000 and screen width 1600: min(800,
     * 2000 - 160) = 800, so the padding is (1600 - 800) / 2 = 400.
     */
    private fun calculateHorizontalPadding(maxWidth: Int, margin: Int): Int {
        val listMaxWidth = min(maxWidth, DisplayUtil.getMaxScreenSize() - (margin * 2))
        return (DisplayUtil.getScreenWidth() - listMaxWidth) / 2
    }

    private fun bindBackground() {
        // Called from onLayoutReady, when the binding and its header exist.
        val header = binding?.header!!
        val overlay = FinishBackground()
        overlay.bind(
            header.image,
            header.icon,
            header.overlay,
            useFinishBg = false
        )
        this.backgroundOverlay = overlay
    }

    /**
     * Placeholders are LoadingFooterAdapter rows at either end of the list; the remove methods
     * check the row type, so real topic rows are never removed.
     */
    private fun addBottomLoading() {
        adapter.add(adapter.itemCount, LoadingFooterAdapter(context))
    }

    private fun addTopLoading() {
        adapter.add(0, LoadingFooterAdapter(context))
    }

    /**
     * The empty check comes first, because itemCount - 1 would otherwise be -1.
     */
    private fun removeBottomLoading() {
        if (adapter.itemCount == 0) {
            return
        }
        val item = adapter.getItem(adapter.itemCount - 1)
        if (item is LoadingFooterAdapter) {
            adapter.removeItem(adapter.itemCount - 1)
        }
    }

    private fun removeTopLoading() {
        if (adapter.itemCount == 0) {
            return
        }
        val item = adapter.getItem(0)
        if (item is LoadingFooterAdapter) {
            adapter.removeItem(0)
        }
    }

    /**
     * Acts only after a "noNet" load was applied. It requests a remote refresh and unregisters the
     * connectivity receiver that was registered for that state.
     */
    @Subscribe
    fun onNetChangeEvent(event: NetChangeEvent) {
        if (loadType == "noNet"){
            loadData("refresh", false)
            unregisterNetworkReceiver()
        }
    }

    /**
     * Brings the music icon back in line with the stored setting after a change made elsewhere.
     */
    @Subscribe
    fun onChangeBgmEvent(event: BgmChangeEvent) {
        if (binding != null) {
            binding?.titleBar?.setEndButtonIcon(
                if (SettingsPrefs.isBgmSoundsOn()) {
                    SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_on)
                } else {
                    SkinHelper.getInstance().getDrawable(DrawableIds.ic_music_off)
                }
            )
        }
    }

    @Subscribe
    fun onCollectUpdateEvent(event: CollectUpdateEvent) {
        val position = event.position
        if (adapter.itemCount > position) {
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe
    fun onUpdateSelectEvent(topicSelectEvent: TopicSelectEvent) {
        // Video playback restarts when HomeActivity is not active and the mode check is false;
        // otherwise a TopicsRefreshEvent is posted. The row scan that follows runs in both cases.
        binding?.list?.postSafely(100) {
            val previousId = topicSelectEvent.previousId
            val currentId = topicSelectEvent.selectedId
            if (!HomeActivity.isActive()) {
                if (!LibraryFragment.isAldaTixMode()) {
                    VideoPlayer.stop()
                    VideoPlayer.playWithZenMode()
                    VideoPlayer.play()
                }
            } else {
                EventBus.getDefault().post(TopicsRefreshEvent())
            }
            if (adapter.itemCount <= 0) {
                return@postSafely
            }
            // Scans every row's sub_topics, marking the previous id "normal" and the current id
            // "select", and records the row index of each. For example, previous in row 3 and
            // current in row 5 notifies rows 3 and 5, while both in row 4 notifies row 4 once.
            var preIndex = -1
            var curIndex = -1
            val list = adapter.items
            var i = 0
            for (item in list) {
                if (item is ListItem<*, *>) {
                    val data = item.data
                    if (data is Topic) {
                        if (data.sub_topics != null) {
                            for (item1 in data.sub_topics!!) {
                                if (item1.id == previousId) {
                                    item1.type = "normal"
                                    preIndex = i
                                }
                                if (item1.id == currentId) {
                                    item1.type = "select"
                                    curIndex = i
                                }
                            }
                        }
                    }
                }
                i++
            }
            if (preIndex == curIndex && preIndex != -1) {
                //同一个没必要刷新
                adapter.notifyItemChanged(preIndex)
            } else {
                if (preIndex != -1) {
                    adapter.notifyItemChanged(preIndex)
                }
                if (curIndex != -1) {
                    adapter.notifyItemChanged(curIndex)
                }
            }
        }
    }

    /**
     * Reports the show event again on each resume, then scrolls to the last finished topic after
     * 200 ms if one is stored.
     */
    override fun onResume() {
        super.onResume()
        SceneScr().setEvent("show").send()
        val topicId = PrefsStore.getString("last_finish_topic_key")
        if (topicId != null && binding != null) {
            binding?.list?.postDelayed({ scrollToTopicById(topicId) }, 200L)
        }
    }

    /**
     * Only TopicItem rows are matched, not LocalTopicItem rows. The stored key is cleared after
     * the scan whether or not a row matched, so the scroll is attempted once.
     */
    private fun scrollToTopicById(id: String) {
        for (item in adapter.items) {
            if (item is TopicItem && item.data.id == id) {
                binding?.list?.smoothScrollToPosition(adapter.items.indexOf(item))
            }
        }
        // 滑动到目标后直接清空
        PrefsStore.putString("last_finish_topic_key", null)
    }

    /**
     * receiverRegistered records whether the receiver is registered, so onDestroy unregisters it
     * only when registerNetworkReceiver ran without a later unregister.
     */
    private val networkReceiver = NetworkChangeReceiver()
    private var receiverRegistered = false

    private fun registerNetworkReceiver() {
        // 注册网络变化接收器
        context?.registerReceiver(
            networkReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        receiverRegistered = true
    }

    private fun unregisterNetworkReceiver() {
        // 解注册网络变化接收器
        receiverRegistered = false
        // The flag is cleared before the call, so onDestroy will not unregister this receiver
        // again.
        context?.unregisterReceiver(networkReceiver)
    }
    /**
     * Unregisters the receiver if needed and removes the skin observer, calling onCreate on each
     * topic row inside a block that swallows errors. It then clears the shared pool, the overlay
     * images, the swipe callback and the scroll listeners. Finally it ends transitions on the
     * decor view and drops the shared-element transitions from both the window and the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiverRegistered) {
            unregisterNetworkReceiver()
        }
        try {
            SkinManager.getInstance().removeObserver(this)
            for (item in adapter.items) {
                if (item is LocalTopicItem) {
                    item.onCreate()
                    continue
                }
                if (item is TopicItem) {
                    item.onCreate()
                    continue
                }
            }
        } catch (ignored: Exception) {
        }
        sharedPool.clear()
        backgroundOverlay?.clearImages()
        binding?.group?.clearCallback()
        binding?.list?.clearOnScrollListeners()
        val decor = activity?.window?.decorView
        if (decor is ViewGroup) {
            TransitionManager.endTransitions(decor)
        }
        activity?.window?.sharedElementEnterTransition = null
        activity?.window?.sharedElementExitTransition = null
        sharedElementEnterTransition = null
        sharedElementReturnTransition = null
    }
}
