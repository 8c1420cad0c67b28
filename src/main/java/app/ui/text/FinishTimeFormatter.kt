/*
 * Builds the finish-page time text and runs the share button animation. buildFinishTimeText picks
 * a category label, places it in a template with the duration from formatCostTime, and styles just
 * the label span according to the locale. applyNunitoTypeface sets the font of the surrounding
 * text, in English only. playShareAnimation loads a Lottie asset that depends on the skin and
 * loops it on the image view. stopShareAnimation stops whatever LottieDrawable that view holds, so
 * it only has an effect after a play call.
 */
package app.ui.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.res.FontIds
import app.res.StringIds
import app.ui.effect.TypefaceSpan
import com.airbnb.lottie.LottieDrawable
import com.minovex.App
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import skin.SkinManager
import java.util.Locale
import kotlin.math.max

/**
 * 完成页耗时文案格式化器
 */
object FinishTimeFormatter {

    fun isEnglishLocale() = Locale.getDefault().language == "en"

    /**
     * 构建完成页耗时文本（英文场景下类别名使用 Courgette 艺术字体，其余语言加粗）
     */
    fun buildFinishTimeText(imgEntity: ImgDetailEntity?, eventEntity: ImageEventEntity?): SpannableString {
        val context = App.utils.getApplication()
        val category = imgEntity?.categories
        // Matching is by substring in the order zen, calm, focus, so a categories value that
        // contains both zen and calm gets the zen label. A null value or no match falls back to
        // relax.
        val name = when {
            category == null -> context.getString(StringIds.finish_time_relax)
            category.contains("zen") -> context.getString(StringIds.finish_time_zen)
            category.contains("calm") -> context.getString(StringIds.finish_time_calm)
            category.contains("focus") -> context.getString(StringIds.finish_time_focus)
            else -> context.getString(StringIds.finish_time_relax)
        }
        // The timed template is used only when eventEntity is non-null and costTimeError() returns
        // false. A null entity makes this comparison null rather than false, so it also gets the
        // error template. A null cost_time is formatted as 0 seconds, which shows as 1 minute.
        val costTimeText = if (eventEntity?.costTimeError() == false) {
            context.getString(
                StringIds.finish_time_template,
                formatCostTime(eventEntity.cost_time?.toInt() ?: 0),
                name
            )
        } else {
            context.getString(StringIds.finish_time_template_err, name)
        }
        // indexOf takes the first occurrence of the label, and both templates must contain the
        // label text verbatim. If they do not, the start index is -1 and setSpan receives a
        // negative range.
        val spannableStartIndex = costTimeText.indexOf(name)
        val spannableEndIndex = spannableStartIndex + name.length
        val spannableString = SpannableString(costTimeText)
        if (isEnglishLocale()) {
            val typeFace = ResourcesCompat.getFont(context, FontIds.courgette_regular)
            spannableString.setSpan(
                TypefaceSpan(Typeface.create(typeFace, Typeface.NORMAL)),
                spannableStartIndex, spannableEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), spannableStartIndex, spannableEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * 将耗时（秒）格式化为小时加分钟或仅分钟的文案，分钟数至少为 1
     */
    fun formatCostTime(costTime: Int): String {
        // For example, 3725 seconds gives hour 1 and min 2 (125 / 60) and uses the hour-and-minute
        // string. 30 seconds gives min 0, which is raised to 1 so the text never shows zero
        // minutes. Leftover seconds are dropped, not rounded.
        val hour = costTime / 3600
        val min = costTime % 3600 / 60
        return if (hour > 0) {
            App.utils.getApplication().getString(
                StringIds.finish_time_minute_hour,
                hour.toString(),
                max(min, 1).toString()
            )
        } else {
            App.utils.getApplication().getString(
                StringIds.finish_time_minute,
                max(min, 1).toString()
            )
        }
    }

    /**
     * 为目标 TextView 应用 Nunito SemiBold 字体（仅英文场景生效）
     */
    fun applyNunitoTypeface(tvFinishTime: AppCompatTextView?) {
        if (tvFinishTime != null && isEnglishLocale()) {
            val typeFace = ResourcesCompat.getFont(tvFinishTime.context, FontIds.nunito_semibold600)
            tvFinishTime.typeface = Typeface.create(typeFace, Typeface.NORMAL)
        }
    }

    // ---- 分享按钮 Lottie 动画 ----

    private const val ANIM_NAME_LIGHT = "ic_share_light.json"
    private const val ANIM_NAME_DARK = "ic_share_dark.json"

    /**
     * 播放分享按钮 Lottie 动画
     */
    fun playShareAnimation(ivShare: AppCompatImageView?, userDark: Boolean = false) {
        if (!MemoryUtil.canUseFastPath || ivShare == null) return
        val application = App.utils.getApplication()
        // The light asset is used only when the skin is light and userDark is false; otherwise the
        // dark asset is used.
        val light = SkinManager.getInstance().isLightSkin && !userDark
        val animName = if (light) ANIM_NAME_LIGHT else ANIM_NAME_DARK
        // The asset loads synchronously on the calling thread. If loading fails, the drawable is
        // still started and set on the view, just without a composition.
        val composition = LottieCompositionFactory.fromAssetSync(application, animName).value as? LottieComposition
        val drawable = LottieDrawable()
        if (composition != null) {
            drawable.setComposition(composition)
        }
        // A repeat count of -1 loops indefinitely, so the animation runs until stopShareAnimation
        // is called.
        drawable.setRepeatCount(-1)
        drawable.start()
        ivShare.setImageDrawable(drawable)
    }

    /**
     * 停止分享按钮 Lottie 动画
     */
    fun stopShareAnimation(ivShare: AppCompatImageView?) {
        (ivShare?.drawable as? LottieDrawable)?.stop()
    }
}
