/*
 * Keeps the fill state of a canvas's numbered regions. The regions are sorted into filled,
 * not-filled and selected lists, with the ids of started fills in coloredRegions and of finished
 * fills in fillingEndMap. A fill runs in order: preFill sorts the regions at load, selectNum picks
 * the open regions of one panel number, preFillRegion marks a region filling, fillRegion marks it
 * filled and fillRegionEnd moves it between the lists. revokeFillRegion undoes a fill. After
 * release sets isRecycled, most mutators return at once.
 */
package com.cyvinex.paintcolor.entity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import app.paint3.RegionPainter
import com.cyvinex.paintcolor.config.ColorMode
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.paint.model.BitmapPattern

abstract class ColorData(var paintMode: PaintMode) {
    companion object {
        /** Hot zone of a tap around the touched point, in screen pixels. */
        const val HOT_OFFSET = 24
    }

    var w = 0
    var h = 0
    /**
     * Index into colorPanel; null means no number is selected.
     */
    var mSelectedNum: Int? = null
    var mLineMode: LineMode = LineMode.LINE_NORMAL
    var colorMode: ColorMode = ColorMode.NORMAL
    /**
     * When true, searchHotRegion also offers filled regions as hits, so a finished fill can still
     * be tapped.
     */
    var mRevocable = true
    var numScale = 1f
    var mRegionAnimList: ArrayList<RegionInfo> = ArrayList()
    private var mLastTipsRegionInfo: RegionInfo? = null

    /**
     * Set once by release and read by the guards; those compare with == true, so null counts as
     * not recycled.
     */
    @Volatile
    var isRecycled: Boolean? = false
    var filledRegions: ArrayList<RegionInfo> = ArrayList()
    var notFilledRegions: ArrayList<RegionInfo> = ArrayList()
    var selectRegions: ArrayList<RegionInfo> = ArrayList()
    var showRegions: ArrayList<RegionInfo> = ArrayList()

    open var allRegions: ArrayList<RegionInfo> = ArrayList()
    /**
     * Ids (b) of regions whose fill has started; when null, the progress getters count 0.
     */
    var coloredRegions: ArrayList<Int>? = null
    open var colorPanel: ArrayList<ColorOfPanel>? = null

    open var coloredBitmap: Bitmap? = null
    var backgroundColor: Int = Color.WHITE

    var shadowConfig: BitmapPattern? = null

    /**
     * Ids of regions whose fill has finished; its size drives progressAndFillingEnd.
     */
    var fillingEndMap: HashMap<Int, Boolean>? = null


    /**
     * Needs allRegions and coloredRegions to be set first. It appends to the lists without
     * clearing them.
     */
    open suspend fun preFill() {
        if (isRecycled == true) return
        allRegions.forEach { regionInfo ->
            if (coloredRegions?.contains(regionInfo.b) == true) {
                regionInfo.filled = true
                fillingEndMap?.put(regionInfo.b, true)
                filledRegions.add(regionInfo)
            } else {
                notFilledRegions.add(regionInfo)
            }
        }
    }


    /**
     * Counts the panel entry's regions that are neither filled nor filling. With three regions,
     * two filled and one filling, the count is 0, so the result is true. An index at or past the
     * panel size falls through and returns true when a panel exists.
     */
    private fun fillNumComplete(selectedIndex: Int): Boolean {
        var blockCount = 0
        val colorOfPanel = colorPanel
        colorOfPanel?.let {
            if (selectedIndex < it.size) {
                val regionMaps = it[selectedIndex].regions
                val keys = regionMaps.keys
                for (key in keys) {
                    regionMaps[key]?.run {
                        if (filled != true && filling != true) {
                            blockCount++
                        }
                    }
                }
                if (blockCount == 0) {
                    return true
                }
                return false
            }
        }
        // Without a color panel nothing counts as complete
        return colorOfPanel != null
    }

    /**
     * Compares only counts, so it holds only if coloredRegions has no repeated ids.
     */
    fun fillComplete(): Boolean {
        return coloredRegions?.size == allRegions.size
    }

