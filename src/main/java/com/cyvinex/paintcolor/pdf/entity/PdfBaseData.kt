/*
 * Holds the bitmaps of a region-based coloring picture and repaints single regions of an edit
 * bitmap as they are filled, undone, hinted for the selected number or reset. Every pixel change
 * goes through the private fillEditArea2Color, which calls FillColor only when the region and edit
 * bitmaps exist and are not recycled and the colored bitmap is not recycled. fillRegion,
 * revokeFillRegion and selectNum choose the color to write from the selected number and the color
 * mode, and also call the parent class. After release recycles the bitmaps, these paths find them
 * recycled and leave the pixels alone.
 */
package com.cyvinex.paintcolor.pdf.entity

import android.graphics.Bitmap
import com.cyvinex.paintcolor.FillColor
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.vector.entity.VectorData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

/***
 * 图片数据
 */
open class PdfBaseData(val mode: PaintMode) : ColorData(mode) {

    companion object {
        /**
         * Returns VectorData for PaintMode.VECTOR and PdfData for any other mode.
         */
        fun create(mode: PaintMode): PdfBaseData {
            return when (mode) {
                PaintMode.VECTOR -> VectorData()
                else -> PdfData()
            }
        }
    }

    var regionBitmap: Bitmap? = null//区域数据图片，用于区域判断
    //原始Bitmap
    var originBitmap: Bitmap? = null
    var mEditBitmap: Bitmap? = null
    var mOriginWidth: Float = 0F
    var mOriginHeight: Float = 0F

    /**
     * A null color is passed to FillColor as 0, and the region is described by its rect array and
     * its b value.
     */
    private fun fillEditArea2Color(color: Int?, regionInfo: RegionInfo?, fillColor: Boolean = false) {
        if (isRecycled != true && regionInfo != null && regionBitmap?.isRecycled == false
            && coloredBitmap?.isRecycled != true && mEditBitmap?.isRecycled == false
        ) {
            FillColor.fillEditArea2Color(
                color ?: 0, regionInfo.getRectArray(), regionInfo.b, w, fillColor, colorMode.value,
                regionBitmap, mEditBitmap, coloredBitmap
            )
        }
    }

    override suspend fun fillRegion(regionInfo: RegionInfo?, inIO: Boolean) {
        if (isRecycled == true || regionInfo == null) return
        // If the panel has no color for the region's number, the edit bitmap is not touched, but
        // super.fillRegion still runs.
        val currentColor = colorPanel?.get(regionInfo.n)?.color
        if (currentColor != null) {
            // A region outside the selected number first has its hint cleared with color 0; for
            // the selected number this step is skipped.
            if (mSelectedNum == null || regionInfo.n != mSelectedNum) {
                //将编辑bitmap中对应区域颜色擦除
                fillEditArea2Color(color = 0, regionInfo = regionInfo)
            }
            // Only the colored fill moves to the IO dispatcher; the clearing step above runs on
            // the caller's context.
            if (inIO) {
                withContext(Dispatchers.IO) {
                    fillEditArea2Color(color = currentColor, regionInfo = regionInfo, fillColor = true)
                }
            } else {
                fillEditArea2Color(color = currentColor, regionInfo = regionInfo, fillColor = true)
            }
        }
        super.fillRegion(regionInfo, inIO)
    }

