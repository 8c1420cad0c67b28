/*
 * Collects the visual and timing parameters for fill animation and for the number layer: effect
 * flags, offsets, stroke and spacing sizes, timing, step counts, per-phase AnimationParams and a
 * tint colour. Properties with private setters can be read from outside but not assigned.
 */
package app.paint.model

import android.graphics.Color
import android.graphics.Typeface
import com.cyvinex.paintcolor.view.ScaleEventDispatcher

/**
 * 填色动画渲染样式: 动画参数
 */
class RenderStyle {
    var wobble: Boolean = false
        private set
    var pulse: Boolean = false
    var shaking: Boolean = false
    var flashing: Boolean = false

    var overlay: ScaleEventDispatcher? = null

    var typeface: Typeface? = null
        private set

    var alpha: Float = 0f
    var offsetX: Float = 0f
    var offsetY: Float = 0f

    var depth: Float = 0f

    var padding: Float = 0f
        private set
    var spacing: Float = 0f
        private set
    var strokeWidth: Float = 0f
        private set
    var borderWidth: Float = 0f
        private set

    var fontSize: Float = 20f

    var scaleFactor: Float = 1f

    var ratio: Float = 0f
        private set
    var speed: Float = 1f
        private set

    var duration: Long = 800

    var count: Int = 22
        private set
    var growFactor: Float = 1.15f
        private set
    var shrinkFactor: Float = 1f
        private set

    var stepCount: Int = 33
        private set


    var gridSize: Int = 12
        private set
    var minSize: Int = 10
        private set
    var maxSize: Int = 15
        private set

    var multiplier: Float = 1f
        private set

    /**
     * Each phase gets its own AnimationParams instance, set to 300 ms with no interpolator.
     * Outside code cannot replace enterParams or hintParams.
     */
    var enterParams: AnimationParams = AnimationParams()
        private set
    var idleParams: AnimationParams = AnimationParams()
    var exitParams: AnimationParams = AnimationParams()
    var hintParams: AnimationParams = AnimationParams()
        private set

    var gap: Float = 0f
        private set
    var margin: Float = 0f
        private set

    var tintColor: Int = Color.WHITE

    // Number layer (NumView): sizes in dp, zoom at which a region is centred, debug drawing
    fun numTypeface(): Typeface? = typeface
    /**
     * The pad variants allow larger text than the phone variants, 32 and 8 against 24 and 7, but
     * centre a region at a lower zoom, 4 against 5.
     */
    fun padMaxTextSize(): Float = 32f
    fun phoneMaxTextSize(): Float = 24f
    fun padCenterScale(): Float = 4f
    fun phoneCenterScale(): Float = 5f
    fun padLimitTextSize(): Float = 8f
    fun phoneLimitTextSize(): Float = 7f
    fun minMaxScaleTextSize(): Float = 12f
    fun isDrawTestRect(): Boolean = false
    fun debugTextTop(): Float = 0f
}
