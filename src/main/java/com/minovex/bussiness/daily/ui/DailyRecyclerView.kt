/*
 * Shows the daily feed as a grid by turning lists of DailyContent into adapter rows: a banner for
 * the first content of an empty list, a DailyTitle whenever the parsed month or year changes, and
 * a DailyContentItem per content. loadData and appendData both append to the same ItemAdapter2 and
 * share showMonth, while loadData also keeps its year in loadShowYear between calls, so a later
 * non-refresh call carries on the month sequence instead of repeating a title. The layout manager
 * and span lookup are picked once by DailyV2Fragment.isRedPointEnabled(), and the span count is
 * reset from OrientationManager while the view is attached. Other methods find rows by date string
 * to scroll to or partially rebind them, reload image states from the puzzle database, and report
 * visible rows.
 */
package com.minovex.bussiness.daily.ui

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.beltavo.ShowCountTracker
import com.minovex.bussiness.color.entity.ImgStateEntity
import com.minovex.bussiness.common.ui.FlingRecyclerView
import com.minovex.bussiness.common.uikit.DailyScrollSlowGridLayoutManager
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.daily.entity.DailyContent
import daily.DailyV2Fragment
import app.database.AppDatabaseHolder
import data.date.LocalDay
import app.extensions.mainHandler
import app.orientation.OrientationManager
import app.daily.recommend2.DailyTitle
import app.storage.DateUtils
import app.toast.LoadingFooterAdapter
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.lazyValue
import daily.viewmodel.DailyViewModel

