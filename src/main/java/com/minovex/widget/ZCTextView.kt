/*
 * TextView base that draws its text layout directly instead of through TextView.onDraw, and falls
 * back to standard drawing once a direct attempt throws. renderOk holds the decision: null means
 * try, true means draw directly and false means use super. setTypeface resets it and enables the
 * direct path for only one bundled font. In layout preview on API 28 and above, the init block
 * also flags required and disallowed XML attributes by replacing the text and painting the
 * background red.
 */
package com.minovex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withTranslation
import app.extensions.setAutoSizeTextPx
import kotlin.math.roundToInt
import app.log.Log
import app.res.FontIds
import app.res.StyleableRes

open class ZCTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    init {
        // 预览时检查必填和多余的属性
        if (isInEditMode && attrs != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val namespacePrefixes = mapOf(
                "http://schemas.android.com/apk/res/android" to "android",
                "http://schemas.android.com/apk/res-auto" to "app"
            )
            val forbiddenAttrs = mutableMapOf(
                "android:lines" to false
            )
            val missingAttrs = mutableListOf(
                "android:textColor",
                "android:textSize",
                "app:fontFamily",
            )
            // Each attribute becomes prefix:name; a namespace not in the map yields a null prefix,
            // giving keys that match no entry.
            for (i in 0 until attrs.attributeCount) {
                if (namespacePrefixes[attrs.getAttributeNamespace(i)] + ":" + attrs.getAttributeName(i) in missingAttrs) {
                    missingAttrs.remove(namespacePrefixes[attrs.getAttributeNamespace(i)] + ":" + attrs.getAttributeName(i))
                }
                if (namespacePrefixes[attrs.getAttributeNamespace(i)] + ":" + attrs.getAttributeName(i) in forbiddenAttrs
                    .keys
                ) {
                    forbiddenAttrs[namespacePrefixes[attrs.getAttributeNamespace(i)] + ":" + attrs.getAttributeName(i)] =
                        true
                }
            }
            val forbiddenFound = forbiddenAttrs.filter { it.value }
            if (forbiddenFound.isNotEmpty()) {
                text = forbiddenFound.keys.joinToString(prefix = "多余: ")
                background = ColorDrawable(Color.RED)
            }
            // Checked after the forbidden case, so a missing-attribute message overwrites the
            // forbidden one.
            if (missingAttrs.isNotEmpty()) {
                text = missingAttrs.joinToString(prefix = "缺少: ")
                background = ColorDrawable(Color.RED)
            }
        }

        includeFontPadding = false
        context.obtainStyledAttributes(attrs, StyleableRes.ZCTextView).let {
            if (it.getBoolean(StyleableRes.ZCTextView_zc_text_auto_size, false)) {
                setAutoSizeTextPx(textSize.roundToInt())
            }
            if (it.getBoolean(StyleableRes.ZCTextView_zc_text_single, false)) {
                // Kotlin evaluates these infix calls left to right, so the horizontal bits are
                // kept and vertical gravity is forced to center.
                gravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.CENTER_VERTICAL
                ellipsize = TextUtils.TruncateAt.END
                setLines(1)
            }
            it.recycle()
        }
    }

    private fun drawText(canvas: Canvas) {
        val x = compoundPaddingLeft.toFloat()
        // Example: height 100, extended paddings 10 and 10 and layout height 40 give 10 for TOP,
        // 50 for BOTTOM, and (100+10-10-40)/2 = 30 otherwise.
        val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> {
                extendedPaddingTop.toFloat()
            }
            Gravity.BOTTOM -> {
                val heightSpace = height - extendedPaddingBottom - layout.height
                heightSpace.toFloat()
            }
            else -> {
                val heightSpace = (height + extendedPaddingTop - extendedPaddingBottom -
                        layout.height)
                heightSpace.toFloat() / 2
            }
        }
        canvas.withTranslation(x, y) {
            paint.color = currentTextColor
            drawLayout(layout, canvas)
        }
    }

    /**
     * Subclasses can override this to change how the layout is drawn; the canvas is already
     * translated to the text origin.
     */
    protected open fun drawLayout(layout: Layout, canvas: Canvas) {
        layout.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        when (renderOk) {
            null -> {
                // 都没画过，要校验能不能画
                try {
                    drawText(canvas)
                    renderOk = true
                } catch (e: Throwable) {
                    Log.debug("ZCTextView", "onDraw: ", e)
                    renderOk = false
                    // Forces another frame, which takes the false branch; the failed frame itself
                    // gets no fallback drawing.
                    invalidate()
                }
            }
            true -> {
                // 直接画
                drawText(canvas)
            }
            false -> {
                super.onDraw(canvas)
            }
        }
    }

    /**
     * This initializer runs after the superclass constructors and the init block, so any value set
     * by setTypeface during super construction is replaced by null.
     */
    private var renderOk: Boolean? = null

    override fun setTypeface(tf: Typeface?, style: Int) {
        super.setTypeface(tf, style)
        // Only a typeface equal to the courgette_regular font returned by ResourcesCompat reopens
        // the trial; null or any other typeface selects TextView drawing.
        renderOk = when {
            tf == null -> {
                false
            }
            tf != ResourcesCompat.getFont(context, FontIds.courgette_regular) -> {
                false
            }
            else -> {
                null
            }
        }
    }
}
