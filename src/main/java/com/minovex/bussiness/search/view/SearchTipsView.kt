/*
 * Builds a fixed search tips card: a bold title, three bulleted lines and a muted closing line
 * stacked vertically on a rounded background. Each bulleted line shows the same small oval
 * drawable as its start compound drawable. Title and body text sizes both follow the app's text
 * size level, read when the lazy size values are first used during init. Everything is built in
 * init, so the card's content and sizes are set once per view.
 */
package com.minovex.bussiness.search.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.setTextSizeSp
import app.extensions.toResColor
import app.image3.AppFonts
import app.res.ColorResources
import app.res.StringIds
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import com.minovex.App

class SearchTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    private val bg by lazyValue { createBackground() }
    private val pointBg by lazyValue { createPointBg() }
    /**
     * Title size: 22 for "large", 20 for "small" and 18 otherwise, two above the body size at each
     * level.
     */
    private val text1Size by lazyValue { createText1Size() }
    private val otherTextSize by lazyValue { createOtherTextSize() }

    init {
        background = bg
        orientation = VERTICAL

        // Title
        val v1 = AppCompatTextView(context).apply {
            text = context.getString(StringIds.search_tips_title)
            setTextColor(ColorResources.text_02.toResColor())
            setTextSizeSp(text1Size)
            paint.typeface = AppFonts.boldFont
            // Bottom padding of 10 separates the title from the first bulleted line.
            setPadding(0, 0, 0, 10.toPx())
        }
        addView(v1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Info lines
        val pointPadding = 10.toPx()
        val textPadding = 8.toPx()
        val linePadding = 2.toPx()

        // 1st line
        val v2 = AppCompatTextView(context).apply {
            text = context.getString(StringIds.search_tips_desc_1)
            setTextColor(ColorResources.text_02.toResColor())
            setTextSizeSp(otherTextSize)
            paint.typeface = AppFonts.semiBoldFont
            // The bounds come from the setSize call in createPointBg, so the dot is drawn at 8 by
            // 8.
            setCompoundDrawablesWithIntrinsicBounds(pointBg, null, null, null)
            compoundDrawablePadding = pointPadding
            setPadding(textPadding, linePadding, 0, 0)
        }
        addView(v2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 2nd line
        val v3 = AppCompatTextView(context).apply {
            text = context.getString(StringIds.search_tips_desc_2)
            setTextColor(ColorResources.text_02.toResColor())
            setTextSizeSp(otherTextSize)
            paint.typeface = AppFonts.semiBoldFont
            setCompoundDrawablesWithIntrinsicBounds(pointBg, null, null, null)
            compoundDrawablePadding = pointPadding
            setPadding(textPadding, linePadding, 0, 0)
        }
        addView(v3, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // 3rd line
        val v4 = AppCompatTextView(context).apply {
            text = context.getString(StringIds.search_tips_desc_3)
            setTextColor(ColorResources.text_02.toResColor())
            setTextSizeSp(otherTextSize)
            paint.typeface = AppFonts.semiBoldFont
            setCompoundDrawablesWithIntrinsicBounds(pointBg, null, null, null)
            compoundDrawablePadding = pointPadding
            setPadding(textPadding, linePadding, 0, 0)
        }
        addView(v4, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // other
        val v5 = AppCompatTextView(context).apply {
            text = context.getString(StringIds.search_tips_desc_more)
            setTextColor(ColorResources.text_03.toResColor())
            setTextSizeSp(otherTextSize)
            paint.typeface = AppFonts.regularFont
            // A top padding of 16 sets the closing line apart from the bullets; it has no dot and
            // uses the text_03 colour and the regular font.
            setPadding(0, 16.toPx(), 0, 0)
        }
        addView(v5, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val px = 16.toPx()
        val py = 12.toPx()
        // Outer padding is 16 at the sides and 12 at top and bottom, all through toPx.
        setPadding(px, py, px, py)
    }

    private companion object {
        private fun createBackground(): GradientDrawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                color = ColorStateList.valueOf(ColorResources.bg_02.toResColor())
                cornerRadius = 12.toPxFloat()
            }
        }

        private fun createText1Size(): Float {
            return when (App.utils.getTextSizeLevel()) {
                "large" -> 22f
                "small" -> 20f
                else -> 18f
            }
        }

        /**
         * Body size for all four lines below the title; "small" gives 18.
         */
        private fun createOtherTextSize(): Float {
            return when (App.utils.getTextSizeLevel()) {
                "large" -> 20f
                "small" -> 18f
                else -> 16f
            }
        }

        /**
         * One instance serves all three bullet lines; the size set here is what their
         * intrinsic-bounds calls use.
         */
        private fun createPointBg(): GradientDrawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                color = ColorStateList.valueOf(ColorResources.text_02.toResColor())
                cornerRadius = 20.toPxFloat()
                setSize(8.toPx(), 8.toPx())
            }
        }
    }
}