    /**
     * Only sets the flags. Moving the region between lists is left to fillRegionEnd.
     */
    open suspend fun fillRegion(regionInfo: RegionInfo?, inIO: Boolean = true) {
        if (isRecycled == true) return
        regionInfo?.run {
            filled = true
            fillingEndMap?.put(regionInfo.b, true)
            filling = false
        }
    }

    /**
     * Returns false for the region last passed to tipsRegion, so the same tip is not repeated
     * until resetLastTipRegion.
     */
    fun checkTipEnable(regionInfo: RegionInfo?): Boolean {
        return regionInfo != null && regionInfo != mLastTipsRegionInfo
    }

    /**
     * Ends a fill after preFillRegion and fillRegion, and frees the region's animation.
     */
    fun fillRegionEnd(regionInfo: RegionInfo) {
        filledRegions.add(regionInfo)
        notFilledRegions.remove(regionInfo)
        selectRegions.remove(regionInfo)
        regionInfo.recycleAnima()
    }

    /**
     * Records the id before the fill is drawn, so progress counts it at once. A region of another
     * number is appended to selectRegions; one of the selected number is not appended.
     */
    fun preFillRegion(regionInfo: RegionInfo) {
        if (isRecycled == true) return
        regionInfo.run {
            filling = true
            coloredRegions?.add(b)
            if (n == mSelectedNum) {
            } else {
                selectRegions.add(regionInfo)
            }
        }
    }

    /**
     * For example, 30 colored ids over 120 regions gives 0.25.
     */
    val fillProgress: Float
        get() = (coloredRegions?.size ?: 0) / (allRegions.size * 1f)


    /**
     * Returns the first region in selectRegions order that is not done; null flags count as not
     * done.
     */
    val nextNotFillRegion: RegionInfo?
        get() {
            selectRegions.forEach { regionInfo ->
                if (regionInfo.filled != true && regionInfo.filling != true) {
                    return regionInfo
                }
            }
            return null
        }

    // Orders regions by their center's s value; a region without a center counts as 0
    class RegionCenterComparator : Comparator<RegionInfo> {
        override fun compare(region1: RegionInfo, region2: RegionInfo): Int {
            return compareValues(region1.c?.s ?: 0f, region2.c?.s ?: 0f)
        }
    }

    /**
     * Unlike nextNotFillRegion, this needs both flags to be exactly false. For center s values 2,
     * 5 and 3 it returns the region with 5. The sort is stable, so among equal values the later
     * region wins.
     */
    val selectMaxNotFillBlock: RegionInfo?
        get() {
            val sortedList = selectRegions.filter { regionInfo ->
                regionInfo.filled == false && regionInfo.filling == false
            }
            if (sortedList.isEmpty()) {
                return null
            }
            return sortedList.sortedWith(RegionCenterComparator()).last()
        }

    /**
     * Also clears mSelectedNum, but regions keep their selected flags.
     */
    open suspend fun resetFillState() {
        if (isRecycled == true) return
        mSelectedNum = null
        coloredRegions?.clear()
        filledRegions.clear()
        fillingEndMap?.clear()
        selectRegions.clear()
        notFilledRegions.clear()
        notFilledRegions.addAll(allRegions)
        allRegions.forEach {
            it.filled = false
            it.filling = false
        }
    }

    /**
     * Runs on the main thread because it stops animation tasks. It leaves coloredRegions and the
     * region lists as they are.
     */
    open suspend fun resetReplayFill() {
        if (isRecycled == true) return
        withContext(Dispatchers.Main) {
            allRegions.forEach {
                it.filled = false
                it.filling = false
                it.regionAnimTask?.running = false
            }
            mRegionAnimList.clear()
        }

    }

    val selectPanel: ColorOfPanel?
        get() {
            if (mSelectedNum != null && colorPanel != null) {
                return colorPanel!![mSelectedNum!!]
            }
            return null
        }
    val totalBlockCount: Int
        get() {
            return allRegions.size
        }
    /**
     * Counts started fills, while progressAndFillingEnd counts finished ones. With 120 regions, 30
     * started and 28 finished, they give 0.25 and about 0.233.
     */
    val progress: Float
        get() = (coloredRegions?.size ?: 0) * 1f / allRegions.size
    val progressAndFillingEnd: Float
        get() = (fillingEndMap?.size ?: 0) * 1f / allRegions.size

