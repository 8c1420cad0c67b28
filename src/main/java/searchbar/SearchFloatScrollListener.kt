package searchbar

import androidx.recyclerview.widget.RecyclerView

/**
 * Offers the floating search bar once, on the first scroll down the Library list; not on the story
 * (AldaTix) tab, and not while disabled. [reset] offers it again.
 */
class SearchFloatScrollListener(private val onShow: () -> Unit) : RecyclerView.OnScrollListener() {
    private var enabled = true
    private var aldaTix = false
    private var shown = false

    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    fun setAldaTix(isAldaTix: Boolean) {
        aldaTix = isAldaTix
    }

    fun reset() {
        shown = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || !enabled || aldaTix || shown) return
        shown = true
        onShow()
    }
}
