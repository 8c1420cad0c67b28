/*
 * A list row that shows one ShadowModule as a selectable SettingShadowImageView. bind marks the
 * row's selection and image and turns on the shadow stroke. It sizes the image square by device
 * level and sends taps to clickListener along with the bound module.
 */
package com.minovex.bussiness.setting

import android.content.Context
import android.view.View
import com.minovex.App
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.util2.toPx
import happy.paint.number.color.draw.puzzle.R
import app.binding.ShadowImageBinding
import app.ui2.ListItem

class ShadowSettingItem(
    data: ShadowSettingDialog.ShadowModule,
    context: Context,
    private val clickListener: ((ShadowSettingDialog.ShadowModule) -> Unit)?
) : ListItem<ShadowSettingDialog.ShadowModule, ShadowImageBinding>(data, context) {

    /**
     * Holds the last binding passed to bind, replaced on each rebind.
     */
    private var binding: ShadowImageBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_hint_color_change
    }

    override fun bind(binding: ShadowImageBinding?, realData: ShadowSettingDialog.ShadowModule?, position: Int) {
        this.binding = binding
        // A null module counts as not selected.
        binding?.shadowImage?.isSelected = realData?.selected ?: false
        binding?.shadowImage?.setImageResource(realData?.resId ?: 0)
        // Set after isSelected, so a selected row is redrawn using the shadow-enabled width.
        binding?.shadowImage?.setShadowEnabled(true)
        val sizeMode = App.utils.getDeviceLevel()
        // "small" gives 72, "large" gives 80 and any other level gives 64, each converted with
        // toPx.
        val size = if (sizeMode == "small") {
            72.toPx()
        } else if (sizeMode == "large") {
            80.toPx()
        } else {
            64.toPx()
        }
        binding?.shadowImage?.setLayoutSize(size, size)
        binding?.root?.setClickWithTrigger { view: View ->
            realData ?: return@setClickWithTrigger
            clickListener?.invoke(realData)
        }
    }
}
