/*
 * Rounded button that can paint a solid colour behind its background drawable, and that fades only
 * its background and text when pressed instead of the whole view. The fill colour comes from the
 * cib_the_bottom_bg attribute or, if that is absent, from the bg_01 skin colour. The fill is drawn
 * into bgRect with bgCornerRadius, both kept by MinovexMaterialButton.
 */
package com.minovex.bussiness.common.ui.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.google.android.material.R
import com.minovex.App
import app.extensions.getSkinColor
import app.extensions.setLayoutHeight
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DimenIds
import app.res.StyleableRes

/**
 * 通用圆角按钮
 **/
open class CommonIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) :
    MinovexMaterialButton(context, attrs, defStyleAttr) {

    private var iconAlpha: Float = 1f
    private val bottomBgPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    @ColorInt
    private var bottomBgColor = Color.TRANSPARENT

    /**
     * Runs after MinovexMaterialButton's init, so bgRect and bgCornerRadius already exist.
     */
    init {
        val styledAttributes =
            this.context.obtainStyledAttributes(attrs, StyleableRes.ColorIconButton, 0, 0)
        val bottomBg = styledAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_the_bottom_bg,
            0
        )
        // A resource id of 0 means the attribute was not set.
        bottomBgColor = if (bottomBg != 0) {
            getSkinColor(bottomBg)
        } else {
            getSkinColor(ColorResources.bg_01)
        }
        bottomBgPaint.color = bottomBgColor
        styledAttributes.recycle()
    }

    fun applyIconSize() {
        val screenSize = App.utils.getScreenSizeName()
        val iconPadding: Int
        val textSize: Float
        if (screenSize == "small") {
            iconPadding = resources.getDimensionPixelOffset(DimenIds.s64)
            textSize = 28f
        } else if (screenSize == "large") {
            iconPadding = resources.getDimensionPixelOffset(DimenIds.s72)
            textSize = 32f
        } else {
            iconPadding = resources.getDimensionPixelOffset(DimenIds.s56)
            textSize = 24f
        }
        setTextSizeSp(textSize)
        setLayoutHeight(height = iconPadding)
    }

    protected val mPaint: Paint
        get() = bottomBgPaint

    override fun onDraw(canvas: Canvas) {
        // A fully transparent colour skips the fill. Before the first size change bgRect is empty,
        // so the fill covers nothing.
        if (bottomBgColor != Color.TRANSPARENT) {
            canvas.drawRoundRect(
                bgRect,
                bgCornerRadius,
                bgCornerRadius,
                bottomBgPaint
            )
        }
        // The background drawable is drawn over the fill at iconAlpha, so a press at 0.6 draws it
        // at alpha 153 of 255.
        background?.let {
            it.setBounds(0, 0, width, height)
            it.alpha = (iconAlpha * 255).toInt()
            it.draw(canvas)
        }
        super.onDraw(canvas)
    }

    /**
     * Both the field and the paint are updated, because onDraw tests the field but draws with the
     * paint.
     */
    fun setBottomBgColor(@ColorInt bottomBgColor: Int) {
        this.bottomBgColor = bottomBgColor
        bottomBgPaint.color = bottomBgColor
        requestLayout()
        invalidate()
    }

    /**
     * Replaces the view-wide alpha of the superclass: only the background and text fade, so 0.4
     * sets the text colour's alpha to 102. A transparent text colour is left as it is, and only a
     * redraw is requested so the background picks up the new alpha.
     */
    override fun setContentAlpha(alpha: Float) {
        iconAlpha = alpha
        val textColorDefault = textColors.defaultColor
        if (textColorDefault != Color.TRANSPARENT) {
            val tempColor = ColorUtils.setAlphaComponent(
                textColorDefault,
                (alpha * 255).toInt()
            )
            setTextColor(tempColor)
        } else {
            invalidate()
        }
    }
}
