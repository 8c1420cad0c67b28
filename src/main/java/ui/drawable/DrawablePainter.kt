/*
 * Lets an Android Drawable be drawn as a Compose Painter that redraws whenever the drawable
 * invalidates itself. While the painter is remembered, a callback is installed on the drawable.
 * When the drawable invalidates, the callback bumps alphaState, which onDraw reads, and refreshes
 * sizeState, which intrinsicSize reads. Animation scheduling goes through the main-thread handler
 * from DrawableUtils. Alpha, color filter and layout direction are pushed straight into the
 * drawable. Forgetting or abandoning the painter stops the animation, hides the drawable and
 * detaches the callback.
 */
package ui.drawable

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.nativeCanvas
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Size

class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {
    // 用于触发 Drawable 的重绘
    private val alphaState: MutableState<Int> = mutableStateOf(0)
    
    // 用于触发尺寸变化
    private val sizeState: MutableState<Size>
    /**
     * Made lazily and kept, so every remember cycle installs the same callback object.
     */
    private val callbackLazy: Lazy<Drawable.Callback>

    /**
     * The callback is attached before start(), so the first animation frames reach Compose.
     */
    override fun onRemembered() {
        drawable.callback = getCallback()
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    /**
     * An abandoned painter gets the same cleanup as a forgotten one.
     */
    override fun onAbandoned() = onForgotten()

    override fun onForgotten() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Example: an alpha of 0.5 gives 127.5, which rounds to 128. The clamp keeps values
        // outside 0..1 within 0..255.
        drawable.alpha = alpha.times(255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val layoutDirectionInt = when (layoutDirection) {
            LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
            LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
        }
        // Passes on the drawable's result, which tells Compose whether the change needs a redraw.
        return drawable.setLayoutDirection(layoutDirectionInt)
    }

    /**
     * Reading the state here means a size change after invalidation reaches layout.
     */
    override val intrinsicSize: Size
        get() = getSize()

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas

        // Read the alpha value from the State to trigger a re-draw
        val alpha = alphaState.value

        // 设置 Drawable 尺寸并绘制
        drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
        // Saving and restoring around the draw keeps any canvas changes made by the drawable out
        // of later drawing.
        try {
            canvas.save()
            drawable.draw(canvas.nativeCanvas)
        } finally {
            canvas.restore()
        }
    }

    // 获取 Alpha 值
    private fun getAlpha(): Int {
        return alphaState.value
    }


    // 获取尺寸状态
    private fun getSize(): Size {
        return sizeState.value
    }

    // 设置 Alpha 值
    private fun setAlphaState(value: Int) {
        alphaState.value = value
    }

    // 设置尺寸状态
    private fun setSizeState(size: Size) {
        sizeState.value = size
    }

    // 获取 Drawable 回调
    private fun getCallback(): Drawable.Callback {
        return callbackLazy.value
    }

    // 初始化
    init {
        // 设置初始尺寸
        this.sizeState = mutableStateOf(drawable.intrinsicSize)
        // 初始化 Drawable 回调
        this.callbackLazy = lazy {
            object : Drawable.Callback {
                override fun invalidateDrawable(d: Drawable) {
                    // 使 Drawable 无效时，更新 alphaState 和 sizeState
                    setAlphaState(getAlpha() + 1)
                    setSizeState(drawable.intrinsicSize)
                }

                override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
                    // 安排 Drawable 动画
                    mainHandler.postAtTime(what, time)
                }

                override fun unscheduleDrawable(d: Drawable, what: Runnable) {
                    // 取消安排 Drawable 动画
                    mainHandler.removeCallbacks(what)
                }
            }
        }
        // Negative intrinsic dimensions mean there is no intrinsic size, so the bounds are left
        // alone. onDraw sets them to the draw size in every case.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }
}
