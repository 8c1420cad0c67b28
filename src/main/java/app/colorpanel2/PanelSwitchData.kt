/*
 * Row data for one panel position, with a mutable selection flag.
 */
package app.colorpanel2

import com.minovex.bussiness.color.color_panel.PanelOrientation

data class PanelSwitchData(
    val name: String,
    val icon: Int,
    val orientation: PanelOrientation,
){
    // 标记当前是否选中
    var selected: Boolean = false
}
