/*
 * Builds a text button whose label lives in a data-bound text view, styled once from XML
 * attributes during construction. The buttonEnableTheme attribute decides whether colours and the
 * default background come from SkinHelper or from plain resources. Presses dim the whole view to
 * 0.6 alpha and disabling sets 0.4, while the setters and getters forward to the text view and do
 * nothing before the binding exists. applyLayoutSize and applyCompactLayoutSize resize height and
 * text by App.deviceLevel.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.NestTextBinding
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StyleableRes
import app.util2.toPxFloat
import com.minovex.App
import com.minovex.bussiness.common.uikit.NestTextView
import skin2.SkinHelper

class CommonButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Assigned in initAttributes from init; every member that touches it afterwards checks
     * isInitialized first.
     */
    lateinit var binding: NestTextBinding

    private var touchEnabled = true
    /**
     * True routes colour and background lookups through SkinHelper, false through ContextCompat.
     */
    private var themeEnabled = true

    init {
        initAttributes(attrs)
    }

    private fun createRoundedDrawable(color: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Runs even when attrs is null, so a button built in code gets its text view but no
        // styling or background.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes.merge_common_button,
            this,
            true
        )
        attrs?.let {
            // Any exception while reading or applying attributes is caught and dropped, leaving
            // later steps unapplied; finally recycles the TypedArray either way.
            val ta = context.obtainStyledAttributes(attrs, StyleableRes.CommonButton)
            try {
                // Defaults: 20sp text, no line limit, auto-scale 0.8, white text, and -1 for no
                // background colour.
                val txtSize = ta.getInteger(StyleableRes.CommonButton_buttonTxtSize, 20)
                val maxLines = ta.getInteger(StyleableRes.CommonButton_buttonTextMaxLines, 0)
                val text = ta.getString(StyleableRes.CommonButton_buttonText)
                val autoscale =
                    ta.getFloat(StyleableRes.CommonButton_buttonText_AutoScale, 0.8f)
                val textColorRes = ta.getResourceId(StyleableRes.CommonButton_buttonTextColor, ColorResources.white)
                val bgResId = ta.getResourceId(StyleableRes.CommonButton_buttonBgColor, -1)
                themeEnabled =
                    ta.getBoolean(StyleableRes.CommonButton_buttonEnableTheme, true)
                touchEnabled =
                    ta.getBoolean(StyleableRes.CommonButton_buttonTouchStatus, true)

                val textColor =
                    if (themeEnabled) SkinHelper.getInstance().getSourceColor(textColorRes)
                    else ContextCompat.getColor(context, textColorRes)

                // Only the sign is used: the default 0.8 or any positive value turns needAdjust
                // on, 0 or below turns it off.
                binding.nestText.needAdjust = autoscale > 0

                binding.nestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize.toFloat())
                binding.nestText.text = text
                binding.nestText.setTextColor(textColor)
                // With the default 0 neither maxLines nor ellipsize is changed, so the text view
                // keeps its own settings.
                if (maxLines > 0) {
                    binding.nestText.maxLines = maxLines
                    binding.nestText.ellipsize = TextUtils.TruncateAt.END
                }

                // An explicit buttonBgColor wins as a rounded solid shape; otherwise
                // shape_button_normal_bg is used, through the skin when themes are on. Example:
                // bgResId -1 with themes off takes the last branch.
                val bgDrawable =
                    if (bgResId != -1) {
                        val color =
                            if (themeEnabled) SkinHelper.getInstance().getSourceColor(bgResId)
                            else ContextCompat.getColor(context, bgResId)
                        createRoundedDrawable(color, toPxFloat(48))
                    } else if (themeEnabled) {
                        SkinHelper.getInstance().getDrawable(DrawableIds.shape_button_normal_bg)
                    } else {
                        ContextCompat.getDrawable(context, DrawableIds.shape_button_normal_bg)
                    }

                // This replaces any android:background from XML whenever attrs are present.
                background = bgDrawable
            } catch (e: Exception) {
            } finally {
                ta.recycle()
            }
        }
    }

    /**
     * DOWN dims to 0.6, while UP, CANCEL and OUTSIDE restore 1.0, and other actions leave alpha
     * alone; the superclass still handles every event and decides the return value.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!touchEnabled) {
            return super.onTouchEvent(event)
        }
        // Disabled buttons get no press dimming, so they keep the 0.4 alpha from setEnabled.
        if (!isClickable || !isEnabled || !::binding.isInitialized) {
            return super.onTouchEvent(event)
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                alpha = 0.6f
            }
            MotionEvent.ACTION_UP -> {
                alpha = 1.0f
            }
            MotionEvent.ACTION_CANCEL -> {
                alpha = 1.0f
            }
            MotionEvent.ACTION_OUTSIDE -> {
                alpha = 1.0f
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        if (::binding.isInitialized) {
            alpha = if (enabled) 1.0f else 0.4f
        }
        super.setEnabled(enabled)
    }

    fun setText(text: String?) {
        if (::binding.isInitialized) {
            binding.nestText.text = text
        }
    }

    fun setTextColor(color: Int) {
        if (::binding.isInitialized) {
            binding.nestText.setTextColor(color)
        }
    }

    fun setText(@StringRes resId: Int) {
        if (::binding.isInitialized) {
            binding.nestText.setText(resId)
        }
    }

    fun getButtonText(): String? = if (::binding.isInitialized) binding.nestText.text?.toString() else null

    fun setButtonText(text: String?) {
        if (::binding.isInitialized) binding.nestText.text = text
    }

    fun getTextView(): NestTextView? = if (::binding.isInitialized) binding.nestText else null

    /**
     * 应用标准布局尺寸
     */
    fun applyLayoutSize() {
        val level = App.deviceLevel
        val height: Int
        val textSize: Float

        // Example: "small" gives the size64 dimension in pixels and 28sp text; any level other
        // than small or large uses size56 and 24sp.
        when (level) {
            "small" -> {
                height = resources.getDimensionPixelOffset(DimenIds.size64)
                textSize = 28f
            }
            "large" -> {
                height = resources.getDimensionPixelOffset(DimenIds.size72)
                textSize = 32f
            }
            else -> {
                height = resources.getDimensionPixelOffset(DimenIds.size56)
                textSize = 24f
            }
        }

        // Before inflation getTextView returns null, so the text size is skipped but the height
        // still applies.
        getTextView()?.setTextSizeSp(textSize)
        setLayoutSize(height = height)
    }

    /**
     * 应用小尺寸高度
     */
    fun applyCompactLayoutSize() {
        val level = App.deviceLevel
        val height: Int
        val textSize: Float

        // One step below applyLayoutSize at each level: small 56 and 24sp, large 64 and 28sp,
        // otherwise 48 and 20sp.
        when (level) {
            "small" -> {
                height = resources.getDimensionPixelOffset(DimenIds.size56)
                textSize = 24f
            }
            "large" -> {
                height = resources.getDimensionPixelOffset(DimenIds.size64)
                textSize = 28f
            }
            else -> {
                height = resources.getDimensionPixelOffset(DimenIds.size48)
                textSize = 20f
            }
        }

        getTextView()?.setTextSizeSp(textSize)
        setLayoutSize(height = height)
    }


    /**
     * Takes a resolved colour int and ignores the theme flag; the default radius matches the
     * buttonBgColor path.
     */
    fun setRoundedBackground(color: Int, radius: Float = toPxFloat(48)) {
        val drawable = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius
        }
        background = drawable
    }

}
