/*
 * Draws the animation bitmaps of selected regions as the animation layer of a BaseDrawView. Each
 * qualifying region's bitmap is placed at its rectangle's top-left corner under the view matrix,
 * with filtering and anti-aliasing turned off.
 */
package app.paint.draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import com.cyvinex.paintcolor.view.BaseDrawView

class AnimationRenderer(context: Context, sWidth: Float, sHeight: Float) :
    BaseDrawView(context, sWidth, sHeight, ViewTag.ANIMATION) {

    private val paint: Paint = Paint().apply {
        isFilterBitmap = false
        isAntiAlias = false
    }
    private val mTempMatrix: Matrix by lazy { Matrix() }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        // Skips all drawing while the view alpha is zero.
        if (alpha == 0F) return
        colorData?.selectRegions?.forEach { region ->
            if (region is PdfRegionInfo && region.animationBitmap != null && !region.animationBitmap?.isRecycled!! && region.blockAnimating == true) {
                canvas.save()
                canvas.matrix = matrix
                mTempMatrix.reset()
                mTempMatrix.preTranslate(region.sRectF.left, region.sRectF.top)
                region.animationBitmap?.let { canvas.drawBitmap(it, mTempMatrix, paint) }
                canvas.restore()
            }
        }
    }


}
