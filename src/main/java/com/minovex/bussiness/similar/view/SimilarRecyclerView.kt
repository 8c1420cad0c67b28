/*
 * Shows recommendations as a vertical grid, either a flat list of paint items or daily content
 * grouped under month titles. `loadRecommendations` picks the builder from the state type. Each
 * builder wraps the entries as list items, may append a loading-end footer, scrolls to the top and
 * swaps the adapter contents in one `replaceAll`. The column count comes from `OrientationManager`
 * and is refreshed by an observer registered only while the view is attached. Fully visible items
 * report their exposure on scroll. A click on daily content stores the click position and
 * thumbnail values in `HomeViewModel` before `ColorPageHelper` opens the image.
 */
package com.minovex.bussiness.similar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beltavo.ColorPageHelper
import app.daily.recommend.DailyRecommendState
import app.daily.recommend.SimilarContentState
import app.daily.recommend2.DailyRecommendTitle
import app.extensions.getColumnCount
import app.extensions.setPaddingBottom
import app.gallery.ColorImageItem
import app.gallery.ColorImgViewItem
import app.orientation.OrientationManager
import app.res.StringIds
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.lazyValue
import app.util2.toPx
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.daily.entity.DailyContent
import com.minovex.bussiness.daily.ui.DailyContentItem
import com.minovex.bussiness.library.entity.ImgEntityList

open class SimilarRecyclerView : RecyclerView {
    /**
     * Read once per item when `loadPaintRecommendations` builds a `ColorPageHelper`-bound
     * `ColorImgViewItem`, so setting it after a load does not change items already shown.
     */
    var clickCallback: ((ImgEntityList, FloatArray, IntArray, String, Int) -> Unit)? = null

    /**
     * Resolved on the first daily-content click. It is null when the context is not a
     * `HomeActivity`. Otherwise it is taken from the activity's own `ViewModelStore`, so the
     * values written here land in the instance the activity also uses.
     */
    private val homeViewModel: HomeViewModel? by lazy {
        var viewModel: HomeViewModel? = null
        val activity = context
        if (activity is HomeActivity) {
            viewModel = ViewModelProvider(
                activity.viewModelStore,
                ViewModelProvider.AndroidViewModelFactory(activity.application)
            ).get(HomeViewModel::class.java)
        }
        viewModel
    }

    val mAdapter: ItemAdapter2<ListItem<*, *>> by lazy {
        ItemAdapter2<ListItem<*, *>>(context, ArrayList())
    }

    /**
     * Forced in the constructor by the `layoutManager` assignment. Its `SpanSizeLookup` reads this
     * view's adapter, so the adapter must exist first.
     */
    private val mLayoutManager: ScrollSlowGridLayoutManager by lazy {
        val layoutManager =
            ScrollSlowGridLayoutManager(context, getCurSpanCount(), getOrientation(), false)
        layoutManager.spanSizeLookup = SpanSizeLookup(this, layoutManager)
        layoutManager
    }

    /**
     * The same observer instance must reach both `addOrientationListener` and
     * `removeOrientationListener`, which is why it lives in a property rather than being created
     * per call.
     */
    private val screenRotateObserver by lazyValue {
        Observer<Int> { updateSpanCount() }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Without an item animator, `replaceAll` swaps content with no change animations.
        itemAnimator = null
        adapter = mAdapter
        mAdapter.setSourceScreen("similar")
        layoutManager = mLayoutManager
    }

    private fun getCurSpanCount(): Int {
        return OrientationManager.adjustedScreenType
    }

    private fun getOrientation(): Int {
        return GridLayoutManager.VERTICAL
    }

    fun loadRecommendations(recommendEntity: SimilarContentState): MutableList<String> {
        return when (recommendEntity) {
            is SimilarContentState.PaintListState -> {
                loadPaintRecommendations(recommendEntity.paintList)
            }
            is SimilarContentState.DailyContentState -> {
                loadDailyRecommendations(recommendEntity)
            }
        }
    }

    // Fills the adapter and returns the ids of the first 8 entries
    private fun loadDailyRecommendations(recommendEntity: SimilarContentState.DailyContentState) =
        ArrayList<String>().apply {
            val list = ArrayList<ListItem<*, *>>()
            // Only the first title in the list is built as the head title; every later one gets
            // false.
            var isHeadTitle = true
            var index = 0
            recommendEntity.dailyListWithMonthTitle.forEach { state ->
                if (state is DailyRecommendState.ContentState) {
                    val dailyContent = state.content
                    // `index` counts content entries only, not titles. With 2 titles and 10
                    // content entries, the ids of the first 8 content entries are returned. An
                    // entry with an empty detail list contributes the literal "void".
                    if (index < 8) {
                        val first = dailyContent.detail.firstOrNull()
                        add(first?.id ?: "void")
                    }
                    list.add(
                        DailyContentItem(
                            context,
                            dailyContent,
                            source = "daily_recommend",
                            clickCallback = { data,
                                ix,
                                view,
                                location,
                                thumbSize ->
                                openDailyContent(
                                    dailyContent,
                                    this@SimilarRecyclerView,
                                    data,
                                    ix,
                                    view,
                                    location,
                                    thumbSize
                                )
                            }
                        )
                    )
                    index++
                } else if (state is DailyRecommendState.TitleState) {
                    list.add(DailyRecommendTitle(state.title, context, isHeadTitle))
                    isHeadTitle = false
                }
            }
            // The daily list always ends with the footer, whatever its length.
            list.add(
                ColorImageItem(
                    context = context, textSource = StringIds.loading_end
                )
            )
            // Scrolling happens before the replacement, so the new list is shown from its first
            // row.
            scrollToPosition(0)
            mAdapter.replaceAll(list)
        }

