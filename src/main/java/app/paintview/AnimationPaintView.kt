/*
 * A drawing layer that paints, in each region's animating color, the selected SVG regions
 * currently marked as block-animating. It draws nothing while the view is fully transparent.
 */
package app.paintview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import com.cyvinex.paintcolor.view.BaseDrawView

class AnimationPaintView(context: Context, sWidth: Float, sHeight: Float) :
    BaseDrawView(context, sWidth, sHeight, ViewTag.ANIMATION) {
    private val paint = Paint()
    
    /**
     * Filtering and anti-aliasing are off, so paths are filled with hard edges.
     */
    init {
        paint.isFilterBitmap = false
        paint.isAntiAlias = false
    }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        if (alpha == 0f) {
            return
        }
        colorData?.selectRegions?.forEach { rInfo ->
            if (rInfo is SvgRegionInfo) {
                val path = rInfo.path
                val color = rInfo.blockAnimatingColor
                // 只处理动画中的区域，不处理选中状态
                if (rInfo.blockAnimating == true && path != null && color != null) {
                    canvas.save()
                    // The matrix is set inside save/restore so it applies only to this region's
                    // path.
                    canvas.matrix = matrix
                    paint.color = color
                    canvas.drawPath(path, paint)
                    canvas.restore()
                }
            }
        }
    }
}
