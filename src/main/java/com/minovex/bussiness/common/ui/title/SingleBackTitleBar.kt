/*
 * Concrete title bar that inflates a left button, a title and a right button, then shows and
 * styles each according to the base-class flags. Setup runs once from the constructor, except in
 * the layout editor. The public setters and click hooks do nothing for a part whose flag is off.
 */
package com.minovex.bussiness.common.ui.title

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.minovex.App
import app.binding.SingleBackTitleBarBinding
import app.extensions.getColorRes
import app.extensions.getSkinColor
import app.extensions.getDrawableCompat
import app.extensions.getStatusBarHeight
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.res.ColorResources
import app.util2.intToPx
import app.util2.lazyValue

class SingleBackTitleBar : BaseTitleBar {

    /**
     * Inflates with attachToParent true, so the layout's views become children of this bar.
     */
    private val mBinding by lazyValue {
        SingleBackTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Runs after the base constructor, so the attribute flags are already set when setupViews
        // reads them.
        if (!isInEditMode) {
            setupViews()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun updateBackButtonMargin() {
        if (!hasBackButton) return
        // The start margin depends on the screen type: "large" gives intToPx(80), "small" gives
        // intToPx(48), and any other value gives intToPx(8). The end button below uses the same
        // table.
        val screenType = App.utils.getScreenType()
        when {
            screenType == "large" -> {
                mBinding.leftButton.setStartMargin(intToPx(80))
            }
            screenType == "small" -> {
                mBinding.leftButton.setStartMargin(intToPx(48))
            }
            else -> {
                mBinding.leftButton.setStartMargin(intToPx(8))
            }
        }
    }

    private fun updateEndButtonMargin() {
        if (!hasEndButton) return
        val screenType = App.utils.getScreenType()
        when {
            screenType == "large" -> {
                mBinding.rightButton.setEndMargin(intToPx(80))
            }
            screenType == "small" -> {
                mBinding.rightButton.setEndMargin(intToPx(48))
            }
            else -> {
                mBinding.rightButton.setEndMargin(intToPx(8))
            }
        }
    }

    private fun setupViews() {
        if (hasBackButton) {
            mBinding.leftButton.visibility = VISIBLE
            updateBackButtonMargin()
        }
        if (hasTitle) {
            mBinding.titleText.visibility = VISIBLE
            (if (enableSkin) {
                mBinding.titleText.setTextColor(getSkinColor(ColorResources.text_01))
            } else {
                mBinding.titleText.setTextColor(getColorRes(ColorResources.text_01))
            })
            setTitle(titleText)
        }
        // With skinning off, both buttons get the dark theme even when they are hidden.
        if (!enableSkin) {
            mBinding.leftButton.setDarkTheme()
            mBinding.rightButton.setDarkTheme()
        }
        if (hasEndButton) {
            mBinding.rightButton.visibility = VISIBLE
            updateEndButtonMargin()
        }
        // Deferred with post so it runs after construction, once the bar has been added to its
        // parent and holds layout params. Full-screen windows get the status bar height as the top
        // margin.
        post {
            if (App.utils.isFullScreen()) {
                setTopMargin(context.getStatusBarHeight())
            } else {
                setTopMargin(intToPx(8))
            }
        }
    }

    override fun changeTheme() {
        if (hasTitle) {
            mBinding.titleText.setTextColor(getSkinColor(ColorResources.text_01))
        }
    }

    /**
     * Returns the right button even when the end button is disabled.
     */
    fun getEndButton(): View {
        return mBinding.rightButton
    }

    fun setEndButtonIcon(res: Int) {
        if (!hasEndButton) return
        // A positive resource id shows the button with that icon; zero or a negative id hides it.
        if (res > 0) {
            mBinding.rightButton.visibility = VISIBLE
            mBinding.rightButton.setIcon(getDrawableCompat(res))
        } else {
            mBinding.rightButton.visibility = GONE
        }
    }

    fun setEndButtonIcon(drawable: Drawable?) {
        if (!hasEndButton) return
        // A null drawable is ignored and leaves visibility unchanged.
        if (drawable == null) return
        mBinding.rightButton.setIcon(drawable)
    }

    fun setTitle(title: String?) {
        if (title == null || title.isEmpty()) {
            mBinding.titleText.text = ""
        } else {
            mBinding.titleText.text = title
        }
    }

    fun setTitleAlpha(alpha: Float) {
        mBinding.titleText.alpha = alpha
    }

    /**
     * time is passed through to setClickWithTrigger, 300 by default. A null callback still
     * installs a handler that does nothing.
     */
    fun setBackClickListener(time: Long = 300, backClick: (() -> Unit)? = null) {
        if (!hasBackButton) return
        mBinding.leftButton.setClickWithTrigger(time) {
            backClick?.invoke()
        }
    }

    fun setEndClickListener(time: Long = 300, endClick: (() -> Unit)? = null) {
        if (!hasEndButton) return
        mBinding.rightButton.setClickWithTrigger(time) {
            endClick?.invoke()
        }
    }
}
