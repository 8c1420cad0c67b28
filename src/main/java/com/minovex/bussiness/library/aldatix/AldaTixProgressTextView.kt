/*
 * Shows a progress label with the count, where the leading "@" is covered by an image span with
 * the logo. The span is built once and reused for later counts.
 */
package com.minovex.bussiness.library.aldatix

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.minovex.App
import app.log.Log
import app.res.DrawableIds
import app.res.StringIds
import app.util2.toPx

class AldaTixProgressTextView constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var aldaTixIconSpan: ImageSpan? = null
    /**
     * Starts at −1, so the first call renders unless the count is −1.
     */
    private var completeCount = -1

    fun setCompleteCount(count: Int) {
        if (completeCount == count) {
            return
        }
        // Saved before the drawable check, so if the drawable is missing, a repeat of this count
        // still returns early.
        completeCount = count
        val str = "@${App.utils.application.getString(StringIds.aldatix_home_progress)} $count"
        Log.error("AldaTixProgressTextView", str)
        val spanStr = SpannableString(str)
        if (aldaTixIconSpan == null) {
            val d = ContextCompat.getDrawable(context, DrawableIds.aldatix_logo_sdw)
            if (d == null) {
                // Without the drawable the literal "@" stays visible, and the span stays null so a
                // later, different count tries again.
                text = str
                return
            }
            val size = when (App.utils.getDeviceLevel()) {
                "small" -> toPx(22)
                "large" -> toPx(24)
                else -> toPx(20)
            }
            // Icon size depends on device level, e.g. toPx(22) on "small".
            d.setBounds(0, 0, size, size)
            val offset = toPx(8)
            // The right inset leaves a toPx(8) gap between the icon and the label.
            val ssd = InsetDrawable(d, 0, 0, offset, 0)
            ssd.setBounds(0, 0, size + offset, size)
            aldaTixIconSpan = ImageSpan(ssd, ImageSpan.ALIGN_BOTTOM)
        }
        // the leading "@" is drawn as the logo icon
        spanStr.setSpan(aldaTixIconSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text = spanStr
    }
}
