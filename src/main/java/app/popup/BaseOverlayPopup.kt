package app.popup

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.extensions.statusBarHeight
import com.minovex.base.baseutils.DisplayUtil

/**
 * A popup laid over the top of the screen: it is placed at computeXOffset/computeYOffset from the
 * given location, and a full-width popup spans the screen less the left and right offsets. In
 * overlay mode it takes no focus, so the screen underneath keeps its keys.
 */
abstract class BaseOverlayPopup(activity: FragmentActivity) : BasePopupWindow(activity) {

    abstract fun getRootView(): View
    final override fun getContentRoot(): View = getRootView()

    open fun isOverlayMode(): Boolean = false
    open fun computeXOffset(): Int = 0
    open fun computeRightOffset(): Int = 0
    open fun computeYOffset(): Int = 0

    fun statusBarHeight(): Int = context.statusBarHeight()

    override fun prepare() {
        super.prepare()
        if (getPopupWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = DisplayUtil.getScreenWidth() - computeXOffset() - computeRightOffset()
        }
        isFocusable = !isOverlayMode()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x + computeXOffset(), y + computeYOffset())
    }
}
