/*
 * Square template with a declared 360 by 360 ratio for a video-style preview. applyScale only
 * resizes the play icon. bindData attaches the data's renveRiaView to the texture view, if there
 * is one, and shows the thumbnail as the cover. The replay root is flCover, drawn with an s2
 * corner radius.
 */
package com.minovex.bussiness.preview.share.template.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.binding.VideoPreviewBinding
import app.extensions.setLayoutSize
import app.template.data.TemplateInfo
import happy.paint.number.color.draw.puzzle.R

class TemplateNormalView: BaseTemplateView<VideoPreviewBinding> {

    constructor(context: Context, isShare: Boolean) : super(context, isShare)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    override fun getLayout(): Int = R.layout.view_template_normal

    override fun getWidthRatio(): Int = 360

    override fun getHeightRatio(): Int = 360

    override fun getReplayRoot(): ViewGroup? = binding?.flCover

    override fun getReplayRadius(): Int  = resources.getDimensionPixelSize(R.dimen.s2)

    override fun applyScale(scale: Float) {
        binding?.ivPlay?.let {
            // The icon is s64 by s40 times the scale, so 64 by 40 px at scale 0.5 becomes 32 by
            // 20.
            it.setLayoutSize((resources.getDimensionPixelOffset(R.dimen.s64) * scale).toInt(),
                (resources.getDimensionPixelOffset(R.dimen.s40) * scale).toInt()
            )
        }
    }

    override fun bindData(data: TemplateInfo) {
        super.bindData(data)

        data.renveRiaView?.attachTo(binding?.textureView)

        binding?.ivCover?.setupBackground()

        data.thumbBitmap?.let {
            // Skipped when the bitmap is recycled, since it can't be drawn.
            if(!it.isRecycled) binding?.ivCover?.setImageBitmap(data.thumbBitmap)
        }
    }
}
