/*
 * Runs the enter and exit transitions of an achievement detail screen around a floating copy of
 * the badge image, `flyImage`. On enter, `flyImage` is placed at the source badge's window bounds
 * and flown, scaled and centred, onto the detail badge. Meanwhile three groups of content views
 * slide up and fade in, staggered by 100 ms. On exit, `flyImage` is reset over the detail badge,
 * and after one layout pass it flies back to the same captured source bounds while the groups fade
 * out in reverse order and the backgrounds fade. `badgeBounds` and `orientation` are captured once
 * at construction and used by both directions. Whether `flyImage` has a parent decides whether
 * `playExit` animates at all.
 */
package no

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AchievementV2DetailFragmentBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView
import com.minovex.widget.ZCImageView
import app.extensions.animAlphaProperty
import app.extensions.getWindowLocation
import app.extensions.setLayoutSize
import extensions.valueInterpolator
import extensions.viewInterpolator
import app.image.ImageLoader
import app.model.ResetConfig
import org.greenrobot.eventbus.EventBus
import app.util2.intToPx

/**
 * One instance drives one enter/exit cycle: `badgeView` is the badge the flight starts from and
 * returns to, and may be null, in which case `badgeBounds` is null and enter takes its immediate
 * path.
 */
class AchievementUnlockAnimator(
    private val binding: AchievementV2DetailFragmentBinding,
    private val badgeView: AchievementV2BadgeView?,
    private val stage: AchStage?
) {
    // x, y, width and height of the badge image
    private val badgeBounds = badgeView?.image?.getWindowLocation()
    /**
     * Not attached to any parent until `playEnterAnimation` adds it to the root, so a null parent
     * later tells `playExit` that no flight happened.
     */
    private val flyImage = ZCImageView(binding.root.context, null)
    /**
     * Compared in `playExit` with the current orientation; after a rotation the captured
     * `badgeBounds` would no longer match the screen, so the return flight is skipped.
     */
    private var orientation = binding.root.resources.configuration.orientation
    /**
     * Lazy so `stage` is read only once, on the first image load.
     */
    private val medalUrlLazy by lazy { stage?.compatMedal }
    private val badgeLevelLazy by lazy { AchievementV2BadgeView.placeholderFor(stage) }

    fun playEnterAnimation(startEffect: () -> Unit) {
        binding.titleBar.alpha = 1f
        val bounds = badgeBounds
        // Null bounds count as size 0, so both a missing badge and a short location array take
        // this path: every view is shown at full alpha and `startEffect` runs at once without any
        // flight.
        if ((bounds?.size ?: 0) < 4) {
            binding.detailBgOverlay.alpha = 1f
            setViewsAlpha()
            startEffect()
            return
        }
        if (bounds == null) return

        val parent = binding.root as? ViewGroup ?: return
        // The copy gets the source image's width and height as layout size, and its x/y are set
        // directly from the window coordinates in `bounds`.
        parent.addView(flyImage, ConstraintLayout.LayoutParams(bounds[2], bounds[3]))
        flyImage.x = bounds[0].toFloat()
        flyImage.y = bounds[1].toFloat()
        // Posted so the detail badge has been laid out and has a real width and height when
        // `loadAndPlaceImage` reads them.
        binding.badgeView.post {
            loadAndPlaceImage(startEffect)
        }

        // Hidden here; `playBadgeIntro` fades it back in over 600 ms.
        binding.titleBar.getEndButton().alpha = 0f
        binding.detailBgOverlay.animAlphaProperty(1f, 300, null, LinearInterpolator())
    }

    private fun loadAndPlaceImage(imageLoadCallback: () -> Unit) {
        val targetSize = binding.badgeView.width
        val targetHeight = binding.badgeView.height
        // A null or empty URL is replaced by a literal so the request is still issued and the
        // placeholder from `getBadgeLevel` is applied.
        val url = getMedalUrl()?.takeIf { it.isNotEmpty() } ?: "IllegalUrl"
        ImageLoader.preloadDrawableInto(flyImage, url)
            .placeholder(getBadgeLevel())
            .addListener(BadgeImageListener())
            .override(targetSize, targetHeight)
            .into(flyImage)
        // The flight starts right after the load request, without waiting for the image to arrive.
        flyToBadge(imageLoadCallback)
    }

    private fun playBadgeIntro() {
        binding.titleBar.getEndButton().animAlphaProperty(1f, 600, null, viewInterpolator())
        // Reveal mode: the offset animates from 16 (via `intToPx`) to 0 over 600 ms, and alpha
        // goes from 0 to 1 over 500 ms after a 100 ms delay.
        animateTranslate(true, 600) { translateY ->
            binding.secondaryButton.translationY = translateY
            binding.footerText.translationY = translateY
            binding.descText.translationY = translateY
            binding.actionButton.translationY = translateY
            binding.contentLayout.translationY = translateY
            binding.progressBar.translationY = translateY
            binding.shareImage.translationY = translateY
        }
        animateAlpha(true, 500, 100) { alpha ->
            binding.secondaryButton.alpha = alpha
            binding.footerText.alpha = alpha
            binding.descText.alpha = alpha
            binding.actionButton.alpha = alpha
            binding.contentLayout.alpha = alpha
            binding.progressBar.alpha = alpha
            binding.shareImage.alpha = alpha
        }
    }

    /**
     * Second wave, started 100 ms after the first by `startCelebration`.
     */
    private fun playSecondIntro() {
        animateTranslate(true, 600) { translateY ->
            binding.stageRecycler.translationY = translateY
        }
        animateAlpha(true, 500, 100) { alpha ->
            binding.stageRecycler.alpha = alpha
        }
    }

    /**
     * Third wave, started 200 ms after the first.
     */
    private fun playThirdIntro() {
        animateTranslate(true, 600) { translateY ->
            binding.touchLayout.translationY = translateY
        }
        animateAlpha(true, 500, 100) { alpha ->
            binding.touchLayout.alpha = alpha
        }
    }

    private fun flyToBadge(imageLoadCallback: () -> Unit) {
        val target = binding.badgeView.image.getWindowLocation()
        val widthTarget = target[2]
        val heightTarget = target[3]
        // The scale is the target size over the current size, e.g. a 100 px copy flying to a 200
        // px badge gives 2.
        val scaleX = widthTarget / flyImage.width.toFloat()
        val scaleY = heightTarget / flyImage.height.toFloat()
        val startX = flyImage.x
        val startY = flyImage.y
        // Aligns centres, since scaling acts about the view's pivot. `x` already includes
        // `translationX`, so adding it back gives an absolute translation. Example: target x 300
        // and width 200 (centre 400), copy x 50 and width 100 (centre 100), translation 0, gives
        // `toX` 300. The halves use integer division.
        val toX = target[0] + widthTarget / 2 - (startX + flyImage.width / 2) + flyImage.translationX
        val toY = target[1] + heightTarget / 2 - (startY + flyImage.height / 2) + flyImage.translationY
        flyImage.animate()
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setDuration(800)
            .translationY(toY)
            .translationX(toX)
            .setInterpolator(viewInterpolator())
            .setListener(EndAnimatorListener {
                imageLoadCallback()
            })
            .start()

        // The content waves start 300 ms into the flight, independently of the end listener.
        flyImage.postDelayed({ startCelebration() }, 300)
    }

    private fun startCelebration() {
        playBadgeIntro()
        binding.root.postDelayed({ playSecondIntro() }, 100)
        binding.root.postDelayed({ playThirdIntro() }, 200)
    }

    fun playExit(end: () -> Unit) {
        // Takes the immediate path when the enter flight never attached `flyImage` or the
        // orientation changed. The source badge is made visible, `ResetConfig(true)` is posted and
        // `end` runs without animation.
        if (flyImage.parent == null || orientation != binding.root.resources.configuration.orientation) {
            badgeView?.alpha = 1f
            EventBus.getDefault().post(ResetConfig(true))
            end()
            return
        }

        // The listener removes itself so it fires once. It waits for the layout pass caused by
        // `prepareFlyImage`'s size change, so `returnFlyImage` reads the new width and height.
        flyImage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                playExitAnimation(end)
            }
        })
        prepareFlyImage()
    }

    private fun playExitAnimation(exitCallback: () -> Unit) {
        // Fades out in the reverse order of the enter waves: `touchLayout` first, `stageRecycler`
        // at 40 ms, and the main content group at 80 ms.
        fadeOutFirstGroups()
        binding.root.postDelayed({ fadeOutSecondGroups() }, 40)
        binding.root.postDelayed({ fadeOutThirdGroups() }, 80)

        returnFlyImage(exitCallback)
        // `ResetConfig()` is posted at 200 ms whether or not the return flight has ended.
        binding.root.postDelayed({ postFinishEvent() }, 200)
        binding.titleBar.animAlphaProperty(0f, 400, null, viewInterpolator())
        binding.starView.animAlphaProperty(0f, 200, null, viewInterpolator())
        // The overlay starts fading only after a 200 ms delay, while the detail background fades
        // at once.
        binding.detailBgOverlay.animAlphaProperty(0f, 400, 200, LinearInterpolator())
        binding.detailBgView.animAlphaProperty(0f, 400, null, viewInterpolator())
    }

    private fun returnFlyImage(exitCallback: () -> Unit) {
        val bounds = badgeBounds
        // Without captured source bounds there is nowhere to fly back to, so the callback runs
        // immediately.
        if (bounds == null) {
            exitCallback()
            return
        }

        // The copy becomes visible and the detail badge's frame is hidden, so the moving copy
        // stands in for it.
        flyImage.alpha = 1f
        binding.frameLayout.alpha = 0f
        val endWidth = bounds[2]
        val endHeight = bounds[3]
        val scaleX = endWidth / flyImage.width.toFloat()
        val scaleY = endHeight / flyImage.height.toFloat()
        // Uses the same centre-alignment formula as `flyToBadge`, now targeting the original
        // source bounds.
        val endX = bounds[0] + endWidth / 2 - (flyImage.x + flyImage.width / 2) + flyImage.translationX
        val endY = bounds[1] + endHeight / 2 - (flyImage.y + flyImage.height / 2) + flyImage.translationY

        flyImage.animate()
            .scaleX(scaleX)
            .scaleY(scaleY)
            .setDuration(600)
            .translationY(endY)
            .translationX(endX)
            .setInterpolator(viewInterpolator())
            .setListener(BadgeRevealAnimatorListener { exitCallback() })
            .start()
    }

    private fun fadeOutFirstGroups() {
        // Hide mode: the offset goes from 0 to 16 over 300 ms and alpha from 1 to 0 over 200 ms,
        // with no delay.
        animateTranslate(false, 300) { translateY ->
            binding.touchLayout.translationY = translateY
        }
        animateAlpha(false, 200) { alpha ->
            binding.touchLayout.alpha = alpha
        }
    }

    private fun fadeOutSecondGroups() {
        animateTranslate(false, 300) { translateY ->
            binding.stageRecycler.translationY = translateY
        }
        animateAlpha(false, 200) { alpha ->
            binding.stageRecycler.alpha = alpha
        }
    }

    private fun fadeOutThirdGroups() {
        animateTranslate(false, 300) { translateY ->
            binding.secondaryButton.translationY = translateY
            binding.footerText.translationY = translateY
            binding.descText.translationY = translateY
            binding.actionButton.translationY = translateY
            binding.contentLayout.translationY = translateY
            binding.progressBar.translationY = translateY
            binding.shareImage.translationY = translateY
        }
        animateAlpha(false, 200) { alpha ->
            binding.secondaryButton.alpha = alpha
            binding.footerText.alpha = alpha
            binding.descText.alpha = alpha
            binding.actionButton.alpha = alpha
            binding.contentLayout.alpha = alpha
            binding.progressBar.alpha = alpha
            binding.shareImage.alpha = alpha
        }
    }

    private fun postFinishEvent() {
        EventBus.getDefault().post(ResetConfig())
    }

    /**
     * Used only on the immediate enter path; besides the content groups it also sets
     * `frameLayout`, which the animated path restores in `resetBadgeState`.
     */
    private fun setViewsAlpha(alpha: Float = 1f) {
        binding.secondaryButton.alpha = alpha
        binding.footerText.alpha = alpha
        binding.descText.alpha = alpha
        binding.actionButton.alpha = alpha
        binding.contentLayout.alpha = alpha
        binding.progressBar.alpha = alpha
        binding.shareImage.alpha = alpha
        binding.stageRecycler.alpha = alpha
        binding.touchLayout.alpha = alpha
        binding.frameLayout.alpha = alpha
    }

    private fun animateTranslate(
        reveal: Boolean,
        duration: Long,
        startDelay: Long = 0L,
        consumer: (Float) -> Unit
    ) {
        // Reveal slides up from 16 (via `intToPx`) to rest at 0; hide moves from 0 down to 16.
        val start = if (reveal) 16.intToPx().toFloat() else 0f
        val end = if (reveal) 0f else 16.intToPx().toFloat()
        val animator = ValueAnimator.ofFloat(start, end).apply {
            this.duration = duration
            this.startDelay = startDelay
            interpolator = valueInterpolator()
        }
        // Each frame's value is handed to `consumer`, which writes it to whichever views the
        // caller chose.
        animator.addUpdateListener { animation ->
            consumer(animation.animatedValue as Float)
        }
        animator.start()
    }

    private fun animateAlpha(
        reveal: Boolean,
        duration: Long,
        startDelay: Long = 0L,
        consumer: (Float) -> Unit
    ) {
        // Reveal fades from 0 to 1; hide fades from 1 to 0.
        val start = if (reveal) 0f else 1f
        val end = if (reveal) 1f else 0f
        val animator = ValueAnimator.ofFloat(start, end).apply {
            this.duration = duration
            this.startDelay = startDelay
            interpolator = valueInterpolator()
        }
        animator.addUpdateListener { animation ->
            consumer(animation.animatedValue as Float)
        }
        animator.start()
    }

    /**
     * Resets the copy over the detail badge's current window bounds with scale 1 and no
     * translation. Alpha stays 0 until `returnFlyImage` sets it to 1.
     */
    private fun prepareFlyImage() {
        flyImage.alpha = 0f
        flyImage.visibility = View.VISIBLE
        val bounds = binding.badgeView.image.getWindowLocation()
        flyImage.scaleY = 1f
        flyImage.scaleX = 1f
        flyImage.setLayoutSize(bounds[2], bounds[3])
        flyImage.translationX = 0f
        flyImage.translationY = 0f
        flyImage.x = bounds[0].toFloat()
        flyImage.y = bounds[1].toFloat()
    }

    /**
     * Called when the enter flight ends. The close image fades in over 300 ms and the detail badge
     * frame reappears in place of the copy.
     */
    fun resetBadgeState() {
        binding.closeImage.alpha = 0f
        binding.closeImage.animAlphaProperty(1f, 300, null, LinearInterpolator())
        binding.frameLayout.alpha = 1f
        flyImage.visibility = View.GONE
    }

    private fun getMedalUrl(): String? = medalUrlLazy

    private fun getBadgeLevel(): Int = badgeLevelLazy

    /**
     * Both callbacks return false, so Glide still applies the result to the target itself. On
     * success the source badge is hidden while its copy is on screen.
     */
    private inner class BadgeImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean = false

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            badgeView?.alpha = 0f
            return false
        }
    }

    private inner class EndAnimatorListener(
        private val onEnd: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        /**
         * Runs the caller's callback first, then swaps the copy for the real detail badge.
         */
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
            resetBadgeState()
        }

        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    private inner class BadgeRevealAnimatorListener(
        private val onEnd: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
            badgeView?.fadeBadges(1f)
            badgeView?.alpha = 1f
            flyImage.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
