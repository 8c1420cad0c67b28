/*
 * Binds one PanelSwitchData to a button-with-image row. It applies theme colors, shows a marker
 * only for the selected item, sets the name and icon, and picks sizes by view type. Tapping the
 * row passes the item's orientation to the constructor callback. The holder never changes
 * selection itself; the owner must update the data and rebind.
 */
package app.colorpanel2

import android.content.Context
import android.view.View
import app.binding.ButtonImageBinding
import app.beltavo.ThemeColors
import app.extensions.getSkinColor
import app.extensions.getSkinDrawable
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin
import app.extensions.setLayoutSize
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.res.ColorResources
import app.res.LayoutRes
import app.ui2.ListItem
import app.util2.toPx
import com.minovex.bussiness.color.color_panel.PanelOrientation

class PanelSwitchHolder(
    data: PanelSwitchData,
    context: Context,
    type: Int,
    callback: ((PanelOrientation) -> Unit)?
) : ListItem<PanelSwitchData, ButtonImageBinding>(data, type, context) {
    private val onItemClick = callback // 保存回调

    override fun bind(binding: ButtonImageBinding?, realData: PanelSwitchData?, position: Int) {
        // If either argument is null the row keeps whatever it showed before.
        if (null ==realData || null == binding) return
        // 使用当前项目的颜色系统
        binding.button.setIconNormalTintColor(ThemeColors.getStrongOverlay())
        binding.button.setTextColor(ThemeColors.getMediumOverlay())

        // 更新单选图标显示状态
        if (realData.selected) {
            binding.image.visibility = View.VISIBLE
            binding.image.setBackgroundColor(
                getSkinColor(ColorResources.primary_01)
            )
        } else {
            // Uses GONE rather than INVISIBLE, so the hidden marker takes no layout space.
            binding.image.visibility = View.GONE
        }

        binding.button.text = realData.name
        binding.button.icon = getSkinDrawable(realData.icon)

        // 类型 1 使用大尺寸布局
        if (viewType == 1) {
            // View type 1 uses larger values: button height and icon 96, text 20sp, a 28 marker
            // placed 60 down, and a start/end margin of 16. Every other type uses 72, 16sp, 20, 44
            // and 10. All sizes go through toPx.
            binding.button.setMinHeight(96.toPx())
            binding.button.setTextSizeSp(20f)
            binding.button.iconSize = 96.toPx()
            binding.image.setLayoutSize(28.toPx(), 28.toPx())
            binding.root.setStartEndMargin(16.toPx())
            binding.image.setTopMargin(60.toPx())
            binding.image.setEndMargin(4.toPx())
        } else {
            binding.button.setMinHeight(72.toPx())
            binding.button.setTextSizeSp(16f)
            binding.button.iconSize = 72.toPx()
            binding.image.setLayoutSize(20.toPx(), 20.toPx())
            binding.root.setStartEndMargin(10.toPx())
            binding.image.setTopMargin(44.toPx())
            binding.image.setEndMargin(4.toPx())

        }

        // The listener is replaced on every bind, so it always reports the orientation of the data
        // bound last.
        binding.root.setClickWithTrigger {
            onItemClick?.invoke(realData.orientation)
        }
    }

    override fun getLayoutId(): Int = LayoutRes.item_panel_switch_position
}
