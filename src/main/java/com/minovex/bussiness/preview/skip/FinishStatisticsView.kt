package com.minovex.bussiness.preview.skip

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.AbstractFinishStatisticsBinding
import app.res.ColorResources

/**
 * The two statistics of the skip page (for example relax time and cells coloured): icon, label and
 * a value that counts up from 0 over the item's own duration. Only the first item has a unit.
 */
class FinishStatisticsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = AbstractFinishStatisticsBinding.inflate(LayoutInflater.from(context), this, true)
    private val animators = mutableListOf<ValueAnimator>()

    fun show(info: FinishStatisticsInfo?, withAnimation: Boolean = true) {
        info ?: return
        animators.forEach { it.cancel() }
        animators.clear()
        bind(info.data1, binding.icon1, binding.text1, binding.value1, binding.unit1, withAnimation)
        bind(info.data2, binding.icon2, binding.text2, binding.value2, null, withAnimation)
    }

    private fun bind(data: FinishStatisticsInfo.Data, icon: ImageView, label: TextView, value: TextView, unit: TextView?, animate: Boolean) {
        icon.setImageResource(data.icon)
        label.setText(data.text)
        unit?.text = data.unit ?: ""
        if (!animate) {
            value.text = data.value.toString()
            return
        }
        animators += ValueAnimator.ofInt(0, data.value).apply {
            duration = data.animateDuration
            addUpdateListener { value.text = it.animatedValue.toString() }
            start()
        }
    }

    /** The light-on-dark colours of the themed (event) skip page. */
    fun applyTextColors() = setColors(ColorResources.white_alpha_0_8, ColorResources.white_alpha_0_6)

    /** The page's normal text colours. */
    fun updateTextColors() = setColors(ColorResources.text_02, ColorResources.text_03)

    private fun setColors(valueColor: Int, labelColor: Int) {
        val v = ContextCompat.getColor(context, valueColor)
        val l = ContextCompat.getColor(context, labelColor)
        listOf(binding.value1, binding.value2, binding.unit1).forEach { it.setTextColor(v) }
        listOf(binding.text1, binding.text2).forEach { it.setTextColor(l) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
        animators.clear()
    }
}
