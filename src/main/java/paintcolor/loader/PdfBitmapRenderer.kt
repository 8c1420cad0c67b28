/*
 * Renders a PDF coloring page into a cached RGB565 edit bitmap, saves that bitmap to a file, and
 * can copy the cached background into a fresh bitmap. renderFile fills all the shared state: a
 * background decoded once through the data's decoder, one edit bitmap sized to the requested width
 * and the page ratio, and one color filter built from the background color. renderBitmap only
 * reads the background, so it returns null until renderFile has run on a PdfData.
 */
package paintcolor.loader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import app.image2.BitmapHelper
import app.image2.FileTextReader
import app.paint3.Painter
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.pdf.entity.PdfData
import java.io.File

/**
 * PDF编辑Bitmap渲染器
 */
class PdfBitmapRenderer : Painter {
    private var bgBitmap: Bitmap? = null
    private var editBitmap: Bitmap? = null
    private var filterEdit: ColorMatrixColorFilter? = null
    /**
     * Bitmap filtering smooths the matrix scaling that every draw below uses.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isFilterBitmap = true
            isAntiAlias = false
            isDither = true
        }
    }

    override suspend fun renderFile(
        file: File,
        width: Int,
        height: Int,
        lineMode: LineMode,
        colorData: ColorData
    ): Bitmap? {
        // Any data that is not PdfData skips rendering and returns whatever edit bitmap an earlier
        // call left, possibly null.
        if (colorData !is PdfData) return editBitmap

        val colorBitmap = colorData.mEditBitmap ?: return null
        if (colorBitmap.isRecycled) {
            return null
        }

        val willWidth = width
        // Only the width argument sets the size, and the height follows the page ratio. For
        // example, an 800x1200 page at width 400 gives 1200*400/800 = 600.
        val willHeight = (colorData.h * width * 1.0F / colorData.w).toInt()

        // 创建背景位图
        if (bgBitmap == null || bgBitmap?.isRecycled == true) {
            // The background is decoded only when it is missing or recycled, so it keeps the size
            // of the call that decoded it; the draw further down scales it to the edit bitmap.
            bgBitmap = colorData.decoder?.decodeScaled(willWidth, willHeight)
        }

        // 创建编辑位图
        val currentEditBitmap = editBitmap
        if (currentEditBitmap == null || currentEditBitmap.isRecycled ||
            currentEditBitmap.width != willWidth || currentEditBitmap.height != willHeight) {
            editBitmap = BitmapHelper.createRgb565Bitmap(willWidth, willHeight)
        }

        // 生成编辑效果
        if (colorData.backgroundColor != -1) {
            // The filter is built only once, so later calls with a different background color keep
            // the first filter.
            if (filterEdit == null)
                filterEdit = Painter.ColorFilters.create(this, colorData.backgroundColor, Color.WHITE)
        }

        paint.colorFilter = null

        // 被擦除之前
        editBitmap?.eraseColor(Color.WHITE)

        // 被擦除之后
        editBitmap?.let { mEditBitmap ->
            val canvas = Canvas(mEditBitmap)
            // 绘制填充后无线条黑图
            val firstBitmap = colorData.coloredBitmap
            // Without lines, only the filled bitmap is drawn. Any mode other than these two leaves
            // the saved bitmap plain white.
            if (lineMode == LineMode.LINE_NONE && firstBitmap != null && !firstBitmap.isRecycled) {
                colorData.coloredBitmap?.let {
                    val matrix = Matrix()
                    matrix.setScale(
                        mEditBitmap.width.toFloat() / it.width,
                        mEditBitmap.height.toFloat() / it.height
                    )
                    canvas.drawBitmap(it, matrix, paint)
                }
            }
            // 正常线条模式
            else if (lineMode == LineMode.LINE_NORMAL) {

                colorData
                    .mEditBitmap
                    ?.let {
                        val matrix = Matrix()
                        matrix.setScale(
                            mEditBitmap.width.toFloat() / it.width,
                            mEditBitmap.height.toFloat() / it.height
                        )
                        // The filter covers only this draw and is cleared before the background
                        // goes on top.
                        paint.colorFilter = filterEdit
                        canvas.drawBitmap(it, matrix, paint)
                        paint.colorFilter = null
                    }

                // 原始效果图
                bgBitmap?.run {
                    // The background is drawn after the edited layer, so its opaque pixels cover
                    // that layer.
                    if (!isRecycled) {
                        val matrix = Matrix()
                        matrix.setScale(
                            mEditBitmap.width.toFloat() / this.width,
                            mEditBitmap.height.toFloat() / this.height
                        )
                        canvas.drawBitmap(this, matrix, paint)
                    }
                }

            }

            // 生成缩略图
            FileTextReader.saveBitmap(mEditBitmap, file, true)

        }
        return editBitmap
    }

    override suspend fun renderBitmap(width: Int, height: Int, colorData: ColorData): Bitmap? {
        // Makes a new white RGB565 bitmap of the given size and stretches the cached background
        // over it; colorData is not read.
        bgBitmap?.takeIf { !it.isRecycled }?.let {
            val mBitmap = BitmapHelper.createRgb565Bitmap(width, height)
            mBitmap.eraseColor(Color.WHITE)
            val canvas = Canvas(mBitmap)
            val paint = Paint()
            canvas.scale(width.toFloat() / it.width, height.toFloat() / it.height)
            // bitmap直接绘制
            canvas.drawBitmap(it, 0f, 0f, paint)
            return mBitmap
        }
        return null
    }

    /**
     * The fields keep their recycled bitmaps. renderFile makes a new edit bitmap and decodes the
     * background again.
     */
    override fun release() {
        bgBitmap?.recycle()
        editBitmap?.recycle()
    }
}
