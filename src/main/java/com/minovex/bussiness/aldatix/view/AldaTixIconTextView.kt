/*
 * Configures a fixed, non-interactive label button with a transparent background, one ellipsized
 * line, centered bold font, a fixed string, translucent white text and a logo icon. Everything is
 * set once in init, and no public member changes it later.
 */
package com.minovex.bussiness.aldatix.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.extensions.getStringRes
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DrawableIds
import app.res.FontIds
import app.res.StringIds

import com.minovex.App
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton

class AldaTixIconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : MinovexMaterialButton(context, attrs, defStyle) {

    init {

        setBackgroundColor(Color.TRANSPARENT)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // Disabled, so the button ignores touches and acts as a static label.
        isEnabled = false

        paint.typeface = ResourcesCompat.getFont(App.application, FontIds.nunito_extrabold800)
        gravity = Gravity.CENTER
        text = getStringRes(StringIds.category_aldatix_name)
        setTextColor(ContextCompat.getColor(context, ColorResources.white_alpha_0_8))
        icon = ResourcesCompat.getDrawable(resources, DrawableIds.zen_life_logo, null)
        mIsCommonAdapter = false
        // Text size is picked by device level: "large" gives 18sp and "small" 16sp. Any other
        // value, including an unrecognised one, falls back to 14sp.
        when (App.deviceLevel) {
            "large" -> setTextSizeSp(18f)
            "small" -> setTextSizeSp(16f)
            else -> {
                setTextSizeSp(14f)
            }
        }
    }
}
