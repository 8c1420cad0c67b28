/*
 * Builds a ready-to-draw SvgData, either reusing parsed color data or parsing the "re" and "de"
 * files in a directory. paint optionally shrinks region paths to a configured size and recomputes
 * region bounds and centers. It then decodes the optional "c" image into a clamped bitmap shader
 * and applies flags from the config. When shouldPrepare allows, setup opens a PdfDecoder that
 * shares this loader's bitmap pool and builds a tile pyramid, decoding only the default-scale
 * tiles right away. Subclasses adjust the flow through usesConfigSize, shouldPrepare and
 * shouldPreFill.
 */
package app.paint2

import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import app.image2.BitmapHelper
import app.paint.model.ColorConfig
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.svg.entity.SvgRegionInfo
import pool.BitmapPool
import paint.color2.ColorPainter
import logging.Logger2
import java.io.File

open class SvgLoader : ColorPainter {

    companion object {}

    /**
     * Created on first use in setup and then shared by every SvgData this instance sets up and by
     * their decoders.
     */
    private val bitmapPool by lazy {
        BitmapPool(24L * 1024 * 1024)
    }

    /**
     * Reads only the image bounds, then picks the largest power of two not above the smaller
     * rounded source-to-target ratio; e.g. 3000x2000 into 1000x1000 gives ratios 3 and 2, so the
     * result is 2. Returns 1 when the source already fits or a ratio rounds to 0.
     */
    private fun calcSampleSize(dstWidth: Int, dstHeight: Int, file: File): Int {
        var result = 1
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapHelper.decodeFile(file.absolutePath, options)
        var srcWidth = options.outWidth
        var srcHeight = options.outHeight
        if (srcWidth > dstWidth || srcHeight > dstHeight) {
            val widthRatio = Math.rint((srcWidth * 1f / dstWidth).toDouble()).toFloat()
            val heightRatio = Math.rint((srcHeight * 1f / dstHeight).toDouble()).toFloat()
            if (widthRatio < heightRatio) {
                result = widthRatio.toInt()
            } else {
                result = heightRatio.toInt()
            }
            var orient = 1
            while (true) {
                val nextOrient = orient * 2
                if (nextOrient > result) {
                    break
                } else {
                    orient = nextOrient
                }
            }
            result = orient
            options.inSampleSize = result
        }
        return result
    }

    /**
     * Recomputes each SVG region's sRectF from its current path (an empty rect if there is no
     * path) and resets vRectF. When the factor exceeds 1, c's x and y are divided by it and s by
     * its square; e.g. factor 2 turns x 400 into 200 and s 100 into 25.
     */
    private fun scaleRegions(regions: List<RegionInfo>, inSampleSize: Float) {
        val scaleSample = inSampleSize > 1f
        regions.forEach { region ->
            if (region is SvgRegionInfo) {
                val sRectF = RectF().apply {
                    region.path?.run {
                        computeBounds(this@apply, true)
                    }
                }
                region.sRectF = sRectF
                region.vRectF = RectF()
                if (scaleSample) {
                    region.c?.run {
                        x /= inSampleSize
                        y /= inSampleSize
                        s /= inSampleSize * inSampleSize
                    }
                }
            }
        }
    }

    /**
     * Requires tilesMap and mScaleOfSize to exist. Each default-scale tile is marked visible and
     * gets a bitmap decoded synchronously while the decoder reports it can decode; otherwise it
     * only has loading cleared.
     */
    private fun initTiles(colorData: SvgData) {
        colorData.mDefaultScale = 1f
        // The logged value is the time spent in buildTiles, in milliseconds.
        Logger2.log("initInSampleSizeTiles", System.currentTimeMillis().let {
            buildTiles(colorData)
            (System.currentTimeMillis() - it).toString()
        })
        colorData.decoder?.let { decoder ->
            colorData.tilesMap!![colorData.mDefaultScale]?.forEach { tile ->
                if (decoder.canDecode()) {
                    tile.visible = true
                    tile.loading = true
                    tile.bitmap = decoder.decodeTile(tile)
                    tile.loading = false
                } else {
                    tile.loading = false
                }
            }
        }
    }

