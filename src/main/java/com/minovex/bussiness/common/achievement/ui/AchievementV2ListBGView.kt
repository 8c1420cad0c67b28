/*
 * Draws the achievement list backdrop: a FrameLayout hosting a looping Lottie starlight animation
 * over a background drawable that renders layered artwork into an offscreen bitmap. The drawable
 * gets its bitmap buffer from a soft object pool on draw, sizes it from its own bounds, and
 * discards it on every bounds change. Each buffer starts a coroutine that either reloads a cached
 * PNG of the same pixel size or composes purple, light and beam drawables, fades the result in and
 * saves it as that cache. Until a buffer exists and has faded in, draw shows only the flat dark
 * fill.
 */
package com.minovex.bussiness.common.achievement.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.graphics.withScale
import androidx.core.graphics.withTranslation
import app.beltavo.ColorFlowFiles
import app.drawable.BaseBufferDrawable
import app.drawable.Refreshable
import app.image3.AppScopes
import app.res.DrawableRes
import app.util.ErrorReporter
import app.util.SoftObjectPool
import app.util2.catchingLaunch
import app.util2.intToPx
import app.util2.withDefault
import com.airbnb.lottie.LottieAnimationView
import com.minovex.App
import com.minovex.bussiness.HomeActivity
import java.io.FileOutputStream
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

