/*
 * Shows a grid of GalleryEntity items through a GalleryAdapter. Every public method edits the
 * adapter's own item list in place and then sends the matching adapter notification. The
 * empty-state view is passed in through submitItems, and its visibility is refreshed after
 * submitItems, notifyAndAddItem and removeItem. While the view is attached to a window, the grid's
 * span count follows OrientationManager. Paging is handled by LoadMoreScrollListener, which reads
 * mLoadMore, isCanLoadMore and preloadLimit from this view.
 */
package com.minovex.bussiness.my_gallery.list

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import app.beltavo.ColorFlowFiles
import app.database.AppDatabaseHolder
import app.extensions.setLayoutSize
import app.extensions.setLayoutWidth
import app.gallery2.GalleryAdapter
import app.gallery2.ItemDiffCallback
import app.orientation.OrientationManager
import app.res.ViewIds

import app.util2.lazyValue
import app.util2.intToPx
import app.util2.toPxFloat
import com.minovex.App
import com.minovex.bussiness.common.ui.FlingRecyclerView
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.common.uikit.SquareImageView
import gallery.GalleryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonRecyclerView(context: Context, attrs: AttributeSet?) :
    FlingRecyclerView(context, attrs) {


    var mLoadMore: (() -> Unit)? = null
    var mScroller: ((Int) -> Unit)? = null
    var isCanLoadMore = false
    /**
     * Built on first use, which is createAdapter, where it is also attached as this view's layout
     * manager.
     */
    private val mLayoutManager by lazy { createLayoutManager() }
    private val screenRotateObserver by lazyValue { createScreenRotateObserver() }

    /**
     * The first access happens in init, so installing the adapter there also installs
     * mLayoutManager.
     */
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }
    /**
     * Only submitItems assigns this; until then updateEmptyVisibility does nothing.
     */
    private lateinit var mEmpty: View
    /**
     * How many items from the end may still be unseen when LoadMoreScrollListener calls mLoadMore;
     * 0 means the call waits until the last item is visible.
     */
    var preloadLimit = 0

    init {
        adapter = mAdapter
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        itemAnimator = null
        addOnScrollListener(LoadMoreScrollListener(this))
    }

    private fun updateEmptyView() {
        val view = mEmpty
        val tvEmpty = view.findViewById<AppCompatTextView>(ViewIds.tv_empty)
        val ivEmpty = view.findViewById<ImageView>(ViewIds.iv_empty)
        // Screen types other than "small" and "large" leave the empty view's sizes and scale
        // unchanged.
        when (App.utils.getScreenType()) {
            "small" -> {
                view.setLayoutSize(480.intToPx())
                tvEmpty.setLayoutWidth(-1)
                tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                ivEmpty.scaleX = 1.1f
                ivEmpty.scaleY = 1.1f
            }
            "large" -> {
                view.setLayoutSize(560.intToPx())
                tvEmpty.setLayoutWidth(-1)
                tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                ivEmpty.scaleX = 1.2f
                ivEmpty.scaleY = 1.2f
            }
        }
    }

    private fun createLayoutManager(): ScrollSlowGridLayoutManager {
        return ScrollSlowGridLayoutManager(
            context,
            OrientationManager.adjustedScreenType
        )
    }

    private fun createScreenRotateObserver(): Observer<Int> = Observer {
        onScreenRotate(it)
    }

    private fun onScreenRotate(newOrientation: Int) {
        // The reported orientation is not used. The span count is read again from
        // OrientationManager, and a layout pass makes the grid reflow.
        mLayoutManager.spanCount = OrientationManager.adjustedScreenType
        this.requestLayout()
    }

    private fun createAdapter(): GalleryAdapter {
        layoutManager = mLayoutManager
        return GalleryAdapter(context, arrayListOf())
    }

    private fun updateEmptyVisibility() {
        if (!this::mEmpty.isInitialized) {
            return
        }
        if (mAdapter.items.size == 0) {
            updateEmptyView()
            mEmpty.visibility = View.VISIBLE
        } else {
            mEmpty.visibility = View.GONE
        }
    }

    /**
     * Appends to the list without diffing and without updating the empty view; a null list is
     * ignored.
     */
    fun setItems(dataList: List<GalleryEntity>?) {
        dataList?.let {
            mAdapter.addItems(it)
        }
    }


    /**
     * Writes alpha into zoom on every match, but only the last matching index is acted on. Alpha 0
     * rebinds that row through the adapter. Any other value is applied directly to the row's view
     * in a posted runnable. For example, alpha 0.5 on index 3 sets row 3's view alpha to 0.5.
     */
    fun setItemAlpha(id: String, alpha: Float) {
        val items = mAdapter.items
        var index = -1
        var item: GalleryEntity? = null
        items.forEachIndexed { i, t ->
            if (t.imgEntity.id == id) {
                index = i
                item = t
                t.zoom = alpha
            }
        }
        if (index >= 0) {
            if (alpha == 0f) {
                mAdapter.notifyItemChanged(index)
            } else {
                post {
                    updateItemAlpha(index, alpha, item)
                }
            }

        }
    }

    /**
     * A row that is not currently laid out has no view, so nothing changes. The white animation
     * starts only when progress is 100 or more.
     */
    private fun updateItemAlpha(index: Int, alpha: Float, item: GalleryEntity?) {
        val itemView = mLayoutManager.findViewByPosition(index)
        itemView?.alpha = alpha
        val iv = itemView?.findViewById<SquareImageView>(ViewIds.iv_image_show)
        if (iv != null) {
            val percent = item?.imgEntity?.progress ?: 0f
            if (percent >= 100) {
                iv.startWhiteAnim()
            }
        }
    }

    /**
     * The diff is computed against the old list and dispatched before replaceItems, so the
     * notifications describe the old contents turning into the new. A null list leaves the items
     * unchanged, but the empty view is still recorded and its visibility refreshed.
     */
    fun submitItems(dataList: List<GalleryEntity>?, view: View) {
        this.mEmpty = view
        dataList?.let {
            val result =
                DiffUtil.calculateDiff(ItemDiffCallback(mAdapter.items, it))
            result.dispatchUpdatesTo(mAdapter)
            mAdapter.replaceItems(it)
        }
        updateEmptyVisibility()
    }


    /**
     * The listener is added on attach and removed on detach, so rotations are followed only while
     * the view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationManager.addOrientationListener(screenRotateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        OrientationManager.removeOrientationListener(screenRotateObserver)
    }

    /**
     * Must run in a coroutine. Only the database read moves to IO; all list edits happen in the
     * caller's context. A known id is moved to the front. If its progress went down, for example
     * from 80 to 0, its time is set to now, its colored and complete lists are cleared, and its
     * thumbnail is reset.
     */
    suspend fun notifyAndAddItem(id: String, progress: Float) {
        val items = mAdapter.items
        var index = -1
        items.forEachIndexed { i, t ->
            if (t.imgEntity.id == id) {
                index = i
                if (t.imgEntity.progress > progress) {
                    t.imgEntity.u_time = System.currentTimeMillis()
                    t.imgEntity.coloredNumbers = arrayListOf()
                    t.imgEntity.completeNum = arrayListOf()
                    t.showThumb = t.imgEntity.thumbnail
                } else {
                    // A remote thumbnail is swapped for the locally cached file
                    val thumbPath = t.showThumb
                    // Thumbnails that are empty or not http are kept as they are.
                    t.showThumb = if (thumbPath.isNullOrEmpty() ||
                        !thumbPath.startsWith("http")
                    ) {
                        t.showThumb
                    } else {
                        ColorFlowFiles.getThumbCacheFile(id).absolutePath
                    }
                }
                t.imgEntity.progress = progress
            }
        }

        // The item is moved to index 0 by remove and re-add, and notifyDataSetChanged redraws
        // every row because the move is not reported as a single move.
        if (index >= 0) {
            val entityGallery = items[index]
            items.removeAt(index)
            items.add(0, entityGallery)
            mAdapter.notifyDataSetChanged()
            updateEmptyVisibility()
            return
        }

        // An unknown id is loaded from the database. If nothing is found, no item is inserted, but
        // empty visibility is still refreshed.
        val entity = withContext(Dispatchers.IO) {
            AppDatabaseHolder.instance.database.getFriendDao().getById(id)
        }
        entity?.let {
            val operator = GalleryEntity(imgEntity = entity)
            operator.showThumb =
                if (entity.progress <= 0) {
                    entity.thumbnail
                } else {
                    ColorFlowFiles.getThumbCacheFile(entity.id).absolutePath
                }
            mAdapter.items.add(0, operator)
            mAdapter.notifyItemInserted(0)
        }
        updateEmptyVisibility()
    }

    /**
     * Removes only the last item with this id, even if the id appears more than once.
     */
    fun removeItem(id: String) {
        var index = -1
        mAdapter.items.forEachIndexed { i, t ->
            if (t.imgEntity.id == id) {
                index = i
            }
        }
        if (index >= 0) {
            mAdapter.items.removeAt(index)
            mAdapter.notifyItemRemoved(index)
        }
        updateEmptyVisibility()
    }

    fun setClickListener(listener: ((itemView: View, item: GalleryEntity, id: String, index: Int) -> Unit)) {
        mAdapter.setOnItemClickListener(listener)
    }

    /**
     * Points every item with this id at the cached thumbnail file and rebinds each one.
     */
    fun refreshItemImage(id: String) {
        mAdapter.items.forEachIndexed { index, galleryEntity ->
            if (galleryEntity.imgEntity.id == id) {
                galleryEntity.showThumb = ColorFlowFiles.getThumbCacheFile(id).absolutePath
                mAdapter.notifyItemChanged(index)
            }
        }

    }

}
