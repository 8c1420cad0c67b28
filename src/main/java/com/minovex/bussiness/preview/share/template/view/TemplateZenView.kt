/*
 * Template card with a declared 360 by 540 ratio that shows a title over a blurred backdrop with a
 * thumbnail. applyScale derives every margin from a scaled s8 or s4 unit; the badge offset
 * subtracts an unscaled s16. bindData loads the blurred background first, then sets the title text
 * and thumbnail, and applies the typeface last. The blur falls back to a static drawable in low
 * memory or when no bitmap is given.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.minovex.bussiness.HomeActivity
import app.binding.ShapeImageCardBinding
import app.extensions.setMargins
import app.ui.text.FinishTimeFormatter
import jp.wasabeef.glide.transformations.BlurTransformation
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateZenView: BaseTemplateView<ShapeImageCardBinding> {

    constructor(context: Context, isShare: Boolean) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_zen

    override fun getReplayRoot(): ViewGroup? = binding?.contentFrame

    override fun getReplayRadius(): Int = 0

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 540

    override fun applyScale(scale: Float) {
        binding?.apply {
            bindLogoSlogan(includedBinding)

            // With s8 = 8, s16 = 16 and scale 1, margin is 8, sideMargin 24, leftMargin 8 and
            // dollarTopMargin 32. At scale 0.5, leftMargin becomes 12 - 16 = -4, so the badge
            // margins can go negative at small scales.
            val margin = (resources.getDimensionPixelSize(R.dimen.s8) * scale).toInt()
            val dollarSignMargin = resources.getDimensionPixelSize(R.dimen.s16)
            val sideMargin = margin * 3
            val leftMargin = sideMargin - dollarSignMargin

            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.s24) * scale)
            titleText.setMargins(sideMargin, margin, sideMargin, 0)

            val imageMargin = (resources.getDimensionPixelSize(R.dimen.s4) * scale).toInt()
            iconView.setMargins(imageMargin, imageMargin, imageMargin, imageMargin)
            contentFrame.setMargins(imageMargin, imageMargin, imageMargin, imageMargin)

            val dollarTopMargin = 6 * margin -  dollarSignMargin
            badgeFrame.setMargins(leftMargin, dollarTopMargin, leftMargin, 0)
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)

        loadBlurBackground(data.blurBitmap)

        binding?.titleText?.text = data.desc

        data.thumbBitmap?.let {
            if(!it.isRecycled) binding?.iconView?.setImageBitmap(data.thumbBitmap)
        }

        // Runs after the text is set on titleText.
        FinishTimeFormatter.applyNunitoTypeface(binding?.titleText)
    }

    private fun loadBlurBackground(blurBitmap: Bitmap?){
        binding?.apply {
            // setupBackground runs first, so the fallback resource set below replaces whatever it
            // applied.
            imageOne.setupBackground()

            // The return exits loadBlurBackground, since apply is inline, so Glide never runs on
            // this path.
            if (HomeActivity.isLowMemory || blurBitmap == null){
                imageOne.setBackgroundResource(R.drawable.shape_share_dialog_low_bg)
                return
            }

            // Both branches blur with radius 118 and sampling 2. Only the non-share path adds a
            // 300 ms cross-fade; the share path sets the image without a transition.
            if (!mShare) {
                Glide.with(context)
                    .load(blurBitmap)
                    .apply((RequestOptions.bitmapTransform(BlurTransformation(118, 2))))
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(imageOne)
            }else{
                Glide.with(context)
                    .load(blurBitmap)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(118, 2)))
                    .into(imageOne)
            }
        }
    }
}
