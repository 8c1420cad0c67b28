/*
 * Frame layout that adds one of three state views, a spinning loading icon, a failed view with an
 * optional action button, or an empty view, on top of its children. Every show call removes
 * whichever state view is present before adding the new one; each view is created once and reused,
 * and its image, text and listener are refreshed from the values stored by setFailedInfo,
 * setEmptyInfo and setRetryClickListener when it is built for showing. Those setters therefore
 * take effect at the next matching show call. Text and icon sizes follow the screen size type from
 * App.utils.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.extensions.getColorRes
import app.extensions.getSkinColor
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.ViewIds
import app.util2.lazyValue
import app.util2.toPx
import com.minovex.App
import skin.SkinHost

open class LoadStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var loadingView: View? = null
    private var failedView: View? = null
    private var emptyView: View? = null
    private var retryClickListener: OnClickListener? = null
    private var failedImg = 0
    private var emptyImg = 0
    private var failedTxt: String? = null
    private var actionTxt: String? = null
    private var emptyTips: String? = null
    private var contentEnabled: Boolean = true // 内容区域是否可用, 控制文案颜色
    /**
     * Computed once: 22 for a large screen, 20 for small, 18 otherwise, applied to both tip texts
     * with setTextSizeSp.
     */
    private val textSizeValue by lazyValue {
        when (App.utils.getScreenSizeType()) {
            "large" -> 22F
            "small" -> 20F
            else -> 18F
        }
    }

    private fun removeStateViews() {
        loadingView?.let { removeView(it) }
        failedView?.let { removeView(it) }
        emptyView?.let { removeView(it) }
    }

    open fun showEmpty() {
        // Returns early only when the empty view is already the first child, as when the layout
        // has no other children; in that case values set since by setEmptyInfo are not applied.
        if (emptyView != null && emptyView == getChildAt(0)) {
            return
        }
        loadingView?.clearAnimation()
        removeStateViews()
        addView(getEmptyView())
    }

    /** Shows the failed view, with the info and retry listener set before. */
    open fun showFailed() {
        // No early return here, so every call detaches, refreshes and re-adds the failed view.
        loadingView?.clearAnimation()
        removeStateViews()
        addView(getFailedView())
    }

    fun setContentEnabled(enable: Boolean) {
        contentEnabled = enable
    }

    private fun getEmptyView(): View? {
        // The elvis operator means the inflate and the let that stores the result run only while
        // emptyView is null.
        emptyView ?: LayoutInflater.from(context)
            .inflate(LayoutRes.view_global_empty, null)
            .let {
                this.emptyView = it
            }
        val emptyIc = emptyView?.findViewById<ImageView>(ViewIds.empty_ic)
        val emptyTip = emptyView?.findViewById<TextView>(ViewIds.empty_tips)

        // Picks the icon side and the tip's start and end margins by screen size, e.g. a large
        // screen gets a 220 icon and 280 margins, converted with toPx.
        val space = when (App.utils.getScreenSizeType()) {
            "large" -> {
                emptyTip?.setStartEndMargin(280.toPx())
                220.toPx()
            }
            "small" -> {
                emptyTip?.setStartEndMargin(200.toPx())
                210.toPx()
            }
            else -> {
                emptyTip?.setStartEndMargin(48.toPx())
                200.toPx()
            }
        }

        // Without an empty image the layout's own icon is left untinted and at its own size.
        if (emptyImg != 0) {
            emptyIc?.setImageResource(emptyImg)
            emptyIc?.imageTintList = ColorStateList.valueOf(getSkinColor(ColorResources.text_03))
            emptyIc?.setLayoutSize(space, space)
        }

        emptyTip?.setTextSizeSp(getTextSize())
        // Only the disabled case sets a color; when enabled, the tip keeps whatever color the
        // reused view already has.
        if (!contentEnabled) {
            emptyTip?.setTextColor(getColorRes(ColorResources.text_01))
        }
        // A null or empty tip keeps the text already in the view.
        if (!TextUtils.isEmpty(emptyTips) && emptyTip != null) {
            emptyTip.text = emptyTips
        }
        return emptyView;
    }

    private fun getFailedView(): View? {
        if (failedView == null) {
            failedView = LayoutInflater.from(context).inflate(
                LayoutRes.view_global_error,
                null
            )
        }
        val errorIc = failedView?.findViewById<ImageView>(ViewIds.error_ic)
        if (failedImg != 0 && errorIc != null) {
            errorIc.setImageResource(failedImg)
        }
        val errorTips = failedView?.findViewById<TextView>(ViewIds.error_tips)
        if (!TextUtils.isEmpty(failedTxt) && errorTips != null) {
            errorTips.text = failedTxt
        }
        errorTips?.setTextSizeSp(getTextSize())
        val action = failedView?.findViewById<CommonButton>(ViewIds.error_action)
        // With no action text the button is hidden, so the retry listener is attached only when
        // there is a label to press.
        if (TextUtils.isEmpty(actionTxt)) {
            action?.visibility = View.GONE
        } else {
            action?.setText(actionTxt)
            action?.setOnClickListener(retryClickListener)
            action?.visibility = View.VISIBLE
        }
        if (!contentEnabled) {
            errorTips?.setTextColor(getColorRes(ColorResources.text_01))
            action?.background = ContextCompat.getDrawable(context, DrawableIds.shape_button_normal_bg)
        }
        return failedView
    }

    private fun getLoadingView(): View? {
        // A new endless 1000 ms rotation about the view's center is built on every call and
        // started on the cached or new icon.
        loadingView?.clearAnimation()
        val animation: Animation =
            RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        if (loadingView == null) {
            loadingView = AppCompatImageView(context).apply {
                setImageResource(DrawableIds.ic_loading)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                // The icon is created once, so contentEnabled at first creation decides whether it
                // is tinted.
                if (contentEnabled) {
                    setColorFilter(getSkinColor(ColorResources.text_01))
                }
            }
            val space = when (App.utils.getScreenSizeType()) {
                "large" -> 44.toPx()
                "small" -> 36.toPx()
                else -> 28.toPx()
            }
            loadingView?.setLayoutSize(space, space)
            loadingView?.startAnimation(animation)
        } else {
            loadingView?.startAnimation(animation)
        }
        return loadingView
    }

    private fun getTextSize(): Float {
        return textSizeValue
    }

    open fun setRetryClickListener(failedClickListener: OnClickListener?) {
        this.retryClickListener = failedClickListener
    }

    open fun setFailedInfo(failedImg: Int, failedTxt: String?, actionTxt: String?) {
        this.failedImg = failedImg
        this.failedTxt = failedTxt
        this.actionTxt = actionTxt
    }

    open fun setEmptyInfo(emptyImg: Int, emptyTips: String) {
        this.emptyImg = emptyImg
        this.emptyTips = emptyTips
    }

    open fun showLoading() {
        // Same early return as showEmpty, so repeated calls do not restart the rotation.
        if (loadingView != null && loadingView == getChildAt(0)) {
            return
        }
        removeStateViews()
        // The loading icon is added centered in a square slot sized by the s64 dimension.
        val dimension = context.resources.getDimensionPixelSize(DimenIds.s64)
        val loadingLayoutParams = LayoutParams(dimension, dimension)
        loadingLayoutParams.gravity = Gravity.CENTER
        addView(getLoadingView(), loadingLayoutParams)
    }

    open fun hideStates() {
        loadingView?.clearAnimation()
        removeStateViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the rotation when the loading view is still the first child, since detaching
        // cleared its animation.
        if (loadingView != null && loadingView == getChildAt(0)) {
            getLoadingView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each cached state view is deregistered from the context when that context is a SkinHost;
        // the views stay cached for reuse.
        loadingView?.let {
            it.clearAnimation()
            (context as? SkinHost)?.removeSkinView(it)
        }
        failedView?.let {
            (context as? SkinHost)?.removeSkinView(it)
        }
        emptyView?.let {
            (context as? SkinHost)?.removeSkinView(it)
        }
    }
}
