/*
 * Span that swaps the paint's typeface for both measuring and drawing, emulating any bold or
 * italic the previous typeface carried that the new one lacks.
 */
package app.ui.effect

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

import java.util.Locale

class TypefaceSpan(private val tf: Typeface) : MetricAffectingSpan() {

    private val language = Locale.getDefault().language

    private fun applyTypeface(paint: Paint) {
        val oldStyle: Int
        val old = paint.typeface
        oldStyle = old?.style ?: 0

        // Styles the old typeface had but the new one lacks are emulated
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }

    override fun updateDrawState(tp: TextPaint?) {
        tp?.let { applyTypeface(tp) }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

}
