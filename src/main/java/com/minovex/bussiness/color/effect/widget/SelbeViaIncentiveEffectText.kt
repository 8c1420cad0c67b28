/*
 * Draws the text twice through the same paint: first as a thick white filled-and-stroked outline
 * with a soft dark drop shadow, then in the current text colour with a thin stroke and no shadow
 * on top. Paint settings are changed in place on each draw, so the second pass's values stay on
 * the paint afterwards.
 */
package com.minovex.bussiness.color.effect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import app.util2.floatToPx
import com.minovex.widget.ZCTextView

open class SelbeViaIncentiveEffectText(
    context: Context,
    attrs: AttributeSet?
) : ZCTextView(context, attrs) {
    init {
        paint.strokeJoin = Paint.Join.ROUND
        // Filling and stroking together with round joins makes the wide first pass a smooth, solid
        // halo around each glyph.
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun drawLayout(layout: Layout, canvas: Canvas) {
        // white outline with a soft shadow
        paint.color = Color.WHITE
        paint.strokeWidth = 6.498F.floatToPx()
        paint.setShadowLayer(1.8F.floatToPx(), 0F, 0.7F.floatToPx(), Color.parseColor("#47000000"))
        layout.draw(canvas)

        // text itself on top of the outline
        paint.color = currentTextColor
        paint.strokeWidth = 0.4332F.floatToPx()
        // Cleared so the top pass adds no second shadow over the outline.
        paint.clearShadowLayer()
        layout.draw(canvas)
    }
}
