/*
 * Opens a PDF's encrypted origin image and prepares tiled decoding for it. applyOriginFile
 * decrypts the file, attaches an ImageDecoder and the loader's shared bitmap pool to the PdfData,
 * and records the image size. prepareTiles then picks a default sample size that fits the page
 * into the shared view size. buildTiles splits the image into tile grids for that sample size and
 * for each halved size down to 1, and only the default level is decoded up front.
 */
package paintcolor.loader

import android.graphics.RectF
import com.cyvinex.color.crypt.DataLib
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.pdf.entity.PdfData
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import decoder.ImageDecoder
import paint.operator.PaintOperator
import pool.BitmapPool
import java.io.File

/**
 * PDF涂色加载器
 */
internal class PdfTileLoader : ColorDataLoader() {
    companion object {}

    override val originFileName: String = "p"

    override val originFileSuffix: String = "origin"

    /***********************************/
    /*********************************pdf tiles load*******************************/
    /*******************************************************************************/
    private fun calcSampleSize(scale: Float, colorData: PdfData): Int {
        // Returns a power-of-two sample size for the given scale. For a 4000x3000 image at scale
        // 0.27, the request is 1080x810, both ratios round to 4, and the loop below yields 2.
        val reqWidth = (scale * colorData.mOriginWidth).toInt()
        val reqHeight = (scale * colorData.mOriginHeight).toInt()
        if (reqWidth == 0 || reqHeight == 0)
            // A scale so small that the request truncates to zero falls back to 32.
            return 32
        val inWidth = colorData.mOriginWidth
        val inHeight = colorData.mOriginHeight
        var inSampleSize = 1
        if (inHeight > reqHeight || inWidth > reqWidth) {
            val heightRatio = Math.rint((inHeight / reqHeight.toFloat()).toDouble()).toFloat()
            val widthRatio = Math.rint((inWidth / reqWidth.toFloat()).toDouble()).toFloat()
            inSampleSize = (if (heightRatio < widthRatio) heightRatio else widthRatio).toInt()
        }
        var power = 1
        // Keeps the largest power of two below the ratio, or 1 for ratios up to 2, so a ratio of 5
        // gives 4. Because the result is a power of two, buildTiles can halve it down to exactly
        // 1.
        while (power * 2 < inSampleSize) {
            power *= 2
        }
        return power
    }

    /**
     * A 16 MiB pool, made on first use and shared by every PdfData this loader prepares and by its
     * decoder.
     */
    private val bitmapPool by lazy {
        BitmapPool(16 * 1024 * 1024L)
    }

    private fun prepareTiles(pdfData: PdfData) {
        val reqWidth = PaintOperator.sharedWidth
        val reqHeight = PaintOperator.sharedHeight
        // Takes the tighter of the two axis scales, so the whole page fits the shared size.
        val scale0 = (reqWidth.toFloat() / pdfData.mOriginWidth).coerceAtMost(
            (reqHeight.toFloat() / pdfData.mOriginHeight)
        )

        // 先计算显示比例
        pdfData.mDefaultSampleSize = calcSampleSize(scale0, pdfData)

        // 切分出 tiles
        buildTiles(pdfData)

        // 进行tiles第一次提取
        val decoder = pdfData.decoder
        if (decoder != null) {
            // Only default-level tiles get a bitmap here. If the decoder is not ready, a tile is
            // just marked as not loading.
            val tiles = pdfData.tilesMap[pdfData.mDefaultSampleSize]
            if (tiles != null) {
                for (tile in tiles) {
                    if (decoder.isReady)
                        tile.fileSRect?.let {
                            tile.bitmap = decoder.decodeRegion(it, tile.sampleSize)
                        }
                    else tile.loading = false
                }
            }
        }
    }

    private fun buildTiles(colorData: PdfData) {
        val defaultSampleSize = colorData.mDefaultSampleSize
        var currentSampleSize = defaultSampleSize
        val originWidth = colorData.mOriginWidth
        val originHeight = colorData.mOriginHeight

        // Tile counts carry over between levels, so a finer level never has fewer columns or rows
        // than a coarser one.
        var xTileCount = 1
        var yTileCount = 1
        var tileId = 0

        while (true) {
            // 计算每个tile矩形的实际宽度和高度
            var tileWidth = originWidth / xTileCount
            var tileHeight = originHeight / yTileCount
            val currentTileSize: Float = (currentSampleSize).toFloat()
            var tileSize = tileWidth / currentTileSize
            var tileSizeH = tileHeight / currentTileSize
            val bitmapMax = 1024F
            // Adds columns until one tile at this sample size is at most 1024 px wide. A 4000 px
            // width needs 2 columns at sample 2 and grows to 4 columns at sample 1.
            while (tileSize > bitmapMax) {
                xTileCount++
                tileWidth = originWidth / xTileCount
                tileSize = tileWidth / currentTileSize
            }
            while (tileSizeH > bitmapMax) {
                yTileCount++
                tileHeight = originHeight / yTileCount
                tileSizeH = tileHeight / currentTileSize
            }
            val tileList = ArrayList<PdfTile>(xTileCount * yTileCount)
            // 创建固定数量大小的tile
            for (tileX in 0 until xTileCount) {
                for (tileY in 0 until yTileCount) {
                    // Ids keep counting across levels, so each tile of each level has its own id.
                    val tile = PdfTile(++tileId)
                    // tile设为当前默认大小
                    tile.sampleSize = currentSampleSize
                    // tile的可见性
                    tile.visible = (currentSampleSize == defaultSampleSize)
                    // 设置tile矩形在原始图片中的位置
                    tile.sRect = RectF(
                        tileX * tileWidth,
                        tileY * tileHeight,
                        if (tileX == xTileCount - 1) originWidth else (tileX + 1) * tileWidth,
                        if (tileY == yTileCount - 1) originHeight else (tileY + 1) * tileHeight
                    )
                    // 目标tile矩形暂时设为0
                    tile.vRect = RectF(0F, 0F, 0F, 0F)
                    tile.fileSRect = RectF(tile.sRect)
                    tileList.add(tile)
                }
            }
            // 保存一组结果：对应原始图片的拆分的tiles，缩放比例大小
            colorData.tilesMap[currentSampleSize] = tileList
            // 保存缩放比例对应完整图片的值
            colorData.mSampleSizeOfSize[currentSampleSize] = (originWidth / currentTileSize).toInt()
            // Halving from a power of two always reaches 1, which ends the loop.
            if (currentSampleSize == 1) break
            else {
                // 要计算不同缩放比例大小的图片
                currentSampleSize /= 2
            }
        }
    }

    override fun applyOriginFile(originFile: File?, colorData: PdfBaseData) {
        if (colorData !is PdfData) return
        if (originFile == null) return
        val pdfData = colorData
        val originData = DataLib.decryptFile(originFile.absolutePath)

        // A file that fails to decrypt throws here, as does an unreadable image size below. A null
        // file or non-PdfData input returns without touching the data.
        if (originData == null) {
            throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
        } else {
            pdfData.decoder = ImageDecoder(originData)
            pdfData.bitmapPool = bitmapPool
            pdfData.decoder?.pool = bitmapPool
        }

        val point = pdfData.decoder?.size

        if (point == null) {
            throw RuntimeException(ColorInitError.PDF_ORIGIN_ERROR.MSG)
        }

        colorData.mOriginWidth = point.x.toFloat()
        colorData.mOriginHeight = point.y.toFloat()

        prepareTiles(pdfData)
    }

}
