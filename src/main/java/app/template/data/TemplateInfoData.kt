/*
 * Bundles a template's id, optional bitmaps, description and entities, with mutable progress
 * counters and view references assigned after construction.
 */
package app.template.data

import android.graphics.Bitmap
import android.text.SpannableString

import com.cyvinex.paintcolor.replay.ReplayView
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.preview.view.RenveRiaView

/**
 * 模板信息
 */
data class TemplateInfoData(
        val templateId: String,
        val blurBitmap: Bitmap?,
        val desc: SpannableString?,
        val thumbBitmap: Bitmap?,
        val imgDetailEntity: ImgDetailEntity?,
        val imageEventEntity: ImageEventEntity?,
) {
    /**
     * Body properties stay out of equals, hashCode and copy, so progress and views never affect
     * equality.
     */
    var currentStep: Int = 0
    var totalSteps: Int = 0
    var pageIndex:Int = 0
    var frameCount:Int = 0
    var replayView: ReplayView? = null
    var renveRiaView: RenveRiaView? = null

    companion object
}
typealias TemplateInfo = TemplateInfoData
