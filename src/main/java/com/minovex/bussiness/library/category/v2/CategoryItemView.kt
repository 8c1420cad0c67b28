/*
 * Shows one category tile with a logo image, the category name, a small icon and a top divider on
 * a shadowed layout. The constructor sets colors, corners, shadow limit and text wrapping once,
 * and the tile starts with a transparent shadow. setData then sizes the views for the device level
 * and binds the logo and name. setState sets the divider color, icon visibility and shadow for
 * each ItemMode; the shadow offset changes only in the dragging and edit modes.
 */
package com.minovex.bussiness.library.category.v2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.AbstractCategoryItemBinding
import app.extensions.getSkinColor
import app.extensions.setBackgroundColorWithDefaults
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.util2.intToPx
import app.util2.lazyValue
import app.util2.pick
import category.CategoryGuide
import category.ItemMode
import com.bumptech.glide.Glide
import com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout
import com.minovex.App
import com.minovex.bussiness.library.entity.Category
import skin2.SkinHelper

/**
 * @Description 类别单个模块logo
 */
class CategoryItemView : ShadowConstraintLayout {
    /**
     * Each color is parsed once, on first use. The two shadow colors are black with different
     * alpha: LIGHT is used in edit mode and MEDIUM while dragging.
     */
    companion object {
        private val LIGHT_SHADOW_COLOR: Int by lazyValue {
            Color.parseColor("#1F000000")
        }
        private val selectedShadowColor: Int by lazyValue {
            Color.parseColor("#ADD5FF")
        }
        private val MEDIUM_SHADOW_COLOR: Int by lazyValue {
            Color.parseColor("#33000000")
        }
    }

    /**
     * Inflating with attachToRoot set to true adds the layout as children of this view. The first
     * access happens in the constructor.
     */
    private val mBinding: AbstractCategoryItemBinding by lazyValue {
        AbstractCategoryItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        // A single color, picked by themeSelectionIdle from the selection color and skin text_03,
        // tints both the icon and the image so they always match.
        val color: Int = SkinHelper.themeSelectionIdle.pick(selectedShadowColor, getSkinColor(ColorResources.text_03))

        mBinding.categoryText.setTextColor(getSkinColor(ColorResources.text_01))
        mBinding.categoryIcon.imageTintList = ColorStateList.valueOf(color)

        mBinding.categoryImage.setColorFilter(color)
        if (SkinHelper.themeSelectionIdle) {
            mBinding.categoryImage.alpha = 0.5f
            mBinding.categoryIcon.alpha = 0.5f
        } else {
            // Outside the idle theme, both views copy the color's own alpha. For example, an alpha
            // of 153 gives 153 / 255 = 0.6.
            val value = Color.alpha(color) / 255f;
            mBinding.categoryImage.alpha = value
            mBinding.categoryIcon.alpha = value
        }

        setCornerRadius(resources.getDimensionPixelSize(DimenIds.s12))
        setShadowLimit(resources.getDimensionPixelSize(DimenIds.s6))
        setShadowColorState(false)

        // From API 29 the name can wrap over several lines with balanced breaks and hyphenation.
        // On older versions it is kept to one line.
        if (Build.VERSION.SDK_INT >= 29) {
            mBinding.categoryText.breakStrategy = Layout.BREAK_STRATEGY_BALANCED
            mBinding.categoryText.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_FULL
        } else {
            mBinding.categoryText.maxLines = 1
        }
    }

    /**
     * The dragging look uses the larger s4 offset and the darker shadow, compared with edit mode's
     * s2 offset and light shadow.
     */
    private fun applyShadowColorDefault() {
        setShadowOffsetY(resources.getDimensionPixelSize(DimenIds.s4).toFloat())
        setShadowColor(MEDIUM_SHADOW_COLOR)
    }

    /**
     * Passing false hides the shadow by making it transparent. The Y offset is left as it was.
     */
    private fun setShadowColorState(enable: Boolean) {
        when (enable) {
            true -> setShadowColor(LIGHT_SHADOW_COLOR)
            else -> setShadowColor(Color.TRANSPARENT)
        }
    }

    /**
     * Only the "large" and "small" device levels resize the text, icon and image. Any other level
     * keeps the layout's sizes, and sizes set by an earlier call are not reset.
     */
    fun setData(realData: Category) {
        setBackgroundColorWithDefaults(guide = CategoryGuide.isGuideAbEnabled())
        val screenSize = App.deviceLevel
        if (screenSize == "large") {
            mBinding.categoryText.setTextSizeSp(20F)
            mBinding.categoryIcon.setLayoutSize(intToPx(16), intToPx(16))
            mBinding.categoryImage.setLayoutSize(intToPx(68), intToPx(68))
        } else if (screenSize == "small") {
            mBinding.categoryText.setTextSizeSp(18F)
            mBinding.categoryIcon.setLayoutSize(intToPx(14), intToPx(14))
            mBinding.categoryImage.setLayoutSize(intToPx(64), intToPx(64))
        }
        Glide.with(mBinding.categoryImage).load(realData.logoImgUrl)
            .placeholder(DrawableIds.category_logo_placeholder).into(mBinding.categoryImage)
        mBinding.categoryText.text = realData.name
    }

    /**
     * Every branch sets both the divider color and the icon visibility. A null state falls into
     * the else branch and looks like the normal state.
     */
    fun setState(state: ItemMode?) {
        when (state) {
            ItemMode.SELECTED -> {
                setShadowColorState(false)
                mBinding.topDivider.setBackgroundColor(getSkinColor(ColorResources.bg_01))
                mBinding.categoryIcon.visibility = GONE
            }
            ItemMode.NO_DRAG -> {
                setShadowColorState(false)
                // NO_DRAG differs from SELECTED only in using text_05 for the divider.
                mBinding.topDivider.setBackgroundColor(getSkinColor(ColorResources.text_05))
                mBinding.categoryIcon.visibility = GONE
            }
            ItemMode.DRAGING -> {
                mBinding.topDivider.setBackgroundColor(getSkinColor(ColorResources.bg_01))
                mBinding.categoryIcon.visibility = VISIBLE
                applyShadowColorDefault()
            }
            ItemMode.EDIT -> {
                mBinding.topDivider.setBackgroundColor(getSkinColor(ColorResources.bg_01))
                setShadowColorState(true)
                setShadowOffsetY(resources.getDimensionPixelSize(DimenIds.s2).toFloat())
                mBinding.categoryIcon.visibility = VISIBLE
            }
            else -> {
                mBinding.topDivider.setBackgroundColor(getSkinColor(ColorResources.bg_01))
                mBinding.categoryIcon.visibility = GONE
                setShadowColorState(false)
            }
        }
    }
}
