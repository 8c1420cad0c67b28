package app.selbevia

import android.graphics.Point
import app.binding.SelbeViaIncentiveBinding
import com.cyvinex.paintcolor.view.BaseDrawView

/**
 * Keeps the stuck-incentive overlay centred on the filled point while the canvas is zoomed or
 * moved. The effect is its owner; the overlay's root is placed, not scaled.
 */
class StuckEffectCallback(
    private val point: Point,
    private val binding: SelbeViaIncentiveBinding,
    @Suppress("UNUSED_PARAMETER") owner: SelbeViaIncentiveEffect
) : Drawer {
    private val position = floatArrayOf(0f, 0f)

    override fun update(view: BaseDrawView) {
        position[0] = point.x.toFloat()
        position[1] = point.y.toFloat()
        view.mMatrix.mapPoints(position)
        binding.root.translationX = position[0] - binding.root.width / 2f
        binding.root.translationY = position[1] - binding.root.height / 2f
    }
}
