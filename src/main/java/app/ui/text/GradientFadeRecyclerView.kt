/*
 * Fades the horizontal edges of the list by erasing a fadeWidth-wide strip on each side in
 * onDrawForeground, after the children are drawn. Both gradient paints are rebuilt on every size
 * change and stay null until the first onSizeChanged, so nothing fades before layout.
 */
package app.ui.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView
import app.util2.floatToPx

/**
 * 带首尾渐变遮罩的水平 RecyclerView
 * 通过 onDrawForeground 绘制边缘 alpha 渐变隐藏效果
 */
class GradientFadeRecyclerView(context: Context) : RecyclerView(context) {

    private var startFadePaint: Paint? = null
    private var endFadePaint: Paint? = null
    private val fadeWidth = floatToPx(8f)

    init {
        // 开启自身绘制，以便绘制渐变遮罩
        setWillNotDraw(false)
    }

    /**
     * DST_OUT removes the drawn content in proportion to the paint's alpha. Black therefore clears
     * fully and transparent leaves the content intact. The start gradient runs from black at x=0
     * to transparent at fadeWidth, and the end gradient mirrors it, finishing at width. Because
     * the shader uses absolute view coordinates, it needs the current width.
     */
    private fun createFadePaints() {
        // 使用硬件层，并以 DST_OUT 渐变擦除首尾边缘
        setLayerType(LAYER_TYPE_HARDWARE, null)
        startFadePaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            shader = LinearGradient(
                0f, 0f, fadeWidth, 0f,
                Color.BLACK,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
        }
        endFadePaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            shader = LinearGradient(
                width.toFloat() - fadeWidth, 0f,
                width.toFloat(), 0f,
                Color.TRANSPARENT,
                Color.BLACK,
                Shader.TileMode.CLAMP
            )
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        startFadePaint?.let {
            canvas.drawRect(0f, 0f, fadeWidth, height.toFloat(), it)
        }
        endFadePaint?.let {
            canvas.drawRect(width - fadeWidth, 0f, width.toFloat(), height.toFloat(), it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 宽高变化后重新创建 Shader，确保 LinearGradient 参数正确
        createFadePaints()
    }
}
