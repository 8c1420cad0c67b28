package com.almevia.msp.debug.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import happy.paint.number.color.draw.puzzle.R.id
import com.almevia.msp.debug.state.AdDebugItemUiState

/**
 *
 * A RecyclerView ViewHolder to hold a list AdDebugItemUiState item
 */
class TitledListViewHolder(private val convertView: View) :
    RecyclerView.ViewHolder(convertView) {
    private val tvContent: TextView = convertView.findViewById(id.item_text)
    private val icSelect: ImageView = convertView.findViewById(id.item_selected)

    init {
        // INVISIBLE keeps the icon's space, so the text does not shift when the selection changes.
        icSelect.visibility = View.INVISIBLE
    }

    /**
     * Bind AdDebugItemUiState from adapter to the view
     */
    fun bind(model: AdDebugItemUiState) {
        // Set text
        tvContent.text = model.text
        // Set selected state
        icSelect.visibility = if (model.selected) View.VISIBLE else View.INVISIBLE
        // Hand onSelect lambda to view's onClick
        convertView.setOnClickListener {
            // The listener is replaced on every bind, so a recycled row reports the text of its
            // current model.
            model.onSelect.invoke(model.text)
        }
    }
}
