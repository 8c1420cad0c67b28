package inflation

import android.view.LayoutInflater
import android.view.View

/**
 * A layout-inflater factory that can take views back for reuse: MultiTypeAdapter hands it the
 * views of a recycled item when the inflater of their context carries one.
 */
interface InflaterFactory : LayoutInflater.Factory2 {
    fun recycle(view: View)
}
