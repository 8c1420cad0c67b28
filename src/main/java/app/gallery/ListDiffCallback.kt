/*
 * Tells DiffUtil how an old list and a new list of untyped items match up. Each comparison first
 * checks whether both positions hold the same instance. After that, ColorImgViewItem pairs are
 * matched by image entity id and AldaTixCardItem pairs by activity id. Every other pairing counts
 * as a different item, so DiffUtil removes the old one and inserts the new one.
 */
package app.gallery

import androidx.recyclerview.widget.DiffUtil
import aldatix.card.AldaTixCardItem

class ListDiffCallback(private val oldList: List<*>, private val newList: List<*>) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        if (newItem === oldItem) {
            return true
        }
        // A new item that is still loading never counts as having the same contents. This returns
        // the same value as the identity check against it.
        if (newItem is ColorImgViewItem && oldItem is ColorImgViewItem) {
            //只检查可用图片状态以及进度，加载中图片不做内容修改通知。可用图片，进度有变化才需要能刷新。
            return !newItem.isLoading() && newItem.data?.imgEntity?.resource?.progress == oldItem.data?.imgEntity?.resource?.progress
        }

        return false
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        if (newItem === oldItem) {
            return true
        }
        if (newItem is ColorImgViewItem && oldItem is ColorImgViewItem) {
            // A loading new item never matches an old one, so it is removed and inserted rather
            // than moved. Two null ids count as equal.
            return !newItem.isLoading() && newItem.data?.imgEntity?.id == oldItem.data?.imgEntity?.id
        }
        if (newItem is AldaTixCardItem && oldItem is AldaTixCardItem) {
            return newItem.data?.activityInfo?.id == oldItem.data?.activityInfo?.id
        }

        return false
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
