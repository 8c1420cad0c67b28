/*
 * Shows one tab of the user's gallery, either in-progress or completed pictures depending on
 * `data`, and pages them from the local database 20 rows at a time. `bind` stores the binding and
 * sets paddings and the load-more and scroll callbacks, then calls `loadData`. `loadData` fetches
 * the first page, and `loadMore` appends pages using the adapter's item count as the offset.
 * Colour-change LiveData events edit single rows in place and refresh the count title. Both the
 * count title and the page-show event are gated by an A/B flag, and a show event requested before
 * the count is known waits in `configEvent` until the count query finishes.
 */
package app.gallery2

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.abtest.ABTestManager2
import app.binding.MyGalleryListBinding
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.event.GalleryScrShowEvent
import app.extensions.send
import app.extensions.setPaddingTop
import app.extensions.setPaddingXY
import app.gallery.ImageUrlHelper
import app.model.ImageAlphaSpec
import app.res.DimenIds
import app.res.LayoutRes
import app.res.StringIds
import app.res.ViewIds
import app.ui2.BindingHolder
import app.ui2.ListItem
import app.util2.intToPx
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.library.entity.Logic
import gallery.GalleryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 画廊列表项
 */
class MyGalleryListViewItem(
    data: String?,
    context: Activity?,
    private val scope: LifecycleOwner
) : ListItem<String, MyGalleryListBinding>(data, context) {

    /**
     * The flag is read at most once per process and shared by every instance, so later A/B changes
     * are not picked up.
     */
    companion object {
        /** Pictures read from the database per page. */
        private const val PAGE_SIZE = 20

        /**
         * Enabled only when the remote string equals "a"; any other value, including a missing
         * one, turns the count title off.
         */
        private val countTitleFlagLazy = lazy { ABTestManager2.getString("mywork_list_data") == "a" }
        val isCountTitleEnabled: Boolean
            get() = countTitleFlagLazy.value

        /**
         * Returns the same value as `isCountTitleEnabled`; `bind` reads the enabled flag for
         * padding, while count and event logic read this one.
         */
        val isCountTitleVisible: Boolean
            get() = isCountTitleEnabled
    }

    /**
     * Assigned only in `bind`; methods that can run earlier check `isInitialized` and return.
     */
    private lateinit var mBinding: MyGalleryListBinding
    private var clickListener: ((View, GalleryEntity, String, Int) -> Unit)? = null
    /**
     * Only chooses the empty-state text; paging and thumbnail choice read `data` instead.
     */
    private lateinit var mType: String
    /**
     * Holds the latest page load; `loadData` cancels it first, while `loadMore` overwrites it
     * without cancelling.
     */
    private var job: Job? = null
    /**
     * Count query for the title; replaced on each `updateCountTitle` and cancelled on recycle.
     */
    private var countJob: Job? = null
    /**
     * True while a page load runs; `loadMore` returns early on it, so appends cannot overlap.
     */
    private var isLoading = false
    /**
     * Null until the first count query completes; `reportPageEvent` treats null as "not yet
     * known".
     */
    private var total: Int? = null
    /**
     * Sum of scroll offsets, used to move the count title up with the list content.
     */
    private var scrollY = 0F

    private val itemWidthLazy = lazy { calculateItemWidth() }
    private val topPaddingLazy = lazy { calculateTopPadding(context) }
    /**
     * Show event waiting for the total; sent and cleared by `updateCountTitle`.
     */
    private var configEvent: GalleryScrShowEvent? = null
    /**
     * One-shot gate: `loadData` clears it, so a second refresh loads nothing until
     * `setCanLoadData(true)` is called again.
     */
    private var canReadData = true

    // 颜色变化观察者
    private val colorImgObserver = Observer<ColorImgChangeEvent> { event ->
        onColorChange(event)
    }

    // 图片透明度变化观察者
    private val progressObserver = Observer<ImageAlphaSpec> { event ->
        if (::mBinding.isInitialized) {
            // Alpha changes are applied by picture id to whichever row holds it.
            mBinding.recyclerView.setItemAlpha(event.id, event.alpha)
        }
    }

    /**
     * Both observers live until the owner's ON_DESTROY. The colour observer is also added in
     * `onAttached` and removed in `onRecycled`, and LiveData ignores re-adding the same
     * forever-observer.
     */
    init {
        ColorSourceLoadHelper.imgChangeLiveData.observeForever(colorImgObserver)
        ColorSourceLoadHelper.imgAlphaLiveData.observeForever(progressObserver)
        scope.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                ColorSourceLoadHelper.imgChangeLiveData.removeObserver(colorImgObserver)
                ColorSourceLoadHelper.imgAlphaLiveData.removeObserver(progressObserver)
            }
        })
    }

    override fun getLayoutId(): Int = LayoutRes.item_common_list_view

    /**
     * Returns 0 when the count title is hidden or there is no context, otherwise the s38
     * dimension.
     */
    fun getBottomSpace(): Int {
        if (!isCountTitleVisible) return 0
        val ctx = context2 ?: return 0
        return ctx.resources.getDimensionPixelOffset(DimenIds.s38)
    }

    override fun bind(binding: MyGalleryListBinding?, realData: String?, position: Int) {
        // A null tab key falls back to the in-progress tab.
        mType = realData ?: "inProgressType"
        binding?.let {
            this.mBinding = it
            // A listener applies only if it was set before `bind`; setting it later does not reach
            // the list.
            clickListener?.let { listener ->
                it.recyclerView.setClickListener(listener)
            }
            if (mType == "inProgressType") {
                it.root.findViewById<AppCompatTextView>(ViewIds.tv_empty).text =
                    context2!!.getString(StringIds.mygallery_proress_empty_desc)
            } else {
                it.root.findViewById<AppCompatTextView>(ViewIds.tv_empty).text =
                    context2!!.getString(StringIds.mygallery_complete_empty_desc)
            }
        }

        // The 54dp top padding leaves room for the count title above the first row; 16dp is used
        // when there is no title.
        val topPadding = if (isCountTitleEnabled) 54.intToPx() else 16.intToPx()
        mBinding.recyclerView.setPaddingTop(topPadding)
        mBinding.messageText.setPaddingXY(getTopPadding())

        // 设置分页回调
        mBinding.recyclerView.preloadLimit = 10
        mBinding.recyclerView.isCanLoadMore = true
        // The list calls this once the user scrolls within `preloadLimit` rows of the end.
        mBinding.recyclerView.mLoadMore = {
            loadMore()
        }

        // 设置滚动位置跟踪
        mBinding.recyclerView.mScroller = { viewOffset ->
            scrollY += viewOffset
            mBinding.messageText.y = -scrollY
        }

        // Runs last so that the callbacks and paddings exist before any items arrive.
        loadData()
    }

    fun getPageName(): String {
        return if (data == "inProgressType") {
            "gallery_coloring_scr"
        } else {
            "gallery_finished_scr"
        }
    }

    fun getItemWidth(): Int = itemWidthLazy.value

    private fun getTopPadding(): Int = topPaddingLazy.value

    /**
     * 上报页面事件
     */
    fun reportPageName(lastPageName: String) {
        reportPageEvent(lastPageName)
    }

    /**
     * 滚动到顶部
     */
    fun scrollToTop(isNeedAnim: Boolean = false) {
        // Does nothing before binding or on an empty list; otherwise it also resets the title
        // offset to match the top position.
        if (::mBinding.isInitialized && mBinding.recyclerView.adapter?.itemCount ?: 0 > 0) {
            if (isNeedAnim) {
                mBinding.recyclerView.smoothScrollToPosition(0)
            } else {
                mBinding.recyclerView.scrollToPosition(0)
            }
            scrollY = 0F
            mBinding.messageText.y = 0F
        }
    }

    fun setClickListener(listener: (View, GalleryEntity, String, Int) -> Unit) {
        this.clickListener = listener
    }

    fun setCanLoadData(canReadData: Boolean) {
        this.canReadData = canReadData
    }

    override fun onAttached(holder: BindingHolder<*>) {
        super.onAttached(holder)
        ColorSourceLoadHelper.imgChangeLiveData.observeForever(colorImgObserver)
    }

    /**
     * Recycling cancels only the count query; a running page job keeps going on `lifecycleScope`.
     */
    override fun onRecycled(holder: BindingHolder<*>) {
        super.onRecycled(holder)
        ColorSourceLoadHelper.imgChangeLiveData.removeObserver(colorImgObserver)
        countJob?.cancel()
    }

    /**
     * A "small" grade gives s20, "large" gives s24, and any other grade gives s16.
     */
    private fun calculateTopPadding(ctx: Activity?): Int {
        if (ctx == null) return 0
        val grade = App.utils.getSizeGrade()
        return if (grade == "small") {
            ctx.resources.getDimensionPixelOffset(DimenIds.s20)
        } else if (grade == "large") {
            ctx.resources.getDimensionPixelOffset(DimenIds.s24)
        } else {
            ctx.resources.getDimensionPixelOffset(DimenIds.s16)
        }
    }

    private fun calculateItemWidth(): Int {
        // Falls back to the application context when the activity is gone.
        return ImageUrlHelper.calcColumnSize(context2 ?: App.utils.application)
    }

    /** Loads the tab's first page again (the fragment calls it when the tab is shown or data changed). */
    fun refreshData() {
        loadData()
    }

    /**
     * Requires a bound view and an open `canReadData` gate; it restarts paging from offset 0.
     */
    private fun loadData() {
        if (!::mBinding.isInitialized) return
        if (!canReadData) return

        isLoading = true
        canReadData = false
        // Cancelling the previous first-page job keeps a slower old result from overwriting the
        // new list.
        job?.cancel()

        // 重置分页回调
        mBinding.recyclerView.isCanLoadMore = true

        // `lifecycleScope` cancels the job when the owner is destroyed.
        job = scope.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                val dao = AppDatabaseHolder.instance.database.getFriendDao()
                val dataList = if (data == "inProgressType") {
                    dao.getInProgressPage(0, PAGE_SIZE)
                } else {
                    dao.getCompletedPage(0, PAGE_SIZE)
                }
                // Fills `logic` in place on the loaded rows before they are wrapped, so entities
                // see the bonus tag.
                applyBonusLogic(dataList)
                buildGalleryEntities(dataList)
            }

            // Replaces the whole list, unlike `setItems` in `loadMore`.
            mBinding.recyclerView.submitItems(items, mBinding.overlayView)
            isLoading = false
        }

        // The count query runs alongside the page load without waiting for it.
        updateCountTitle()
    }

    private fun loadMore() {
        if (!::mBinding.isInitialized) return
        if (isLoading) return
        // The offset equals the rows already shown; for example, after a first page of 20, it
        // fetches rows 20–39. With no adapter it returns without loading.
        val currentCount = mBinding.recyclerView.adapter?.itemCount ?: return

        isLoading = true

        job = scope.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                val dao = AppDatabaseHolder.instance.database.getFriendDao()
                val dataList = if (data == "inProgressType") {
                    dao.getInProgressPage(currentCount, PAGE_SIZE)
                } else {
                    dao.getCompletedPage(currentCount, PAGE_SIZE)
                }
                applyBonusLogic(dataList)
                buildGalleryEntities(dataList)
            }

            isLoading = false

            // An empty page stops further load-more calls until `loadData` turns it back on.
            if (items.isEmpty()) {
                mBinding.recyclerView.isCanLoadMore = false
            } else {
                mBinding.recyclerView.setItems(items)
            }
        }
    }

    /**
     * Null input yields an empty list. For in-progress items with progress above 0, it uses the
     * cached local thumbnail if it exists, else a sized thumbnail URL; with progress 0 it uses the
     * raw thumbnail. Completed items use the cached thumbnail, else a sized `compete_url`.
     */
    private fun buildGalleryEntities(dataList: List<ImgDetailEntity>?): List<GalleryEntity> {
        val entities = mutableListOf<GalleryEntity>()
        dataList?.let {
            for (itemEntity in it) {
                val galleryEntity = GalleryEntity(imgEntity = itemEntity)

                val thumbPath: String?
                if (data == "inProgressType") {
                    if (itemEntity.progress > 0) {
                        val thumbFile = ColorFlowFiles.getThumbCacheFile(itemEntity.id)
                        thumbPath = if (thumbFile.exists()) {
                            thumbFile.absolutePath
                        } else {
                            ImageUrlHelper.urlForSize(itemEntity.thumbnail ?: "", getItemWidth())
                        }
                    } else {
                        thumbPath = itemEntity.thumbnail
                    }
                } else {
                    val thumbFile = ColorFlowFiles.getThumbCacheFile(itemEntity.id)
                    if (thumbFile.exists()) {
                        thumbPath = thumbFile.absolutePath
                    } else {
                        thumbPath = ImageUrlHelper.urlForSize(
                            itemEntity.compete_url ?: "",
                            getItemWidth()
                        )
                    }
                }
                galleryEntity.showThumb = thumbPath
                entities.add(galleryEntity)
            }
        }
        return entities
    }

    /**
     * Reads the whole daily table on each page. Only rows whose `logic` is null are touched: they
     * get an "is_bonus" Logic when their id is in that table and stay null otherwise.
     */
    private fun applyBonusLogic(dataList: List<ImgDetailEntity>?) {
        val db = AppDatabaseHolder.instance.database
        val allBonus = db.getDailyDao().getAll()
        dataList?.let {
            for (item in it) {
                if (item.logic == null) {
                    val bonusEntity = allBonus.find { bonus -> bonus.id == item.id }
                    val logic = if (bonusEntity != null) {
                        Logic(0, null, arrayListOf("is_bonus"))
                    } else null
                    item.logic = logic
                }
            }
        }
    }

    private fun updateCountTitle() {
        // With the title off, the text is hidden and no count query runs, so `total` stays null.
        if (!isCountTitleVisible) {
            mBinding.messageText.visibility = View.GONE
            return
        }
        countJob?.cancel()
        countJob = scope.lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                val dao = AppDatabaseHolder.instance.database.getFriendDao()
                if (data == "inProgressType") dao.countInProgressRange() else dao.countCompleted()
            }
            total = count
            // For a positive count, any waiting show event is sent with the count, and the title
            // reads the string plus ": 7" for a count of 7. A zero count drops the waiting event
            // unsent and hides the title.
            if (count > 0) {
                configEvent?.let { evt ->
                    (evt.setDetail(count.toString())).send()
                }
                configEvent = null
                mBinding.messageText.visibility = View.VISIBLE
                val title = context2!!.getString(StringIds.my_work_count_title) + ": $count"
                mBinding.messageText.text = title
            } else {
                configEvent = null
                mBinding.messageText.visibility = View.GONE
            }
        }
    }

    private fun onColorChange(event: ColorImgChangeEvent) {
        if (!::mBinding.isInitialized) return
        // Every event type refreshes the count, even before the row edit below.
        updateCountTitle()

        when (event.type) {
            "gallery_restart" -> {
                // Restarting a picture adds it to the in-progress tab and removes it from the
                // completed tab.
                if (data == "inProgressType") {
                    scope.lifecycleScope.launchWhenCreated {
                        mBinding.recyclerView.notifyAndAddItem(event.id, event.progress)
                    }
                } else {
                    mBinding.recyclerView.removeItem(event.id)
                }
            }

            "gallery_delete" -> {
                // A non-empty `ids` list removes each id; otherwise only the single `event.id` is
                // removed.
                val idList = event.ids
                if (!idList.isNullOrEmpty()) {
                    for (id in idList) {
                        mBinding.recyclerView.removeItem(id)
                    }
                } else {
                    mBinding.recyclerView.removeItem(event.id)
                }
            }

            "color_sync_local_thumb" -> {
                if (data == "inProgressType") {
                    mBinding.recyclerView.refreshItemImage(event.id)
                }
            }

            "color_complete" -> {
                // Completion moves the picture: removed from in-progress, added to completed.
                if (data == "inProgressType") {
                    mBinding.recyclerView.removeItem(event.id)
                } else {
                    scope.lifecycleScope.launchWhenCreated {
                        mBinding.recyclerView.notifyAndAddItem(event.id, event.progress)
                    }
                }
            }

            "color_sync_remote_complete" -> {
            }

            else -> {
                // Any other event type adds or updates the row only on the in-progress tab.
                if (data == "inProgressType") {
                    scope.lifecycleScope.launch {
                        mBinding.recyclerView.notifyAndAddItem(event.id, event.progress)
                    }
                }
            }
        }
    }

    private fun reportPageEvent(lastSelectPageName: String) {
        // With the title off, no event is built. An unknown count defers the event, a positive
        // count sends it now, and zero sends nothing.
        if (isCountTitleVisible) {
            val count = total
            val evt = GalleryScrShowEvent()
                .setSource(lastSelectPageName)
                .setScrName(getPageName())
            if (count == null) {
                configEvent = evt
            } else if (count > 0) {
                (evt.setDetail(count.toString())).send()
            }
        }
    }
}
