package com.minovex.bussiness.library.ui

import aldatix.card.AldaTixCardItem
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.beltavo.ColorPageHelper
import app.gallery.ColorImgViewItem
import app.ui2.ListItem
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.library.viewmodel.LibraryQuitDrawRecommendViewModel

/**
 * The picture feed of one Library tab: pages of its category are loaded through [ImgStateHelper]
 * (cached page first, then the network), kept in the [Category] and handed to the fragment through
 * the load callback (cursor, items, category, isUpdate, hasMore, isPreload, position, payload).
 */
class LibraryController(
    private val imgStateHelper: ImgStateHelper,
    private val category: Category,
    private val activity: Context?,
    private var loadCallback: ((Category.Cursor, List<ListItem<*, *>>, Category, Boolean, Boolean, Boolean, Int, Any?) -> Unit)?,
    private val homeViewModel: HomeViewModel?,
) {
    private var scrollCallback: (() -> Unit)? = null
    private var needRefresh = false

    fun getCategory(): Category = category

    fun setLoadCallback(callback: ((Category.Cursor, List<ListItem<*, *>>, Category, Boolean, Boolean, Boolean, Int, Any?) -> Unit)?) {
        loadCallback = callback
    }

    fun setScrollCallback(callback: (() -> Unit)?) {
        scrollCallback = callback
    }

    fun setNeedRefresh(need: Boolean) {
        needRefresh = need
    }

    fun onListScrolled() {
        scrollCallback?.invoke()
    }

    /** Shows what is already loaded; an empty tab or one marked for refresh loads its first page. */
    fun loadLocal() {
        if (needRefresh || category.itemList.isEmpty()) {
            needRefresh = false
            loadRemote()
            return
        }
        loadCallback?.invoke(category.cursor, category.itemList, category, false, !category.isEnd, false, 0, null)
    }

    /** Loads the first page again. */
    fun loadRemote() {
        loadRemoteData(false)
    }

    fun reload() {
        clearData(false)
        loadRemote()
    }

    /**
     * Loads the next page ([loadMore]) or the first one. A next page is not asked for while a load
     * runs or after the last page.
     */
    fun loadRemoteData(loadMore: Boolean) {
        if (loadMore && (category.isLoading || category.isEnd)) return
        val cursor = if (loadMore) category.cursor else Category.Cursor.EMPTY
        category.isLoading = true
        imgStateHelper.loadColorImgListByCategory(cursor, category, false) { from, _, list, isPreload, next ->
            onPage(from, list, isPreload, next)
        }
    }

    private fun onPage(from: Category.Cursor, list: List<ImgEntityList>?, isPreload: Boolean, next: Category.Cursor?) {
        // A failed page keeps what is shown and lets the next scroll try again.
        if (list == null) {
            if (!isPreload) category.isLoading = false
            return
        }
        val first = from.isEmpty
        if (first) {
            category.mAllImgEntityList.clear()
            category.itemList.clear()
            category.mAllItemList.clear()
            category.itemUrl.clear()
        }
        val position = category.itemList.size
        val items = list.map { createItem(it) }
        category.mAllImgEntityList.addAll(list)
        category.itemList.addAll(items)
        category.mAllItemList.addAll(items)
        list.forEach { data ->
            data.imgEntity?.resource?.let { category.itemUrl.add(Pair(it.showThumbnail, it.progress)) }
        }
        val cursor = next ?: Category.Cursor.EMPTY
        category.cursor = cursor
        category.isEnd = !cursor.hasMore
        loadCallback?.invoke(cursor, if (first) category.itemList else items, category, !first, cursor.hasMore, isPreload, position, null)
    }

    private fun createItem(data: ImgEntityList): ListItem<*, *> {
        // A story entry of the feed is shown as its card, which opens the story.
        if (data.isAldaTix()) return AldaTixCardItem(category, data, activity)
        val item = ColorImgViewItem(data, activity, clickCallback = { picture, _, _, _, index ->
            (activity as? FragmentActivity)?.let {
                // A picture opened from the feed may be followed by recommendations when the user quits it.
                picture.imgEntity?.id?.let { id -> LibraryQuitDrawRecommendViewModel.getViewModel(it)?.init(category, id) }
                ColorPageHelper.instance.openImage(
                    it, picture.imgEntity, "library_scr", category.key, thumb = picture.imgEntity?.resource?.showThumbnail, showPos = index, logic = picture.logic
                )
            }
        })
        item.setSourceScreen("library_scr")
        return item
    }

    /** Pictures recommended for the picture [id] (one the user quit) are shown right after it. */
    fun insertAfter(id: String, list: List<ImgEntityList>) {
        val at = category.mAllImgEntityList.indexOfFirst { it.imgEntity?.id == id } + 1
        if (at == 0) return
        val items = list.map { createItem(it) }
        category.mAllImgEntityList.addAll(at, list)
        category.itemList.addAll(at, items)
        category.mAllItemList.addAll(at, items)
        loadCallback?.invoke(category.cursor, items, category, true, !category.isEnd, false, at, null)
    }

    /** Drops the loaded pages; [notify] hands the emptied list to the fragment. */
    fun clearData(notify: Boolean) {
        category.initData()
        category.cursor = Category.Cursor.EMPTY
        category.isEnd = false
        if (notify) {
            loadCallback?.invoke(category.cursor, category.itemList, category, false, false, false, 0, null)
        }
    }

    /** A picture's progress changed: the shown tiles of [id] (or of [ids]) are bound again. */
    fun refreshProgress(progress: Float? = null, id: String? = null, ids: List<String>? = null) {
        val targets = (ids.orEmpty() + listOfNotNull(id)).filter { it.isNotEmpty() }.toSet()
        for (item in category.itemList) {
            val data = item.data as? ImgEntityList ?: continue
            val entity = data.imgEntity ?: continue
            if (targets.isEmpty()) {
                item.refresh()
            } else if (entity.id in targets) {
                if (progress != null) entity.resource?.progress = progress
                item.refresh()
            }
        }
    }
}
