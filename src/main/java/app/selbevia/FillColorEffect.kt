/*
 * Lazily wires the flower tap effect. The effect exists only when the "last_tap_splash" key is
 * present and the paint view has an EffectView child tagged CUSTOM; otherwise showFlowerEffect
 * does nothing.
 */
package app.selbevia

import android.content.Context
import android.graphics.Point
import app.abtest.ABTestManager2
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.PaintColorView

class FillColorEffect(
    private val fillColorImageView: PaintColorView
) {

    private val lastTapSplash: Boolean by lazy { ABTestManager2.hasKey("last_tap_splash") }

    /**
     * Both lazy values are cached on first use, so a null result stays null even if the effect
     * view appears later.
     */
    private val flowerEffect: FlowerEffect? by lazy {
        if (lastTapSplash && canvasEffect != null) {
            FlowerEffect(canvasEffect!!)
        } else {
            null
        }
    }

    /**
     * Creating the CanvasEffect registers it as the view's effect.
     */
    private val canvasEffect: CanvasEffect? by lazy {
        val effectView = fillColorImageView.findChildByTag(ViewTag.CUSTOM)
        if (effectView !is EffectView) {
            null
        } else {
            CanvasEffect(effectView)
        }
    }

    fun showFlowerEffect(context: Context, point: Point) {
        flowerEffect?.showFlowerEffect(context, point)
    }

}
