/*
 * Plays the end-of-painting transition on `paintColorView` and hands a target row plus an optional
 * bitmap to the caller's `complete` callback. `startFinishAnimation` picks one of two paths. With
 * the finish effect on, the view moves from its default rect, shrinks to 90%, is captured, and
 * then fades out. Otherwise the controls fade and the view moves straight to a centred square
 * built from `data.second`. In both paths the color button, touch layout and the title bar's reset
 * and music buttons fade from alpha 1 to 0 over 1000 ms.
 */
package app.beltavo

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.PaintColorBinding
import app.extensions.animateAlpha
import app.extensions.animateAlphaObject
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.paint.model.AnimationParams
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.preview.finish.PicFinishFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * 完成页动画：从 data 或 defaultRect 动画到最终位置并执行 complete 回调。
 */
class FinishAnimationController(
    private val lifecycleOwner: LifecycleOwner,
    val binding: PaintColorBinding?,
    private val titleBarHelper: BeltaVoLayoutHelper
) {
    /**
     * If `binding` or the default rect is null, this returns early and `complete` is never called.
     */
    private fun animateFromDefaultRect(complete: (IntArray, Bitmap?) -> Unit) {
        binding?.paintColorView?.run {
            val originRect = getDefaultRect() ?: return
            val startRect = RectF().apply { set(originRect) }
            toPosWithAnimation(
                startRect, Matrix.ScaleToFit.FILL,
                AnimationParams(900, createEaseInOutSmoothInterpolator()),
                complete = {
                    animateToFinalRect(originRect, this@FinishAnimationController, complete, it)
                })
        }
    }

    /**
     * Runs after the 900 ms move ends. `binding` is a `val` that was non-null to get here, so the
     * `!!` uses below hold.
     */
    private fun animateToFinalRect(
        originRect: Rect,
        controller: FinishAnimationController,
        complete: (IntArray, Bitmap?) -> Unit,
        isFit: Boolean
    ) {
        val finalRect = RectF()
        // 缩小到原尺寸的 90%
        val dx = originRect.width() * (1f - 0.9f) / 2f
        // For example, a 1000×800 rect gives dx=50 and dy=40, so the final rect is 900×720 and
        // still centred.
        val dy = originRect.height() * (1f - 0.9f) / 2f
        finalRect.set(
            originRect.left + dx, originRect.top + dy,
            originRect.right - dx, originRect.bottom - dy
        )
        controller.binding!!.paintColorView.toPosWithAnimation(
            finalRect, Matrix.ScaleToFit.FILL,
            AnimationParams(700, createEaseInOutSmoothInterpolator())
        )
        // The capture time is measured so the wait below can pad it out to about 500 ms in total.
        val captureStart = System.currentTimeMillis()
        controller.lifecycleOwner.lifecycleScope.launch {
            val glBitmap = controller.binding!!.paintColorView.captureBitmap()
            // If capture takes 200 ms, the wait is 500−200−100 = 200 ms, so `complete` fires about
            // 400 ms after capture started. If capture takes 500 ms or more, the value is −100,
            // and `delay` returns at once.
            delay(max(0L, 500 - (System.currentTimeMillis() - captureStart)) - 100)
            // The array holds top, 0 and width, which is the same index layout `animateFromData`
            // reads: index 0 as top and index 2 as side length.
            val targetRect = intArrayOf(finalRect.top.toInt(), 0, finalRect.width().toInt())
            complete(targetRect, glBitmap)
            // The view fades 100 ms after `complete`. The 300 ms wait below covers the 200 ms fade
            // plus 100 ms before the controls start fading.
            delay(100)
            controller.binding!!.paintColorView.animateAlpha(
                0f, 200,
                easeInOutSmoothInterpolator = createEaseInOutSmoothInterpolator()
            )
            delay(300)
            controller.binding!!.colorButtonA.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
            controller.binding!!.touchLayout.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
            controller.titleBarHelper.getResetButton()?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
            controller.titleBarHelper.getMusicButton()?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
        }
    }

    /**
     * Here the controls fade at once, in parallel with the move, instead of after it.
     */
    private fun animateFromData(data: Pair<IntArray, IntArray>, complete: (IntArray, Bitmap?) -> Unit) {
        binding?.colorButtonA?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
        binding?.touchLayout?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
        titleBarHelper.getResetButton()?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())
        titleBarHelper.getMusicButton()?.animateAlphaObject(duration = 1000, startAlpha = 1f, endAlpha = 0f, interpolator = createEaseOutSmoothInterpolator())

        val finalRect = data.second
        // `first()` throws on an empty array, and index 2 below needs at least three elements.
        val top = finalRect.first().toFloat()
        val endRect = RectF()

        finalRect[2].let {
            // For example, a screen width of 1080 and a side of 900 give left=90, so the rect
            // spans x 90 to 990 and y top to top+900.
            val left = (DisplayUtil.getScreenWidth() - it).div(2f)
            endRect.set(left, top, left + it, top + it)
        }

        // `complete` receives `data.second` unchanged and a null bitmap, since this path captures
        // nothing.
        binding?.paintColorView?.toPosWithAnimation(
            endRect, Matrix.ScaleToFit.FILL,
            AnimationParams(1000, createEaseOutSmoothInterpolator()),
            complete = {
                complete(finalRect, null)
            }
        )
    }

    fun startFinishAnimation(data: Pair<IntArray, IntArray>, complete: (IntArray, Bitmap?) -> Unit) {
        // This flag alone decides the path. Both paths call `complete` only once their movement
        // animation has finished.
        if (PicFinishFragment.isColorFinishEffectOn()) {
            animateFromDefaultRect(complete)
        } else {
            animateFromData(data, complete)
        }
    }
}
