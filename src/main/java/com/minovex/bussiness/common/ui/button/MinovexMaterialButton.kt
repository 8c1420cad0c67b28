/*
 * Base MaterialButton for the app's buttons. At construction it reads stroke, corner and colour
 * attributes, resolving colour resource ids through SkinManager.getColor2. It dims its content
 * while pressed and swaps the icon tint between normal and selected states. The background comes
 * from a flat tint or, if no tint is given, from a two-colour gradient that reuses the stroke and
 * corner values read just before. Subclasses change how a pressed or disabled state looks by
 * overriding setContentAlpha and shouldDimWhenDisabled.
 */
package com.minovex.bussiness.common.ui.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import app.extensions.getSkinColor
import app.res.StyleableRes
import skin.SkinManager

/**
 * 通用按钮 带点击动效
 */
open class MinovexMaterialButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {
    // 默认触摸起效
    protected var enableTouchUiChange = true

    /**
     * The initializer sets the field without running the setter. The setter first runs when init
     * assigns the XML value, so applyButtonSize is applied during construction unless
     * cib_need_common_adapter is false.
     */
    protected var mIsCommonAdapter = true
        set(value) {
            field = value
            applyCommonAdapter()
        }

    /**
     * Matches the view size after each onSizeChanged and stays empty until then.
     */
    protected val bgRect = RectF()
    protected var mStrokeColor = 0
    protected var bgCornerRadius = 0f
    protected var mStrokeWidth = 0f

    /**
     * setSelected switches tints only when both of these are non-null.
     */
    private var iconNormalTint: ColorStateList? = null
    private var iconSelectedTint: ColorStateList? = null

    var buttonTag: String? = null

