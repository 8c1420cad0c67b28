/*
 * Builds a two-layer icon button, with icon1 giving the background and icon2 the glyph, styled
 * once from Common_Btn attributes during construction. With theming on, both drawables come from
 * SkinHelper. If the context is a SkinHost, the views are registered there with background and src
 * attributes and removed again when the view detaches. With theming off, drawables load through
 * ContextCompat and nothing is registered. Setters forward to the two image views and do nothing
 * before the binding exists.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.AbstractTwoIconBinding
import app.extensions.setLayoutSize
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StyleableRes
import skin2.SkinHelper
import skin.SkinHost
import skinattr.SkinAttribute

open class CommonNavIcon(context: Context, attrs: AttributeSet?) :
    TouchConstraintLayout(context, attrs) {

    /**
     * Assigned at the start of initAttributes; onDetachedFromWindow and getImageDrawable read it
     * without an isInitialized check.
     */
    lateinit var mBinding: AbstractTwoIconBinding

    private var themeEnabled = true
    /**
     * Kept from the icon attribute so refreshIcon can set the same glyph again.
     */
    private var iconResId: Int = DrawableIds.ic_back

    init {
        initAttributes(attrs)
    }

    /**
     * Called from init during construction, so an override runs before the subclass's own property
     * initializers.
     */
    protected open fun initAttributes(attrs: AttributeSet?) {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes.merge_nav_icon,
            this,
            true
        )

        attrs?.let {
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, StyleableRes.Common_Btn)
            try {
                // Defaults: ic_bg_black background, ic_back glyph, need_update on, theming on.
                val bgId: Int = ta.getResourceId(
                    StyleableRes.Common_Btn_btn_bg,
                    DrawableIds.ic_bg_black
                )
                iconResId =
                    ta.getResourceId(StyleableRes.Common_Btn_icon, DrawableIds.ic_back)
                val needUpdate =
                    ta.getBoolean(StyleableRes.Common_Btn_need_update, true)
                themeEnabled =
                    ta.getBoolean(StyleableRes.Common_Btn_cb_enable_theme, true)

                this.isSoundEffectsEnabled = false

                if (themeEnabled) {
                    mBinding.icon1.background =
                        SkinHelper.getInstance().getDrawable(bgId)
                    mBinding.icon2.setImageDrawable(
                        SkinHelper.getInstance().getDrawable(iconResId)
                    )
                    // The background is always registered; the glyph's src only when need_update
                    // is true.
                    if (this.context is SkinHost) {
                        val list: MutableList<SkinAttribute> =
                            ArrayList<SkinAttribute>()
                        list.add(SkinAttribute("background", bgId))
                        (this.context as SkinHost).applySkinAttributes(
                            mBinding.icon1,
                            list
                        )
                        if (needUpdate) {
                            val list2: MutableList<SkinAttribute> =
                                ArrayList<SkinAttribute>()
                            list2.add(
                                SkinAttribute(
                                    "src",
                                    iconResId
                                )
                            )
                            (this.context as SkinHost).applySkinAttributes(
                                mBinding.icon2,
                                list2
                            )
                        }
                    }
                } else {
                    // Nothing is registered on this path, which is why onDetachedFromWindow checks
                    // themeEnabled before removing views.
                    mBinding.icon1.background =
                        ContextCompat.getDrawable(context, bgId)
                    mBinding.icon2.setImageDrawable(
                        ContextCompat.getDrawable(context, iconResId)
                    )
                }
                ta.recycle()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Puts back the remembered glyph but sets the ic_bg background, not the attribute's btn_bg.
     */
    fun refreshIcon() {
        if (::mBinding.isInitialized) {
            mBinding.icon2.setImageResource(iconResId)
            mBinding.icon1.setBackgroundResource(DrawableIds.ic_bg)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (themeEnabled && context is SkinHost) {
            (context as SkinHost).removeSkinView(mBinding.icon1)
            (context as SkinHost).removeSkinView(mBinding.icon2)
        }
    }

    fun setImageDrawable(drawable: Drawable) {
        if (::mBinding.isInitialized) {
            try {
                mBinding.icon2.setImageDrawable(drawable)
            } catch (ignored: Exception) {
            }
        }
    }

    fun setBadgeVisible(visible: Boolean) {
        // GONE takes the divider view out of layout rather than only hiding it.
        if (::mBinding.isInitialized) mBinding.divider.visibility =
            if (visible) VISIBLE else GONE
    }

    fun setBgResource(resId: Int) {
        if (::mBinding.isInitialized) mBinding.icon1.setBackgroundResource(resId)
    }

    fun setIconSize(size: Int) {
        // Makes icon2 a size by size square.
        if (::mBinding.isInitialized) mBinding.icon2.setLayoutSize(size, size)
    }

    fun setImageIconResource(resId: Int) {
        if (::mBinding.isInitialized) mBinding.icon2.setImageResource(resId)
    }

    fun getImageDrawable(): Drawable = mBinding.icon2.drawable
}
