/*
 * append records where the new text starts, and each style call spans from that point to the
 * builder's end. After append("ab") and then append("cd"), a color covers only "cd".
 */
package com.minovex.base.baseutils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds styled text piece by piece: each style call applies to the text of the last append.
 */
class XSpanUtils(private val context: Context) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): XSpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): XSpanUtils = span(ForegroundColorSpan(color))

    fun setBold(): XSpanUtils = span(StyleSpan(Typeface.BOLD))

    /**
     * Returns the live builder rather than a copy, so later calls still change it.
     */
    fun create(): SpannableStringBuilder = builder

    private fun span(what: Any): XSpanUtils {
        // An exclusive-exclusive span stops text appended later from taking on this style.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
