/*
 * Draws single-line outlined text by stacking three layers of the same text. A stroke child is
 * painted in the primary skin colour with a glow, a white fill child goes on top of it, and this
 * view's own text comes last with a diagonal gradient shader. The setters for size, gravity, font,
 * max lines and layout params pass each value to both children so the layers stay aligned. During
 * each pass, onMeasure copies the text into the stroke child, onLayout gives both children the
 * same bounds, and onDraw paints back to front.
 */
package com.minovex.bussiness.preview.skip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.extensions.getSkinColor
import app.res.ColorResources
import app.res.FontIds
import app.util2.lazyValue
import app.util2.toPxFloat
import skin.SkinManager

internal class FinishWorkTotalTextView : AppCompatTextView {

    private var strokeView: AppCompatTextView? = null
    private var fillView: AppCompatTextView? = null
    private val primaryColor = getSkinColor(ColorResources.primary_01)
    private var startColor: Int = 0
    // primary color at 20% alpha
    private val endColorProvider = lazyValue { 0x33000000 or (primaryColor and 0x00ffffff) }
    /**
     * As an example, a primary colour of 0xFF3366CC gives 0x333366CC here, so the gradient runs
     * from startColor at the top-left to this faint tint at the bottom-right.
     */
    private val endColor: Int
        get() = endColorProvider.value

    @ColorInt
    private var strokeColor: Int = Color.WHITE
    private var strokeWidth: Float = 1F

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The stroke copy is built from the same attrs as this view, so it picks up the same XML
        // text attributes; the shadow radius of 10 makes a glow in the primary colour.
        strokeView = AppCompatTextView(context, attrs, defStyleAttr).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@FinishWorkTotalTextView.textSize)
            gravity = this@FinishWorkTotalTextView.gravity
            setShadowLayer(10f, 0f, .5f, primaryColor)
        }
        fillView = AppCompatTextView(context, attrs, defStyleAttr).apply {
            setTextColor(Color.WHITE)
            gravity = this@FinishWorkTotalTextView.gravity
        }
        // Only dark skins get a translucent black drop shadow under the white fill.
        if (!SkinManager.getInstance().isLightSkin) {
            fillView?.setShadowLayer(5f, 0f, .5f, Color.parseColor("#7f000000"))
        }
        // These calls work on the children through safe calls, so they must come after both
        // children are created or they are silently skipped.
        setStrokeWidth(1.toPxFloat())
        setFontFamily(ResourcesCompat.getFont(context, FontIds.nunito_bold700))
        setStrokeColor(primaryColor)
        maxLines = 1
    }

    /**
     * The order sets the stacking: the stroke goes at the back, the fill in the middle, and the
     * gradient text of this view on top.
     */
    override fun onDraw(canvas: Canvas) {
        strokeView?.draw(canvas)
        fillView?.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        strokeView?.layout(left, top, right, bottom)
        fillView?.layout(left, top, right, bottom)

    }

    /**
     * The stroke child gets this view's text here when it differs. The variable w is half the
     * stroke width, so a 3px stroke gives w = 1, which is added to the size bits of both measure
     * specs to leave room for the outline.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (strokeView?.text == null || strokeView?.text != text) {
            strokeView?.text = text
            postInvalidate()
        }
        val w = (strokeWidth / 2).toInt()
        strokeView?.measure(widthMeasureSpec + w, heightMeasureSpec + w)
        fillView?.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec + w, heightMeasureSpec + w)
    }

    /**
     * The shader goes only on this view's own paint, so only the top layer is tinted, and a new
     * gradient spanning (0,0) to (w,h) is built on every size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), startColor, endColor, Shader.TileMode.REPEAT)
        super.onSizeChanged(w, h, oldw, oldh)
        paint?.shader = shader
    }

    /**
     * A null typeface is ignored and leaves the current fonts in place.
     */
    fun setFontFamily(type: Typeface?) {
        if (type != null) {
            this.strokeView?.paint?.typeface = type
            this.fillView?.paint?.typeface = type
            paint.typeface = type
            invalidate()
        }
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        strokeView?.gravity = gravity
        fillView?.gravity = gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        strokeView?.layoutParams = params
        fillView?.layoutParams = params
    }

    override fun setMaxLines(maxlines: Int) {
        super.setMaxLines(maxlines)
        strokeView?.maxLines = maxlines
        fillView?.maxLines = maxlines
    }

    /**
     * Use this to update all three layers at once; plain setText reaches only the stroke child,
     * and only on the next measure.
     */
    fun setMyText(text: CharSequence) {
        strokeView?.text = text
        fillView?.text = text
        setText(text)
    }

    fun setStrokeColor(@ColorInt c: Int) {
        strokeColor = c
        strokeView?.setTextColor(c)
    }

    /**
     * FILL_AND_STROKE thickens the stroke child's glyphs outward so they show around the fill;
     * requestLayout re-runs onMeasure with the new padding.
     */
    fun setStrokeWidth(sw: Float) {
        strokeWidth = sw
        strokeView?.paint?.apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = sw
        }
        requestLayout()
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        strokeView?.setTextSize(unit, size)
        fillView?.setTextSize(unit, size)
    }

}