class DailyRecyclerView(context: Context, attrs: AttributeSet?) :
    FlingRecyclerView(context, attrs) {

    companion object {
        /**
         * Marker payload passed to notifyItemChanged by refreshDate; one shared instance serves
         * every such call.
         */
        val refreshPayload = Object()
    }

    /**
     * One listener for every banner and content row; rows built before setClickCallback still
     * reach the latest callback, because the forwarders read this field at click time.
     */
    private var clickCallback: ((DailyContent, Int, View, FloatArray, IntArray) -> Unit)? =
        null

    /**
     * Month of the last title decision, kept across loadData and appendData calls and only
     * assigned inside their loops, so a refresh does not clear it.
     */
    var showMonth: String? = null
        private set

    /**
     * Year paired with showMonth, saved only by loadData at the end of each call.
     */
    private var loadShowYear: String? = null

    /**
     * First used by the setAdapter call in init.
     */
    private val mAdapter: ItemAdapter2<ListItem<*, *>> by lazy {
        createAdapter()
    }

    private val mLayoutManager: GridLayoutManager by lazy {
        createLayoutManager()
    }

    /**
     * Registered on attach and removed on detach through this same property.
     */
    private val screenRotateObserver: Observer<Int> by lazyValue {
        createScreenRotateObserver()
    }

    /**
     * Starts true so the first V2 appendData refreshes today's row; appendData clears it and only
     * enableScrollToToday sets it again.
     */
    private var pendingScrollToToday = true  // 下次追加数据后刷新今天的内容

    init {
        setAdapter(mAdapter)
        setLayoutManager(mLayoutManager)
        // With no item animator, range inserts and refreshPayload changes update rows without
        // change animations.
        itemAnimator = null
        // Keeps focus from moving into the rows' child views.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun createAdapter(): ItemAdapter2<ListItem<*, *>> {
        return ItemAdapter2(context, arrayListOf())
    }

    /**
     * Both branches size the grid from OrientationManager.adjustedScreenType and give the span
     * lookup this view and its manager; only the class pair differs by mode.
     */
    private fun createLayoutManager(): GridLayoutManager {
        return if (DailyV2Fragment.isRedPointEnabled()) {
            DailyScrollSlowGridLayoutManager(
                context,
                OrientationManager.adjustedScreenType
            ).also {
                it.spanSizeLookup = DailyScrollSpanSizeLookup(this, it)
            }
        } else {
            ScrollSlowGridLayoutManager(
                context,
                OrientationManager.adjustedScreenType
            ).also {
                it.spanSizeLookup = ScrollSlowSpanSizeLookup(this, it)
            }
        }
    }

    private fun createScreenRotateObserver(): Observer<Int> = Observer {
        onScreenRotate(it)
    }

    /**
     * The argument is ignored: the span count is read again from OrientationManager, and
     * requestLayout makes the grid lay out with it.
     */
    private fun onScreenRotate(i: Int) {
        mLayoutManager.setSpanCount(OrientationManager.adjustedScreenType)
        requestLayout()
    }

    private fun notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged()
    }

    // 局部刷新今天的内容
    private fun scrollToToday() {
        // Only rebinds today's row through refreshDate; the scroll position does not change.
        refreshDate(LocalDay.currentDay())
    }

    fun getMyAdapter(): ItemAdapter2<ListItem<*, *>> {
        return mAdapter
    }

    fun getMyLayoutManager(): GridLayoutManager {
        return mLayoutManager
    }

    // 下次追加数据后重新刷新今天的内容
    fun enableScrollToToday() {
        pendingScrollToToday = true
    }

    // 移除末尾的占位项
    fun removeTrailingPlaceholder() {
        // The itemCount check avoids getItem(-1) on an empty adapter, and only a footer in the
        // last position is removed, which is where addPlaceholder puts it.
        if (mAdapter.itemCount != 0 && mAdapter.getItem(mAdapter.itemCount - 1) is LoadingFooterAdapter) {
            mAdapter.removeItem(mAdapter.itemCount - 1)
        }
    }

    // 通知完全可见的 item
    fun notifyVisibleItemsShown() {
        val itemCount = mAdapter.itemCount
        if (itemCount <= 0) return

        // 获取第一个完全可见的 item
        var firstVisible = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        // With no completely visible row both positions are -1; first is clamped to 0, so the
        // range 0..-1 is empty and nothing is reported.
        if (firstVisible < 0) {
            firstVisible = 0
        }
        val lastVisible = mLayoutManager.findLastCompletelyVisibleItemPosition()
        for (i in firstVisible..lastVisible) {
            if (i >= itemCount) continue
            when (val item = mAdapter.items[i]) {
                is DailyContentItem -> item.reportShowIfVisible()
                is DailyBannerDelegate -> item.reportExposure()
            }
        }
    }

    // 滚动到指定日期的内容
    fun scrollToDate(date: LocalDay) {
        val position = findPositionOf(date)
        if (position != null) {
            // The smooth scroll runs inside a vertical non-touch nested scroll, so
            // nested-scrolling parents are told of a scroll that touch did not start.
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
            // Nothing happens when no row has this date.
            smoothScrollToPosition(position)
            stopNestedScroll()
        }
    }

    // 局部刷新指定日期的内容
    fun refreshDate(date: LocalDay) {
        val position = findPositionOf(date)
        if (position != null) {
            mAdapter.notifyItemChanged(position, refreshPayload)
        }
    }

    // 查找指定日期的位置
    private fun findPositionOf(date: LocalDay): Int? {
        // Rows are matched by comparing date.toString() with DailyContent.daily as strings, so
        // both must use the same format; the first match wins, and banner, title and footer rows
        // are never returned.
        val key = date.toString()
        mAdapter.itemCount.let { size ->
            for (i in 0 until size) {
                val d = mAdapter.getItem(i)
                if (d is DailyContentItem && d.data.daily == key) {
                    return i
                }
            }
        }
        return null
    }

    // 更新图片状态
    fun updateImageStates() {
        mAdapter.items?.let {
            if (mAdapter.items.size <= 0) {
                return
            }
            // One id per banner or content row, taken from its first detail; titles and footers
            // add nothing.
            val ids = mutableListOf<String>()
            for (item in mAdapter.items) {
                when (item) {
                    is DailyContentItem -> ids.add(item.data.detail[0].id)
                    is DailyBannerDelegate -> ids.add(item.data.detail[0].id)
                }
            }
            // All ids go to the puzzle DAO in a single query.
            val states =
                AppDatabaseHolder.instance
                    .database
                    .getPuzzleDao()
                    .findStatesByIds(ids.toTypedArray())
            if (states != null) {
                // Keyed by state id for fillImageData; if an id appears twice, the later state
                // replaces the earlier one.
                val map = ArrayMap<String, ImgStateEntity?>()
                for (state in states) {
                    map.put(state.id, state)
                }
                for (item in mAdapter.items) {
                    when (item) {
                        is DailyContentItem -> DailyViewModel.fillImageData(
                            item.data,
                            map
                        )
                        is DailyBannerDelegate -> DailyViewModel.fillImageData(
                            item.data,
                            map,
                            true
                        )
                    }
                }
                // Row data is changed first, then one full notifyDataSetChanged is posted through
                // mainHandler; when the query returns null nothing is notified.
                mainHandler.post {
                    notifyAdapterChanged()
                }
            }
        }
    }

    fun setClickCallback(callback: (DailyContent, Int, View, FloatArray, IntArray) -> Unit) {
        clickCallback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rotation changes reach this view only between attach and detach.
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationListener(screenRotateObserver)
        mAdapter.items.forEach { (it as? DailyBannerDelegate)?.onCreate() }
    }

    // 在末尾添加占位项
    fun addPlaceholder() {
        // Added at the current end, so removeTrailingPlaceholder later finds it as the last row.
        mAdapter.add(mAdapter.itemCount, LoadingFooterAdapter(context))
    }

    // 加载数据
    fun loadData(list: List<DailyContent>, isRefresh: Boolean) {
        val items = mutableListOf<ListItem<*, *>>()
        if (isRefresh) {
            // Clearing first leaves the adapter empty, so the first kept content of a refresh
            // becomes the banner.
            mAdapter.replaceAll(items)
        }
        // showYear is local and restarts as null on a refresh, otherwise it carries on from the
        // previous call like showMonth, so the month/year check below compares against both.
        var showYear: String? = if (isRefresh) null else loadShowYear
        // Holders are kept even with no detail; the index counts kept contents only, so when the
        // first input is dropped the next one becomes the banner.
        for ((i, content) in list.filter { it.isHolder || it.detail.isNotEmpty() }.withIndex()) {
            // Only the first content of a call into an empty list becomes the banner. It is not
            // also added as a DailyContentItem, so 5 contents give a banner plus 4 items and their
            // titles.
            if (i == 0 && mAdapter.items.size == 0) {
                items.add(DailyBannerDelegate(content, context) { data, position, view, location, thumbSize ->
                    forwardClickForAdd(
                        data,
                        position,
                        view,
                        location,
                        thumbSize
                    )
                })
                continue
            }
            // Content whose date does not parse gets no showDay and no title, but is still added
            // as a DailyContentItem below.
            DateUtils.parseTime(content.daily)?.let { time ->
                val date = DailyDate.fromTime(resources, time.toLong())
                // showDay is written onto the caller's DailyContent object.
                content.showDay = date.day

                // 检测月份切换或年份切换
                if (showMonth == null || date.month != showMonth || date.year != showYear) {
                    showMonth = date.month
                    showYear = date.year

                    // 按年月显示月标题
                    val text = DateUtils.getMonth(time)
                    items.add(
                        DailyTitle(
                            text,
                            context
                        )
                    )
                }
            }
            // 加载新的内容
            items.add(DailyContentItem(context, content) { data, position, view, location, thumbSize ->
                forwardClickForItem(
                    data,
                    position,
                    view,
                    location,
                    thumbSize
                )
            })
        }

        // Saved so the next non-refresh call compares against this call's last year.
        loadShowYear = showYear
        mAdapter.items.also {
            val size = it.size
            // New rows go after everything already present: with 10 rows and 3 new ones, positions
            // 10 to 12 are inserted and only that range is notified.
            it.addAll(size, items)
            mAdapter.notifyItemRangeInserted(size, items.size)
        }
    }

    /**
     * The click is dropped when no callback is set.
     */
    private fun forwardClickForAdd(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

    /**
     * Same forwarding as forwardClickForAdd, used by content rows from loadData.
     */
    private fun forwardClickForItem(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

    // 刷新数据
    fun appendData(list: List<DailyContent>, isRefresh: Boolean) {
        val items = mutableListOf<ListItem<*, *>>()
        // V2 模式下总是清空现有数据
        if (isRefresh || DailyV2Fragment.isRedPointEnabled()) {
            mAdapter.replaceAll(items)
        }
        // showYear starts null on every call, so the first dated content of each call takes the
        // title branch and resets showMonth, whatever loadShowYear holds.
        var showYear: String? = null
        for ((i, content) in list.filter { it.isHolder || it.detail.isNotEmpty() }.withIndex()) {
            // V2 模式下不显示 Banner
            if (!DailyV2Fragment.isRedPointEnabled() && i == 0 && mAdapter.items.size == 0) {
                items.add(DailyBannerDelegate(content, context) { data, position, view, location, thumbSize ->
                    forwardClickForUpdate(
                        data,
                        position,
                        view,
                        location,
                        thumbSize
                    )
                })
                continue
            }
            DateUtils.parseTime(content.daily)?.let { time ->
                val date = DailyDate.fromTime(resources, time.toLong())
                content.showDay = date.day

                // 检测月份切换或年份切换
                if (showMonth == null || date.month != showMonth || date.year != showYear) {
                    showMonth = date.month
                    showYear = date.year

                    // V2 模式下不显示月份标题
                    if (!DailyV2Fragment.isRedPointEnabled()) {
                        // 按年月显示月标题
                        val text = DateUtils.getMonth(time)
                        items.add(
                            DailyTitle(
                                text,
                                context
                            )
                        )
                    }
                }
            }
            // 加载新的内容
            items.add(DailyContentItem(context, content) { data, position, view, location, thumbSize ->
                forwardClickForRefresh(
                    data,
                    position,
                    view,
                    location,
                    thumbSize
                )
            })
        }

        mAdapter.items.also {
            val size = it.size
            it.addAll(size, items)
            mAdapter.notifyItemRangeInserted(size, items.size)
        }

        // V2 模式下，数据加载完成后刷新一次今天的内容
        if (DailyV2Fragment.isRedPointEnabled() && pendingScrollToToday) {
            // Deferred with post, and the flag is cleared at once so later appends skip it until
            // enableScrollToToday is called again.
            post {
                scrollToToday()
            }
            pendingScrollToToday = false
        }
    }

    /**
     * Same forwarding, used by the banner built in appendData.
     */
    private fun forwardClickForUpdate(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

    /**
     * Same forwarding, used by content rows built in appendData.
     */
    private fun forwardClickForRefresh(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

    fun updateProgress() {
        try {
            // Uses partly visible positions, unlike notifyVisibleItemsShown, which uses only
            // completely visible ones.
            val firstPos = mLayoutManager.findFirstVisibleItemPosition()
            val lastPos = mLayoutManager.findLastVisibleItemPosition()
            // Nothing is reported unless at least one position is visible.
            if (firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
                return
            }
            for (i in firstPos..lastPos) {
                mAdapter.getItem(i).let { item ->
                    if (item is DailyContentItem) {
                        // Id and progress both come from the first detail; a missing progress is
                        // recorded as 0f.
                        val id = item.data?.detail?.get(0)?.id
                        if (id != null) {
                            val progress = item.data?.detail?.get(0)?.resource?.progress ?: 0f
                            ShowCountTracker.recordShow(id, progress)
                        }
                    } else if (item is DailyBannerDelegate) {
                        val id = item.data?.detail?.get(0)?.id
                        if (id != null) {
                            val progress = item.data?.detail?.get(0)?.resource?.progress ?: 0f
                            ShowCountTracker.recordShow(id, progress)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
