/*
 * Scene template with a declared 360 by 540 ratio, laid out with the same offsets and height cap
 * as the first zen scene but on a different binding. applyScale positions avatarImage and
 * iconImage through the base layoutImages, then binds the logo and slogan from includedItem.
 * bindData sets up the background and shows the thumbnail when usable.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.binding.IconTextFrameBinding
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateZenScene2View: BaseTemplateView<IconTextFrameBinding> {

    /**
     * Passed unchanged to layoutImages on every applyScale.
     */
    private val bgMaxHeight = 642
    private val offsetX = 219
    private val offsetY = 225

    constructor(context: Context, isShare: Boolean) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_zen_scene2

    override fun getReplayRoot(): ViewGroup? = binding?.rootFrame

    override fun getReplayRadius(): Int = 0

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 540

    override fun applyScale(scale: Float) {
        binding?.apply {
            layoutImages(avatarImage, iconImage, offsetX, offsetY, bgMaxHeight)
            bindLogoSlogan(includedItem)
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)
        binding?.avatarImage?.setupBackground()
        data.thumbBitmap?.let {
            // Recycled bitmaps can't be drawn, so they are skipped.
            if(!it.isRecycled) binding?.iconImage?.setImageBitmap(data.thumbBitmap)
        }
    }
}
