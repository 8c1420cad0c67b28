/*
 * Builds a PdfBaseData ready for painting from the files in a source directory, reusing the
 * bitmaps and regions of a PdfBaseData that the source already carries. paint finds the origin,
 * region, colored and detail files, decodes the region image at a target size taken from
 * config.cellSize, and brings the colored and edit bitmaps to that same size. adjustRegionCenters
 * then builds or rescales the regions, using the scale measured while decoding the edit bitmap,
 * and computeRegionAreas recomputes their rectangles from the region bitmap. Subclasses supply the
 * origin file's name and suffix and decide what to do with that file.
 */
package paintcolor.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import com.cyvinex.paintcolor.FillColor
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfBaseData
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import app.paint.model.ColorConfig
import paint.color2.ColorPainter
import app.image2.BitmapHelper
import paintcolor.parser.ColorMapParser
import logging.Logger2
import java.io.File

/**
 * Subclasses must supply originFileName and originFileSuffix, because verifyFiles and the
 * origin-file lookup in paint both read them.
 */
abstract class ColorDataLoader : ColorPainter {

    abstract val originFileSuffix: String
    abstract val originFileName: String

    /**
     * Returning false skips colorData.preFill() at the end of paint.
     */
    open fun shouldPreFill(): Boolean = true
    /**
     * Called after regions and color-mode data are set up. originFile is null when no entry
     * matches either the exact name or the suffix.
     */
    abstract fun applyOriginFile(originFile: File?, colorData: PdfBaseData)

    companion object

    /**
     * 计算缩放比例及2的幂次采样率
     */
    private fun computeSampleSize(dstWidth: Int, dstHeight: Int, imageFile: File): Pair<Float, Int> {
        // This pass reads only outWidth and outHeight; no pixels are allocated.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapHelper.decodeFile(imageFile.absolutePath, options)

        var scale = 1.0f
        var sampleSize = 1
        // scale is the smaller of the two ratios, and sampleSize is the largest power of two not
        // above it. For example, 4000x3000 into 1000x1000 gives ratios 4 and 3, so scale is 3 and
        // sampleSize is 2. 2000x500 into 1000x1000 gives ratios 2 and 0.5, so scale is 0.5 and
        // sampleSize stays 1.
        if (options.outWidth > dstWidth || options.outHeight > dstHeight) {
            val widthScale = options.outWidth / dstWidth.toFloat()
            val heightScale = options.outHeight / dstHeight.toFloat()
            scale = minOf(widthScale, heightScale)
            while (sampleSize * 2 <= scale) {
                sampleSize *= 2
            }
        }
        return scale to sampleSize
    }

    /**
     * An empty or null panel is built from the detail file. A non-empty panel, as with a cached
     * PdfBaseData, only has its existing regions rescaled.
     */
    private fun adjustRegionCenters(regionCenterFile: File, colorData: PdfBaseData, scale: Float) {
        if (colorData.colorPanel == null || colorData.colorPanel!!.isEmpty()) {
            val bean = PlansInfoLoader.loadPlans(regionCenterFile)
            val subColorMap = ColorMapParser.parseSubColor(bean?.subcolor)
            // Float centers are preferred when present; both kinds go through parseCenters with
            // the same scale.
            val centers = if (bean?.center_float.isNullOrEmpty()) {
                ColorMapParser.parseCenters(bean?.center, scale)
            } else {
                ColorMapParser.parseCenters(bean?.center_float, scale)
            }
            // Only the first plan becomes the panel. With no plans the panel keeps its old value
            // and the loop below adds nothing.
            bean?.plans?.let {
                colorData.colorPanel = ColorMapParser.parseColorPanel(it[0])
            }

            if (colorData.regionBitmap != null) {
                // Last pixel column and row, used to clamp the right and bottom edges of stored
                // areas.
                val width = colorData.regionBitmap!!.width - 1f
                val height = colorData.regionBitmap!!.height - 1f
                colorData.colorPanel?.forEachIndexed { index, colorOfPanel ->
                    colorOfPanel.regions.keys.forEach { key ->
                        val kb = centers[key]
                        // Keys without a center are skipped, so they keep their old map value and
                        // never reach allRegions.
                        if (kb != null) {
                            val info = PdfRegionInfo(index, key!!, kb).apply {
                                filling = false
                                filled = false
                                selected = false
                                sRectF = RectF()
                            }
                            // Stored areas are copied only when nothing was scaled.
                            if (scale == 1f) {
                                val area = bean?.area?.get(key.toString())
                                if (area != null) {
                                    info.sRectF.left = area.minX
                                    info.sRectF.top = area.minY
                                    info.sRectF.right = minOf(width, area.maxX)
                                    info.sRectF.bottom = minOf(height, area.maxY)
                                }
                            }
                            info.color = colorOfPanel.color
                            colorOfPanel.regions[key] = info
                            colorData.allRegions.add(info)
                        }
                    }
                    colorOfPanel.subColor = subColorMap[colorOfPanel.color]
                }

                // Missing stored areas, or any scaling, make every rectangle get recomputed from
                // the region bitmap.
                if (bean?.area == null || scale != 1f) {
                    bean?.area = HashMap()
                    computeRegionAreas(colorData)
                }
            }
        } else {
            // With cached regions, rectangles are recomputed only when the edit bitmap was scaled.
            if (scale != 1f) {
                computeRegionAreas(colorData)
            }

            colorData.allRegions.forEach { region ->
                region.c?.let {
                    // x and y are divided by scale, and s by its square. With scale 2, x of 400
                    // becomes 200 and s of 800 becomes 200.
                    it.s /= scale * scale
                    it.x /= scale
                    it.y /= scale
                }
            }
        }
    }