    init {
        // 始终消费 hover 事件
        setOnHoverListener { _, _ ->
            true
        }
        val materialStyleable = R.styleable.MaterialButton
        val materialStyledAttributes =
            this.context.obtainStyledAttributes(attrs, materialStyleable, 0, 0)
        val strokeColorId =
            materialStyledAttributes.getResourceId(
                R.styleable.MaterialButton_strokeColor,
                0
            )
        // The stroke colour stays 0 when the attribute is absent, and setBgGradient treats 0 as no
        // stroke.
        if (strokeColorId != 0) {
            mStrokeColor = SkinManager.getInstance().getColor2(strokeColorId)
        }
        bgCornerRadius =
            materialStyledAttributes.getDimension(R.styleable.MaterialButton_cornerRadius, 0f)
        mStrokeWidth =
            materialStyledAttributes.getDimension(R.styleable.MaterialButton_strokeWidth, 0f)
        materialStyledAttributes.recycle()

        val commonStyleable = StyleableRes.ColorIconButton
        val commonAttributes: TypedArray = this.context.obtainStyledAttributes(
            attrs, commonStyleable, 0, 0
        )

        val iconNormalTintResId = commonAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_icon_normal_color, 0
        )
        val iconSelectedTintResId = commonAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_icon_selected_color, 0
        )
        val bgColorResId = commonAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_bg_color, 0
        )
        val bgGradientStartColorResId = commonAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_bg_gradient_start_color, 0
        )
        val bgGradientEndColorResId = commonAttributes.getResourceId(
            StyleableRes.ColorIconButton_cib_bg_gradient_end_color, 0
        )
        if (iconNormalTintResId != 0) {
            iconNormalTint =
                ColorStateList.valueOf(SkinManager.getInstance().getColor2(iconNormalTintResId))
        }
        if (iconSelectedTintResId != 0) {
            iconSelectedTint =
                ColorStateList.valueOf(SkinManager.getInstance().getColor2(iconSelectedTintResId))
        }
        // A flat background colour takes priority; the gradient is used only when both of its ends
        // are set.
        if (bgColorResId != 0) {
            setBgTintColor(SkinManager.getInstance().getColor2(bgColorResId))
        } else if (bgGradientStartColorResId != 0 && bgGradientEndColorResId != 0) {
            setBgGradient(
                SkinManager.getInstance().getColor2(bgGradientStartColorResId),
                SkinManager.getInstance().getColor2(bgGradientEndColorResId)
            )
        }
        enableTouchUiChange = commonAttributes.getBoolean(
            StyleableRes.ColorIconButton_cib_enable_touch_ui_change, true
        )
        mIsCommonAdapter = commonAttributes.getBoolean(
            StyleableRes.ColorIconButton_cib_need_common_adapter, true
        )
        buttonTag = commonAttributes.getString(StyleableRes.ColorIconButton_cib_tag)
        commonAttributes.recycle()
        // 读取属性后重新设置 icon tint
        setIconTint(iconNormalTint)
    }

    fun setBgGradient(
        @ColorInt startColor: Int,
        @ColorInt endColor: Int,
        gravity: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT
    ) {
        with(
            GradientDrawable(
                gravity,
                intArrayOf(startColor, endColor)
            )
        ) {
            cornerRadius = bgCornerRadius
            if (mStrokeColor != 0 && mStrokeWidth != 0f) {
                // The stroke width is rounded to the nearest pixel, so 1.6 becomes 2. The stroke
                // is drawn only when both colour and width are non-zero.
                setStroke((mStrokeWidth + 0.5f).toInt(), mStrokeColor)
            }
            // A tint list would recolour the gradient, so it is cleared before the drawable
            // becomes the background.
            backgroundTintList = null
            background = this
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Both branches pass the event on; the flag only decides whether the press changes alpha
        // first.
        if (isClickable && isEnabled && enableTouchUiChange) {
            handleTouchAlpha(event)
            return super.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Any explicit background drops the tint list so the drawable keeps its own colours.
     */
    override fun setBackground(background: Drawable) {
        this.backgroundTintList = null
        super.setBackground(background)
    }

    protected open fun handleTouchAlpha(event: MotionEvent?) {
        // Down dims the content to 0.6, while up, cancel and outside restore it to 1. Moves and a
        // null event leave the alpha unchanged.
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                setContentAlpha(1f)
            }
            MotionEvent.ACTION_DOWN -> {
                setContentAlpha(0.6f)
            }
            MotionEvent.ACTION_CANCEL -> {
                setContentAlpha(1f)
            }
            MotionEvent.ACTION_OUTSIDE -> {
                setContentAlpha(1f)
            }
        }
    }

    /**
     * By default the whole view fades; CommonIconButton overrides this to fade only its background
     * and text.
     */
    open fun setContentAlpha(alpha: Float) {
        this.alpha = alpha
    }

    open fun setBgTintColor(@ColorInt tint: Int) {
        backgroundTintList = ColorStateList.valueOf(tint)
    }

    open fun setBgTintColorTheme(@ColorRes tintId: Int) {
        backgroundTintList = ColorStateList.valueOf(getSkinColor(tintId))
    }

    override fun setEnabled(enabled: Boolean) {
        // The alpha is set before the enabled state changes, to 1 when enabled and 0.4 when
        // disabled. This happens only for subclasses that opt in.
        if (shouldDimWhenDisabled()) {
            setContentAlpha(if (enabled) 1f else 0.4f)
        }
        super.setEnabled(enabled)
    }

    /**
     * 子类需要disable时content alpha变化需要重写此方法
     */
    open fun shouldDimWhenDisabled(): Boolean {
        return false
    }

    /**
     * Applies the normal tint immediately, even while selected; the next setSelected call picks
     * the matching tint again.
     */
    fun setIconNormalTintColor(@ColorInt tint: Int) {
        iconNormalTint = ColorStateList.valueOf(tint)
        iconTint = iconNormalTint
    }

    /**
     * Applies the selected tint immediately, whatever the current selected state.
     */
    fun setIconSelectedTintColor(@ColorInt tint: Int) {
        iconSelectedTint = ColorStateList.valueOf(tint)
        iconTint = iconSelectedTint
    }

    fun clearIconTint() {
        iconTint = null
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // If either tint was never set, selection leaves the current icon tint unchanged.
        if (iconSelectedTint != null && iconNormalTint != null) {
            iconTint = if (selected) iconSelectedTint else iconNormalTint
        }
    }

    open fun applyCommonAdapter() {
        if (mIsCommonAdapter) {
            applyButtonSize()
        }
    }
}
