/*
 * A ConstraintLayout that hands shadow, corner-radius and stroke drawing and settings to a
 * ShadowDelegate built around itself. Attributes are read once at construction, and size changes
 * are forwarded after the layout's own handling so the delegate can track the bounds. Drawing is
 * split across two hooks: the delegate paints in dispatchDraw before the children, and again in
 * onDraw after the view's own content. The open getters and setters only forward to the delegate,
 * so subclasses can override them.
 */
package com.cyvinex.color.common.widget.shadow

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import shadow.ShadowDelegate

open class ShadowConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so the delegate already exists when initAttributes runs, since property
     * initializers and init blocks run in order.
     */
    private val shadowDelegate: ShadowDelegate = ShadowDelegate(this)

    init {
        shadowDelegate.initAttributes(context, attrs)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The delegate draws first, so whatever it paints here ends up beneath the child views.
        shadowDelegate.onDispatchDraw(canvas)
        super.dispatchDraw(canvas)
    }

    open fun getCornerRadius(): Float {
        return shadowDelegate.getCornerRadius()
    }

    open fun getShadowLimit(): Float {
        return shadowDelegate.getShadowLimit()
    }

    open fun getShadowOffsetX(): Float {
        return shadowDelegate.getShadowOffsetX()
    }

    open fun getShadowOffsetY(): Float {
        return shadowDelegate.getShadowOffsetY()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        shadowDelegate.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shadowDelegate.onSizeChanged(w, h)
    }

    open fun setCornerRadius(cornerRadius: Int) {
        shadowDelegate.setCornerRadius(cornerRadius)
    }

    open fun setShadowColor(shadowColor: Int) {
        shadowDelegate.setShadowColor(shadowColor)
    }

    open fun setShadowLimit(shadowLimit: Int) {
        shadowDelegate.setShadowLimit(shadowLimit)
    }

    open fun setShadowOffsetX(dx: Float) {
        shadowDelegate.setShadowOffsetX(dx)
    }

    open fun setShadowOffsetY(dy: Float) {
        shadowDelegate.setShadowOffsetY(dy)
    }

    open fun setStrokeColor(color: Int) {
        shadowDelegate.setStrokeColor(color)
    }

    open fun setStrokeWidth(width: Float) {
        shadowDelegate.setStrokeWidth(width)
    }
}
