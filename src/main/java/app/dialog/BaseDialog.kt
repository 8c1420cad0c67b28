/*
 * Base for dialogs shown as fragments through the activity's navigator. Subclasses supply a layout
 * id and initViews; this class provides no view model and ignores resources. Once the layout is
 * ready, the binding is copied into mBinding and initViews runs, so subclasses can use mBinding
 * there. showDialog navigates to the dialog, dismiss and close route through the base
 * onFragmentCreated, and the onDismiss callback fires on destroy while the activity is still
 * alive.
 */
package app.dialog

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.extensions.createAlphaAnimObject
import app.extensions.animateScaleRange
import app.extensions.createDefaultInterpolator
import app.extensions.createEaseInOutSmoothInterpolator
import app.http.Resource
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.navigation.NavigationType
import app.navigation.getNavigator

abstract class BaseDialog<T : ViewDataBinding>(private val mActivity: FragmentActivity) :
    BaseFragment<T,BaseViewModel>() {
    override fun getLayoutId(): Int {
       return getLayoutId2()
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun onResource(res: Resource) {
    }

    lateinit var mBinding: T

    override fun onLayoutReady() {
        super.onLayoutReady()
        // If binding is null, mBinding stays uninitialized and any access to it in initViews
        // throws; hasBinding reports this state.
        binding?.let { mBinding = it }
        initViews()
    }

    private var mResumed: Boolean = false
    private var onDismiss: (() -> Unit)? = null
    private var cancelable: Boolean = true
    private var dimAmount: Float = 0.8f
    private var isDimEnabled: Boolean = true
    private var isAnimationEnabled: Boolean = true

    /**
     * The base behaviour runs only while cancelable is true; with false this call does nothing.
     */
    override fun onFragmentCreated() {
        if (cancelable) {
            super.onFragmentCreated()
        }
    }

    open fun dismiss() {
        // Calls the base onFragmentCreated directly, so it runs whatever cancelable holds, unlike
        // the override above.
        super.onFragmentCreated()
    }

    /**
     * Delegates so that a subclass overriding dismiss, for example with an animated exit, covers
     * close as well.
     */
    open fun close() {
        dismiss()
    }

    abstract fun getLayoutId2(): Int

    abstract fun initViews()
    fun animateOut(
        rootView: View,
        contentView: View,
        complete: () -> Unit,
    ) {

        // The trailing lambda passed to the fade is how complete gets called. The scale below
        // starts at the same moment with the same 400 ms, shrinking X from 1.0 to 0.8.
        rootView.createAlphaAnimObject(
            1f, 0f, 400L,
            interpolator = createEaseInOutSmoothInterpolator()
        ) { complete() }
        contentView.animateScaleRange(
            startScaleX = 1.0f,
            endScaleX = 0.8f,
            duration = 400L,
            interpolator = createEaseInOutSmoothInterpolator()
        )
    }

    /**
     * Mirror of animateOut: a fade from 0 to 1 and an X scale from 0.8 to 1.0 over 400 ms, with no
     * completion callback.
     */
    fun animateIn(rootView: View, contentView: View) {
        rootView.createAlphaAnimObject(
            0f, 1f, 400L,
            interpolator = createDefaultInterpolator()
        )
        contentView.animateScaleRange(
            startScaleX = 0.8f,
            endScaleX = 1.0f,
            duration = 400L,
            interpolator = createDefaultInterpolator()
        )
    }

    fun hasBinding(): Boolean {
        return this::mBinding.isInitialized
    }

    /** The binding while the dialog has a view, else null. */
    val bindingOrNull: T?
        get() = binding

    /** True once the dialog is being removed or is gone from its activity. */
    fun isDismissed(): Boolean = isRemoving || !isAdded

    override fun onDestroy() {
        super.onDestroy()
        // The callback fires only if the activity is neither destroyed nor finishing, and it is
        // cleared after running so it runs at most once.
        if (!mActivity.isDestroyed && !mActivity.isFinishing) {
            onDismiss?.invoke()
            onDismiss = null
        }
    }

    override fun onPause() {
        super.onPause()
        this.mResumed = false
    }

    override fun onResume() {
        super.onResume()
        this.mResumed = true
    }

    /**
     * Mirrors the state set in onResume and onPause, though setMResumed can overwrite it at any
     * time.
     */
    fun getMResumed(): Boolean {
        return this.mResumed
    }

    fun setCancelable(isCancelable: Boolean) {
        this.cancelable = isCancelable
    }

    // Writes the same flag as setCancelable.
    fun setCancelableState(isCancelable: Boolean) {
        this.cancelable = isCancelable
    }

    fun setOnDismiss(dismiss: () -> Unit) {
        this.onDismiss = dismiss
    }

    fun setMResumed(mResumed: Boolean) {
        this.mResumed = mResumed
    }

    companion object {
        /**
         * A new splash starts a new home: a dialog that the last one still counted as showing no
         * longer holds the queue. Queued dialogs stay (the privacy step queues the
         * notification-permission request just before the splash starts).
         */
        fun resetSplashState() = DialogManager.resetShowing()
    }

    open fun showDialog() {
        val navigator = mActivity.getNavigator()
        // With no navigator on the activity, the safe call skips navigation and nothing is shown.
        navigator?.navigate(this@BaseDialog, NavigationType.Dialog, false)
    }
}
