package com.minovex.bussiness.setting

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A row of the settings screen. A switch row shows its state as the row's selected state and runs
 * its action on a tap; a row can show a dot that marks something new.
 */
class ItemSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val indicator = View(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
        visibility = GONE
    }

    init {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        val size = (8 * resources.displayMetrics.density).toInt()
        addView(indicator, LayoutParams(size, size))
    }

    fun setSwitchClick(action: () -> Unit) = setOnClickListener { action() }

    fun setIndicatorVisible(visible: Boolean) {
        indicator.visibility = if (visible) VISIBLE else GONE
    }
}