    /**
     * Gathers the open regions of panel entry num and flags them selected. A number past the panel
     * size is still stored, with an empty selection.
     */
    open suspend fun selectNum(num: Int?) {

        val ll = ArrayList<RegionInfo>()
        num?.let {
            if (it < (colorPanel?.size ?: 0)) {
                val regionInfos = colorPanel!![it].regions
                for (id in regionInfos.keys) {
                    val regionInfo = regionInfos[id]
                    regionInfo?.let { r ->
                        if (r.filled != true && r.filling != true) {
                            r.selected = true
                            ll.add(r)
                        }
                    }
                }
            }
            mSelectedNum = num
        } ?: run {
            mSelectedNum = null
        }
        if (num == null) {
            selectRegions.clear()
        } else {
            // Old regions are unflagged through a copy before selectRegions is refilled. A null
            // num clears the list without unflagging.
            val tempList = ArrayList<RegionInfo>()
            tempList.addAll(selectRegions)
            tempList.forEach {
                it.selected = false
            }
            selectRegions.clear()
            selectRegions.addAll(ll)
        }
    }

    /**
     * The region hit at source point (x, y), with the point where it was found: an open region of
     * the selected number or, when revocable, a filled one, within a hot zone that narrows as the
     * canvas zooms in.
     */
    suspend fun searchHotRegion(x: Int, y: Int, defaultScale: Float, scale: Float): Pair<RegionInfo, Point>? =
        RegionPainter().findRegion(x, y, HOT_OFFSET, defaultScale, scale, this, ArrayList<RegionInfo>(selectRegions).apply {
            // The list is a copy, so adding filled regions leaves selectRegions unchanged.
            if (mRevocable) addAll(filledRegions)
        })

    fun resetLastTipRegion() {
        mLastTipsRegionInfo = null
    }

    /**
     * Stops the animators before clearing the lists. filledRegions and coloredRegions are kept.
     */
    open fun release() {
        if (isRecycled == true) return
        stopRippleAnimation()
        isRecycled = true
        shadowConfig?.bitmap?.recycle()
        shadowConfig = null
        allRegions.clear()
        selectRegions.clear()
        notFilledRegions.clear()
        showRegions.clear()
        Logger2.log("paint_operator", "release ColorData")

    }

    /**
     * Undoes both preFillRegion and fillRegion. A region of the selected number goes back into
     * selectRegions.
     */
    open suspend fun revokeFillRegion(regionInfo: RegionInfo?, inIO: Boolean = true) {
        if (isRecycled == true) return
        regionInfo?.run {
            filled = false
            filling = false
            fillingEndMap?.remove(b)
            filledRegions.remove(regionInfo)
            notFilledRegions.add(regionInfo)
            coloredRegions?.remove(b)
            if (n == mSelectedNum) {
                selectRegions.add(regionInfo)
            }
        }
    }


    /**
     * Cancels only animators that are running; mRegionAnimList keeps its entries.
     */
    fun stopRippleAnimation() {
        val animTaskList = mRegionAnimList.mapNotNull { it.regionAnimTask }
        for (regionAnimTask in animTaskList) {
            regionAnimTask.animator?.run {
                if (isRunning) {
                    cancel()
                }
            }
        }
    }

    fun tipsRegion(regionInfo: RegionInfo?) {
        mLastTipsRegionInfo = regionInfo
    }

    /**
     * Keeps the set of regions that were flagged, so turning the state off resets those same
     * regions even if selectRegions has changed. A region filled in the meantime keeps
     * blockAnimating true.
     */
    var blockAnimationRegions: ArrayList<RegionInfo>? = null
    fun setBlockAnimatingState(blockAnimating: Boolean) {
        if (blockAnimating) {
            if (blockAnimationRegions == null) {
                blockAnimationRegions = ArrayList()
            } else {
                blockAnimationRegions?.clear()
            }
            selectRegions.forEach { region ->
                if (region.filled == false && region.filling == false) {
                    region.blockAnimating = true
                    blockAnimationRegions?.add(region)
                }
            }
        } else {
            blockAnimationRegions?.forEach { region ->
                if (region.filled == false && region.filling == false) {
                    region.blockAnimating = false
                }
            }
        }
    }

}
