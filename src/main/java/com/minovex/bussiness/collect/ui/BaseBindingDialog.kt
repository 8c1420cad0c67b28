/*
 * Base dialog that inflates a data-binding layout, stretches its window to full screen width and
 * height, and keeps the system UI hidden. Subclasses supply the layout id through matchLayoutRes
 * and finish setup in matchView. onCreate inflates the binding, applies the window settings and
 * then calls matchView, so mBinding is ready inside matchView only when the layout id is non-zero.
 * show and dismiss do nothing while the host activity is finishing or destroyed. cancel and
 * dismiss detach the binding root from the host when the host is a SkinHost.
 */
package com.minovex.bussiness.collect.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.minovex.base.baseutils.DisplayUtil
import skin.SkinHost
import app.lifecycle.ViewHelper
import app.res.StyleRes

abstract class BaseBindingDialog<T : ViewDataBinding>(
    context: FragmentActivity,
) : Dialog(context, StyleRes.BaseDialogStyle) {

    /**
     * Assigned only in onCreate and only for a non-zero layout id, so cancel and dismiss check
     * hasBinding before reading it.
     */
    @Suppress("PropertyName")
    lateinit var mBinding: T

    val hostFragment: FragmentActivity = context

    private var widthRatio: Float = 0.8f
    private var focusable = true
    /**
     * Private and never reassigned in this class, so matchLayoutSetting always pins the window to
     * the bottom.
     */
    private var bottomGravity = true

    abstract fun matchLayoutRes(): Int
    abstract fun matchView()

    /**
     * Does nothing before the dialog has a window. FLAG_LAYOUT_NO_LIMITS lets the window extend
     * past the screen decorations, and dimAmount 0 removes the background dim.
     */
    private fun matchLayoutSetting() {
        window?.run {
            ViewHelper.hideSystemUi(decorView)
            attributes = attributes.apply {
                width = DisplayUtil.getScreenWidth()
                height = ViewGroup.LayoutParams.MATCH_PARENT
                if (bottomGravity) {
                    gravity = Gravity.BOTTOM
                }
                flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                dimAmount = 0f
            }

        }
    }

    /**
     * Open so subclasses can change how focus is toggled. A null window is ignored.
     */
    open fun applyFocusable(focusAble: Boolean, window: Window?) {
        window ?: return
        ViewHelper.setWindowFocusable(focusAble, window)
    }

    fun hasBinding() = ::mBinding.isInitialized

    override fun cancel() {
        super.cancel()
        if (!hasBinding()) {
            return
        }

        (hostFragment as? SkinHost)?.removeSkinView(mBinding.root)
    }

    override fun dismiss() {
        try {
            // When the host is finishing or destroyed, neither the skin view removal nor
            // super.dismiss runs.
            if ((!hostFragment.isDestroyed && !hostFragment.isFinishing)) {
                if (hasBinding()) {
                    (hostFragment as? SkinHost)?.removeSkinView(mBinding.root)
                }
                super.dismiss()
            }
        } catch (e: Exception) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips inflation and setContentView, leaving mBinding uninitialised for
        // matchView.
        if (matchLayoutRes() != 0) {
            mBinding =
                DataBindingUtil.inflate(LayoutInflater.from(hostFragment), matchLayoutRes(), null, false)
            setContentView(mBinding.root)
        }
        matchLayoutSetting()
        matchView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The system UI is hidden again each time the dialog window regains focus.
        if (hasFocus) {
            ViewHelper.hideSystemUiFor(null, window)
        }
    }

    override fun show() {
        if (hostFragment.isFinishing || hostFragment.isDestroyed) {
            return
        }

        // The window stays non-focusable while it is shown and the system UI is hidden. Only then
        // is it made focusable again.
        applyFocusable(false, window)
        super.show()
        ViewHelper.hideSystemUiFor(null, window)
        applyFocusable(true, window)
    }

}
