/*
 * Builds a padded loading-hint row whose children are fixed by the A/B mode at construction. Mode
 * A adds the vector icon, mode B adds a plain ImageView, and with neither mode only the text is
 * added. bindChallenge sets the loading text in every mode and then styles the row by mode. Mode A
 * gets a drawable background with a tint, plus colors chosen from the epic flag and isNotAldaTix.
 * Mode B switches between two images and two skin text colors. The mode A helpers return at once
 * in any other mode.
 */
package com.minovex.bussiness.common.ui.hard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import app.extensions.getSkinColor
import app.extensions.getDrawableCompat
import app.extensions.setBackgroundTint
import app.extensions.setPaddingStart
import app.extensions.setTextSizeSp
import app.res.ColorResources
import app.res.DrawableIds
import app.res.StringIds
import app.util2.intToPx
import com.minovex.App

@Suppress("unused")
class ColorLoadingHardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseChallengeView(context, attrs, defStyle) {

    /**
     * Non-null only in mode B, where init creates it; the safe calls in bindChallenge handle the
     * other modes.
     */
    private var imageView: ImageView? = null

    init {
        val padding = intToPx(32)
        setPadding(padding, 0, padding, 0)
        val iconParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val scale = App.utils.getScreenSizeType()
        // Icon size and text size share one number per screen-size type: 24 for "large", 22 for
        // "small" and 20 otherwise.
        val textSize = when (scale) {
            "large" -> {
                iconParams.width = intToPx(24)
                iconParams.height = intToPx(24)
                24f
            }

            "small" -> {
                iconParams.width = intToPx(22)
                iconParams.height = intToPx(22)
                22f
            }

            else -> {
                iconParams.width = intToPx(20)
                iconParams.height = intToPx(20)
                20f
            }
        }
        textView.setTextSizeSp(textSize)
        textView.setPaddingStart(intToPx(4))

        // Children are added only here; later binds restyle them but never add or remove any.
        if (BaseChallengeView.isModeA()) {
            addView(iconView, iconParams)
        } else if(BaseChallengeView.isModeB()) {
            imageView = ImageView(context)
            addView(imageView, iconParams)
        }
        addView(textView, textParams)
    }

    override fun bindChallenge(epicChallenge: Boolean) {
        super.bindChallenge(epicChallenge)
        if (BaseChallengeView.isModeA()) {
            // The background is replaced before applyBorder runs, so the tint applies to this new
            // drawable.
            background = getDrawableCompat(DrawableIds.loading_challenge_light)
        }
        applyBorder()
        applyIconColors()
        applyTextColor()
        val loadingString =
            if (epicChallenge) {
                context.getString(StringIds.loading_epic_challenge)
            } else {
                context.getString(StringIds.loading_challenge)
            }
        textView.text = loadingString

        // In mode B the text color comes from the skin and the picture from one of two drawables,
        // while mode A uses fixed colors.
        if (BaseChallengeView.isModeB()) {
            if (epicChallenge) {
                imageView?.setImageResource(DrawableIds.challenge_2)
                textView.setTextColor(getSkinColor(ColorResources.challenge_epic_hard_text_color))
            } else {
                imageView?.setImageResource(DrawableIds.challenge_1)
                textView.setTextColor(getSkinColor(ColorResources.challenge_hard_text_color))
            }
        }
    }

    private fun applyBorder() {
        if (!BaseChallengeView.isModeA()) {
            return
        }
        val color: Int
        val alpha: Int
        // A light skin without the aldaTixPic flag gets the stronger color at alpha 26, about 10%
        // of 255; otherwise the lighter color is used at 52, about 20%. For example, an epic
        // challenge on a dark skin gets the second pair with alpha 52.
        if (isEpicChallenge()) {
            if (isNotAldaTix()) {
                color = Color.parseColor("#F64A4D")
                alpha = 26
            } else {
                color = Color.parseColor("#FF8082")
                alpha = 52
            }
        } else {
            if (isNotAldaTix()) {
                color = Color.parseColor("#FF7A00")
                alpha = 26
            } else {
                color = Color.parseColor("#FFBC7E")
                alpha = 52
            }
        }
        setBackgroundTint(color, alpha = alpha)
    }

    open fun applyIconColors() {
        if (!BaseChallengeView.isModeA()) {
            return
        }
        var backLight: Int
        var mainLight: Int
        // Outside the isNotAldaTix case the icon is white in both states. Its halo is white for
        // epic and takes the epic color for non-epic, each at alpha 52.
        if (isEpicChallenge()) {
            if (isNotAldaTix()) {
                mainLight = Color.parseColor("#F64A4D")
                backLight = Color.parseColor("#FF7A00")
                backLight = ColorUtils.setAlphaComponent(backLight, 26)
            } else {
                backLight = Color.WHITE
                backLight = ColorUtils.setAlphaComponent(backLight, 52)
                mainLight = Color.WHITE
            }
        } else {
            if (isNotAldaTix()) {
                mainLight = Color.parseColor("#FF7A00")
                backLight = Color.parseColor("#FF7A00")
                backLight = ColorUtils.setAlphaComponent(backLight, 26)
            } else {
                backLight = Color.parseColor("#F64A4D")
                backLight = ColorUtils.setAlphaComponent(backLight, 52)
                mainLight = Color.WHITE
            }
        }
        iconView.setIconColor(mainLight)
        iconView.setHaloColor(backLight)
        // A stronger blur than in BeltaVoHardView, which uses 1.5.
        iconView.setBlur(4f)
    }

    open fun applyTextColor() {
        if (!BaseChallengeView.isModeA()) {
            return
        }
        // Matches the icon color: the state color when isNotAldaTix is true and white otherwise.
        val textColor = if (isEpicChallenge()) {
            if (isNotAldaTix()) {
                Color.parseColor("#F64A4D")
            } else {
                Color.WHITE
            }
        } else {
            if (isNotAldaTix()) {
                Color.parseColor("#FF7A00")
            } else {
                Color.WHITE
            }
        }
        textView.setTextColor(textColor)
    }
}