    /**
     * A null or negative num does nothing; otherwise only regions not in coloredRegions and not
     * marked filling are repainted.
     */
    private suspend fun hintRegions2Color(num: Int?, color: Int, regions: List<RegionInfo?>) {
        if (isRecycled == true) return
        if (num == null || num < 0) {
            return
        }

        val hintRegionList: MutableList<RegionInfo?> = mutableListOf()
        regions.forEach {
            // 判断是否需要填充该区域
            if (coloredRegions?.contains(it?.b) != true && it?.filling != true) {
                // 未涂色且未在填充中，加入列表
                hintRegionList.add(it)
            }
        }

        // 填充所选择区域颜色
        if (hintRegionList.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                hintRegionList.forEach {
                    if (it != null) {
                        fillEditArea2Color(
                            color = color,
                            regionInfo = it
                        )
                    }
                }
            }
        }
    }

    fun initColorModeData() {
        // Returns when mEditBitmap is null or already recycled.
        if (mEditBitmap?.isRecycled != false) {
            return
        }
        if (colorMode == ColorMode.GRAY) {
            val regionColor: MutableMap<Int, Int> = mutableMapOf()
            // The number-to-color map is built only when coloredBitmap is null; otherwise every
            // index falls back to backgroundColor.
            if (coloredBitmap == null) {
                //没有涂色数据才需要
                colorPanel?.forEach {
                    it.regions?.keys?.forEach { num ->
                        regionColor[num] = it.color ?: backgroundColor
                    }
                }
            }
            FillColor.initGrayMode({ index ->
                regionColor[index] ?: backgroundColor
            }, w, h, regionBitmap, mEditBitmap, coloredBitmap)
        } else {
            // Non-gray modes just wipe the edit bitmap to backgroundColor.
            if (mEditBitmap?.isRecycled == false) {
                mEditBitmap?.eraseColor(backgroundColor)
            }
        }
    }

    /**
     * ---------- 公开方法 ----------
     */

    override suspend fun preFill() {
        super.preFill()
        // Replays each region in filledRegions after super.preFill, with fillRegion's default
        // inIO.
        filledRegions.forEach {
            fillRegion(it)
        }
    }

    override fun release() {
        super.release()
        // Animation region bitmaps are recycled and cleared; the log afterwards still prints the
        // other bitmap references, which are recycled but not set to null.
        mRegionAnimList.forEach {
            if (it is PdfRegionInfo) {
                it.bitmap?.recycle()
                it.bitmap = null
            }
        }
        regionBitmap?.recycle()
        coloredBitmap?.recycle()
        mEditBitmap?.recycle()
        originBitmap?.recycle()
        Logger2.log(
            "paint_operator", "release PdfBaseData regionBitmap $regionBitmap, coloredBitmap $coloredBitmap, " +
                    "mEditBitmap $mEditBitmap, originBitmap $originBitmap"
        )
    }

    override suspend fun resetFillState() {
        if (isRecycled == true) return
        super.resetFillState()
        // super resets the fill state first, then the edit bitmap is redrawn for the current color
        // mode.
        initColorModeData()
    }

    override suspend fun resetReplayFill() {
        if (isRecycled == true) return
        super.resetReplayFill()
        initColorModeData()
    }

    override suspend fun revokeFillRegion(regionInfo: RegionInfo?, inIO: Boolean) {
        // super.revokeFillRegion runs before the recycled and null checks, so it is called even
        // when this method then returns early.
        super.revokeFillRegion(regionInfo, inIO)
        if (isRecycled == true || regionInfo == null) return
        withContext(Dispatchers.IO) {
            // A region outside the selected number goes back to backgroundColor; a region of the
            // selected number gets 0, the same value used for hints.
            if (mSelectedNum == null || regionInfo.n != mSelectedNum) {
                // 将编辑bitmap中对应区域颜色擦除
                fillEditArea2Color(
                    color = backgroundColor,
                    regionInfo = regionInfo
                )
            } else {
                // 高亮颜色
                fillEditArea2Color(
                    color = 0,
                    regionInfo = regionInfo
                )
            }
        }
    }

    override suspend fun selectNum(num: Int?) {
        // The old selection's unfilled regions are repainted first: backgroundColor in NORMAL
        // mode, or that number's panel color in other modes.
        if (mSelectedNum != null) {
            if (colorMode == ColorMode.NORMAL) {
                hintRegions2Color(mSelectedNum, backgroundColor, selectRegions)
            } else {
                colorPanel?.get(mSelectedNum!!)?.let {
                    hintRegions2Color(mSelectedNum, it.color ?: backgroundColor, selectRegions)
                }
            }
        }
        // selectRegions is read both before and after super.selectNum, so any change made there
        // decides which regions receive the new hint.
        super.selectNum(num)
        num?.run {
            hintRegions2Color(this, 0, selectRegions)
        }
    }
}
