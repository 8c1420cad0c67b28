/*
 * Image view that loads a looping starlight Lottie animation asynchronously from assets and plays
 * it at partial opacity once loaded. start() requests the composition only while no drawable
 * exists. The listener then builds, installs and plays the drawable when the task delivers, so the
 * first start plays later rather than at once. stopAnimation cancels playback, re-arms start and
 * detaches the listener from the pending task; release also drops the drawable, so the next start
 * loads it again.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieDrawable
import com.minovex.bussiness.HomeActivity
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask

class LottieStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object

    private var lottie: LottieDrawable? = null

    private var started = false;
    private var pendingTask: LottieTask<LottieComposition>? = null

    /**
     * Kept in a field so that this same instance can be removed from the task in stopAnimation.
     */
    private val listener = LottieListener<LottieComposition> {
        applyAnimation(it)
    }

    /**
     * Runs when the asynchronous load delivers and plays at once; start() calls playAnimation
     * itself only for a drawable that is already loaded. Alpha 125 of 255 draws it at about half opacity.
     */
    private fun applyAnimation(composition: LottieComposition?) {
        val drawable = LottieDrawable()
        drawable.setImagesAssetsFolder("lottie/lottie_badge_starlight/images")
        if (composition != null) {
            drawable.setComposition(composition)
        }
        drawable.setAlpha(125)
        drawable.setRepeatCount(Animation.INFINITE)
        this.lottie = drawable
        setImageDrawable(drawable)
        playAnimation()
    }

    private fun loadComposition() {
        val lottie = lottie
        if (lottie == null) {
            val task = LottieCompositionFactory.fromAsset(
                context,
                "lottie/lottie_badge_starlight/data.json"
            )
            // Kept so stopAnimation can unregister from it; each new load replaces the stored
            // task.
            pendingTask = task
            task?.addListener(listener)
        }
    }

    private fun playAnimation() {
        val lottie = lottie
        if (lottie != null && !lottie.isAnimating) {
            lottie.playAnimation()
            started = true
        }
    }

    fun pauseAnimation() {
        lottie?.pauseAnimation()
    }

    fun resumeAnimation() {
        if (started) {
            lottie?.resumeAnimation()
        }
    }

    fun start() {
        if (HomeActivity.isLowMemory || started) {
            return;
        }
        loadComposition()
        playAnimation()
    }

    fun stopAnimation() {
        lottie?.cancelAnimation()
        started = false
        // A load still in flight then delivers to no one, so a stop before delivery leaves the
        // view with no drawable.
        pendingTask?.removeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun release() {
        stopAnimation()
        lottie = null
    }

}
