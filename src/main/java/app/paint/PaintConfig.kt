/*
 * Holds mutable painting options tied to a fixed PaintMode; the options start with defaults, such
 * as a 20 fill duration.
 */
package app.paint

import app.paint.model.ColorSize
import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode

class PaintConfig(val mode: PaintMode) {
    /*
    *  是否显示填色提示
    * */
    var fillEnabled = false
    /*
    *  线条粗细
    * */
    var lineWidth = 0f
    /*
    *  调色板
    * */
    var palette: ColorSize? = null
    /*
    * 填色时间
    * */
    var duration = 20L
    /*
    * 色块填色 填色规则
    * */
    var colorMode = ColorMode.NORMAL
    /*
    * 线条模式
    * */
    var lineMode = LineMode.LINE_NORMAL
    /*
    *  填色显示方式
    * */
    var fillAnimationStyle = BlockFillAnimationStyle.NONE
    /**
     * Equality, hashCode and toString use only mode. Two configs with the same mode but different
     * settings are therefore equal and interchangeable as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaintConfig) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }

    override fun toString(): String {
        return "Config(mode=$mode)"
    }


}
