/*
 * Shows a dialog for choosing where the color panel sits, listing position items with the saved
 * orientation marked. initViews styles the container, makes the divider and icon close the dialog,
 * and fills positionList; picking a different orientation calls the item callback, then
 * refreshSelection, then sends a click event. refreshSelection re-reads the saved orientation from
 * ColorPanelController, so the new item shows as selected only if the callback has saved it by
 * then. dismiss drops the item callback and plays the exit animation before the base dismiss.
 * closeDialog does the same, runs the close callback and logs the close button.
 */
package app.colorpanel2

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import androidx.fragment.app.FragmentActivity
import app.binding.PanelPositionBinding
import app.beltavo.ThemeColors
import app.dialog.BaseDialog
import app.event.BtnClick
import app.event.DlgShowEvent
import app.event.PattleBtnClick
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.getColorRes
import app.extensions.setClickWithTrigger
import app.res.ColorResources
import app.res.LayoutRes
import app.util2.floatToPx
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelOrientation

class PanelPositionDialog(
    context: FragmentActivity,
    private val id: String,
    itemClickCallback: ((PanelOrientation) -> Unit)?, // 可空类型
    closeCallback: (() -> Unit)? // 可空类型
) : BaseDialog<PanelPositionBinding>(context) {
    /**
     * Kept in a var so dismiss can null it, which stops item taps from being forwarded after
     * closing starts.
     */
    private var onItemClick = itemClickCallback
    private var onClose = closeCallback

    override fun initViews() {
        // Without a binding nothing is wired, animated or logged.
        if (!hasBinding()) {
            return
        }
        binding?.apply {
            label.setTextColor(ThemeColors.getShadowColor())
            icon.setColorFilter(ThemeColors.getShadowColor())
            container.background = GradientDrawable().apply {
                setColor(ThemeColors.getPaletteBackgroundAlt())
                cornerRadius = 24f.floatToPx()
            }
            icon.attachTouchEvent()
            icon.imageTintList = ColorStateList.valueOf(
                getColorRes(ColorResources.black)) // 用于 ImageView 的tintColor
            // An empty listener makes the container consume its own taps, so they are handled
            // there instead of reaching views behind it.
            container.setOnClickListener { }
            divider.setClickWithTrigger {
                closeDialog()
            }

            icon.setClickWithTrigger {
                closeDialog()
            }

            positionList.updatePositionItems(
                isDialog = true,
                selectedPos = ColorPanelController.getSavedOrientation()
            ) {
                // Tapping the orientation that is already saved does nothing: no callback, no
                // refresh, no event.
                if (ColorPanelController.getSavedOrientation() == it) {
                    return@updatePositionItems
                }
                onItemClick?.invoke(it)
                refreshSelection()
                PattleBtnClick()
                    .setSource("pattle_position_dlg")
                    .setPattlePosition(ColorPanelController.toConfigString(it))
                    .send()

            }
        }
        // Runs after all listeners are attached, so the dialog is interactive as soon as it
        // appears.
        animateIn(mBinding.root, mBinding.container)

        // 埋点
        DlgShowEvent()
            .setSource("coloring_scr")
            .setDlgId("void")
            .setDlgName("pattle_position_dlg")
            .setTiming("auto")
            .send()
    }

    override fun getLayoutId2(): Int = LayoutRes.dialog_color_panel_switch_pos

    override fun dismiss() {
        // Cleared before the exit animation, so taps during the animation are not forwarded.
        onItemClick = null
        if(!hasBinding()){
            super.dismiss()
            return
        }
        // The base dismiss is deferred until the exit animation finishes.
        animateOut(mBinding.root, mBinding.container) {
            super.dismiss()
        }

    }

    private fun closeDialog() {
        dismiss()
        // Runs after dismiss has started and is then cleared, so the close callback runs at most
        // once.
        onClose?.invoke()
        onClose = null
        BtnClick()
            .setSource("pattle_position_dlg")
            .setPicId(id)
            .setBtnName("pattle_position_dlg_close_btn")
            .send()
    }


    // 刷新；弹窗选中对应的位置
    fun refreshSelection() {
        // Any exception while walking or notifying the adapter is swallowed.
        runCatching {

            // 遍历所有item，更新selected状态
            binding?.positionList?.mAdapter?.items?.forEach {
                if (it is PanelSwitchHolder) {
                    // Exactly the items whose orientation equals the saved one become selected.
                    // For example, if RIGHT is saved, the RIGHT item is true and every other item
                    // is false.
                    it.data.selected = it.data.orientation == ColorPanelController.getSavedOrientation()
                }
            }
            // 通知Adapter数据变化，刷新UI
            binding?.positionList?.mAdapter?.notifyDataSetChanged()


        }
    }
}
