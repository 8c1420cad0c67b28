/*
 * Shows an achievement medal image with an optional corner marker: a red dot, a gift icon or a
 * count pill. The medal image is measured 10% larger than the frame and drawn past its edges. Each
 * marker is created the first time it is shown, and onLayout centres it on one fixed point near
 * the top right corner. loadStageImage fills the medal through Glide, using a placeholder chosen
 * from the stage's module type. Each of the three show methods hides every marker before showing
 * its own, so at most one marker is visible.
 */
package com.minovex.bussiness.common.achievement.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.achievement4.AchDataHandlerImpl
import extensions.animateAlpha
import app.extensions.setTextSizeSp
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import app.image3.AppFonts
import app.res.ColorResources
import app.res.DrawableIds
import app.res.DrawableRes
import app.util2.floatToPx
import app.util2.intToPx
import androidx.core.content.ContextCompat
import graphics.CanvasDrawable
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.minovex.App
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.achievement.entity.AchStage
import com.minovex.widget.ZCImageView
import com.minovex.widget.ZCTextView
import kotlin.math.roundToInt

class AchievementV2BadgeView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Public, so callers can reach the medal image directly; it is added first and fills the
     * frame.
     */
    val image = ZCImageView(context, attributeSet)
    private var redDotView: View? = null
    private var countView: TextView? = null
    private var giftView: View? = null

    init {
        // Lets the enlarged image and the markers draw past the frame bounds.
        clipChildren = false
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        if (isInEditMode && image.drawable == null) {
            // placeholder shown in the layout editor
            image.setImageResource(DrawableRes.achievement_v2_badge_placeholder_normal)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = right - left
        val height = bottom - top
        // The marker centre is a fixed fraction of the size: a 140 px square puts it at (110, 30).
        val centerX = 0.78571427f * width
        val centerY = 0.21428572f * height
        // Centres each marker on that point by its measured size; markers not yet created are
        // skipped.
        fun View?.layoutCenter(centerX: Float, centerY: Float) {
            this ?: return
            layout((centerX - measuredWidth / 2).roundToInt(), (centerY - measuredHeight / 2).roundToInt(),
                (centerX + measuredWidth / 2).roundToInt(), (centerY + measuredHeight / 2).roundToInt())
        }
        redDotView.layoutCenter(centerX, centerY)
        countView.layoutCenter(centerX, centerY)
        giftView.layoutCenter(centerX, centerY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Re-measures the image at 1.1 times the frame width in both directions, so a 100 px badge
        // gets a 110 px image that the centred layout lets overhang by 5 px on each side.
        image.measure(MeasureSpec.makeMeasureSpec((measuredWidth * 1.1).toInt(),
            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((measuredWidth * 1.1).toInt(),
                     MeasureSpec.EXACTLY))
        // The red dot takes 8/72 of the frame (8 px on a 72 px badge) and the gift 20/112; the
        // count view keeps the size FrameLayout gave it from its own layout params.
        redDotView?.measure(MeasureSpec.makeMeasureSpec(measuredWidth * 8 / 72, MeasureSpec.EXACTLY),
                     MeasureSpec.makeMeasureSpec(measuredHeight * 8 / 72, MeasureSpec.EXACTLY))
        giftView?.measure(MeasureSpec.makeMeasureSpec(measuredWidth * 20 / 112, MeasureSpec.EXACTLY),
                     MeasureSpec.makeMeasureSpec(measuredHeight * 20 / 112, MeasureSpec.EXACTLY))
    }

    fun loadStageImage(stage: AchStage?, width: Int = 0, height: Int = 0,
                       widthFade: Boolean = false, reuseImageAsPlaceholder: Boolean = false,
                       forceUseFinishMedal: Boolean = false, isThumbnail: Boolean = false) {
        // Clears any earlier request on the image first, so a slow earlier load cannot land after
        // this one.
        Glide.with(image).clear(image)
        val placeHolder = placeholderFor(stage)
        // With no medal URL, including a null stage, the type placeholder is shown and nothing is
        // loaded.
        if (stage?.compatMedal.isNullOrEmpty()) {
            image.setImageResource(placeHolder)
        } else {
            // The !! holds because this branch means compatMedal is non-empty, so stage is
            // non-null; an empty chosen URL is replaced by the fallback string.
            val url = (if (forceUseFinishMedal) stage!!.finishedImgUrl else stage?.compatMedal).let {
                if (it.isNullOrEmpty()) "IllegalUrl" else it
            }.let {
                // A thumbnail asks the image server for the medal at the view's size.
                if (isThumbnail && width > 0 && height > 0 && it.startsWith("http")) ImageUrlHelper.resizeUrl(it, width, height) else it
            }
            var task = ImageLoader.preloadDrawableInto(image, url)
            val isHighMem = MemoryUtil.isHighEndDevice()
            // The 300 ms cross-fade runs only on high-end devices while the image is still empty
            // and widthFade is set; otherwise reuseImageAsPlaceholder keeps the current medal
            // until the new one arrives.
            if (isHighMem && image.drawable == null && widthFade) {
                task = task.placeholder(placeHolder)
                    .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
            } else if (image.drawable != null && reuseImageAsPlaceholder) {
                task = task.placeholder(image.drawable)
            } else {
                task = task.placeholder(placeHolder)
            }
            // The type placeholder also covers load errors; a size override is applied only when
            // both dimensions are positive.
            task.error(placeHolder)
                .let { task ->
                    if (width > 0 && height > 0) {
                        task.override(width, height).into(image)
                    } else {
                        task.into(image)
                    }
                }
        }
    }

    fun applyImageEffect() {
        ImageLoader.clear(image)
    }

    /**
     * Each marker is set to alpha 0 and then animated to the target over 300 ms, so this always
     * fades in from invisible, whatever the current alpha.
     */
    fun fadeBadges(to: Float) {
        countView?.alpha = 0f
        redDotView?.alpha = 0f
        giftView?.alpha = 0f
        countView?.animateAlpha(to, 300, interpolator = LinearInterpolator())
        redDotView?.animateAlpha(to, 300, interpolator = LinearInterpolator())
        giftView?.animateAlpha(to, 300, interpolator = LinearInterpolator())
    }

    fun hideAll() {
        redDotView?.isVisible = false
        countView?.isVisible = false
        giftView?.isVisible = false
    }

    /**
     * Hides all markers, then shows the existing red dot or creates one; a new View is visible by
     * default and is placed by onMeasure and onLayout.
     */
    fun setShowRedDot(v: Boolean) {
        hideAll()
        if (v) {
            redDotView?.isVisible = true
            redDotView = redDotView ?: let {
                View(context, null).apply {
                    setBackgroundResource(DrawableIds.achievement_v2_badge_reddot)
                    addView(this)
                }
            }
        }
    }

    /**
     * Works like the red dot but adds explicit wrap-content params; the exact size still comes
     * from onMeasure.
     */
    fun setShowGift(v: Boolean) {
        hideAll()
        if (v) {
            giftView?.isVisible = true
            giftView = giftView ?: let {
                View(context, null).apply {
                    setBackgroundResource(DrawableIds.achievement_v2_badge_gift)
                    addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /**
     * The text is updated on every call with v true, not only when the view is created.
     */
    fun showCount(v: Boolean, count: Int) {
        hideAll()
        if (v) {
            countView?.isVisible = true
            countView = countView ?: let {
                ZCTextView(context, null).apply {
                    background = ShadowBackground(this)
                    setTextColor(ContextCompat.getColor(context, ColorResources.black_alpha_0_6))
                    setPadding(intToPx(6), 0, intToPx(6), 0)
                    typeface = AppFonts.boldFont
                    gravity = Gravity.CENTER
                    setTextSizeSp(App.utils.selectByDeviceLevel(12f, 14f, 16f))
                    minWidth = intToPx(App.utils.selectByDeviceLevel(20, 22, 24))
                }.also {
                    // The height is fixed to minWidth, so longer counts only grow the pill wider.
                    val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, it.minWidth)
                    addView(it, params)
                }
            }
            countView?.text = count.toString()
        }
    }

    /**
     * Paints a white rounded rectangle with a downward shadow behind the count text; the corner
     * radius equals the view height, which gives fully round ends.
     */
    private class ShadowBackground(private val view: ZCTextView) : CanvasDrawable(28) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            setShadowLayer(floatToPx(3f), 0f, floatToPx(2f), 0x3D000000)
            setColor(Color.WHITE)
        }
        override fun draw(canvas: Canvas, stroke: Boolean) {
            canvas.drawRoundRect(0f, 0f, view.width.toFloat(), view.height.toFloat(),
                                 view.height.toFloat(), view.height.toFloat(), paint)
        }
    }

    companion object {
        /**
         * Checks daily, then weekly, then old week badge type, and falls back to the normal
         * placeholder; old week badges reuse the daily image, and a null stage or parent passes a
         * null type to the helper.
         */
        fun placeholderFor(stage: AchStage?): Int {
            val helper = AchDataHandlerImpl.helper
            val type = stage?.parent?.moduleType
            return when {
                helper.isDailyType(type) ->
                    DrawableRes.achievement_v2_badge_placeholder_daily

                helper.isWeeklyType(type) ->
                    DrawableRes.achievement_v2_badge_placeholder_weekly

                helper.isOldWeekBadgeType(type) ->
                    DrawableRes.achievement_v2_badge_placeholder_daily

                else ->
                    DrawableRes.achievement_v2_badge_placeholder_normal
            }
        }
    }

}
