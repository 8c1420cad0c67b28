package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding.IconTextBinding
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

/**
 * Base of the share template cards: inflates the template's layout into itself, keeps the card at
 * getWidthRatio():getHeightRatio() and hands applyScale the card's width over the ratio width in dp.
 * [mShare] marks the copy drawn into the share image (no fades, no replay).
 */
abstract class BaseTemplateView<B : ViewDataBinding> : FrameLayout {

    protected var binding: B? = null
    protected var mScale = 1f
    protected var mShare = false

    constructor(context: Context, isShare: Boolean) : super(context) {
        mShare = isShare
        inflateLayout()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayout(), this, true)
    }

    abstract fun getLayout(): Int

    /** The frame that holds the replay of the colouring while the card is on screen. */
    abstract fun getReplayRoot(): ViewGroup?

    abstract fun getReplayRadius(): Int

    abstract fun getWidthRatio(): Int

    abstract fun getHeightRatio(): Int

    abstract fun applyScale(scale: Float)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = width * getHeightRatio() / getWidthRatio()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0) return
        mScale = w / (getWidthRatio() * resources.displayMetrics.density)
        applyScale(mScale)
    }

    /** Turns this card into the share copy, sized at its current scale. */
    fun prepareForShare() {
        mShare = true
        applyScale(mScale)
    }

    /** On screen, the replay of the colouring goes into getReplayRoot() with its corner radius. */
    open fun bindData(data: TemplateInfo) {
        val replay = data.replayView ?: return
        val root = getReplayRoot() ?: return
        if (mShare) return
        (replay.parent as? ViewGroup)?.removeView(replay)
        replay.setCornerRadius(getReplayRadius().toFloat())
        root.addView(replay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The app's logo and its slogan line, sized at the card's scale. */
    protected fun bindLogoSlogan(itemBinding: IconTextBinding) {
        val iconSize = (resources.getDimensionPixelSize(R.dimen.s24) * mScale).toInt()
        itemBinding.iconView.setImageResource(context.applicationInfo.icon)
        itemBinding.iconView.setLayoutSize(iconSize, iconSize)
        itemBinding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.s12) * mScale)
    }

    /** The plain background under a card image, seen until (or instead of) its picture. */
    protected fun ImageView.setupBackground() {
        setBackgroundResource(R.drawable.img_bg)
    }

    /**
     * Lays out a scene card: the background [bg] is the card's width and [bgMaxHeight] ratio units
     * tall (the card clips it), and the picture [image] sits at ([offsetX], [offsetY]) ratio units.
     */
    protected fun layoutImages(bg: ImageView, image: ImageView, offsetX: Int, offsetY: Int, bgMaxHeight: Int) {
        val unit = width.toFloat() / getWidthRatio()
        bg.setLayoutSize(width, (bgMaxHeight * unit).toInt())
        image.setMargins((offsetX * unit).toInt(), (offsetY * unit).toInt(), 0, 0)
    }
}
