/*
 * ImageView that shows a LottieDrawable, either set through setComposition or loaded lazily from
 * an asset file named in XML. The XML source is held in pendingSource and is loaded synchronously
 * the first time getLottie runs while no drawable is set. Playback is driven from outside through
 * createAnimator's start and end callbacks. A running animation is paused on detach and resumed on
 * the next attach.
 */
package com.minovex.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import app.res.StyleableRes

class ZCLottie(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var wasPlaying = false

    // 在 xml 中声明、尚未加载的动画
    private var pendingSource: LottieSource? = null

    init {
        val attr = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ZCLottie
        )
        val fileName = attr.getString(StyleableRes.ZCLottie_lottie_fileName)
        // An empty or missing file name leaves pendingSource null, so getLottie then returns only
        // a drawable set in code.
        if (!fileName.isNullOrEmpty()) {
            val folder = attr.getString(StyleableRes.ZCLottie_lottie_imageAssetsFolder)
            pendingSource = LottieSource(fileName, folder)
        }
        attr.recycle()
    }

    private fun applyPendingSource() {
        val source = pendingSource
        if (source != null) {
            pendingSource = null
            // pendingSource is cleared first, so an XML source is dropped without loading when a
            // drawable is already set.
            if (drawable == null) {
                val lottie = LottieDrawable()
                lottie.setComposition(LottieCompositionFactory.fromAssetSync(context, source.fileName).value)
                lottie.setImagesAssetsFolder(source.imageAssetsFolder)
                setImageDrawable(lottie)
            }
        }
    }

    /**
     * The animator's values are unused. Only its duration and its start and end callbacks drive
     * the drawable. Duration is 0 without a LottieDrawable or when getComposition() is null.
     */
    fun createAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofInt(0)
        val lottie = getLottie()
        val duration = if (lottie == null) {
            0L
        } else {
            // The composition duration is a float in milliseconds, truncated to Long here.
            lottie.composition?.duration?.toLong() ?: 0
        }
        animator.duration = duration
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                handleAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                handleAnimationStart()
            }
        })
        return animator
    }

    fun handleAnimationStart() {
        getLottie()?.playAnimation()
    }

    fun handleAnimationEnd() {
        // Skipped while a source is still pending, so an end callback never triggers the asset
        // load inside getLottie.
        if (pendingSource == null) {
            val lottie = getLottie()
            if (lottie != null) {
                lottie.cancelAnimation()
            }
        }
    }

    /**
     * Each call may perform the one-time asset load, so the first caller pays its cost on its own
     * thread. Any drawable that is not a LottieDrawable yields null.
     */
    fun getLottie(): LottieDrawable? {
        applyPendingSource()
        val drawable = drawable
        if (drawable is LottieDrawable) {
            return drawable
        } else {
            return null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (wasPlaying) {
            val lottie = getLottie()
            lottie?.resumeAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With nothing loaded yet, or no LottieDrawable, wasPlaying keeps its previous value.
        if (pendingSource == null) {
            val lottie = getLottie()
            if (lottie != null) {
                if (lottie.isAnimating) {
                    wasPlaying = true
                    lottie.pauseAnimation()
                } else {
                    wasPlaying = false
                }
            }
        }
    }

    fun setComposition(composition: LottieComposition?) {
        // Going through getLottie means a pending XML source is loaded here before it is cleared.
        // A null composition leaves the old drawable in place with its composition cleared.
        val drawable = getLottie()
        if (drawable != null) {
            drawable.clearComposition()
        }
        if (composition != null) {
            val newDrawable = LottieDrawable()
            newDrawable.setComposition(composition)
            setImageDrawable(newDrawable)
        }
    }

    private class LottieSource(val fileName: String, val imageAssetsFolder: String?)
}
