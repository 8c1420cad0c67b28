package shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Paints a soft shadow under a view's rounded outline (blur radius shadowLimit, moved by the
 * offsets), and an optional stroke round the outline. The host calls onDispatchDraw before its
 * children draw and onSizeChanged when its size changes; the view draws in software so the blur
 * shows.
 */
class ShadowDelegate(private val view: View) {

    private var cornerRadius = 0f
    private var shadowLimit = 0f
    private var shadowOffsetX = 0f
    private var shadowOffsetY = 0f
    private var shadowColor = 0x29000000
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0f
    private val rect = RectF()
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.TRANSPARENT }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        view.setWillNotDraw(false)
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        updatePaints()
    }

    fun getCornerRadius(): Float = cornerRadius
    fun getShadowLimit(): Float = shadowLimit
    fun getShadowOffsetX(): Float = shadowOffsetX
    fun getShadowOffsetY(): Float = shadowOffsetY

    fun setCornerRadius(radius: Int) { cornerRadius = radius.toFloat(); view.invalidate() }
    fun setShadowColor(color: Int) { shadowColor = color; updatePaints() }
    fun setShadowLimit(limit: Int) { shadowLimit = limit.toFloat(); updateRect(); updatePaints() }
    fun setShadowOffsetX(dx: Float) { shadowOffsetX = dx; updatePaints() }
    fun setShadowOffsetY(dy: Float) { shadowOffsetY = dy; updatePaints() }
    fun setStrokeColor(color: Int) { strokeColor = color; updatePaints() }
    fun setStrokeWidth(width: Float) { strokeWidth = width; updatePaints() }

    fun onSizeChanged(w: Int, h: Int) = updateRect()

    /** The shadow, under the children. */
    fun onDispatchDraw(canvas: Canvas) {
        if (shadowLimit > 0f && !rect.isEmpty) canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
    }

    /** The stroke, over the host's own drawing. */
    fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0f && !rect.isEmpty) canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint)
    }

    // The outline sits inside the view by the shadow's reach, so the blur stays within bounds.
    private fun updateRect() {
        rect.set(shadowLimit, shadowLimit, view.width - shadowLimit, view.height - shadowLimit)
        view.invalidate()
    }

    private fun updatePaints() {
        shadowPaint.setShadowLayer(shadowLimit, shadowOffsetX, shadowOffsetY, shadowColor)
        shadowPaint.color = if (shadowLimit > 0f) Color.WHITE else Color.TRANSPARENT
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        view.invalidate()
    }
}
