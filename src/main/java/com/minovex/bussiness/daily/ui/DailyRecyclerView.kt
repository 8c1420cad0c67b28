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
import app.util2.lazyValue
import daily.viewmodel.DailyViewModel

class DailyRecyclerView(context: Context, attrs: AttributeSet?) :
    FlingRecyclerView(context, attrs) {

    companion object {
        /**
         * Identity token passed as the payload of notifyItemChanged, so a bind can tell a partial
         * refresh from a full rebind.
         */
        val refreshPayload = Object()
    }

    /**
     * Clicks are dropped while this is null.
     */
    private var clickCallback: ((DailyContent, Int, View, FloatArray, IntArray) -> Unit)? =
        null

    var showMonth: String? = null
        private set

    private val mAdapter: ItemAdapter2<Any> by lazy {
        createAdapter()
    }

    private val mLayoutManager: GridLayoutManager by lazy {
        createLayoutManager()
    }

    private val screenRotateObserver: Observer<Int> by lazyValue {
        createScreenRotateObserver()
    }

    /**
     * This starts true so the first V2 appendData refreshes today once.
     */
    private var pendingScrollToToday = true  // 下次追加数据后刷新今天的内容

    init {
        setAdapter(mAdapter)
        setLayoutManager(mLayoutManager)
        // Without an animator, payload refreshes and full reloads redraw in place.
        itemAnimator = null
        // Children never take focus.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun createAdapter(): ItemAdapter2<Any> {
        return ItemAdapter2(context, arrayListOf())
    }

    private fun createLayoutManager(): GridLayoutManager {
        return if (DailyV2Fragment.isRedPointEnabled()) {
            DailyScrollSlowGridLayoutManager(
                context,
                OrientationManager.adjustedScreenType
            ).also {
                it.applySpanSizeLookup(
                    DailySpanSizeLookup(
                        this,
                        it
                    )
                )
            }
        } else {
            ScrollSlowGridLayoutManager(
                context,
                OrientationManager.adjustedScreenType
            ).also {
                it.applySpanSizeLookup(ScrollSlowSpanSizeLookup(this, it))
            }
        }
    }

    private fun createScreenRotateObserver(): Observer<Int> = Observer {
        onScreenRotate(it)
    }

    private fun onScreenRotate(i: Int) {
        // The span count is re-read from the current screen type, and the observed value is not
        // used.
        mLayoutManager.setSpanCount(OrientationManager.adjustedScreenType)
        requestLayout()
    }

    private fun notifyAdapterChanged() {
        mAdapter.notifyDataSetChanged()
    }

    // 局部刷新今天的内容
    private fun scrollToToday() {
        refreshDate(LocalDay.currentDay())
    }

    fun getMyAdapter(): ItemAdapter2<Any> {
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
        // The empty check avoids reading index -1. The footer is removed only while it is still
        // the last item.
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
        // A result of -1 means no item is completely visible. If the last position is also -1, the
        // range 0..-1 is empty.
        if (firstVisible < 0) {
            firstVisible = 0
        }
        val lastVisible = mLayoutManager.findLastCompletelyVisibleItemPosition()
        for (i in firstVisible..lastVisible) {
            // This skips positions beyond the current item count.
            if (i >= itemCount) continue
            when (val item = mAdapter.listData[i]) {
                is DailyItem -> item.reportShowIfVisible()
                is BannerItem -> item.reportExposure()
            }
        }
    }

    // 滚动到指定日期的内容
    fun scrollToDate(date: LocalDay) {
        val position = findPositionOf(date)
        if (position != null) {
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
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
        // Items match by date.toString() against content.daily, and the first match wins. Null
        // comes back when no item carries that date.
        val key = date.toString()
        mAdapter.itemCount.let { size ->
            for (i in 0 until size) {
                val d = mAdapter.getItem(i)
                if (d is DailyItem && d.realData.daily == key) {
                    return i
                }
            }
        }
        return null
    }

    // 更新图片状态
    fun updateImageStates() {
        mAdapter.listData?.let {
            if (mAdapter.listData.size <= 0) {
                return
            }
            val ids = mutableListOf<String>()
            for (item in mAdapter.listData) {
                when (item) {
                    is DailyItem -> ids.add(item.realData.detail[0].id)
                    is BannerItem -> ids.add(item.realData.detail[0].id)
                }
            }
            val states =
                AppDatabaseHolder.instance
                    .database
                    .getPuzzleDao()
                    .findStatesByIds(ids.toTypedArray())
            if (states != null) {
                val map = ArrayMap<String, ImgStateEntity>()
                for (state in states) {
                    // If two states share an id, the later one replaces the earlier.
                    map.put(state.id, state)
                }
                for (item in mAdapter.listData) {
                    when (item) {
                        is DailyItem -> DailyViewModel.fillImageData(
                            item.realData,
                            map
                        )
                        is BannerItem -> DailyViewModel.fillImageData(
                            item.realData,
                            map,
                            true
                        )
                    }
                }
                // Only the adapter notification is posted to the main thread; the query above runs
                // on the caller's thread.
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
        // This is paired with removal on detach, so the manager holds this observer only while the
        // view is attached.
        OrientationManager.addOrientationObserver(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationObserver(screenRotateObserver)
    }

    // 在末尾添加占位项
    fun addPlaceholder() {
        mAdapter.addItem(mAdapter.itemCount, LoadingFooterAdapter(context))
    }

    // 加载数据
    fun loadData(list: List<DailyContent>, isRefresh: Boolean) {
        val items = mutableListOf<Any>()
        if (isRefresh) {
            mAdapter.setList(items)
        }
        // showYear is local and restarts as null on every call, while showMonth is a field kept
        // across calls, so the month/year check below compares against both.
        var showYear: String? = null
        for ((i, content) in list.withIndex()) {
            // Only the first content of a call into an empty list becomes the banner. It is not
            // also added as a DailyItem, so 5 contents give a banner plus 4 items and their
            // titles.
            if (i == 0 && mAdapter.listData.size == 0) {
                items.add(BannerItem(content, context) { data, position, view, location, thumbSize ->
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
            // as a DailyItem below.
            DateUtils.parseTime(content.daily)?.let { time ->
                val date = DailyDate.fromTime(resources, time.toLong())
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
            items.add(DailyItem(context, content) { data, position, view, location, thumbSize ->
                forwardClickForItem(
                    data,
                    position,
                    view,
                    location,
                    thumbSize
                )
            })
        }

        mAdapter.listData.also {
            val size = it.size
            // Size is read before the add, so the notified range covers exactly the new items at
            // the end.
            it.addAll(size, items)
            mAdapter.notifyItemRangeInserted(size, items.size)
        }
    }

    private fun forwardClickForAdd(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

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
        val items = mutableListOf<Any>()
        // V2 模式下总是清空现有数据
        if (isRefresh || DailyV2Fragment.isRedPointEnabled()) {
            mAdapter.setList(items)
        }
        var showYear: String? = null
        for ((i, content) in list.withIndex()) {
            // V2 模式下不显示 Banner
            if (!DailyV2Fragment.isRedPointEnabled() && i == 0 && mAdapter.listData.size == 0) {
                items.add(BannerItem(content, context) { data, position, view, location, thumbSize ->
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
            items.add(DailyItem(context, content) { data, position, view, location, thumbSize ->
                forwardClickForRefresh(
                    data,
                    position,
                    view,
                    location,
                    thumbSize
                )
            })
        }

        mAdapter.listData.also {
            val size = it.size
            it.addAll(size, items)
            mAdapter.notifyItemRangeInserted(size, items.size)
        }

        // V2 模式下，数据加载完成后刷新一次今天的内容
        if (DailyV2Fragment.isRedPointEnabled() && pendingScrollToToday) {
            post {
                scrollToToday()
            }
            pendingScrollToToday = false
        }
    }

    private fun forwardClickForUpdate(
        data: DailyContent,
        position: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        clickCallback?.invoke(data, position, view, location, thumbSize)
    }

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
        // Any exception, such as an empty detail list or a stale position, is swallowed and ends
        // the loop for the rest of the range.
        try {
            val firstPos = mLayoutManager.findFirstVisibleItemPosition()
            val lastPos = mLayoutManager.findLastVisibleItemPosition()
            // Nothing is reported unless at least two distinct positions are visible.
            if (firstPos < 0 || lastPos < 0 || firstPos >= lastPos) {
                return
            }
            for (i in firstPos..lastPos) {
                mAdapter.getItem(i).let { item ->
                    if (item is DailyItem) {
                        val id = item.realData?.detail?.get(0)?.id
                        if (id != null) {
                            // Missing progress is reported as 0.
                            val progress = item.realData?.detail?.get(0)?.resource?.progress ?: 0f
                            ShowCountTracker.onShow(id, progress)
                        }
                    } else if (item is BannerItem) {
                        val id = item.realData?.detail?.get(0)?.id
                        if (id != null) {
                            val progress = item.realData?.detail?.get(0)?.resource?.progress ?: 0f
                            ShowCountTracker.onShow(id, progress)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
