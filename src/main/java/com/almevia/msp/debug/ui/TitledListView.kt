/*
 * Shows a titled vertical list. init inflates the layout into this LinearLayout and gives the
 * RecyclerView a linear layout manager and an empty TitledListAdapter. It then reads the title
 * from XML attributes, builds an inset divider and adds it as a decoration. Callers push data
 * through setList, which replaces the adapter's whole list.
 */
package com.almevia.msp.debug.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import happy.paint.number.color.draw.puzzle.R.color
import happy.paint.number.color.draw.puzzle.R.dimen
import happy.paint.number.color.draw.puzzle.R.id
import happy.paint.number.color.draw.puzzle.R.layout
import happy.paint.number.color.draw.puzzle.R.styleable
import com.almevia.msp.debug.state.AdDebugItemUiState

/**
 * A reusable component base on RecyclerView to show a list of selectable items
 */
class TitledListView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyleRes) {
    private val tvTitle: TextView
    private val recyclerView: RecyclerView
    private val adapter: TitledListAdapter
    /**
     * This is assigned in handleCustomAttrs, so that call must run in init before the decoration
     * reads it. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var insetDivider: InsetDrawable

    init {
        // attachToRoot is true, so the inflated children join this view and the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(layout.titled_list_view, this, true)
        tvTitle = findViewById(happy.paint.number.color.draw.puzzle.R.id.titled_list_view_title)
        recyclerView = findViewById(happy.paint.number.color.draw.puzzle.R.id.titled_list_view_recycler)
        recyclerView.layoutManager = object : LinearLayoutManager(context) {}
        adapter = TitledListAdapter(emptyList())
        recyclerView.adapter = adapter
        // This must come after tvTitle is found, because it sets the title text. It must also come
        // before the divider is used.
        handleCustomAttrs(attributeSet)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(insetDivider)
        // Add divider item to the RecyclerView
        recyclerView.addItemDecoration(decoration)
    }

    private fun handleCustomAttrs(attributeSet: AttributeSet?) {
        val attrs = styleable.TitledListView
        // defStyleAttr and defStyleRes are both 0 here, so the constructor's defStyleRes does not
        // affect these attributes.
        val typedArray = context.obtainStyledAttributes(attributeSet, attrs, 0, 0)
        // Set title of the view pass from caller
        val title = typedArray.getString(styleable.TitledListView_title)
        tvTitle.text = title
        // Set divider style
        val dividerColor = typedArray.resources.getColor(color.divider_color)
        val background = ColorDrawable(dividerColor)
        val dividerInset = typedArray.resources.getDimensionPixelOffset(dimen.divider_inset)
        // The divider is inset on the left only.
        insetDivider = InsetDrawable(background, dividerInset, 0, 0, 0)
        // All reads are done before this point. The TypedArray must not be touched after recycle.
        typedArray.recycle()
    }

    fun setList(list: List<AdDebugItemUiState>) {
        adapter.updateList(list)
    }
}
