package app.drag

import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drags the items of one list; keeps the list it is attached to. */
class DragTouchHelper(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback) {
    private var list: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        list = recyclerView
    }

    /** Starts dragging holder's item, with a haptic tick when vibrate is set. */
    fun startDrag(holder: RecyclerView.ViewHolder, vibrate: Boolean) {
        if (vibrate) holder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        startDrag(holder)
    }

    /** After delay ms (once the list has rebound its items), the list's drag decoration is drawn again. */
    fun refresh(delay: Long) {
        list?.postDelayed({ list?.invalidateItemDecorations() }, delay)
    }
}
