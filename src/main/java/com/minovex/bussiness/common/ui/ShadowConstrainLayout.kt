/*
 * Constraint layout that can draw a blurred shadow behind its children using a BlurShadowView
 * inserted as child 0. The style and corner radius come from the ShadowFrameLayout attributes in
 * init or from one later setShadow call. After that, the shadow view is measured and laid out
 * shadowSize larger than this layout on every side and shifted down by shadowOffsetY. The parent's
 * clipChildren is turned off on attach so the overhang is visible.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.DimenIds
import app.res.StyleableRes

open class ShadowConstrainLayout constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(
        context, attrs
    ) {
    private var shadowSize = 0f

    companion object {
        const val SHADOW_STYLE_SHADOW = 1

        const val SHADOW_STYLE_GRADUCT_ROUND = 2

        const val SHADOW_STYLE_GRADUCT_ROUND_PADDING = 3
    }

    private var shadowType = 0
    private var shadowOffsetY = 0
    private lateinit var shadowView: BlurShadowView
    private var shadowInitialized = false

    /**
     * A missing or zero shadow_type leaves the layout without a shadow, while setShadow can still
     * be called later.
     */
    init {
        val a = context.obtainStyledAttributes(
            attrs, StyleableRes.ShadowFrameLayout, 0, 0
        )
        val shadowType = a.getInt(StyleableRes.ShadowFrameLayout_shadow_type, 0)
        val r = a.getDimension(StyleableRes.ShadowFrameLayout_shadow_radius, 0F)
        if (shadowType > 0) {
            setShadow(shadowType, r)
        }
        a.recycle()
    }

    /**
     *  ShadowStyle
     *  @see SHADOW_STYLE_SHADOW
     *  @see SHADOW_STYLE_GRADUCT_ROUND
     *  @see SHADOW_STYLE_GRADUCT_ROUND_PADDING
     */
    fun setShadow(shadowType: Int, roundRadius: Float) {
        // Only the first call has any effect; later calls, even with another style, are ignored.
        if (shadowInitialized) {
            return
        }
        shadowInitialized = true
        this.shadowType = shadowType
        shadowView = BlurShadowView(context)
        // Each style sets shadowSize and the arguments for updateShadow; only the plain style sets
        // a downward offset. A positive type other than 1 to 3 still adds the shadow view, with
        // shadowSize 0.
        when (shadowType) {
            SHADOW_STYLE_SHADOW -> {
                // 普通阴影
                shadowOffsetY = resources.getDimensionPixelSize(DimenIds.s2)
                shadowSize = context.resources.getDimension(DimenIds.s6)
                shadowView.updateShadow(
                    shadowSize,
                    0f,
                    0f,
                    context.resources.getDimension(DimenIds.s6),
                    roundRadius,
                    10
                )
            }
            SHADOW_STYLE_GRADUCT_ROUND_PADDING -> {
                shadowSize = context.resources.getDimension(DimenIds.s12)
                shadowView.updateShadow(
                    shadowSize,
                    0f,
                    context.resources.getDimension(DimenIds.s2),
                    context.resources.getDimension(DimenIds.s12),
                    roundRadius,
                    10
                )
            }
            SHADOW_STYLE_GRADUCT_ROUND -> {
                shadowSize = context.resources.getDimension(DimenIds.s12)
                shadowView.updateShadow(
                    shadowSize,
                    0f,
                    context.resources.getDimension(DimenIds.s2),
                    context.resources.getDimension(DimenIds.s8),
                    roundRadius,
                    16
                )
            }
        }
        // Size 0 with all four edges constrained to the parent (id 0) spans the layout in
        // constraint terms, and index 0 keeps it drawn below the other children.
        val layoutParams = LayoutParams(0, 0)
        layoutParams.startToStart = 0
        layoutParams.endToEnd = 0
        layoutParams.topToTop = 0
        layoutParams.bottomToBottom = 0
        addView(shadowView, 0, layoutParams)
    }

    /**
     * Null until setShadow has run.
     */
    fun getShadowView(): View? {
        return if (::shadowView.isInitialized) shadowView else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This cast requires the parent to be a ViewGroup.
        if (shadowType > 0) {
            (parent as ViewGroup).clipChildren = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Replaces the frame the constraints gave the shadow view, e.g. shadowSize 12 and offset 0
        // on a 100 by 50 layout give bounds -12, -12 to 112, 62.
        if (shadowType > 0) {
            shadowView.layout(
                -shadowSize.toInt(),
                -shadowSize.toInt() + shadowOffsetY,
                width + shadowSize.toInt(),
                height + shadowSize.toInt() + shadowOffsetY
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Remeasures the shadow exactly at the incoming spec sizes plus 2 * shadowSize; these are
        // the limits passed in by the parent, not this layout's measured size.
        if (shadowType > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val widthSpec = MeasureSpec.makeMeasureSpec((width + shadowSize * 2).toInt(), MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec((height + shadowSize * 2).toInt(), MeasureSpec.EXACTLY)
            shadowView.measure(widthSpec, heightSpec)
        }
    }

    protected fun getInternalShadowView(): BlurShadowView? {
        return if (::shadowView.isInitialized) shadowView else null
    }

}