    // 为每一级缩放（逐级翻倍，直到超过 mMaxScale）切分瓦片
    private fun buildTiles(colorData: SvgData) {
        var scale = colorData.mDefaultScale
        // Square images get tiles of at most 1024x1024; other images get at most 750 wide and 1334
        // tall.
        val limitW = if (colorData.w == colorData.h) 1024 else 750
        val limitH = if (colorData.w == colorData.h) 1024 else 1334
        var totalW = colorData.w.toFloat()
        var totalH = colorData.h.toFloat()
        var newXTileCount = 1
        var newYTileCount = 1
        var id = 0
        while (true) {
            // The tile counts carry over from the previous level and only ever grow, so each level
            // has at least as many tiles as the one below.
            var tileH = totalH / newYTileCount
            var tileW = totalW / newXTileCount
            while (tileW > limitW) {
                newXTileCount++
                tileW = totalW / newXTileCount
            }
            while (tileH > limitH) {
                newYTileCount++
                tileH = totalH / newYTileCount
            }
            val tiles = ArrayList<PdfTile>(newXTileCount * newYTileCount)
            // Dividing by scale keeps sRect in base-image coordinates; e.g. for 2048x2048 level 1
            // uses 2x2 tiles of 1024, and level 2 (4096 wide) uses 4x4 tiles covering 512 each.
            tileW = totalW / newXTileCount / scale
            tileH = totalH / newYTileCount / scale
            for (xStart in 0 until newXTileCount) {
                for (yStart in 0 until newYTileCount) {
                    id++
                    val tile = PdfTile(id)
                    tile.scale = scale
                    tile.visible = scale == colorData.mDefaultScale
                    tile.sRect = RectF(
                        xStart * tileW,
                        yStart * tileH,
                        xStart * tileW + tileW,
                        yStart * tileH + tileH
                    )
                    tile.vRect = RectF(0f, 0f, 0f, 0f)
                    tile.fileSRect = RectF(tile.sRect)
                    tiles.add(tile)
                }
            }
            colorData.tilesMap!![scale] = tiles
            colorData.mScaleOfSize!![scale] = totalW
            val resultScale = scale * 2
            // With mMaxScale 10 and default scale 1, the levels are 1, 2, 4 and 8.
            if (resultScale > colorData.mMaxScale) {
                return
            }
            scale = resultScale
            totalW = scale * colorData.w
            totalH = scale * colorData.h
        }
    }

