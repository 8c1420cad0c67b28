package com.minovex.bussiness.library.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.orientation.OrientationManager
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.common.uikit.ScrollSlowGridLayoutManager
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList

/** The picture feed of the Library tab: the items of the selected category, page by page. */
class LibraryRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    companion object {
        fun getAdapter(view: LibraryRecyclerView): ItemAdapter2<ListItem<*, *>> = view.itemAdapter

        fun getCategory(view: LibraryRecyclerView): Category? = view.category

        /** Two columns on phones; three (portrait) or four (landscape) on large screens. */
        fun spanCount(): Int = if (!DisplayUtil.isLargeScreen()) 2 else if (OrientationManager.isPortrait()) 3 else 4
    }

    private val itemAdapter = ItemAdapter2<ListItem<*, *>>(context, ArrayList())
    private var category: Category? = null
    private var cursor: Category.Cursor? = null
    private var hasMore = false

    init {
        val manager = ScrollSlowGridLayoutManager(context, spanCount())
        manager.spanSizeLookup = LibrarySpanSizeLookup(this, manager)
        layoutManager = manager
        adapter = itemAdapter
    }

    fun bindCategory(category: Category) {
        this.category = category
    }

    /** The first page (or an emptied list): the shown items are replaced. */
    fun setData(cursor: Category.Cursor, list: List<ListItem<*, *>>, category: Category, hasMore: Boolean) {
        this.category = category
        this.cursor = cursor
        this.hasMore = hasMore
        itemAdapter.replaceAll(ArrayList(list))
    }

    /** A later page: its items go in at [position]. */
    fun updateData(cursor: Category.Cursor, list: List<ListItem<*, *>>, category: Category, hasMore: Boolean, position: Int, payload: Any?) {
        this.category = category
        this.cursor = cursor
        this.hasMore = hasMore
        val at = position.coerceIn(0, itemAdapter.itemCount)
        list.forEachIndexed { i, item -> itemAdapter.insert(at + i, item, false) }
        if (list.isNotEmpty()) itemAdapter.notifyItemRangeInserted(at, list.size)
        if (payload != null) itemAdapter.notifyItemRangeChanged(0, itemAdapter.itemCount, payload)
    }

    private fun indexOfPicture(id: String): Int =
        itemAdapter.items.indexOfFirst { (it.data as? ImgEntityList)?.imgEntity?.id == id }

    fun containsPicture(id: String?): Boolean = id != null && indexOfPicture(id) >= 0

    fun refreshPicture(id: String?) {
        val index = if (id == null) -1 else indexOfPicture(id)
        if (index >= 0) itemAdapter.notifyItemChanged(index)
    }

    /** Back on the tab: the shown tiles are bound again (progress may have changed meanwhile). */
    fun onPageResume() {
        if (itemAdapter.itemCount > 0) itemAdapter.notifyItemRangeChanged(0, itemAdapter.itemCount)
    }

    fun updateSkin() {
        onPageResume()
    }
}
