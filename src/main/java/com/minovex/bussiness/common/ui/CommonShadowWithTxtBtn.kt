/*
 * Builds an icon-and-label button on a shadowed constraint layout in one of two arrangements held
 * in mCurrentOrientation. Mode 1 stacks the icon over the title inside the cover image; mode 0
 * puts a smaller icon beside the title on a stretched thumb background. initAttributes inflates
 * the layout, reads Common_Btn attributes and sets the title, cover background and icon. It then
 * calls applyLayout, which sizes views by App.deviceLevel and sets visibility, margins and title
 * colour for the current mode. On non-phone devices refreshConstraints switches modes when
 * orientation changes, rewiring constraints before rerunning applyLayout.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.ShadowCardBinding
import app.extensions.setAutoSizeTextDp
import app.extensions.animateScaleOvershoot
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StyleableRes
import app.res.ViewIds
import app.util2.intToPx
import com.minovex.App
import skin.SkinManager
import skin2.SkinHelper
import skin.SkinHost
import skinattr.SkinAttribute

open class CommonShadowWithTxtBtn(
    context: Context,
    attrs: AttributeSet?
) : ShadowConstrainLayout(context, attrs) {

    /**
     * Assigned in initAttributes from init; onDetachedFromWindow and getImageDrawable read it
     * without a check, while the other public members check isInitialized.
     */
    lateinit var mBinding: ShadowCardBinding
    private var iconRes: Int = DrawableIds.ic_back
    /**
     * 0 means no btn_bg attribute, which makes initAttributes fall back to a skin-dependent cover
     * colour.
     */
    private var buttonBgRes: Int = 0
    private var bottomBgRes: Int = 0
    /**
     * Starts at 1, so construction always lays out mode 1 and refreshConstraints only acts once
     * landscape asks for 0.
     */
    private var mCurrentOrientation = 1 // 0: icon beside the text, 1: icon above the text
    /**
     * Set by setIconSize; when above 0 it overrides whatever size setImageSize receives.
     */
    private var iconSize = 0
    private var darkTheme = false
    /**
     * Computed once on first read: 16 for small, 18 for large, 14 otherwise.
     */
    private val textSizeLazy: Lazy<Float> = lazy {
        when (App.deviceLevel) {
            "small" -> 16f
            "large" -> 18f
            else -> 14f
        }
    }

    init {
        initAttributes(attrs)
    }

    private fun applyLayout(notShadow: Boolean) {
        // Holds an icon size in pixels from a dimension resource; only mode 1 passes it to
        // setImageSize.
        val imageResId: Int

        val size: Int
        val margin: Int
        val startMargin: Int
        val topMargin: Int
        val endMargin: Int
        val height: Int

        val util = App
        val deviceLevel = util.deviceLevel

        // Example: "large" gives the size64 dimension for shadow frame and cover and size36 for
        // the icon; unknown levels use size48 and size28.
        when (deviceLevel) {
            "small" -> {
                size = resources.getDimensionPixelOffset(DimenIds.size56)
                imageResId = resources.getDimensionPixelOffset(DimenIds.size32)
            }
            "large" -> {
                size = resources.getDimensionPixelOffset(DimenIds.size64)
                imageResId = resources.getDimensionPixelOffset(DimenIds.size36)
            }
            else -> {
                size = resources.getDimensionPixelOffset(DimenIds.size48)
                imageResId = resources.getDimensionPixelOffset(DimenIds.size28)
            }
        }


        // Mode 0: shadow frame and cover shrink to 28 converted by intToPx, as does the icon
        // unless iconSize overrides it. The cover and inner shadow are hidden, this layout's own
        // shadow is shown, and thumbImage carries the background.
        if (mCurrentOrientation == 0) {
            val size1: Int = intToPx(28)
            mBinding.shadowLayout.setLayoutSize(
                size1,
                size1
            )
            mBinding.coverImage.setLayoutSize(size1, size1)

            setImageSize(size1)

            startMargin = util.selectByDeviceLevel(
                0, intToPx(16), intToPx(20)
            ).toInt()
            topMargin = 0
            endMargin = util.selectByDeviceLevel(
                0, intToPx(20), intToPx(24)
            ).toInt()
            margin = intToPx(6)

            mBinding.titleView.setMargins(margin, topMargin, endMargin, 0)
            mBinding.shadowLayout.setMargins(startMargin, topMargin, 0, 0)

            mBinding.coverImage.visibility = GONE
            mBinding.shadowLayout.getShadowView()?.visibility = GONE

            // The second argument comes from the device-level size, not the 28 used above; a 56px
            // size passes 28f.
            setShadow(1, (size.toFloat() / 2))

            getShadowView()?.visibility = VISIBLE

            height = util.selectByDeviceLevel(
              0,
                intToPx(48),
                intToPx(56)).toInt()
            // thumbImage receives the cover's own drawable instance with bounds of five heights by
            // one; a 48px height gives 240 by 48.
            mBinding.thumbImage.background = mBinding.coverImage.background?.apply {
                setBounds(0, 0, height * 5, height) // 放大宽
            }
            mBinding.thumbImage.visibility = VISIBLE
            // -2 is the WRAP_CONTENT value, so width follows the content while height stays fixed.
            setLayoutSize(-2, height)

            // Dark theme reads text_01 straight from resources; otherwise the skin's colour is
            // used.
            val primaryColor: Int
            if (darkTheme) {
                primaryColor = ContextCompat.getColor(context, ColorResources.text_01)
            } else {
               primaryColor = SkinHelper.getInstance().getSourceColor(ColorResources.text_01)
            }
            mBinding.titleView.setTextColor(primaryColor)

        } else {
            // Mode 1: shadow frame and cover take the device-level size, the cover and inner
            // shadow return, and the outer shadow and thumb are hidden.
            mBinding.shadowLayout.setLayoutSize(
                size,
                size
            )
            mBinding.coverImage.setLayoutSize(size, size)

            setImageSize(imageResId)

            mBinding.coverImage.visibility = VISIBLE
            // Resets the shared drawable to a size by size square, undoing the mode 0 stretch,
            // before setting it back on the cover.
            mBinding.coverImage.setBackground(mBinding.coverImage.background?.apply {
                setBounds(0, 0, size, size) // 压缩高
            })
            mBinding.shadowLayout.getShadowView()?.visibility = VISIBLE

            topMargin = intToPx(4)
            mBinding.titleView.setMargins(0, topMargin, 0, 0)
            mBinding.shadowLayout.setMargins(0, 0, 0, 0)

            getShadowView()?.visibility = GONE

            mBinding.thumbImage.visibility = GONE
            setLayoutSize(0, -2)

            val primaryColor: Int
            if (darkTheme) {
                primaryColor = ContextCompat.getColor(context, ColorResources.text_02)
            } else {
                primaryColor = SkinHelper.getInstance().getSourceColor(ColorResources.text_02)
            }
            mBinding.titleView.setTextColor(primaryColor)
        }
        // Shared by both modes, with half the device-level size as the second argument.
        if (!notShadow) {
            mBinding.shadowLayout.applyShadow(1, (size.toFloat() / 2))
        }

    }

    /** Brings the button in with a small overshooting scale. */
    fun startAnim() {
        animateScaleOvershoot(0.8f, 1f, 400L)
    }

    private fun setViewAlpha(toAlpha: Float, view: View?) {
        view?.alpha = toAlpha
    }

    /**
     * Dims icon, title, cover and inner shadow instead of the root, so the outer shadow keeps full
     * alpha while pressed.
     */
    private fun setAllViewsAlpha(alpha: Float) {
        setViewAlpha(alpha, mBinding.iconView)
        setViewAlpha(alpha, mBinding.titleView)
        setViewAlpha(alpha, mBinding.coverImage)
        setViewAlpha(alpha, mBinding.shadowLayout.getShadowView())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (context is SkinHost) {
            (context as SkinHost).removeSkinView(mBinding.coverImage)
            (context as SkinHost).removeSkinView(mBinding.iconView)
        }
    }

    /**
     * Same press scheme as CommonButton: 0.6 on DOWN, 1 on UP, CANCEL or OUTSIDE, and the
     * superclass decides the result.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!::mBinding.isInitialized || !isEnabled || !isClickable) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> setAllViewsAlpha(0.6f)
            MotionEvent.ACTION_UP -> setAllViewsAlpha(1f)
            MotionEvent.ACTION_CANCEL -> setAllViewsAlpha(1f)
            MotionEvent.ACTION_OUTSIDE -> setAllViewsAlpha(1f)
        }

        return super.onTouchEvent(event)

    }

    /**
     * Open and called from init, so an override runs before subclass property initializers; with
     * null attrs the layout is inflated but applyLayout never runs.
     */
    open fun initAttributes(attrs: AttributeSet?) {

        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes.merge_common_with_txt_circle_btn, this, true
        )

        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, StyleableRes.Common_Btn)

            try {
                iconRes = ta.getResourceId(StyleableRes.Common_Btn_icon, DrawableIds.ic_back)

                val needUpdate = ta.getBoolean(StyleableRes.Common_Btn_need_update, true)
                val notShadow = ta.getBoolean(StyleableRes.Common_Btn_not_shadow, false)
                buttonBgRes = ta.getResourceId(StyleableRes.Common_Btn_btn_bg, 0)

                val text = ta.getString(StyleableRes.Common_Btn_btn_text)
                mBinding.titleView.text = text
                mBinding.titleView.setAutoSizeTextDp(getTextSize().toInt())

                if (buttonBgRes != 0) {
                    mBinding.coverImage.background =
                        SkinHelper.getInstance().getDrawable(buttonBgRes)
                } else {
                    // A light skin gives a white cover, any other skin a translucent black one.
                    bottomBgRes =
                        if (SkinManager.getInstance().isLightSkin) ColorResources.white else ColorResources.black_alpha_0_2
                    mBinding.coverImage.setBackgroundResource(bottomBgRes)
                }
                mBinding.iconView.setImageDrawable(
                    SkinHelper.getInstance().getDrawable(iconRes)
                )
                this.isSoundEffectsEnabled = false
                this.clipChildren = false

                // Runs after the cover background is set because mode 1 rereads that drawable to
                // reset its bounds.
                applyLayout(notShadow)

                // Only the icon's src is registered, and only when need_update is true.
                if (context is SkinHost && needUpdate) {
                    val list: MutableList<SkinAttribute> = ArrayList()
                    list.add(SkinAttribute("src", iconRes))
                    (context as SkinHost).applySkinAttributes(mBinding.iconView, list)
                }
                ta.recycle()
            } catch (ignored: Exception) {

            }

        }
    }

    fun setImageDrawable(drawable: Drawable) {
        if (::mBinding.isInitialized) {
            try {
                mBinding.iconView.setImageDrawable(drawable)
            } catch (ignored: Exception) {
            }
        }
    }

    fun setImageResource(resourceId: Int) {
        if (::mBinding.isInitialized) {
            mBinding.iconView.setImageResource(resourceId)
        }
    }

    fun getImageDrawable(): Drawable = mBinding.iconView.drawable

    /**
     * Landscape maps to mode 0 and portrait to mode 1; nothing happens on phones, before
     * inflation, or when the mode already matches. Example: a non-phone device rotated to
     * landscape in mode 1 gets new constraints, stores 0 and reruns applyLayout.
     */
    fun refreshConstraints() {
        val isLandscape = OrientationManager.isLandscape()
        val newMode = if (isLandscape) 0 else 1

        if (newMode != mCurrentOrientation && ::mBinding.isInitialized && App.isNotPhone) {
            val constraintSet = ConstraintSet()
            // With isForceId false, clone accepts children that have no id instead of throwing.
            constraintSet.isForceId = false
            constraintSet.clone(this)

            // ConstraintSet constants: 3 top, 4 bottom, 6 start, 7 end, 0 parent, chain style 2
            // packed. Landscape packs btn_view and text into a horizontal chain, both centred
            // vertically.
            if (isLandscape) {
                constraintSet.connect(ViewIds.btn_view, 6, 0, 6)
                constraintSet.connect(ViewIds.btn_view, 4, 0, 4)
                constraintSet.connect(ViewIds.btn_view, 3, 0, 3)
                constraintSet.setHorizontalChainStyle(ViewIds.btn_view, 2)
                constraintSet.connect(
                    ViewIds.btn_view,
                    7,
                    ViewIds.text,
                    6
                )
                constraintSet.connect(
                    ViewIds.text,
                    6,
                    ViewIds.btn_view,
                    7
                )
                constraintSet.connect(ViewIds.text, 3, 0, 3)
                constraintSet.connect(ViewIds.text, 4, 0, 4)
                constraintSet.connect(ViewIds.text, 7, 0, 7)
            } else {
                // Portrait pins btn_view to the top between start and end, clears its bottom and
                // hangs the text below it down to the parent bottom.
                constraintSet.connect(ViewIds.btn_view, 6, 0, 6)
                constraintSet.connect(ViewIds.btn_view, 7, 0, 7)
                constraintSet.connect(ViewIds.btn_view, 3, 0, 3)
                constraintSet.clear(ViewIds.btn_view, 4)
                constraintSet.connect(ViewIds.text, 6, 0, 6)
                constraintSet.connect(ViewIds.text, 7, 0, 7)
                constraintSet.connect(
                    ViewIds.text,
                    3,
                    ViewIds.btn_view,
                    4
                )
                constraintSet.connect(ViewIds.text, 4, 0, 4)
            }
            constraintSet.applyTo(this)
            mCurrentOrientation = newMode
            // Passing true means a mode switch never reapplies the inner shadow.
            applyLayout(true)
            return
        }
    }

    fun setIconSize(size: Int) {
        iconSize = size
        if (::mBinding.isInitialized) {
            setImageSize(size)
        }
    }

    /**
     * iconSize wins whenever positive; after setIconSize(40) a later mode switch still sizes the
     * icon 40 by 40.
     */
    private fun setImageSize(size: Int) {
        if (::mBinding.isInitialized) {
            if (iconSize > 0) {
                mBinding.iconView.setLayoutSize(
                    iconSize, iconSize
                )
            } else {
                mBinding.iconView.setLayoutSize(size, size)
            }
        }
    }

    fun getTextSize(): Float = textSizeLazy.value

    fun getImageView(): AppCompatImageView? = if (::mBinding.isInitialized) mBinding.iconView else null

    /**
     * Does nothing before inflation. Once set, darkTheme also makes later applyLayout calls use
     * plain resource colours. The title uses text_01 in mode 0 and text_02 in mode 1.
     */
    fun enableDarkTheme() {
        if (::mBinding.isInitialized) {
            darkTheme = true
            // Reloads the icon from plain resources instead of the skin, and the cover turns
            // translucent black whatever btn_bg was.
            mBinding.iconView.setImageResource(iconRes)
            val text01ColorRes: Int =
                if (mCurrentOrientation == 0) ColorResources.text_01 else ColorResources.text_02
            mBinding.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    text01ColorRes
                )
            )
            mBinding.coverImage.setBackgroundResource(ColorResources.black_alpha_0_2)
        }
    }

}
