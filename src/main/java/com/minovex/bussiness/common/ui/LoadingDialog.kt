/*
 * A dialog with an endlessly rotating icon and an optional animated title; initViews starts the
 * animations and dismiss stops the text one.
 */
package com.minovex.bussiness.common.ui

import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.binding.ItemBinding
import app.dialog.BaseDialog
import hint.AnimatorHelper
import app.res.LayoutRes

class LoadingDialog(context: FragmentActivity, private val loadingTxt: String?=null): BaseDialog<ItemBinding>(context) {
    private var textAnimator: AnimatorHelper?=null

    override fun getLayoutId2(): Int {
        return LayoutRes.dialog_loading
    }

    override fun dismiss() {
        super.dismiss()
        textAnimator?.stop()
    }

    override fun initViews() {
        val animator = ObjectAnimator.ofFloat(mBinding.iconImage, "rotation", 0f, 360f)
        animator.duration = 800
        animator.repeatCount = -1
        animator.start()
        loadingTxt?.run {
            mBinding.titleText.text = this
            // Created once and reused if initViews runs again.
            if(textAnimator==null){
                textAnimator= AnimatorHelper(mBinding.titleText, loadingTxt)
            }
            textAnimator?.start()
        }?:run {
            // With no loadingTxt the title is hidden rather than left blank.
            mBinding.titleText.visibility = View.GONE
        }
    }
}
