/*
 * Holds the settings for one painting session: paint mode, colour index, pattern, cell and hint
 * sizes, render style, animation styles, colour and line modes, and playback flags. Only the mode
 * is fixed at construction; every other field is assigned afterwards, as the video loader does
 * with cell size, colour mode and line mode.
 */
package app.paint.model

import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.HintAnimationStyle
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode

class ColorConfig(
    val mode: PaintMode = PaintMode.AUTO
) {
    var enabled: Boolean = false

    var colorIndex: Int = 0

    // 图案配置
    var pattern: BitmapPattern? = null
    var outlined: Boolean = false

    // 尺寸配置
    var cellSize: ColorSize? = null
    var hintSize: ColorSize? = null

    // 状态配置
    var animating: Boolean = false
        private set
    var labelsVisible: Boolean = false
    var lineVisible: Boolean = false
        private set
    var finished: Boolean = false
        private set

    // 样式配置
    var style: RenderStyle = RenderStyle()

    var blockFillStyle: BlockFillAnimationStyle = BlockFillAnimationStyle.NONE
    var hintAnimation: HintAnimationStyle = HintAnimationStyle.NONE
    var hintAnimationEnd: HintAnimationStyle = HintAnimationStyle.NONE

    var colorMode: ColorMode = ColorMode.NORMAL
    var lineMode: LineMode = LineMode.LINE_NORMAL

    // 行为配置
    var autoPlay: Boolean = true
    // Keeps the system back gesture off the canvas unless set
    var exclusionDisabled: Boolean = false
    var loop: Boolean = true
    /**
     * Equality and hashing use the mode alone, so two configs that differ in any other field
     * compare equal, and changing those fields never moves an instance within a hash set.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorConfig) return false
        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }

    override fun toString(): String {
        return "ColorConfig(mode=$mode)"
    }
}
