/*
 * Spaces the cells of a grid RecyclerView and paints that spacing white. getItemOffsets reserves
 * the full dividerSize on the outer edges and half of it on one inner side. Only first-row cells
 * get top space. onDraw fills matching strips around each attached child. Layout managers other
 * than GridLayoutManager get no offsets and no drawing.
 */
package app.altelin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorResources

class DividerDecoration(private val context: Context, private val dividerSize: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint()
    /**
     * Computed once, with integer division; dividerSize 5 gives 2.
     */
    private val halfSizeLazy = lazy { dividerSize / 2 }

    init {
        paint.color = ContextCompat.getColor(context, ColorResources.white)
        paint.style = Paint.Style.FILL
    }

    fun getHalfSize(): Int {
        return halfSizeLazy.value
    }

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val isFirstRow = itemPosition < spanCount
            // Take spanCount 2 and dividerSize 10. Position 0 gets (10, 10, 5, 10) and position 3
            // gets (5, 0, 10, 10). With three or more columns, the middle cells also take the else
            // branch.
            if (itemPosition % spanCount == 0) {
                outRect.set(
                    dividerSize,
                    if (isFirstRow) dividerSize else 0,
                    getHalfSize(),
                    dividerSize
                )
            } else {
                outRect.set(
                    getHalfSize(),
                    if (isFirstRow) dividerSize else 0,
                    dividerSize,
                    dividerSize
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val layoutManager = parent.layoutManager
        (layoutManager as? GridLayoutManager)?.let {
            val spanCount = it.spanCount
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // A child with no adapter position yields -1 here, which makes column -1 and sends
                // it down the column <= 0 branches.
                val childAdapterPosition = parent.getChildAdapterPosition(child)
                val column = childAdapterPosition % spanCount
                // First-row children get a strip above them that also covers their left spacing.
                if (childAdapterPosition < spanCount) {
                    canvas.drawRect(
                        child.left.toFloat() - dividerSize,
                        (child.top - dividerSize).toFloat(),
                        child.right.toFloat(),
                        child.top.toFloat(),
                        paint
                    )
                }
                // The left strip is full width for the first column and half width otherwise. It
                // reaches down into the bottom spacing.
                if (column <= 0) {
                    canvas.drawRect(
                        child.left.toFloat() - dividerSize,
                        child.top.toFloat(),
                        child.left.toFloat(),
                        child.bottom.toFloat() + dividerSize,
                        paint
                    )
                } else {
                    canvas.drawRect(
                        child.left.toFloat() - getHalfSize(),
                        child.top.toFloat(),
                        child.left.toFloat(),
                        child.bottom.toFloat() + dividerSize,
                        paint
                    )
                }
                // For the first column the right strip is half width, except for the last attached
                // child, which gets the full width. It starts dividerSize above the child.
                if (column <= 0) {
                    canvas.drawRect(
                        child.right.toFloat(),
                        child.top.toFloat() - dividerSize,
                        child.right.toFloat() + if (parent.childCount - 1 == i) dividerSize else getHalfSize(),
                        child.bottom.toFloat() + dividerSize,
                        paint
                    )
                } else {
                    canvas.drawRect(
                        child.right.toFloat(),
                        child.top.toFloat() - dividerSize,
                        child.right.toFloat() + dividerSize,
                        child.bottom.toFloat() + dividerSize,
                        paint
                    )
                }
                // The bottom strip runs from the left spacing to the child's right edge.
                canvas.drawRect(
                    child.left.toFloat() - dividerSize,
                    child.bottom.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat() + dividerSize,
                    paint
                )
            }
        }
    }
}