    /**
     * Returns the first entry with this exact name. Returns null when dir is not a directory or
     * cannot be listed.
     */
    private fun findFileByName(dir: File, name: String): File? {
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                if (it.name == name) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Matches by substring; with several matches, whichever comes first in listFiles order is
     * returned.
     */
    private fun findFileContaining(dir: File, keyword: String): File? {
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                if (it.name.contains(keyword)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * 重新计算定位文件加载后每个区域的Area
     */
    private fun computeRegionAreas(data: PdfBaseData) {
        // Leaves the rectangles unchanged when there is no live region bitmap.
        val regionBitmap = data.regionBitmap ?: return
        if (regionBitmap.isRecycled) return

        val regionAreas = FillColor.initRegionAreas(data.w, data.h, regionBitmap)
        for (region in data.allRegions) {
            // areaByNum holds left, top, right and bottom for the region's b value.
            val areaByNum = FillColor.getAreaByNum(regionAreas, region.b)
            region.sRectF.left = areaByNum[0].toFloat()
            region.sRectF.top = areaByNum[1].toFloat()
            region.sRectF.right = areaByNum[2].toFloat()
            region.sRectF.bottom = areaByNum[3].toFloat()
        }
        // The area map is released here, so nothing may keep a reference to it.
        FillColor.destroyAreaMap(regionAreas)
    }

    /**
     * 尺寸一致时直接返回原图，否则缩放并回收原图
     */
    private fun scaleBitmap(bitmap: Bitmap?, scaleW: Int, scaleH: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }

        // Same size returns the same instance. Otherwise the input is recycled whenever the helper
        // produced a new bitmap, so callers must stop using the argument.
        if (bitmap.width == scaleW && bitmap.height == scaleH) {
            return bitmap
        }

        val newBitmap = BitmapHelper.scaleBitmap(bitmap, scaleW, scaleH)
        if (bitmap != newBitmap) {
            bitmap.recycle()
        }

        return newBitmap
    }

    /**
     * 验证实际文件
     */
    private fun verifyFiles(dir: File): Boolean {
        // Each entry counts once if it matches any pattern. Fewer than three matches throws;
        // otherwise the method returns true.
        var count = 0
        if (dir.isDirectory) {
            dir.listFiles()?.forEach {
                val name = it.name
                if (name == originFileName
                    || name.contains(originFileSuffix)
                    || name.contains("region")
                    || name == "ri"
                    || name.contains("detail.json")
                    || name == "de"
                ) {
                    ++count
                }
            }
        }

        if (count < 3/* 3个必要 */) {
            Logger2.debug("paint_operator", "verifyFiles listFiles", dir.listFiles())
            throw RuntimeException(ColorInitError.MISS_SOURCE_ERROR.MSG)
        }

        return true
    }

    override suspend fun paint(source: ParamsData, config: ColorConfig, mode: PaintMode): ColorData {
        // A PdfBaseData already held by the source means a cached state: file checks are skipped
        // and its bitmaps and regions are reused when they are still valid.
        var hasCache = source.colorData is PdfBaseData

        if (!hasCache && !verifyFiles(source.dir)) {
            throw RuntimeException(ColorInitError.MISS_REGION.MSG)
        }

        // Each file is looked up first by a short exact name, then by a name fragment.
        val anyFile: File? = findFileByName(source.dir, originFileName)
            .let {
                if (it?.exists() != true) {
                    findFileContaining(source.dir, originFileSuffix)
                } else it
            }

        val regionFile: File? = findFileByName(source.dir, "ri")
            .let {
                if (it?.exists() != true) {
                    findFileContaining(source.dir, "region")
                } else it
            }

        val coloredFile: File? = findFileByName(source.dir, "c")
            .let {
                if (it?.exists() != true) {
                    findFileContaining(source.dir, "colored")
                } else it
            }

        val detailFile: File? = findFileByName(source.dir, "de")
            .let {
                if (it?.exists() != true) {
                    findFileContaining(source.dir, "detail.json")
                } else it
            }

        // Only the region file is required at this point. The detail file is checked later, and
        // the origin and colored files are optional.
        if (regionFile == null) {
            throw RuntimeException(ColorInitError.MISS_REGION.MSG)
        }

        val colorData = if (!hasCache) PdfBaseData.create(mode) else source.colorData as PdfBaseData

        // inMutable carries over to the later full decodes. The first decode here reads only the
        // bounds.
        val options = BitmapFactory.Options().apply { inMutable = true; inJustDecodeBounds = true }

        BitmapHelper.decodeFile(regionFile.absolutePath, options)
        colorData.colorMode = config.colorMode
        colorData.mLineMode = config.lineMode
        var maxGW = options.outWidth
        var maxGH = options.outHeight
        var numScale: Float

        // A cellSize with positive width and height wins; otherwise its scale multiplies the
        // source size. For example, 2000x1500 at scale 0.5 becomes 1000x750.
        config.cellSize?.let {
            if (it.width > 0 && it.height > 0) {
                maxGW = it.width
                maxGH = it.height
            } else if (it.scale != 1f) {
                maxGW = (maxGW * it.scale).toInt()
                maxGH = (maxGH * it.scale).toInt()
            }
        }

        // Clamping keeps the target from exceeding the source, so a cellSize of 3000x3000 on a
        // 2000x1500 image gives 2000x1500.
        maxGW = maxGW.coerceAtMost(options.outWidth)
        maxGH = maxGH.coerceAtMost(options.outHeight)

        // 生成缩放后的Bitmap
        options.inJustDecodeBounds = false
        // A live bitmap of the right size is kept as is. A live one of another size is rescaled,
        // which recycles it. A null or recycled one is decoded from regionFile at full size and
        // then scaled.
        val regionBitmap = colorData.regionBitmap.let { bitmap ->
            if (bitmap == null || bitmap.isRecycled || bitmap.width != maxGW || bitmap.height != maxGH)
                scaleBitmap(
                    if (bitmap != null && !bitmap.isRecycled) bitmap else BitmapHelper.decodeFile(regionFile.absolutePath, options),
                    maxGW,
                    maxGH
                )
            else
                bitmap
        }

        colorData.regionBitmap = regionBitmap
        if (regionBitmap == null) {
            throw RuntimeException(ColorInitError.MISS_REGION.MSG)
        }

        colorData.w = colorData.regionBitmap!!.width
        colorData.h = colorData.regionBitmap!!.height
        Logger2.debug("paint_operator", "sWidth ${colorData.w} sHeight ${colorData.h}")

        if (coloredFile?.exists() == true) {
            if (colorData.coloredBitmap == null
                || colorData.coloredBitmap!!.isRecycled
                || colorData.coloredBitmap!!.width != maxGW
                || colorData.coloredBitmap!!.height != maxGH
            ) {
                // The sample size cuts decode memory, and scaleBitmap then sets the exact size.
                // Clearing inBitmap stops the decode from reusing a bitmap.
                options.inSampleSize = computeSampleSize(maxGW, maxGH, coloredFile).second
                options.inBitmap = null
                colorData.coloredBitmap = BitmapHelper.decodeFile(coloredFile.absolutePath, options)
                colorData.coloredBitmap = scaleBitmap(colorData.coloredBitmap, maxGW, maxGH)
            }
        }

        if (colorData.mEditBitmap == null
            || colorData.mEditBitmap!!.isRecycled
            || colorData.mEditBitmap!!.width != maxGW
            || colorData.mEditBitmap!!.height != maxGH
        ) {
            options.inBitmap = null
            // numScale records how far the edit image was shrunk; it stays 1 when the cached edit
            // bitmap is reused.
            val pair = computeSampleSize(maxGW, maxGH, regionFile)
            numScale = pair.first
            options.inSampleSize = pair.second
            colorData.mEditBitmap = BitmapHelper.decodeFile(regionFile.absolutePath, options)
            colorData.mEditBitmap?.setHasAlpha(true)
            colorData.mEditBitmap = scaleBitmap(colorData.mEditBitmap, maxGW, maxGH)
        } else {
            numScale = 1f
        }

        // Regions start fresh only when none exist yet, seeded with the source's colored blocks.
        if (colorData.allRegions.isEmpty()) {
            colorData.coloredRegions = source.coloredBlocks ?: ArrayList()
            colorData.allRegions = ArrayList()
        }

        colorData.backgroundColor = config.style.tintColor
        colorData.mRevocable = config.finished
        colorData.fillingEndMap = HashMap()
        colorData.numScale = numScale

        // This runs after the bitmaps, w, h and numScale are set, because adjustRegionCenters
        // reads the region bitmap and the scale. A missing detail file throws.
        adjustRegionCenters(detailFile ?: throw RuntimeException(ColorInitError.MISS_DETAIL.MSG), colorData, numScale)
        colorData.initColorModeData()
        applyOriginFile(anyFile, colorData)
        if (shouldPreFill()) {
            colorData.preFill()
        }
        return colorData
    }
}
