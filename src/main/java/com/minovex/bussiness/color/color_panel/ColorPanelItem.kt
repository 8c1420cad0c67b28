/*
 * Abstract list item bound to ColorPanelData, adding selection, ripple and cost-time hooks that do
 * nothing here until a subclass overrides them.
 */
package com.minovex.bussiness.color.color_panel

import android.content.Context
import androidx.databinding.ViewDataBinding
import app.colorpanel.ColorPanelData
import app.ui2.ListItem

abstract class ColorPanelItem<B : ViewDataBinding>(data: ColorPanelData?, context: Context) : ListItem<ColorPanelData, B>(data, context) {
    open fun updateSelected(selected: Boolean, isAnim: Boolean) {}
    open fun runRipple(time: Long, callback: () -> Unit) {}
    open fun onRippleTime(time: Long) {}
    open fun addCostTime(time: Long) {}
}
