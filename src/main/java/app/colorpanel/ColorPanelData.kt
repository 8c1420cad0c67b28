/*
 * Holds one color panel entry's number, colors, fill progress and selection, success-animation and
 * removal flags; progress of 1 or more counts as complete.
 */
package app.colorpanel

data class ColorPanelData(
    val number: Int = 0,
    val color: Int? = null,
    val showNumber: Int = 0,
    var progress: Float = 0f,
    val subColor: Int? = null,
    var isSelected: Boolean = false,
    var shouldPlaySuccessAnim: Boolean = false,
    var isToRemove: Boolean = false // 标记为需要移除
) {
    // 辅助字段，不参与 equals/hashCode
    var remainCount = 0

    val isComplete: Boolean
        get() = progress >= 1f
}
