/*
 * Image view that runs a light-sweep Lottie animation over a stage badge, using hexagon assets for
 * weekly module types and circle assets otherwise. start(stage) loads the drawable once and plays
 * one pass, and each finished pass posts another pass three seconds later on the main handler.
 * stopAnimation cancels the drawable, drops pending replays and re-arms start, and detaching from
 * the window calls it. release also drops the drawable.
 */
package com.minovex.bussiness.common.achievement.ui

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.achievement4.AchDataHandlerImpl
import com.airbnb.lottie.LottieDrawable
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.achievement.entity.AchStage
import com.airbnb.lottie.LottieCompositionFactory

class LottieShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lottie: LottieDrawable? = null

    private var started = false;

    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun loadAnimation(stage: AchStage?) {
        val moduleType = stage?.parent?.moduleType
        val isWeeklyType = AchDataHandlerImpl.helper.isWeeklyType(moduleType)

        val imagePath = if (isWeeklyType)
            "lottie/lottie_lightsweep_hexagon/images" else "lottie/lottie_lightsweep_circle/images"
        val dataPath = if (isWeeklyType)
            "lottie/lottie_lightsweep_hexagon/lottie_lightsweep_hexagon.json"
        else
            "lottie/lottie_lightsweep_circle/lottie_lightsweep_circle.json"

        // The shape is fixed at first load: a later start with a stage of another type reuses the
        // existing drawable until release clears it.
        val lottie = lottie
        if (lottie == null) {
            val drawable = LottieDrawable()
            val asset = LottieCompositionFactory.fromAssetSync(context, dataPath)
            val composition = asset.value
            if (imagePath.isNotEmpty()) {
                drawable.setImagesAssetsFolder(imagePath)
            }
            if (composition != null) {
                drawable.setComposition(composition)
            }
            drawable.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Sweep again three seconds after each pass ends
                override fun onAnimationEnd(animation: Animator) {
                    // The delayed replay goes through playAnimation, which skips it when there is
                    // no drawable or it is already running, and sets started again.
                    mHandler.postDelayed({
                        playAnimation()
                    }, 3000)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            this.lottie = drawable
            setImageDrawable(drawable)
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

    fun start(stage: AchStage?) {
        if (HomeActivity.isLowMemory || started) {
            return
        }

        loadAnimation(stage)
        playAnimation()
    }

    fun stopAnimation() {
        lottie?.cancelAnimation()
        // Clears any replay an end callback has already posted, so a stopped view does not start
        // sweeping again three seconds later.
        mHandler.removeCallbacksAndMessages(null)
        started = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    fun release() {
        stopAnimation()
        mHandler.removeCallbacksAndMessages(null)
        lottie = null
    }

}
