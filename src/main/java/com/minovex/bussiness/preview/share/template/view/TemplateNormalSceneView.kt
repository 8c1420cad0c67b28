/*
 * Scene template with a declared 360 by 540 ratio that lays a thumbnail over a background image.
 * applyScale hands both images and the fixed offsets and height cap to the base layoutImages, then
 * binds the logo and slogan. bindData sets up the background and, if usable, shows the thumbnail.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.binding.ShapeImageBinding
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateNormalSceneView : BaseTemplateView<ShapeImageBinding>{

    /**
     * Fixed values passed unchanged to layoutImages on every applyScale.
     */
    private val bgMaxHeight = 780
    private val offsetX = 150
    private val offsetY = 270

    constructor(context: Context, isShare: Boolean) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_normal_scene

    override fun getReplayRoot(): ViewGroup? = binding?.frame

    override fun getReplayRadius(): Int = 0

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 540

    override fun applyScale(scale: Float) {
        binding?.apply {
            layoutImages(shapeImage, imageView, offsetX, offsetY, bgMaxHeight)
            bindLogoSlogan(contentBinding)
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)
        binding?.shapeImage?.setupBackground()
        data.thumbBitmap?.let {
            // A recycled bitmap can't be drawn, so it is skipped.
            if(!it.isRecycled) binding?.imageView?.setImageBitmap(data.thumbBitmap)
        }
    }
}
