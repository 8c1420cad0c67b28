/*
 * Feeds a RecyclerView with AdDebugItemUiState rows: onCreateViewHolder inflates one item view per
 * holder, and onBindViewHolder passes the item at each position to the holder's bind. updateList
 * swaps in a whole new list.
 */
package com.almevia.msp.debug.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import happy.paint.number.color.draw.puzzle.R.layout
import com.almevia.msp.debug.state.AdDebugItemUiState
import com.almevia.msp.util.Logger

/**
 *
 * A RecyclerView adapter which hold a list of AdDebugItemUiState
 */
class TitledListAdapter(private var itemList: List<AdDebugItemUiState>) :
    RecyclerView.Adapter<TitledListViewHolder>() {

    override fun getItemCount(): Int = itemList.size

    fun updateList(list: List<AdDebugItemUiState>) {
        itemList = list
        // The list reference is replaced with no per-item change events, so this full refresh is
        // what makes the RecyclerView re-read the count and rebind every row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TitledListViewHolder, position: Int) {
        // A position outside [0, size) is logged and skipped, not thrown. For example, position 3
        // with 3 items is skipped.
        if (position >= 0 && position < itemList.size) {
            holder.bind(itemList[position])
        } else {
            Logger.info("[Debugger] position out of bound in onBindViewHolder: $position is out of bound [0, ${itemList.size})")
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitledListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layout.titled_list_view_item, parent, false)
        return TitledListViewHolder(view)
    }


}
