/*
 * Keeps a Path per region and renders those paths into bitmaps: resetLineBitmap rebuilds a line
 * image, and fillRegion paints filled regions into mInBitmap through updateFrameByBlock.
 * iniTotalPath merges the region paths into mTotalBlockPath, and resetLineBitmap calls it first
 * because the merged path is its mask. resetReplayFill rebuilds mInBitmap by passing it to
 * resetLineBitmap. release recycles coloredBitmap, each tile bitmap and mInBitmap, and the drawing
 * entry points return early when isRecycled is true or their target bitmap is recycled.
 */
package com.cyvinex.paintcolor.svg.entity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.collection.ArrayMap

import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfTile

import pool.BitmapPool

import decoder.Decoder

import logging.Logger2

data class SvgData(
    var s: RegionSize? = null,
    var re: List<SvgRegionInfo>? = null,
    var co: List<String>? = null,
) : ColorData(
    paintMode = PaintMode.SVG
){

    // line data
    private var mTotalBlockPath : Path = Path()
    private var mTotalBlockPathLoaded = false // 标识 mTotalBlockPath 是否被加载过
    var mColorPaint = Paint()
    var mInBitmap: Bitmap? = null
    var decoder: Decoder? = null
    /**
     * Keyed by scale value; defaultSize reads the entry for mDefaultScale and is null when the map
     * or that key is absent.
     */
    var mScaleOfSize: ArrayMap<Float, Float>? = null
    var tilesMap: LinkedHashMap<Float, List<PdfTile>>? = null
    var mDefaultScale : Float = 1f
    var mMaxScale : Float = 1f
    var bitmapPool: BitmapPool? = null

    // get default size
    val defaultSize: Float?
        get() = mScaleOfSize?.get(mDefaultScale)

    // get default tiles
    val defaultTiles: List<PdfTile>?
        get() = tilesMap?.get(mDefaultScale)

    fun iniTotalPath(forceReset : Boolean = false){
        // The path is built only when forced or on the first call; the flag is set even if no
        // region has a path, so an empty result is not rebuilt later.
        if (!forceReset && (!mTotalBlockPath.isEmpty || mTotalBlockPathLoaded)) {
            return
        }
        mTotalBlockPathLoaded = true
        val combinedPath = Path()
        allRegions.forEach { block ->
            if (block is SvgRegionInfo) {
                block.path?.let { combinedPath.addPath(it) }
            }
        }
        showRegions.forEach { block ->
            if (block is SvgRegionInfo) {
                block.path?.let { combinedPath.addPath(it) }
            }
        }
        mTotalBlockPath = combinedPath
    }

    override fun release() {
        super.release()
        mRegionAnimList.clear()
        coloredBitmap?.recycle()
        coloredBitmap = null
        bitmapPool?.clear()
        // Only the tile bitmaps are recycled; tilesMap keeps its lists, so defaultTiles can still
        // return tiles with recycled bitmaps.
        tilesMap?.keys?.forEach { scale ->
            tilesMap?.get(scale)?.forEach {
                it.bitmap?.recycle()
            }
        }
        mInBitmap?.recycle()
        mInBitmap = null
        Logger2.log("paint_operator", "release PdfData")
    }

    fun resetLineBitmap(bitmap: Bitmap?) {
        if (isRecycled == true || bitmap == null ||  bitmap.isRecycled) {
            return
        }
        iniTotalPath()
        val linePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
        // False both when coloredBitmap is null (null == false) and when it is recycled.
        val hasColoredBitmap = coloredBitmap?.isRecycled == false
        val tempCanvas = Canvas(bitmap)
        tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        tempCanvas.drawColor(Color.WHITE)
        // In gray mode the fills go under the lines through a grayscale filter, either the whole
        // coloredBitmap or each region path in its own non-null color; they are drawn before the
        // scale below, in unscaled bitmap coordinates.
        if (this.colorMode == ColorMode.GRAY) {
            linePaint.colorFilter = Decoder.grayColorFilter()
            if (hasColoredBitmap) {
                tempCanvas.drawBitmap(coloredBitmap!!, 0f, 0f, linePaint)
                linePaint.colorFilter = null
            }else {
                allRegions.forEach { region ->
                    if (region is SvgRegionInfo) {
                        region.path?.let { path ->
                            linePaint.color = region.color!!
                            tempCanvas.drawPath(path, linePaint)
                        }
                    }
                }
                linePaint.strokeWidth = 0f
                linePaint.style = Paint.Style.FILL
                linePaint.colorFilter = null
            }
        }
        // The offscreen layer keeps the SRC_IN clear from touching the white or gray base;
        // restoreToCount composites it back on top.
        val saveCoeff2 =
            tempCanvas.saveLayer(0f, 0f, tempCanvas.width.toFloat(), tempCanvas.height.toFloat(), null)
        // Maps w units onto the bitmap width, e.g. a 1024-pixel bitmap with w of 2048 gives 0.5;
        // restoreToCount undoes it.
        val scale: Float = tempCanvas.width.toFloat() / w
        tempCanvas.scale(scale, scale)
        if (this.mLineMode == LineMode.LINE_COLORED && hasColoredBitmap) {
            tempCanvas.drawBitmap(coloredBitmap!!, 0f, 0f, linePaint)
        } else {
            tempCanvas.drawColor(Color.BLACK)
        }
        linePaint.color = Color.TRANSPARENT
        // SRC_IN with a transparent colour turns every pixel a region path covers transparent, so
        // only the gaps between regions remain as black or coloured lines.
        linePaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        tempCanvas.drawPath(mTotalBlockPath, linePaint)
        linePaint.setXfermode(null)
        tempCanvas.restoreToCount(saveCoeff2)
    }

    override suspend fun resetReplayFill() {
        super.resetReplayFill()
        resetLineBitmap(mInBitmap)
    }

    override suspend fun fillRegion(regionInfo: RegionInfo?, inIO : Boolean) {
        if (isRecycled == true || regionInfo == null) {
            return
        }
        // The base update runs first, then the region is painted into mInBitmap; regions that are
        // not SvgRegionInfo are not drawn.
        super.fillRegion(regionInfo, inIO)
        if (regionInfo is SvgRegionInfo) {
            updateFrameByBlock(regionInfo)
        }
    }

    override suspend fun revokeFillRegion(regionInfo: RegionInfo?, inIO : Boolean){
        if (isRecycled == true || regionInfo == null) {
            return
        }
        // Unlike fillRegion, nothing is erased or redrawn in mInBitmap here.
        super.revokeFillRegion(regionInfo, inIO)
    }

    fun updateFrameByBlock(regionInfo: SvgRegionInfo) {
        mInBitmap?.let {
            if (it.isRecycled) {
                return
            }
            val tempCanvas = Canvas(it)
            // With a coloredBitmap present, mColorPaint keeps its current colour; otherwise it
            // takes the region's color, which must be non-null, and path is required either way.
            if (this.coloredBitmap == null) {
                mColorPaint.setColor(regionInfo.color!!)
            }
            tempCanvas.drawPath(regionInfo.path!!, mColorPaint)
        }
    }
}
