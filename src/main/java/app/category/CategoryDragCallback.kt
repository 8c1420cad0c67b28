/*
 * Controls drag reordering of the category list. Position 0, and position 1 while
 * setSecondItemLocked(true), can neither be dragged nor be a drop target. Each accepted move swaps
 * two entries in the adapter's items, notifies the adapter and sets moved, which the owner reads
 * with isMoved and resets with setMoved. When a drag starts, the registered long-press listener
 * gets the holder and its position.
 */
package app.category

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ItemAdapter2
import java.util.Collections

/**
 * Reordering in the category sheet. The first category, and the second when it is locked, stay in
 * place; a long press on any other one is handed to the sheet, which enters edit mode.
 */
class CategoryDragCallback(private val adapter: ItemAdapter2<CategoryItem>) : ItemTouchHelper.Callback() {
    private var moved = false
    private var secondItemLocked = false
    private var onLongPress: ((RecyclerView.ViewHolder, Int) -> Unit)? = null

    fun isMoved(): Boolean = moved

    fun setMoved(value: Boolean) {
        moved = value
    }

    fun setSecondItemLocked(locked: Boolean) {
        secondItemLocked = locked
    }

    fun setOnLongPressListener(listener: (RecyclerView.ViewHolder, Int) -> Unit) {
        onLongPress = listener
    }

    /**
     * A negative position, as from a holder that is no longer bound, also counts as fixed and gets
     * no movement flags.
     */
    private fun isFixed(position: Int) = position <= 0 || (secondItemLocked && position == 1)

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (isFixed(viewHolder.bindingAdapterPosition)) 0
        else makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A dragged holder without a position is refused. So is a drop onto position 0, and, with
        // the second item locked, a drag from 3 onto 1.
        if (from < 0 || isFixed(to)) return false
        Collections.swap(adapter.items, from, to)
        adapter.notifyItemMoved(from, to)
        moved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            onLongPress?.invoke(viewHolder, viewHolder.bindingAdapterPosition)
        }
    }
}
