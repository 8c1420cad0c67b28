package svgpaint

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.paint.PaintConfig
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.replay.Painter
import com.cyvinex.paintcolor.svg.entity.SvgData

/** Replay drawing of SVG pictures: the line bitmap that the fills are drawn into. */
class SvgPainter2 : Painter {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas, matrix: Matrix, config: PaintConfig, colorData: ColorData) {
        val bitmap = (colorData as? SvgData)?.mInBitmap ?: return
        if (!bitmap.isRecycled) canvas.drawBitmap(bitmap, matrix, paint)
    }
}
