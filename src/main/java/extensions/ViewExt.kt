package extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The least height a 0dp-high view gets inside its ConstraintLayout parent. */
fun View.setConstraintMinHeight(maxHeight: Int) {
    val params = layoutParams as? ConstraintLayout.LayoutParams ?: return
    params.matchConstraintMinHeight = maxHeight
    layoutParams = params
}

/** Sets the given sides of the view's size, in px (fractions of a pixel dropped); the others stay. */
fun View.setSizeRatio(w: Float? = null, h: Float? = null) {
    val params = layoutParams ?: return
    w?.let { params.width = it.toInt() }
    h?.let { params.height = it.toInt() }
    layoutParams = params
}
