package pdfpaint

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import app.paint.PaintConfig
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.replay.Painter

/** Replay drawing of PDF and vector pictures: the filled layer, then the line art over it. */
class PdfPainter2 : Painter {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas, matrix: Matrix, config: PaintConfig, colorData: ColorData) {
        val data = colorData as? PdfBaseData ?: return
        for (bitmap in listOf(data.mEditBitmap, data.originBitmap)) {
            if (bitmap != null && !bitmap.isRecycled) canvas.drawBitmap(bitmap, matrix, paint)
        }
    }
}
