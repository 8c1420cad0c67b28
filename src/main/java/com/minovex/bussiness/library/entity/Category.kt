/*
 * Models one library category parsed by Gson, plus paging, list and reporting state for that
 * category that @Transient keeps out of serialization. initData resets the lists and the report
 * set. sortAldaTixItemList reorders itemList in place so that AldaTix cards do not land in the
 * last column of a grid row.
 */
package com.minovex.bussiness.library.entity

import app.gallery.ColorImgViewItem
import app.orientation.OrientationManager
import app.storage.AchModel
import app.ui2.ListItem
import app.aldatix.AldaTixHelper
import androidx.collection.ArrayMap
import category.ItemMode
import com.google.gson.annotations.SerializedName
import aldatix.card.AldaTixCardItem

data class Category(
    @SerializedName("id")
    val id: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("icon")
    val icon: String?
) : AchModel {
    /**
     * isEmpty ignores hasMore: a null or empty cursor at offset 0 counts as empty.
     */
    data class Cursor(val cursor: String?, val hasMore: Boolean, val offset: Int) {
        val isEmpty: Boolean get() {
            return cursor.isNullOrEmpty() && offset == 0
        }

        companion object {
            val EMPTY = Cursor(null, false, 0)
        }
    }

    @Transient
    var isLoading = false

    @Transient
    private var realCursor: Cursor? = null

    /**
     * This property has no backing field, so realCursor holds the state. Reading it before any set
     * returns Cursor.EMPTY.
     */
    var cursor: Cursor
        get() = realCursor ?: Cursor.EMPTY
        set(value) {
            realCursor = value
        }

    @Transient
    var isEnd = false
    var sort = 0


    @Transient
    var mAllItemList = mutableListOf<ListItem<*, *>>()

    @Transient
    var itemList = mutableListOf<ListItem<*, *>>()

    @Transient
    var mAllImgEntityList = mutableListOf<ImgEntityList>()

    @Transient
    var itemUrl = mutableListOf<Pair<String, Float>>()

    @Transient
    var loadDay: String? = null

    private var mReportedShowItemIds = mutableSetOf<String?>()

    /**
     * The getter maps null to NORMAL, so assigning null reads back as NORMAL.
     */
    @Transient
    var state: ItemMode? = ItemMode.NORMAL
        get() {
            return field ?: ItemMode.NORMAL
        }

    /**
     * New collections replace the old ones instead of clearing them, so lists handed out earlier
     * keep their contents. The cursor, isEnd, loadDay and state are left unchanged.
     */
    fun initData() {
        isLoading = false
        mAllItemList = mutableListOf()
        itemList = mutableListOf()
        mAllImgEntityList = mutableListOf()
        itemUrl = mutableListOf()
        mReportedShowItemIds = mutableSetOf()
    }

    /**
     * The aldatix and bonus keys use bundled asset URLs. Any other key returns icon, which may be
     * null.
     */
    val logoImgUrl: String?
        get() {
            return when {
                isAldaTixCategory -> "file:///android_asset/category/category_logo_zen_life.webp"
                isBonusCategory -> "file:///android_asset/category/category_logo_bouns.webp"
                else -> icon
            }
        }

    fun isAllCategory(): Boolean {
        return "all" == key
    }

    val isBonusCategory: Boolean
        get() = "bonus" == key

    val isAldaTixCategory: Boolean
        get() = "aldatix" == key

    fun isReported(id: String?): Boolean {
        return mReportedShowItemIds.contains(id)
    }

    fun recordReportId(id: String?) {
        mReportedShowItemIds.add(id)
    }

    val isSelected: Boolean
        get() = state == ItemMode.SELECTED

    /**
     * Moves a AldaTixCardItem that would land in the last column of a row one slot later, pulling
     * the next ColorImgViewItem ahead of it. Returns true if anything moved.
     */
    fun sortAldaTixItemList(): Boolean {
        if (AldaTixHelper.isAldaTixEnabled() && !isAldaTixCategory) {
            if (itemList.isEmpty()) {
                return false
            }
            var isChanged = false
            val screenType: Int = OrientationManager.adjustedScreenType
            val size = itemList.size
            val aldaTixCards = ArrayMap<ListItem<*, *>, Int>()
            var i = 0
            while (i < size) {
                val item: ListItem<*, *> = itemList[i]
                if (item is AldaTixCardItem) {
                    // The position is i plus one for each distinct card met earlier, and a card
                    // that was moved is not counted again against itself. For example, with
                    // screenType 3, a card at index 2 and no earlier cards, 2 % 3 == 2, so the
                    // card is in the last column.
                    val currentSize =
                        i + (if (aldaTixCards.containsKey(item)) aldaTixCards.size - 1 else aldaTixCards.size)
                    if (currentSize % screenType == screenType - 1) {
                        var findItem = -1
                        for (j in i until size) {
                            if (j > i && itemList[j] is ColorImgViewItem) {
                                findItem = j
                                break
                            }
                        }
                        // The next ColorImgViewItem moves to index i and the card moves to i + 1,
                        // so the list size stays the same: [A, B, card, C] becomes [A, B, C,
                        // card]. At i = 3 the card is already in the map, which gives 3 + 0 = 3,
                        // column 0. If there is no later ColorImgViewItem, nothing moves.
                        if (findItem != -1) {
                            val replaceItem = itemList[findItem]
                            itemList[i] = replaceItem
                            itemList.removeAt(findItem)
                            itemList.add(i + 1, item)
                            isChanged = true
                        }
                    }
                    aldaTixCards[item] = 1
                }
                i++
            }

            aldaTixCards.clear()
            return isChanged
        }

        return false
    }

}
