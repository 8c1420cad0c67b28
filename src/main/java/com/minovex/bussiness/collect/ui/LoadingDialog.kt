/*
 * Shows a loading dialog with a looping animation, or a progress bar on the slower path, while its
 * body bobs up and down. matchView sets up the inflated binding. show restarts the animation, and
 * dismiss stops it along with the body translation. The optional header close icon runs
 * closeCallback and then dismisses.
 */
package com.minovex.bussiness.collect.ui

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.fragment.app.FragmentActivity
import app.binding.NavLoadingBinding
import com.minovex.App
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.common.ui.CommonNavIcon
import app.extensions.getStatusBarHeightForActivity
import app.extensions.setClickWithTrigger
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.res.DimenIds
import app.res.LayoutRes

internal class LoadingDialog(
    private val mContext: FragmentActivity,
    private val isNeedShowClose: Boolean,
    private val closeCallback: (() -> Unit)?
) : BaseBindingDialog<NavLoadingBinding>(mContext) {

    /**
     * Read once per dialog from App.deviceLevel: "small" gives s48, "large" gives s80, and any
     * other level gives 0.
     */
    private val closeIconSize by lazy {
        when (App.deviceLevel) {
            "small" -> hostFragment.resources.getDimensionPixelOffset(DimenIds.s48)
            "large" -> hostFragment.resources.getDimensionPixelOffset(DimenIds.s80)
            else -> {
               0
            }
        }
    }

    private fun onCloseClick(icon: CommonNavIcon) {
        closeCallback?.invoke()
        dismiss()
    }

    override fun matchLayoutRes(): Int {
        return LayoutRes.dialog_theme_loading
    }

    override fun dismiss() {
        super.dismiss()
        mBinding.animationView.cancelAnimation()

        mBinding.bodyLayout.clearAnimation()
    }

    override fun matchView() {
        if (App.isReady) {
            mBinding.headerLayout.setTopMargin(hostFragment.getStatusBarHeightForActivity())
        }
        if (App.deviceLevel != "phone") {
            mBinding.navIcon.setStartMargin(closeIconSize)
        }
        if (isNeedShowClose) {
            mBinding.headerLayout.visibility = View.VISIBLE
            mBinding.navIcon.setClickWithTrigger {
                onCloseClick(it)
            }
        }
        // Without the fast path the animation is stopped and hidden and the progress bar is shown;
        // otherwise the bar stays INVISIBLE, so it keeps its space while the animation plays.
        if (!MemoryUtil.canUseFastPath) {
            mBinding.animationView.visibility = View.GONE
            mBinding.animationView.cancelAnimation()
            mBinding.progressBar.visibility = View.VISIBLE
        } else {
            mBinding.progressBar.visibility = View.INVISIBLE
            mBinding.animationView.visibility = View.VISIBLE
            mBinding.animationView.playAnimation()
        }
        // Moves the body 10 px up over 2000 ms; -1 is Animation.INFINITE and 2 is REVERSE, so it
        // bobs until dismiss clears it.
        val animation = TranslateAnimation(0f, 0f, 0f, -10f).apply {
            duration = 2000
            repeatCount = -1
            repeatMode = 2
        }
        mBinding.bodyLayout.startAnimation(animation)
    }

    override fun show() {
        super.show()
        // hasBinding keeps this away from mBinding before it exists; a later show restarts the
        // animation that dismiss cancelled.
        if (hasBinding()) mBinding.animationView.playAnimation()
    }

}
