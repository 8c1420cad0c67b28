/*
 * Image view that plays an endlessly looping light-beam Lottie animation loaded synchronously from
 * assets. start() loads the drawable once and plays it unless memory is low or it has already
 * started. stopAnimation cancels playback and re-arms start; release also drops the drawable, so
 * the next start loads it again. Detaching from the window stops the animation, and
 * resumeAnimation acts only after a real start.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieDrawable
import com.minovex.bussiness.HomeActivity
import com.airbnb.lottie.LottieCompositionFactory

class LottieDetailBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var animation: LottieDrawable? = null

    private var started = false

    private fun loadAnimation() {
        val lottie = animation
        if (lottie == null) {
            val drawable = LottieDrawable()
            // Loads on the calling thread; if the load fails, the drawable is still installed,
            // just without a composition.
            val asset = LottieCompositionFactory.fromAssetSync(context, "lottie/lottie_light_beam/data.json")
            val composition = asset.value
            drawable.setImagesAssetsFolder("lottie/lottie_light_beam/images")
            if (composition != null) {
                drawable.setComposition(composition)
            }
            drawable.setRepeatCount(Animation.INFINITE)
            animation = drawable
            setImageDrawable(drawable)
        }
    }

    private fun playAnimation() {
        val lottie = animation
        if (lottie != null && !lottie.isAnimating) {
            lottie.playAnimation()
            // The started flag also gates resumeAnimation and blocks repeated start calls.
            started = true
        }
    }

    fun pauseAnimation() {
        animation?.pauseAnimation()
    }

    fun resumeAnimation() {
        if (started) {
            animation?.resumeAnimation()
        }
    }

    fun start() {
        if (HomeActivity.isLowMemory || started) {
            return;
        }
        loadAnimation()
        playAnimation()
    }

    fun stopAnimation() {
        animation?.cancelAnimation()
        started = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun release() {
        stopAnimation()
        animation = null
    }

}