    /**
     * Any failure, including a missing size in s, is rethrown wrapped in a RuntimeException.
     */
    override suspend fun paint(
        source: ParamsData,
        config: ColorConfig,
        mode: PaintMode
    ): SvgData {
        // Reused SvgData skips the file check and parsing, and its regions are rescaled only if a
        // resize happens.
        val preRegions = source.colorData is SvgData
        if (!preRegions) {
            val verify = verifyFiles(source.dir)
            if (!verify) {
                throw RuntimeException(ColorInitError.MISS_REGION.MSG)
            }
        }
        val region = File(source.dir, "re")
        val color = File(source.dir, "de")

        try {
            val startTime = System.currentTimeMillis()
            val data: SvgData? = if (preRegions) {
                source.colorData as SvgData
            } else {
                SvgDataParser.loadRegion(region, color)
            }
            if (!preRegions) {
                // 颜色为 -1 的区域直接加入显示区域
                data?.showRegions?.run {
                    addAll(data.re?.filter { it.color == -1 } ?: listOf<RegionInfo>())
                }
            }
            Logger2.log("load_parse", System.currentTimeMillis() - startTime)
            if (data == null) {
                throw RuntimeException(ColorInitError.REGION_PARSE_ERROR.MSG)
            }
            // A width of 0 means the data has no size of its own, so the size from s is used.
            if (data.w == 0) {
                data.w = data.s!!.w!!
                data.h = data.s!!.h!!
            }
            var width = data.w
            var height = data.h
            val cell = config.cellSize
            // Only subclasses whose usesConfigSize returns true honour the cell size: a positive
            // width and height win, otherwise a scale other than 1 multiplies the size from s.
            if (cell != null && usesConfigSize()) {
                if (cell.width > 0 && cell.height > 0) {
                    width = cell.width
                    height = cell.height
                } else if (cell.scale != 1f) {
                    val scale = cell.scale
                    width = (data.s!!.w!! * scale).toInt()
                    height = (data.s!!.h!! * scale).toInt()
                }
            }

            val needResize = width > 0 && height > 0 && (width != data.w || height != data.h)

            val options = BitmapFactory.Options().apply {
                inMutable = true
            }
            var scale = 1f
            if (needResize) {
                // The larger shrink ratio keeps the scaled paths inside width x height; e.g.
                // 2000x1000 into 500x500 gives max(4, 2) = 4, and paths are scaled by 1/4.
                scale = (data.w * 1f / width).coerceAtLeast(data.h * 1f / height)
                val matrix = Matrix().apply {
                    setScale(1f / scale, 1f / scale)
                }
                transformRegions(matrix, data)
                data.w = width
                data.h = height
            }
            // Bounds must be recomputed after any transform, and centers are divided only when the
            // shrink ratio exceeds 1.
            if (!preRegions || needResize) {
                scaleRegions(data.allRegions, scale)
                scaleRegions(data.showRegions, scale)
            }
            // A live previous bitmap is passed as inBitmap so the decode can write into its
            // memory.
            if (data.coloredBitmap != null && data.coloredBitmap!!.isRecycled.not()) {
                options.inBitmap = data.coloredBitmap
            } else {
                options.inBitmap = null
            }
            data.fillingEndMap = HashMap()
            val coloredFile = File(source.dir, "c")
            // The image is decoded with a power-of-two sample size and then scaled to exactly w x
            // h if the decoded size differs.
            if (coloredFile.exists()) {
                options.inSampleSize =
                    calcSampleSize(data.w, data.h, coloredFile)
                data.coloredBitmap =
                    BitmapHelper.decodeFile(coloredFile.path, options)
                data.coloredBitmap?.run {
                    if (this.width != data.w || this.height != data.h) {
                        data.coloredBitmap =
                            BitmapHelper.scaleBitmap(this, data.w, data.h)
                    }
                }
            }
            // Fresh data takes colored blocks and modes from the source and config, while reused
            // data keeps its own.
            if (!preRegions) {
                data.coloredRegions = source.coloredBlocks ?: ArrayList()
                data.colorMode = config.colorMode
                data.mLineMode = config.lineMode
            }
            if (shouldPreFill()) {
                data.preFill()
            }
            data.backgroundColor = config.style.tintColor
            // When false, RegionHitTester ignores filled or filling regions.
            data.mRevocable = config.finished
            // This runs after w and h are final because the tiles are cut from them.
            if (shouldPrepare()) {
                setup(data)
            }
            val paint = Paint()
            if (data.coloredBitmap != null && data.coloredBitmap!!.isRecycled.not()) {
                paint.shader = BitmapShader(
                    data.coloredBitmap!!,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
            }
            paint.isFilterBitmap = true
            paint.isAntiAlias = true

            data.mColorPaint = paint

            Logger2.log("load_end", System.currentTimeMillis() - startTime)
            return data
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Returning false by default means the config's cell size is ignored.
     */
    open fun usesConfigSize(): Boolean = false

    open fun shouldPrepare(): Boolean {
        return true
    }

    /**
     * Order matters: tilesMap, mScaleOfSize and mMaxScale must be set before initTiles
     * dereferences them, and the decoder must be opened and given the pool before tiles decode.
     */
    fun setup(colorData: SvgData) {
        colorData.decoder = PdfDecoder(colorData)
        colorData.decoder?.open()
        colorData.bitmapPool = bitmapPool
        colorData.decoder?.setPool(bitmapPool)
        colorData.tilesMap = LinkedHashMap()
        colorData.mScaleOfSize = androidx.collection.ArrayMap<Float, Float>()
        colorData.mMaxScale = 10f
        initTiles(colorData)
    }

    /**
     * Transforms paths in place, which leaves any earlier sRectF stale until scaleRegions
     * recomputes it.
     */
    private fun transformRegions(matrix: Matrix, colorData: SvgData) {
        colorData.allRegions.forEach { region ->
            if (region is SvgRegionInfo) {
                region.path?.transform(matrix)
            }
        }
        colorData.showRegions.forEach { region ->
            if (region is SvgRegionInfo) {
                region.path?.transform(matrix)
            }
        }
    }

    /**
     * Returns true only when dir is a directory with an entry named "re"; otherwise it logs the
     * listing, which is null if dir can't be listed.
     */
    private fun verifyFiles(dir: File): Boolean {
        if (dir.isDirectory && dir.listFiles()?.run {
                any { file ->
                    file.name == "re"
                }
            } == true) {
            return true
        } else {
            Logger2.log("paint_operator", "verifyFiles listFiles", dir.listFiles())
        }
        return false
    }

    open fun shouldPreFill(): Boolean {
        return true
    }
}
