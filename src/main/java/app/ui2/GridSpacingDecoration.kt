/*
 * Adds vertical gaps between grid items based on the view types on the lines above and below.
 * setSpacing stores a gap for each pair of view types. getItemOffsets finds the item's span line
 * and gets the neighbouring lines' types from collectSpanTypes. It then uses the largest stored
 * gap for the top and bottom offsets.
 */
package app.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration : RecyclerView.ItemDecoration() {

  /**
   * Keyed by the item's view type, then by the neighbouring type (null for the list edge); whether
   * that neighbour is above or below is not recorded.
   */
  private val spanTypes = HashMap<Int, MutableMap<Int?, Int>>()

  private fun getSpanMap(viewType: Int) = spanTypes[viewType] ?: HashMap<Int?, Int>().also { newMap ->
    spanTypes[viewType] = newMap
  }

  // Collects the view types on the neighbouring line in the direction of offset; null marks the list edge.
  private fun collectSpanTypes(
    adapter: RecyclerView.Adapter<*>, layout: GridLayoutManager, layoutSpanSizeLookup: GridLayoutManager.SpanSizeLookup,
    position: Int, line: Int, offset: Int
  ): Set<Int?> {
    val set = HashSet<Int?>()
    var index = position + offset
    while(index in 0 until adapter.itemCount) {
      // Items on the item's own line are passed over; the first item on any other line ends the
      // walk.
      when (layoutSpanSizeLookup.getSpanGroupIndex(index, layout.spanCount)) {
        line + offset -> set += adapter.getItemViewType(index)
        line -> {}
        else -> return set
      }
      index += offset
    }
    if (set.isEmpty()) set += null
    return set
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val adapter = parent.adapter ?: return
    val layout = parent.layoutManager as? GridLayoutManager ?: return
    if (layout.orientation != GridLayoutManager.VERTICAL) return
    val position = parent.getChildAdapterPosition(view)
    // While adapter updates are pending these positions differ, and the item then gets no offsets.
    if (position != parent.getChildLayoutPosition(view)) return
    val viewType = adapter.getItemViewType(position)
    val map = spanTypes[viewType] ?: return
    val layoutSpanSizeLookup = layout.spanSizeLookup
    val line = layoutSpanSizeLookup.getSpanGroupIndex(position, layout.spanCount)
    // With map {A: 8, B: 20} and types A and B on the line above, B wins and the top offset
    // becomes 20.
    collectSpanTypes(adapter, layout, layoutSpanSizeLookup, position, line, -1).maxBy { spanType -> map[spanType] ?: 0 }?.let { spanType ->
      outRect.top = map[spanType] ?: 0
    }
    collectSpanTypes(adapter, layout, layoutSpanSizeLookup, position, line, 1).maxBy { spanType -> map[spanType] ?: 0 }?.let { spanType ->
      outRect.bottom = map[spanType] ?: 0
    }
  }

  // Space between two view types is split between both sides; against the list edge (null) one side takes all of it.
  fun setSpacing(aboveViewType: Int?, space: Int, belowViewType: Int?): GridSpacingDecoration {
    // Each side stores half: setSpacing(A, 16, B) puts 8 in A's map under B and 8 in B's map under
    // A, 16 together; integer halving makes 15 into 7 and 7.
    if (aboveViewType != null) getSpanMap(aboveViewType)[belowViewType] = if(belowViewType == null) space else space / 2
    if (belowViewType != null) getSpanMap(belowViewType)[aboveViewType] = if(aboveViewType == null) space else space / 2
    return this
  }

}
