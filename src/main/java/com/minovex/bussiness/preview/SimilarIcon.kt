/*
 * Turns the icon of a CommonShadowWithTxtBtn into a spinner while work is pending. startLoading
 * swaps the icon for the skin's loading drawable and spins it without end. stopLoading cancels the
 * spin, resets the view's rotation and puts back the drawable read in initAttributes. Detaching
 * from the window calls stopLoading.
 */
package com.minovex.bussiness.preview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import app.res.DrawableIds
import com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn
import skin2.SkinHelper

class SimilarIcon(context: Context, attrs: AttributeSet?) : CommonShadowWithTxtBtn(context, attrs) {


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLoading()
    }

    private var originalDrawable: Drawable? = null
    private var rotateAnimation: Animation? = null

    override fun initAttributes(attrs: AttributeSet?) {
        super.initAttributes(attrs)
        originalDrawable = mBinding.iconView.drawable
    }

    fun stopLoading() {
        rotateAnimation?.cancel()
        rotateAnimation = null
        mBinding.iconView.setImageDrawable(originalDrawable)
        mBinding.iconView.rotation = 0f
    }

    fun startLoading() {
        val drawable = SkinHelper.getInstance().getDrawable(DrawableIds.ic_loading)
        mBinding.iconView.setImageDrawable(drawable)
        // Cancelling any earlier spin keeps repeated startLoading calls from stacking animations.
        rotateAnimation?.cancel()
        // One full turn every 1000 ms about the icon's own centre (pivot 0.5, 0.5 relative to
        // itself), repeated until cancelled.
        val animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE

        mBinding.iconView.startAnimation(animation)
        rotateAnimation = animation
    }

}
