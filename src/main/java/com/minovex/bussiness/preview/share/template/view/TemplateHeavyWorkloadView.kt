/*
 * Template card that shows a thumbnail, the colored-number count, a frame count and, when valid, a
 * formatted cost time, with a declared 360 by 540 ratio. applyScale sizes labels and margins from
 * dimension resources times the scale. setTextSizes sizes the three value texts from mScale.
 * bindData fills the texts and then registers a one-shot pre-draw task that measures them against
 * the footer's width. If any overflows, the task drops the value size from s24 to s20.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.binding.SpecialItemBinding
import app.extensions.setMargins
import app.extensions.setTopMargin
import app.ui.text.FinishTimeFormatter
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateHeavyWorkloadView : BaseTemplateView<SpecialItemBinding>{

    constructor(
        context: Context,
        isShare: Boolean
    ) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_heavy_workload

    override fun getReplayRoot(): ViewGroup? = binding?.contentLayout

    override fun getReplayRadius(): Int = 0

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 540

    /**
     * The value texts go through setTextSizes, which scales by mScale rather than this parameter
     * and does nothing while this view's width is still zero, so before layout only the labels and
     * margins change here.
     */
    override fun applyScale(scale: Float) {
        binding?.apply {
            val itemView = titleBarBinding
            bindLogoSlogan(itemView)

            setTextSizes(this, resources.getDimensionPixelSize(R.dimen.s24))

            val labelSize = resources.getDimensionPixelSize(R.dimen.s14) * scale
            captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize)

            // For example, s8 of 8 px at scale 1.5 gives margin 12, a 60 px top margin on
            // subtitleText and 12 px on every side of iconImage.
            val margin = (context.resources.getDimensionPixelOffset(R.dimen.s8) * scale).toInt()
            subtitleText.setTopMargin(margin * 5)
            iconImage.setMargins(margin, margin, margin, margin)
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)
        binding?.avatarImage?.setupBackground()
        data.thumbBitmap?.let {
            // A recycled bitmap can't be drawn, so it is skipped and the icon keeps its previous
            // image.
            if(!it.isRecycled) binding?.iconImage?.setImageBitmap(data.thumbBitmap)
        }
        binding?.subtitleText?.text = data.imgDetailEntity?.coloredNumbers?.size?.toString()
        binding?.valueText?.text = data.frameCount.toString()

        val imageEventEntity = data.imageEventEntity
        // Cost time shows only when the event exists and costTimeError is false; a null cost_time
        // is formatted as 0.
        if (imageEventEntity != null && !imageEventEntity.costTimeError()) {
            val text = FinishTimeFormatter.formatCostTime(imageEventEntity.cost_time ?: 0)
            binding?.footerText?.text = text
            binding?.footerText?.visibility = View.VISIBLE
            binding?.detailText?.visibility = View.VISIBLE
        } else {
            binding?.footerText?.visibility = View.GONE
            binding?.detailText?.visibility = View.GONE
        }

        binding?.titleBarBinding?.textView?.setTextColor(ContextCompat.getColor(context, R.color.black_alpha_0_4))

         // The strings are captured here, after the texts above are set, and measured at
         // footerText's first pre-draw with its paint as it is then, once its width is known.
         binding?.let {
             val tp = it.footerText.paint
             val texts = arrayListOf(it.footerText.text.toString(), it.valueText.text.toString(), it.subtitleText.text.toString())
             OneShotPreDrawListener.add(
                 it.footerText,
                 TextWidthCheckTask(it.footerText, this, tp, texts,it)
             )
        }
    }

    // Once laid out, shrinks the value texts when any of them is wider than the view
    private class TextWidthCheckTask(
        private val view: View,
        private val heavyView: TemplateHeavyWorkloadView,
        private val paint: TextPaint,
        private val texts: ArrayList<String>,
        private val binding: SpecialItemBinding
    ) : Runnable{
        override fun run() {
            // A zero width skips the check, leaving the sizes unchanged.
            if (view.width > 0 && heavyView.isTextTooWide(paint, texts, view.width)) {
                // trigger size 20
                heavyView.setTextSizes(binding, heavyView.resources.getDimensionPixelSize(R.dimen.s20))
            }
        }
    }

    /**
     * Returns true at the first string wider than width, e.g. 320 px of text against a 300 px
     * view; an empty list returns false.
     */
    private fun isTextTooWide(paint: Paint, texts: ArrayList<String>, width: Int): Boolean{
        texts.forEach {
            if (paint.measureText(it) > width) {
                return true
            }
        }
        return false
    }

    private fun setTextSizes(binding: SpecialItemBinding, textSize: Int){
        if (width <= 0) {
            return
        }
        // With textSize 20 and mScale 1.5, all three texts get 30 px.
        val realSize = textSize * mScale
        binding.footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize)
        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize)
        binding.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize)
    }
}
