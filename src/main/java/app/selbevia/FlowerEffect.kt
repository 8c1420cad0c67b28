/*
 * Plays a flower Lottie animation at a canvas point through a CanvasEffect. A drawable is taken
 * from a small pool or built from assets, wrapped in an EffectRenderObject while it runs, and
 * returned to the pool when it ends. During playback the drawable's callback points at the effect
 * view, so its frames trigger redraws.
 */
package app.selbevia

import android.animation.Animator
import android.content.Context
import android.graphics.Point
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.minovex.App

class FlowerEffect(private val canvasEffect: CanvasEffect) {

    /**
     * Holds finished drawables, reused first in, first out; it never holds more than three.
     */
    private val animationPool = ArrayDeque<LottieDrawable>()

    companion object {

        // Evaluated once, when the companion is first used.
        private val scaleFactor = App.utils.run {
            when (getDeviceLevel()) {
                "large" -> 1.5f
                "small" -> 1.25f
                else -> 1.0f
            }
        }
    }

    private fun takePooledAnimation(): LottieDrawable? {
        if (animationPool.isEmpty()) {
            return null
        }
        return animationPool.removeFirst()
    }

    private fun playAnimation(
        context: Context, point: Point, src: String, imageAssetsFolder: String?
    ) {
        // Density cancels out below, so the scale is scaleFactor / 3: 0.5 for large devices, about
        // 0.42 for small ones and about 0.33 otherwise.
        val fraction = context.resources.displayMetrics.density / 3f
        val animationToShow = takePooledAnimation() ?: let {
            // Loaded synchronously on the calling thread; if loading fails, the drawable gets no
            // composition and keeps empty bounds, so width is 0.
            val composition =
                LottieCompositionFactory.fromAssetSync(context, src).value
            LottieDrawable().apply {
                val scale = (fraction * scaleFactor / context.resources.displayMetrics.density)
                if (imageAssetsFolder.isNullOrEmpty().not()) {
                    setImagesAssetsFolder(imageAssetsFolder!!)
                }
                if (composition != null) {
                    setComposition(composition)
                    // Lottie 6 has no drawable scale: the bounds size the drawing.
                    setBounds(0, 0, (intrinsicWidth * scale).toInt(), (intrinsicHeight * scale).toInt())
                }
            }
        }
        // Width is used for both sides, so the object is centred as a square.
        val width = animationToShow.bounds.width()
        val loadingRenderObject = EffectRenderObject(
            point.x, point.y, animationToShow, width, width
        )
        animationToShow.callback = canvasEffect.view
        // Clears the listener left over from the drawable's previous run.
        animationToShow.removeAllAnimatorListeners()
        animationToShow.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                // With the callback cleared, a pooled drawable's invalidations no longer reach the
                // view.
                animationToShow.callback = null
                canvasEffect.removeRenderObject(loadingRenderObject)
                // Keep at most three finished drawables for reuse.
                if (animationPool.size < 3) {
                    animationPool.add(animationToShow)
                }
            }

            override fun onAnimationCancel(animation: Animator): Unit = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animationToShow.start()
        canvasEffect.addRenderObject(loadingRenderObject)
    }

    fun showFlowerEffect(context: Context, point: Point) {
        val fileName = "lottie_color_effect/flower/data.json"
        val folderName = "lottie_color_effect/flower/images"
        playAnimation(context, point, fileName, folderName)
    }
}