class AchievementV2ListBGView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Stays null when HomeActivity.isLowMemory was true at construction, so every animation call
     * below then does nothing.
     */
    private var lottieView: LottieAnimationView? = null

    private fun initAnimation() {
        // Under low memory the animation view is never created and only the background is shown.
        if (HomeActivity.isLowMemory) {
            return
        }
        val animView = LottieAnimationView(context).apply {
            setImageDrawable(drawable)
        }
        lottieView = animView
        // The animation is a fixed 540 by 360 (through intToPx), pinned to the top and centred
        // horizontally rather than filling the layout.
        addView(
            animView, LayoutParams(intToPx(540), intToPx(360), Gravity.CENTER_HORIZONTAL)
        )
        lottieView?.run {
            // -1 loops without end. Nothing here starts playback; it begins through
            // resumeAnimation, called directly or via setContentAlpha.
            repeatCount = -1
            setImageAssetsFolder("lottie/lottie_chievement_list_starlight/images")
            setAnimation("lottie/lottie_chievement_list_starlight/data.json")

        }
    }

    init {
        initAnimation()
        background = BackgroundBuffer(context)
    }

    fun setContentAlpha(toAlpha: Float) {
        lottieView?.run {
            alpha = toAlpha
            // Fully transparent content pauses the animation so it stops producing invisible
            // frames; any other alpha resumes it.
            if (toAlpha == 0f) {
                this@AchievementV2ListBGView.pauseAnimation()
            } else {
                this@AchievementV2ListBGView.resumeAnimation()
            }
        }
    }

    fun pauseAnimation() {
        lottieView?.pauseAnimation()
    }

    fun resumeAnimation() {
        lottieView?.run {
            // Resume is issued only when not already running, so repeated calls during an alpha
            // fade add nothing.
            if (!isAnimating) {
                resumeAnimation()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val drawable = background

        // The background is asked to rebuild only if it implements Refreshable.
        if (drawable is Refreshable) {
            drawable.refresh()
        }
    }

    companion object

    private class BackgroundBuffer(
        private val context: Context
    ) : BaseBufferDrawable() {

        /**
         * The pool builds buffers with createBuffer, reuses one only while its bitmap is not
         * recycled, and hands discarded ones to releaseBuffer so their job and animator stop.
         */
        private val bufferHolder = SoftObjectPool(
            creator = { createBuffer(context) },
            checker = { isBufferUsable(it) },
            recycler = { releaseBuffer(it) })

        private fun createBuffer(context: Context): BitmapBuffer {
            // Size comes from the drawable's bounds at creation time, so each buffer matches the
            // bounds current when it was built.
            return BitmapBuffer(bounds.width(), bounds.height())
        }

        private fun isBufferUsable(it: BitmapBuffer) = !it.bitmap.isRecycled

        private fun releaseBuffer(it: BitmapBuffer) {
            it.release()
        }

        override fun draw(canvas: Canvas) {
            // The same dark colour is filled into each new buffer, so the screen looks alike
            // whether the buffer is missing, at alpha 0 or fading in.
            canvas.drawColor(0xff0A0C17.toInt())

            val buffer = bufferHolder.get()
            if (buffer != null) {
                // The buffer can be smaller than the drawable because its width is capped, so it
                // is stretched from its own bounds to the drawable's; buffer.paint carries the
                // fade alpha.
                canvas.drawBitmap(buffer.bitmap, buffer.bounds, bounds, buffer.paint)
            }
        }

        override fun onBoundsChange(bounds: Rect) {
            // A resized drawable drops its pooled buffer; the next draw builds one for the new
            // bounds.
            bufferHolder.recycle()
        }

        inner class BitmapBuffer(width: Int, height: Int) {
            val bitmap: Bitmap
            val bounds: Rect
            val canvas: Canvas
            val paint: Paint
            var fadeAnimator: Animator? = null

            private val job: Job

            init {
                // Width is capped at 1280 and height scaled by the same ratio: bounds of 1440 by
                // 3200 give 1280 by round(1280 / 1440 * 3200) = 2844.
                val w = width.coerceAtMost(1280)

                bitmap = Bitmap.createBitmap(
                    w, (1.0f * w / width * height).roundToInt(), Bitmap.Config.ARGB_8888
                )
                bounds = Rect(0, 0, bitmap.width, bitmap.height)
                canvas = Canvas(bitmap)

                paint = Paint().apply {
                    // Starts invisible; a cache hit sets it straight to opaque, a full render
                    // fades it in.
                    alpha = 0
                }

                canvas.drawColor(0xff0A0C17.toInt())

                // The job is kept so release can cancel it and recycle the bitmap only after it
                // ends.
                job = AppScopes.globalScope.catchingLaunch(Dispatchers.IO) {
                    // The name carries the buffer's pixel size, so each size keeps its own render
                    // and a resized buffer never loads another size's image.
                    val cache = ColorFlowFiles.getCacheFile(
                        "AchievementV2ListBG_${bitmap.width}_${bitmap.height}.png"
                    )

                    // A cached render of the same size is shown directly
                    if (cache != null && cache.exists()) {
                        try {
                            val cacheBitmap = BitmapFactory.decodeFile(cache.path)

                            withDefault {
                                // A cached image is already complete, so alpha jumps to opaque
                                // with no fade.
                                paint.alpha = 0xFF
                                canvas.drawBitmap(cacheBitmap, 0f, 0f, null)
                                invalidateSelf()
                            }

                            try {
                                cacheBitmap.recycle()
                                // Returning here skips the full render and the cache write below.
                                return@catchingLaunch
                            } catch (e: Throwable) {
                                ErrorReporter.report(e)
                            }
                        } catch (e: Throwable) {
                            // A failure while decoding or drawing the cached file is reported, and
                            // the code falls through to render from scratch.
                            ErrorReporter.report(e)
                        }
                    }

                    val bg_purple = AppCompatResources.getDrawable(context, DrawableRes.achievement_v2_list_bg_purple)

                    if (bg_purple != null) {
                        // Each layer is set to its intrinsic size so the scale and translation
                        // below work in its own pixel units.
                        bg_purple.setBounds(
                            0,
                            0,
                            bg_purple.intrinsicWidth,
                            bg_purple.intrinsicHeight
                        )
                        withDefault {
                            // Purple is stretched per axis to cover the buffer exactly: a 400 by
                            // 800 drawable in a 1280 by 2844 buffer gives scaleX 3.2 and scaleY
                            // about 3.56.
                            val scaleX = 1.0f * this@BitmapBuffer.bounds.width()/ bg_purple.bounds.width()
                            val scaleY = 1.0f * this@BitmapBuffer.bounds.height()/ bg_purple.bounds.height()

                            canvas.withScale(scaleX,scaleY){
                                bg_purple.draw(canvas)
                            }
                        }
                    }

                    val bg_light = AppCompatResources.getDrawable(context, DrawableRes.achievement_v2_list_bg_light)
                    // Only a BitmapDrawable exposes the paint changed below, so any other type
                    // skips the light layer.
                    val drawable = bg_light as? BitmapDrawable

                    if (drawable != null) {
                        val paint = drawable.paint
                        paint.alpha = (0.8f * 255).roundToInt()
                        // Drawn at alpha 204 (0.8 of 255) with OVERLAY blending, so it tints the
                        // purple layer beneath instead of covering it.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)

                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        withDefault {
                            // Puts the light's centre on the buffer's bottom-left corner, then
                            // scales it by about 1.11 about that centre.
                            canvas.withTranslation(
                                -drawable.bounds.width() / 2f,
                                this@BitmapBuffer.bounds.height() - drawable.bounds.height() / 2f
                            ) {
                                scale(
                                    1.1111112f,
                                    1.1111112f,
                                    drawable.bounds.centerX().toFloat(),
                                    drawable.bounds.centerY().toFloat()
                                )

                                drawable.draw(canvas)
                            }
                            // The second copy is centred on the top-right corner and scaled by
                            // about 1.56 about its centre.
                            canvas.withTranslation(
                                this@BitmapBuffer.bounds.width() - drawable.bounds.width() / 2f,
                                -drawable.bounds.height() / 2f,
                            ) {
                                scale(
                                    1.5555556f,
                                    1.5555556f,
                                    drawable.bounds.centerX().toFloat(),
                                    drawable.bounds.centerY().toFloat()
                                )

                                drawable.draw(canvas)
                            }
                        }
                    }

                    val bg_beam = AppCompatResources.getDrawable(context, DrawableRes.achievement_v2_list_bg_beam)

                    if (bg_beam != null) {
                        bg_beam.setBounds(0, 0, bg_beam.intrinsicWidth, bg_beam.intrinsicHeight)
                        withDefault {
                            // Aligns the beam's horizontal centre with the buffer's, with its top
                            // edge at y = 0.
                            canvas.withTranslation(
                                x = this@BitmapBuffer.bounds.centerX() - bg_beam.bounds.centerX().toFloat(),
                                y = 0f,
                            ) {
                                val beamScale = App.selectByDeviceLevel(1f, 1.5f, 2f)
                                // Pivoting on the beam's top centre keeps it pinned to the top and
                                // centred while it grows; the factor is 1, 1.5 or 2 as chosen by
                                // App.selectByDeviceLevel.
                                scale(
                                    beamScale,
                                    beamScale,
                                    bg_beam.bounds.centerX().toFloat(),
                                    0f,
                                )

                                bg_beam.draw(canvas)
                            }
                        }
                    }

                    withDefault {
                        // Fades the finished render in over 200 ms, invalidating on each step so
                        // draw picks up the new alpha.
                        val animator = ValueAnimator.ofInt(0, 255).apply {
                            addUpdateListener {
                                paint.alpha = it.animatedValue as Int
                                invalidateSelf()
                            }
                            duration = 200
                        }
                        fadeAnimator = animator

                        animator.start()
                        animator
                    }

                    // Store the render for the next time
                    if (cache != null) {
                        // Reached only after a full render; PNG is lossless, so quality 100 has no
                        // effect. With no cache file the render is not stored.
                        FileOutputStream(cache).use {
                            bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                it
                            )
                        }
                    }

                }
            }

            fun release() {
                // Runs through the pool's recycler; cancellation stops the render at its next
                // cancellation point.
                job.cancel()
                // The bitmap is recycled only once the background work has finished with it.
                job.invokeOnCompletion { bitmap.recycle() }
                // Stops the fade so it no longer invalidates for a released buffer.
                fadeAnimator?.cancel()
            }
        }
    }
}
