/*
 * Scene template with a declared 360 by 540 ratio that places a cover image over a thumbnail
 * background. applyScale passes both images with this class's offsets and height cap to the base
 * layoutImages, then binds the logo and slogan from contentBinding. bindData sets up the
 * background and shows the thumbnail when it isn't recycled.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.util.AttributeSet
import app.binding.ImageFrameBinding
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateZenScene1View: BaseTemplateView<ImageFrameBinding> {

    /**
     * Constants fed to layoutImages on every applyScale.
     */
    private val bgMaxHeight = 642
    private val offsetX = 219
    private val offsetY = 225

    constructor(context: Context, isShare: Boolean) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_zen_scene1

    override fun getReplayRoot(): android.view.ViewGroup? = binding?.frameContainer

    override fun getReplayRadius(): Int = 0

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 540

    override fun applyScale(scale: Float) {
        binding?.apply {
            layoutImages(thumbnailImage, coverImage, offsetX, offsetY, bgMaxHeight)
            bindLogoSlogan(contentBinding)
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)
        binding?.thumbnailImage?.setupBackground()
        data.thumbBitmap?.let {
            // Recycled bitmaps can't be drawn, so they are skipped.
            if(!it.isRecycled) binding?.coverImage?.setImageBitmap(data.thumbBitmap)
        }
    }
}