    // Fills the adapter and returns the ids of the first 8 entries
    private fun loadPaintRecommendations(paintList: List<ImgEntityList>) =
        mutableListOf<String>().apply {
            val recommendDatas = mutableListOf<ListItem<*, *>>()
            paintList.forEachIndexed { index, data ->
                if (index < 8) {
                    add(data.imgEntity?.id ?: "void")
                }
                recommendDatas.add(
                    ColorImgViewItem(
                        data,
                        context,
                        clickCallback = clickCallback
                    ).also {
                        it.setSourceScreen("recommend_scr_show")
                    }
                )
            }
            // With 3 columns and 3 items no footer is added. Instead the view gets a bottom
            // padding of 15 converted through `toPx`, and that padding is not cleared by a later
            // longer load.
            if (recommendDatas.size > getColumnCount()) {
                recommendDatas.add(ColorImageItem(context = context, textSource = StringIds.loading_end))
            } else {
                (this@SimilarRecyclerView).setPaddingBottom(15.toPx())
            }
            scrollToPosition(0)
            mAdapter.replaceAll(recommendDatas)
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationListener(screenRotateObserver)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        if (mAdapter.itemCount > 0) {
            // Each call returns -1 when no item is fully visible. Coercing to 0 turns that into
            // the range 0..0, so item 0 is still checked.
            val firstIndex = mLayoutManager.findFirstCompletelyVisibleItemPosition().coerceAtLeast(0)
            val lastIndex = mLayoutManager.findLastCompletelyVisibleItemPosition().coerceAtLeast(0)

            val items = mAdapter.items
            // The range is inclusive, so both edge positions report.
            for (index in firstIndex..lastIndex) {
                val item = items[index]
                if (item is ColorImgViewItem) {
                    item.reportShowIfVisible()
                } else if (item is DailyContentItem) {
                    item.reportShowIfVisible()
                }
            }
        }
    }

    private fun updateSpanCount() {
        // `requestLayout` makes the grid re-measure with the new column count. Without it the
        // change would wait for the next layout pass.
        mLayoutManager.spanCount = getCurSpanCount()
        requestLayout()
    }

    fun release() {
        // The safe call skips the loop when the adapter has no item list. Only the two item types
        // that hold resources get `onRecycle`.
        mAdapter.items?.forEach {
            if (it is ColorImgViewItem) {
                it.onRecycle()
            }
            if (it is DailyContentItem) {
                it.onRecycle()
            }
        }
    }

    // Footer and title items span the whole row
    class SpanSizeLookup(private val view: SimilarRecyclerView, val layoutManager: GridLayoutManager) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Any item type not listed here takes a single column.
            return when (view.mAdapter.getItem(position)) {
                is ColorImageItem -> {
                    layoutManager.spanCount
                }
                is DailyRecommendTitle -> {
                    layoutManager.spanCount
                }
                else -> 1
            }
        }
    }


    private fun openDailyContent(
        bindData: DailyContent,
        recyclerView: SimilarRecyclerView,
        data: DailyContent,
        ix: Int,
        view: View,
        location: FloatArray,
        thumbSize: IntArray
    ) {
        // Nothing opens when the bound content has no detail entries, or, at the next check, when
        // the context is not an `AppCompatActivity`.
        val imgEntity = bindData.detail.firstOrNull() ?: return
        val act = recyclerView.context
        val activity = if (act is AppCompatActivity) act else return
        // Both `thumbSize` entries 0 and 1 and `location` entries 0 and 1 are read, so both arrays
        // need at least two elements. `location[0]` is stored as `panY` and `location[1]` as
        // `panX`.
        recyclerView.homeViewModel?.imageIndex = thumbSize[0]
        recyclerView.homeViewModel?.progressCount = thumbSize[1]
        recyclerView.homeViewModel?.panY = location[0]
        recyclerView.homeViewModel?.panX = location[1]
        recyclerView.homeViewModel?.selectedIndex = OrientationManager.currentOrientation
        // `zoom` is written only when a third location value is supplied, so a two-element array
        // leaves the previous zoom in the view model.
        if (location.size >= 3) {
            recyclerView.homeViewModel?.zoom = location[2]
        }
        val category = imgEntity.releation?.category?.firstOrNull()
        val colorPageHelper = ColorPageHelper.instance
        // The image passed on comes from the callback's `data`. Category, music and thumbnail
        // values come from the bound `dailyContent`'s first detail.
        val art = data.detail[0]
        // The resource fields are passed under different names: `bgMusic` as `musicUrl`,
        // `showThumbnail` as `thumb` and `progress` as `progress`.
        val musicId = imgEntity.resource?.bgMusic
        val backgroundType = imgEntity.resource?.showThumbnail
        val backgroundId = imgEntity.resource?.progress
        colorPageHelper.openImage(
            activity,
            art,
            "recommend_scr_show",
            category,
            musicUrl = musicId,
            progress = backgroundId,
            thumb = backgroundType,
            fromPage = "recommend_scr_show"
        )
    }

}
