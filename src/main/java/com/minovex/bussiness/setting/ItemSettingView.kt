/*
 * Builds a settings row in code from its XML attributes: an optional icon, a title that takes the
 * free width, a hidden red dot and, for switch rows, a switch. The switch takes no touches, so
 * taps reach the row, and its checked state follows only setSelected.
 */
package com.minovex.bussiness.setting

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.res.StyleableRes

/**
 * A row of the settings screen: icon, title and (for a switch row) a switch, as StyleableRes.ItemSettingView
 * names them. A switch row shows its state as the row's selected state and runs its action on a tap; a row can
 * show a dot that marks something new.
 */
class ItemSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The new-item dot, an 8dp red oval; GONE, so it takes no space until
     * setIndicatorVisible(true).
     */
    private val indicator = View(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
        visibility = GONE
    }
    /**
     * Not clickable or focusable, so taps on it fall through to the row's click listener.
     */
    private val switch = Switch(context).apply { isClickable = false; isFocusable = false }

    init {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        val dp = resources.displayMetrics.density
        // Sizes are dp times density: at density 2 the 56dp minimum height is 112px.
        minimumHeight = (56 * dp).toInt()
        setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
        val ta = context.obtainStyledAttributes(attrs, StyleableRes.ItemSettingView)
        val icon = ta.getResourceId(StyleableRes.ItemSettingView_setting_view_icon, 0)
        // A zero resource id means no icon attribute, and then no icon view is added.
        if (icon != 0) addView(ImageView(context).apply { setImageResource(icon) }, LayoutParams((24 * dp).toInt(), (24 * dp).toInt()).apply { marginEnd = (16 * dp).toInt() })
        addView(TextView(context).apply {
            text = ta.getString(StyleableRes.ItemSettingView_setting_view_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(Color.DKGRAY)
            // 0 when the attribute is missing; only a positive count limits the title, else the
            // TextView default stays.
            val maxLines = ta.getInt(StyleableRes.ItemSettingView_setting_view_title_max_line, 0)
            if (maxLines > 0) this.maxLines = maxLines
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val size = (8 * dp).toInt()
        addView(indicator, LayoutParams(size, size))
        if (ta.getBoolean(StyleableRes.ItemSettingView_setting_view_switch, false)) addView(switch)
        ta.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Keeps the switch in step with the row's selected state; a tap alone changes neither.
        switch.isChecked = selected
    }

    /**
     * Replaces any earlier click listener on the row.
     */
    fun setSwitchClick(action: () -> Unit) = setOnClickListener { action() }

    fun setIndicatorVisible(visible: Boolean) {
        indicator.visibility = if (visible) VISIBLE else GONE
    }
}
