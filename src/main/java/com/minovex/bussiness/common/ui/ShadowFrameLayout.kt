/*
 * Draws a blurred shadow behind this layout's children by adding a BlurShadowView as the first
 * child and making it larger than the layout. The shadow type comes from the XML attribute read in
 * the constructor or from a later applyShadow call, and only the first call takes effect.
 * applyShadow sets shadowType and shadowMargin, and shadowOffsetY for type 1. onMeasure then sizes
 * the shadow view 2 × margin larger on each axis, and onLayout places it margin pixels outside
 * every edge, shifted down by the offset. On attach, the parent stops clipping its children so the
 * overhang stays visible.
 */
package com.minovex.bussiness.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.res.DimenIds
import app.res.StyleableRes

/**
 * A FrameLayout that can place a [BlurShadowView] shadow behind its content.
 */
open class ShadowFrameLayout : FrameLayout {

    // shadow view
    private lateinit var shadowView: BlurShadowView

    // shadow inset per side
    private var shadowMargin = 0f

    // shadow view set
    private var shadowAdded = false
    /**
     * 0 means no shadow, and onAttachedToWindow, onLayout and onMeasure skip their shadow work
     * unless the value is above 0. In applyShadow, 1, 2 and 3 each pick a preset.
     */
    private var shadowType = 0
    /**
     * Vertical shift in pixels added to the shadow's top and bottom in onLayout. Only type 1 sets
     * it, so the shadow of types 2 and 3 stays centred.
     */
    private var shadowOffsetY = 0

    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Get xml attributes to know if there is any shadow attached.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ShadowFrameLayout,
            0, 0
        )
        // A missing attribute reads as 0, which leaves the layout without a shadow.
        val shadowType = typedArray.getInt(StyleableRes.ShadowFrameLayout_shadow_type, 0)
        val shadowRadius = typedArray.getDimension(StyleableRes.ShadowFrameLayout_shadow_radius, 0f)
        if (shadowType > 0) {
            applyShadow(shadowType, shadowRadius)
        }
        typedArray.recycle()
    }

    /**
     * Apply shadow to FrameLayout.
     * @param shadowType type of shadow
     * @param roundRadius corner round radius of shadow view mask
     */
    fun applyShadow(shadowType: Int, roundRadius: Float) {
        // The shadow view is created and added only once. A second call, even with another type,
        // returns here without replacing it.
        if (shadowAdded) return
        shadowAdded = true

        // Stored before the view is built so that later measure and layout passes see the type.
        this.shadowType = shadowType
        shadowView = BlurShadowView(context).also { blurShadowView ->
            when (shadowType) {
                // Type 1 uses an s6 margin on every side and a downward shift of s2 pixels. If s6
                // resolves to 18 px and s2 to 6 px, the shadow reaches 18 px past the left and
                // right, 12 px above the top and 24 px below the bottom.
                1 -> {
                    shadowOffsetY = resources.getDimensionPixelSize(DimenIds.s2)
                    shadowMargin = resources.getDimension(DimenIds.s6)
                    blurShadowView.updateShadow(
                        shadowMargin,
                        0f,
                        0f,
                        resources.getDimension(DimenIds.s6),
                        roundRadius,
                        10
                    )
                }

                // Types 2 and 3 share an s12 margin and pass s2 as the third updateShadow
                // argument. They differ only in the fourth argument (s8 against s12) and the last
                // (16 against 10).
                2 -> {
                    shadowMargin = resources.getDimension(DimenIds.s12)
                    blurShadowView.updateShadow(
                        shadowMargin,
                        0f,
                        resources.getDimension(DimenIds.s2),
                        resources.getDimension(DimenIds.s8),
                        roundRadius,
                        16
                    )
                }

                3 -> {
                    shadowMargin = resources.getDimension(DimenIds.s12)
                    blurShadowView.updateShadow(
                        shadowMargin,
                        0f,
                        resources.getDimension(DimenIds.s2),
                        resources.getDimension(DimenIds.s12),
                        roundRadius,
                        10
                    )
                }
            }
            // MATCH_PARENT is only the first request, because onMeasure measures the shadow view
            // again with exact, enlarged specs.
            val lp = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // Index 0 puts the shadow first in child order, so it is drawn beneath every content
            // child.
            addView(blurShadowView, 0, lp)
        }
    }

    /**
     * Typed access for subclasses, which returns null until applyShadow has run.
     */
    protected fun getInternalShadowView(): BlurShadowView? {
        return if (::shadowView.isInitialized) shadowView else null
    }

    fun getShadowView(): View? {
        return if (::shadowView.isInitialized) shadowView else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The shadow view is laid out outside this layout's bounds. Turning off the parent's child
        // clipping lets that overhang be drawn.
        if (shadowType > 0) {
            (parent as ViewGroup).clipChildren = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (shadowType > 0) {
            // This runs after the normal layout pass, so it replaces FrameLayout's placement of
            // the shadow child with coordinates that start at negative offsets from this layout.
            shadowView.layout(
                -shadowMargin.toInt(),
                -shadowMargin.toInt() + shadowOffsetY,
                width + shadowMargin.toInt(),
                height + shadowMargin.toInt() + shadowOffsetY
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (shadowType > 0) {
            // The sizes come from the incoming specs, not from this layout's measured size. For
            // example, a 300 × 200 spec with a 12 px margin measures the shadow at exactly 324 ×
            // 224.
            val w = MeasureSpec.getSize(widthMeasureSpec)
            val h = MeasureSpec.getSize(heightMeasureSpec)
            val widthSpec = MeasureSpec.makeMeasureSpec(
                (w + 2 * shadowMargin).toInt(),
                MeasureSpec.EXACTLY
            )
            val heightSpec = MeasureSpec.makeMeasureSpec(
                (h + 2 * shadowMargin).toInt(),
                MeasureSpec.EXACTLY
            )
            // Measured after super so the enlarged size replaces the size FrameLayout gave the
            // shadow child.
            shadowView.measure(widthSpec, heightSpec)
        }
    }

    companion object
}
