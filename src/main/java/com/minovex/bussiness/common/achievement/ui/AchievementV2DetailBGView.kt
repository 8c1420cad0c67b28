/*
 * Provides a view whose background paints a dark fill and, over it, a picture that is rendered off
 * the calling path into a bitmap and then faded in. The background drawable keeps that bitmap in a
 * soft object pool, and a bounds change clears the pool. Each pooled buffer first tries a cached
 * PNG named by its pixel size. If that fails, it renders a drawable resource, fades it in over 200
 * ms and writes the PNG. Releasing a buffer cancels its job and recycles the bitmap only after the
 * job ends.
 */
package com.minovex.bussiness.common.achievement.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import app.beltavo.ColorFlowFiles
import app.drawable.BaseBufferDrawable
import app.drawable.Refreshable
import app.image3.AppScopes
import app.res.DrawableRes
import app.util.ErrorReporter
import app.util.SoftObjectPool
import app.util2.catchingLaunch
import app.util2.withDefault
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AchievementV2DetailBGView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        background = BufferDrawable(context)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        (background as? Refreshable)?.refresh()
    }

    companion object

    class BufferDrawable(private val context: Context) : BaseBufferDrawable() {

        /**
         * The creator sizes a new buffer from the drawable's current bounds; the checker rejects
         * buffers whose bitmap has been recycled; the recycler releases them.
         */
        private val cache = SoftObjectPool(
            creator = {
                BGBuffer(bounds.width(), bounds.height())
            }, checker = {
                it.bitmap.isRecycled.not()
            }, recycler = {
                it.release()
            })

        override fun draw(canvas: Canvas) {
            canvas.drawColor(0xFF0A0C17.toInt())

            cache.get()?.let {
                // The buffer's full bitmap is stretched onto the drawable bounds, which undoes the
                // width cap applied in BGBuffer, and the buffer paint's alpha sets how far the
                // fade-in has got.
                canvas.drawBitmap(it.bitmap, it.bounds, bounds, it.paint)
            }
        }

        override fun onBoundsChange(bounds: Rect) {
            // Dropping pooled buffers stops an old-size bitmap from being reused after the bounds
            // change.
            cache.recycle()
        }


        inner class BGBuffer(constraintWidth: Int, constraintHeight: Int) {
            val bitmap: Bitmap
            val bounds: Rect
            val canvas: Canvas
            val paint: Paint
            private val job: Job
            private var animator: Animator? = null

            init {
                // The width is capped at 1280 and the height scaled by the same ratio, e.g.
                // 2560x1440 gives 1280x720, while 1080x1920 stays as is.
                val width = constraintWidth.coerceAtMost(1280)
                val widthRatio = width * 1f / constraintWidth
                bitmap = Bitmap.createBitmap(
                    width, (widthRatio * constraintHeight).roundToInt(), Bitmap.Config.ARGB_8888
                )
                bounds = Rect(0, 0, bitmap.width, bitmap.height)
                canvas = Canvas(bitmap)
                paint = Paint()
                // Alpha 0 hides the buffer until the cached image is loaded or the fade-in runs.
                paint.alpha = 0

                canvas.drawColor(0xFF0A0C17.toInt())

                job = AppScopes.globalScope.catchingLaunch(Dispatchers.Default) {
                    val cacheFile = ColorFlowFiles.getCacheFile(
                        "AchievementV2DetailBG_${bitmap.width}_${bitmap.height}.png"
                    )
                    // Reuse a previously rendered background when one is cached; on failure fall back to rendering
                    if (cacheFile != null && cacheFile.exists()) {
                        runCatching {
                            val cacheBitmap = BitmapFactory.decodeFile(cacheFile.path)

                            withDefault {
                                // A cached image is shown at full alpha at once, with no fade.
                                paint.alpha = 255
                                canvas.drawBitmap(cacheBitmap, 0f, 0f, null)
                                this@BufferDrawable.invalidateSelf()
                            }
                            cacheBitmap.recycle()

                            // Returning skips rendering, the fade and rewriting the cache file.
                            return@catchingLaunch
                        }.getOrElse {
                            ErrorReporter.report(it)
                        }
                    }

                    val drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                        context, DrawableRes.achievement_v2_list_bg_purple
                    )

                    if (drawable != null) {
                        drawable.setBounds(
                            0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight
                        )

                        withDefault {
                            val transX = 0f
                            val transY = 0f
                            // Here bounds is the buffer's own rect, so the drawable's intrinsic
                            // size is stretched to the bitmap, possibly unevenly, e.g. 640x360
                            // onto 1280x720 gives 2 by 2.
                            val scaleX = bounds.width() * 1f / drawable.bounds.width()
                            val scaleY = bounds.height() * 1f / drawable.bounds.height()
                            // Restoring in finally keeps the scale from lingering on the buffer
                            // canvas even when drawing throws.
                            val checkpoint = canvas.save()
                            canvas.scale(scaleX, scaleY, transX, transY)
                            try {
                                drawable.draw(canvas)
                            } finally {
                                canvas.restoreToCount(checkpoint)
                            }
                        }
                    }

                    withDefault {
                        // Each animation frame raises the alpha and invalidates. The animator is
                        // stored so release can cancel it.
                        ValueAnimator.ofInt(0, 255).apply {
                            addUpdateListener {
                                paint.alpha = it.animatedValue as Int
                                this@BufferDrawable.invalidateSelf()
                            }
                            duration = 200L
                            animator = this
                            start()
                        }
                    }

                    // The PNG is named by the bitmap size, so a later buffer of the same size
                    // loads it instead of rendering again.
                    if (cacheFile != null) {
                        cacheFile.outputStream().use {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                        }
                    }
                }
            }

            fun release() {
                job.cancel()
                // The bitmap is recycled only once the background job has finished using it.
                job.invokeOnCompletion { bitmap.recycle() }
                // Cancelling the animator stops further alpha updates and invalidations.
                animator?.cancel()
            }
        }
    }
}
