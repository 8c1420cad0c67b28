package app.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.minovex.App

/**
 * A popup window over an activity. The content is bound once, on the first show, then sized for
 * the device (phone: small, small pad: medium, big pad: large). After getAutoDismissDelay it
 * animates out by itself; animateOut dismisses at once unless a subclass animates.
 */
abstract class BasePopupWindow(activity: FragmentActivity) : PopupWindow(activity) {

    var activity: FragmentActivity? = activity
        private set
    val context: Context = activity
    var anchorView: View? = null
        private set
    val popupRoot: View? get() = contentView

    private var bound = false
    private var dismissing = false
    private var dismissed = false
    private val handler = Handler(Looper.getMainLooper())
    private val autoDismiss = Runnable { if (!dismissing) animateOut() }

    abstract fun getContentRoot(): View

    open fun getPopupWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun getPopupHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun isDismissOnOutsideTouch(): Boolean = false
    /** 0 keeps the popup until it is dismissed. */
    open fun getAutoDismissDelay(): Long = 0L

    open fun bindContent() {
        setupListeners()
        when (App.utils.selectByDeviceLevel(0, 1, 2)) {
            2 -> { applyLargeLayout(); applyLargeSizes() }
            1 -> { applyMediumLayout(); applyLargeSizes() }
            else -> { applySmallLayout(); applySmallSizes() }
        }
    }

    open fun setupListeners() {}
    open fun applyLargeLayout() {}
    open fun applyMediumLayout() {}
    open fun applySmallLayout() {}
    open fun applyLargeSizes() {}
    open fun applySmallSizes() {}
    open fun onShow() {}
    open fun onShown() {}
    open fun animateIn() {}
    open fun animateOut() = dismiss()

    fun setAnchor(view: View?) { anchorView = view }
    fun getAnchorHeight(): Int = anchorView?.height ?: 0
    fun getActivityOrNull(): FragmentActivity? = activity?.takeUnless { it.isFinishing || it.isDestroyed }

    /** True once the activity is gone or finishing, or the popup was dismissed. */
    fun isInvalid(): Boolean = dismissed || getActivityOrNull() == null
    fun isDismissing(): Boolean = dismissing || dismissed
    fun isDismissed(): Boolean = dismissed

    /** Starts the dismissal: the auto-dismiss is cancelled and later animation loops stop. */
    fun dismissNow() {
        dismissing = true
        handler.removeCallbacks(autoDismiss)
    }

    protected open fun prepare() {
        if (!bound) {
            contentView = getContentRoot()
            bindContent()
            bound = true
        }
        width = getPopupWidth()
        height = getPopupHeight()
        isOutsideTouchable = isDismissOnOutsideTouch()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (isInvalid()) return
        prepare()
        onShow()
        super.showAtLocation(parent, gravity, x, y)
        onShown()
        animateIn()
        getAutoDismissDelay().takeIf { it > 0 }?.let { handler.postDelayed(autoDismiss, it) }
    }

    override fun dismiss() {
        dismissNow()
        dismissed = true
        super.dismiss()
        activity = null
    }
}
