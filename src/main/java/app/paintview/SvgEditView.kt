/*
 * Renders and manages multi-resolution bitmap tiles for an SVG drawing on an editable canvas,
 * keyed by tile scale in the data's tilesMap. On each transform change, updateTiles picks the tile
 * scale that covers the displayed width, marks visible tiles and starts background decodes. While
 * zooming it can also preload the next scale up or down, and then it hands bitmaps outside the
 * view or at other scales to recycling. onDraw paints the default-scale tiles as a fallback
 * whenever visible tiles at the chosen scale are not decoded yet, then paints the chosen scale on
 * top. Tiles carry shared flags (visible, ready, loading) and a shared vRect that drawing,
 * visibility checks and recycling all read and write, so the order of steps in updateTiles
 * matters.
 */
package app.paintview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import logging.Logger2
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.pdf.entity.PdfTile
import com.cyvinex.paintcolor.svg.entity.SvgData
import com.cyvinex.paintcolor.view.EditCanvasView
import com.cyvinex.paintcolor.view.PaintCanvasView
import com.cyvinex.paintcolor.view.PaintView
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class SvgEditView(context: Context, sWidth: Float, sHeight: Float) : EditCanvasView(context, sWidth, sHeight) {

    /**
     * Plain Paint with default flags, used for every tile drawBitmap call.
     */
    private val linePaint by lazy { createLinePaint() }
    private val debugPaint by lazy { createDebugPaint() }

    /**
     * Scratch matrix holding a copy of mMatrix, or a predicted future matrix, so preloadTiles can
     * test visibility without altering mMatrix.
     */
    private val tileMatrix = Matrix()
    /**
     * Reused for each drawn tile to map bitmap pixels onto the tile's view rectangle, so no matrix
     * is allocated per frame.
     */
    private var drawMatrix: Matrix = Matrix()

    /**
     * Tile scale needed at maximum zoom, computed on first read. That read casts mColorData to
     * SvgData, so it must already be SvgData by then. adjustPreloadScale uses it to stop
     * preloading past the largest useful scale.
     */
    private val maxSampleSize: Float by lazy { computePreloadScaleOf(this, maxScale(), mColorData as SvgData) }
    /**
     * Time of the last accepted check in adjustPreloadScale, which does its work at most once per
     * 5 ms.
     */
    private var lastCheckTime: Long = 0
    /**
     * Holds the view scale times 1000, rounded, from the previous accepted check; the sign of the
     * change tells zoom in from zoom out.
     */
    private var lastSampleSize: Int = 0

    /**
     * Static wrappers that let code outside the class call the private tile methods by passing the
     * view explicitly.
     */
    companion object {
        fun computePreloadScaleOf(editView: SvgEditView, scale: Float, colorData: SvgData): Float {
            return editView.findPreloadScale(scale, colorData)
        }

        fun decodeBlockRegionsOf(editView: SvgEditView, colorData: SvgData, tileScale: Float, blockAnimationRegions: Set<RegionInfo>) {
            editView.decodeBlockRegions(colorData, tileScale,blockAnimationRegions)
        }

        fun isTileVisibleOf(editView: SvgEditView, tile: PdfTile, matrix: Matrix): Boolean {
            return editView.isTileVisible(tile, matrix)
        }

        fun decodeTileOf(editView: SvgEditView, tile: PdfTile, colorData: SvgData, regionInfo: RegionInfo, defaultScale: Boolean) {
            editView.decodeTileRegion(tile, colorData,regionInfo, defaultScale)
        }
    }

    override fun onDraw(canvas: Canvas, matrix: Matrix, colorData: ColorData?) {
        super.onDraw(canvas, matrix, colorData)
        if (colorData is SvgData) {
            val currentScale = mCurrentScale
            // Tile scale whose width covers the current display width; see findPreloadScale.
            val minScaleNum = findPreloadScale(currentScale, colorData)
            // 已加载的高清scale没有， 绘制默认的大图tile
            if (isTileMissing(minScaleNum, colorData) || mAnimating) {
                // Default-scale tiles act as a low-resolution underlay while the chosen scale
                // still has holes or an animation is running.
                colorData.run {
                    tilesMap?.get(colorData.mDefaultScale)?.forEach {
                        drawTile(it, true, canvas)
                    }
                }
            }
            // 绘制当前scale的tile
            colorData.run {
                // Drawn after the underlay so decoded sharp tiles cover it; tiles still loading
                // are skipped in drawTile and leave the underlay showing.
                tilesMap?.get(minScaleNum)?.forEach {
                    drawTile(it, false, canvas)
                }
            }
        }
    }

    /**
     * Draws one tile stretched to its on-screen rectangle. defaultTile lets a tile that is being
     * re-decoded still draw its current bitmap, so the underlay does not flicker.
     */
    private fun drawTile(tile: PdfTile, defaultTile: Boolean, canvas: Canvas?) {
        if (tile.bitmap == null || tile.bitmap!!.isRecycled) return
        // 不允许绘制默认tile, 当前tile正在加载中，则绘制默认的tile
        if (tile.loading && !defaultTile) return

        val vRect = tile.vRect ?: return
        // Overwrites the tile's vRect with its source rect mapped through the current view matrix;
        // isTileVisible also writes vRect, using whatever matrix it was given.
        mMatrix.mapRect(vRect, tile.sRect)
        // 不在视野之内的tile, 不进行绘制
        if (!RectF.intersects(vRect, mVisibleRectF)) return

        tile.bitmap?.let {
            // 将bitmap的四个角映射到tile的视图区域
            drawMatrix.reset()
            // Same corner order in both arrays, so setPolyToPoly with 4 points yields a scale plus
            // translate; e.g. a 256x256 bitmap onto a 512x512 rect gives a scale of 2.
            setQuad(srcPoints, 0f, 0f, it.width.toFloat(), 0f, it.width.toFloat(), it.height.toFloat(), 0f, it.height.toFloat())
            setQuad(dstPoints, vRect.left, vRect.top, vRect.right, vRect.top, vRect.right, vRect.bottom, vRect.left, vRect.bottom)
            drawMatrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4)
            canvas?.drawBitmap(it, drawMatrix, linePaint)
        }
    }

    // 可视区域内有tile未加载完成时返回true, 需要绘制默认tile
    private fun isTileMissing(scale: Float, colorData: SvgData): Boolean {
        // With no tile map or no tiles at this scale it reports missing, so the caller falls back
        // to default tiles.
        val scaleTiles = (colorData.tilesMap?: return true)[scale] ?: return true
        scaleTiles.forEach {
            // 只有可视区域内的tile,才检查
            if (it.visible && !(!it.loading && (it.bitmap != null && !it.bitmap!!.isRecycled))) {
                // One visible tile that is loading or lacks a live bitmap is enough to need the
                // underlay.
                return true
            }
        }
        return false
    }

    // 查找能覆盖当前显示宽度的最小tile scale, 默认为8
    private fun findPreloadScale(scale: Float, colorData: SvgData): Float {
        // Display width of the source at this view scale. An entry of mScaleOfSize qualifies when
        // its tile width times 1.5 is at least this width, and the smallest qualifying scale wins.
        // Example: sWidth 1000 and scale 2 give 2000; with sizes {1:1000, 2:2000, 4:4000}, 1 fails
        // (1500), 2 and 4 pass, so 2 is returned. If nothing qualifies the result stays 8.
        val w = sWidth
        val realTileScale = w * scale
        var findScale = 8f
        colorData.run {
            mScaleOfSize?.forEach { (tilesScale, tilesWidth) ->
                if (realTileScale <= tilesWidth * 1.5f) {
                    findScale = min(findScale, tilesScale)
                }
            }
        }

        return findScale
    }

    /**
     * Decides whether to preload the next tile scale while zooming, returning the preloaded scale
     * or the input scale. Only changes of more than 5 in the rounded scale times 1000 (0.005 in
     * view scale) count; smaller ones just update lastSampleSize.
     */
    private fun adjustPreloadScale(scale: Float, colorData: SvgData, transformType: String): Float {
        Logger2.debug("calculatePreloadTile_scale", "scale: $scale")
        // 间隔5ms计算
        if (System.currentTimeMillis() - lastCheckTime > 5) {
            lastCheckTime = System.currentTimeMillis()
            var mode = 0 // 1: 放大 -1:缩小 0:不变
            // e.g. an mCurrentScale of 2.3456 becomes 2346.
            val resultScale = (mCurrentScale*1000).roundToInt()
            Logger2.debug("calculatePreloadTile", "mLastScale: $lastSampleSize  resultScale: $resultScale")
            if (abs(resultScale-lastSampleSize) <= 5) {
                lastSampleSize = resultScale
                return scale
            }
            if (lastSampleSize < resultScale) {
                // Zooming in: if twice the current tile scale already exceeds the scale needed at
                // maximum zoom, there is nothing larger to preload.
                if (maxSampleSize < 2*scale) {
                    lastSampleSize = resultScale
                    return scale
                }
                mode = 1
            } else {
                // Zooming out: the default scale is the floor, so nothing below it is loaded.
                if (colorData.mDefaultScale >= scale) {
                    lastSampleSize = resultScale
                    return scale
                }
                mode = -1
            }
            lastSampleSize = resultScale
            val w = sWidth
            val realTileScale = w * mCurrentScale
            // Compares the display width with the tile width of the current scale when zooming in,
            // or of the half scale when zooming out.
            val preloadScale3 = colorData.mScaleOfSize?.get(if (mode > 0 )scale else (scale/2))
            preloadScale3?.let { scaleSize ->
                val ratio = realTileScale / scaleSize
                Logger2.debug("calculatePreloadTile_scale mode: $mode", "ratio: $ratio")

                // Thresholds sit just before findPreloadScale's own 1.5 switch point, so the next
                // scale is decoding before it is needed. Zoom in: sWidth 1000, scale 2 with width
                // 2000 and mCurrentScale 2.9 give ratio 1.45 > 1.4, so 4 is preloaded while
                // findPreloadScale keeps 2 until the width passes 3000. Zoom out: scale 4,
                // half-scale width 2000 and display width 3300 give 1.65 < 1.7, so 2 is preloaded.
                var preloadScale = scale
                if (mode > 0 ) {
                    // 超过2倍的临界值
                    preloadScale = if (ratio > 1.4f) 2*scale else scale
                } else {
                    // 超过2倍的临界值
                    preloadScale = if (ratio < 1.7f) scale/2 else scale
                }

                if (preloadScale != scale) {
                    preloadScale = preloadScale.coerceAtLeast(colorData.mDefaultScale)
                    Logger2.debug(
                        "calculatePreloadTile",
                        "mode: $mode ratio: $ratio  preloadScale: $preloadScale scale: $scale  mCurrentScale: $resultScale"
                    )
                    // Copied so preloadTiles tests visibility against the current view without
                    // touching mMatrix.
                    tileMatrix.set(mMatrix)
                    preloadTiles(colorData, preloadScale, tileMatrix)
                    return preloadScale
                }
            }
        }
        return scale
    }

    /**
     * Marks visible tiles of the target scale as ready, which keeps recycleOffscreenTiles from
     * freeing them, and starts their decode. Tiles whose own scale differs from the map key are
     * skipped.
     */
    private fun preloadTiles(colorData: SvgData, preloadScale: Float, matrix: Matrix) {
        val targetScaleTiles = (colorData.tilesMap?: return)[preloadScale] ?: return
        targetScaleTiles.forEach { tile ->
            if (tile.scale != preloadScale) return@forEach
            // 视区可见的 tile
            if (isTileVisible(tile, matrix)) {
                Logger2.debug("calculatePreloadTile", "preload scale: ${tile.scale} id: ${tile.tileId}")
                tile.ready = true
                requestTileDecode(tile, colorData)
            }
        }
    }

    private fun requestTileDecode(tile: PdfTile, colorData: SvgData) {
        // loading is set before the coroutine starts, so repeated calls during a decode start only
        // one job; tiles with a live bitmap are left alone.
        if (tile.loading) return
        if (tile.bitmap == null || tile.bitmap!!.isRecycled) {
            tile.loading = true
            GlobalScope.launch(Dispatchers.IO) {
                decodeTileInBackground(colorData,this@SvgEditView, tile)
            }
        }
    }

    /**
     * Passes every tile scale and the current target scale to updateTilesAsync on a GlobalScope
     * coroutine with the default dispatcher, so this returns without waiting.
     */
    override fun onEditReady() {
        val colorData = mColorData
        if (colorData is SvgData) {
            val currentScale = mCurrentScale
            var minScaleNum = findPreloadScale(currentScale, colorData)
            val blurTilesMap = colorData.tilesMap
            blurTilesMap?.let {
                val scaleList = blurTilesMap.keys.toList()
                GlobalScope.launch {
                    updateTilesAsync(scaleList, minScaleNum, colorData, blurTilesMap, this@SvgEditView)
                }
            }
        }
    }

    /**
     * Switches block-animation state on the main thread and re-decodes tiles for the affected
     * regions on IO. Stopping with no recorded regions does nothing.
     */
    fun updateBlockAnimatingTiles(lifecycleOwner: LifecycleOwner, animating: Boolean) {
        val colorData = mColorData ?: return
        val blockAnimationRegions= colorData.blockAnimationRegions
        if (!animating && (blockAnimationRegions == null || blockAnimationRegions.isEmpty())) {
            return
        }
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            mColorData?.setBlockAnimatingState(animating)
            // Snapshot taken before the clear below, so stopping still re-renders the regions that
            // were animating.
            val animatingRegions= colorData.blockAnimationRegions?.toSet()
            // 清理不需要再进行动画的 region
            if (!animating) {
                colorData.blockAnimationRegions?.clear()
            }
            // 即需要进行动画 又没有需要重绘的block, 不进行tile更新
            if (animatingRegions == null || animatingRegions.isEmpty()) {
                return@launch
            }
            withContext(Dispatchers.IO) {
                blockAnimatingTiles(colorData, this@SvgEditView, animatingRegions)
            }

        }
    }

    // 填充点击的 region 高清区域
    suspend fun updateFillBitmap(regionInfo: RegionInfo) {
        // Waits for prepareFillTiles on IO. Only when the target scale is above the default does
        // it add locks to the default tiles and start fillTilesAsync, which is not awaited, so
        // this returns before the high-resolution fill finishes.
        val colorData = mColorData
        if (colorData is SvgData) {
            var targetScale = findPreloadScale(mCurrentScale, colorData)
            val blurTilesMap = colorData.tilesMap ?: return
            withContext(Dispatchers.IO) {
                prepareFillTiles(blurTilesMap, targetScale, this@SvgEditView, colorData, regionInfo)
            }
            if (targetScale == colorData.mDefaultScale) return // 跳过默认scale的加载处理
            // Each default-scale tile gets a lock once and keeps it afterwards.
            initTileLocks(colorData, blurTilesMap)
            GlobalScope.launch(Dispatchers.IO) {
                fillTilesAsync(blurTilesMap, colorData, this@SvgEditView, regionInfo)
            }
        }
    }

    /**
     * Before the view moves to the target, predicts the matrix it will end on and preloads the
     * tiles visible under it at the target tile scale.
     */
    override fun onTargetCentered(regionInfo: RegionInfo, targetCenter: PaintView.TargetCenter) {
        val colorData = mColorData
        if (colorData is SvgData) {
            if (colorData.decoder != null) {
                var minScaleNum = findPreloadScale(targetCenter.scale, colorData)
                tileMatrix.set(mMatrix)
                // Relative zoom from now to the target; e.g. current scale 1.5 and target 3 give s
                // = 2.
                val s = targetCenter.scale / mCurrentScale
                val point = floatArrayOf(targetCenter.x ,targetCenter.y)
                // Maps the target point from source to current view coordinates, so the zoom is
                // applied around where it appears on screen, before the final shift by centerX and
                // centerY.
                mMatrix.mapPoints(point)
                tileMatrix.postScale(s, s, point[0], point[1])
                tileMatrix.postTranslate(targetCenter.centerX, targetCenter.centerY)
                preloadTiles(colorData, minScaleNum, tileMatrix)
            }
        }
        super.onTargetCentered(regionInfo, targetCenter)
    }

    override fun onTransformChanged(transformType: String) {
        super.onTransformChanged(transformType)
        updateTiles(mColorData, transformType)
    }

    private fun updateTiles(colorData: ColorData?, transformType: String) {
        // Skipped while animating; onDraw then relies on the default-scale underlay.
        if (!mAnimating && colorData is SvgData) {
            // decoder已加载
            if (colorData.decoder != null) {
                val currentScale = mCurrentScale
                var minScaleNum = findPreloadScale(currentScale, colorData)
                colorData.run {
                    tilesMap?.get(minScaleNum)?.forEach iterator@ { tile ->
                        val visible = isTileVisible(tile, mMatrix)
                        if (!visible) {
                            tile.visible = false
                            return@iterator
                        }
                        // 可见的tile, 加入下一次的绘制队列
                        tile.visible = true
                        requestTileDecode(tile, colorData)
                    }
                }
                // Ready flags are cleared before preloading sets them again, so only tiles picked
                // in this pass are protected from the recycle step below.
                clearTileFlags(colorData)
                if (PaintCanvasView.settings.isPreloadEnabled) {
                    if (transformType == "scale_type" || transformType == "translate_and_scale") {
                        // Only zoom transforms can change which tile scale is needed.
                        adjustPreloadScale(minScaleNum, colorData, transformType)
                    }
                }

                // 回收其它精度的tile, 以及当前精度可见区域外的bitmap
                recycleOffscreenTiles(minScaleNum, colorData)
            }
        }
    }

    /**
     * Frees bitmaps not needed now. Default-scale tiles are kept as the fallback; at the current
     * scale only invisible tiles not marked ready are freed; at other scales each tile not marked
     * ready is freed and marked invisible.
     */
    private fun recycleOffscreenTiles(minScaleNum: Float, colorData: SvgData) {
        val recycleTileList =  ArrayList<Bitmap>()
        colorData.run {
            tilesMap?.forEach iterator@ { (scale, scaleTiles) ->
                if (scale == colorData.mDefaultScale) return@iterator
                scaleTiles.forEach t@{ tile ->
                    if (scale == minScaleNum) {
                        // 不可见的 && 没准备加载, 才回收
                        if (!tile.visible && !tile.ready) {
                            val recycleBitmap = recycleTileBitmap(colorData, tile)
                            recycleBitmap?.let {
                                recycleTileList.add(it)
                            }
                        }
                        return@t
                    }
                    // 没需要加载的回收
                    if (!tile.ready) {
                        tile.visible = false
                        val recycleBitmap = recycleTileBitmap(colorData, tile)
                        recycleBitmap?.let {
                            recycleTileList.add(it)
                        }
                    }
                }
            }
        }
        // Collected pooled bitmaps go to recycleBitmaps on IO rather than in the transform
        // callback.
        if (recycleTileList.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                recycleBitmaps(recycleTileList, colorData)
            }
        }
    }

    /**
     * With a bitmap pool, detaches the bitmap and returns it for the caller to pass on; without
     * one, recycles it at once and returns null. Either way the tile ends with no bitmap, so a
     * later updateTiles pass requests it again.
     */
    private fun recycleTileBitmap(colorData: SvgData, tile: PdfTile): Bitmap? {
        var recycleBitmap: Bitmap? = null
        if (tile.bitmap != null && !tile.bitmap!!.isRecycled) {
            // 不复用的bitmap 直接回收,不使用再绘制
            if (colorData.bitmapPool != null) {
                // 下一次会重新请求
                recycleBitmap = tile.bitmap!!
                tile.bitmap = null
            } else {
                Logger2.info("decodeRegion_tile", "direct recycle")
                tile.bitmap?.recycle()
                tile.bitmap = null
            }
        }
        return recycleBitmap
    }

    /**
     * Decodes on the calling thread. A tile qualifies if it is visible or its regions overlap the
     * animated set; a hidden tile with no regions is skipped.
     */
    private fun decodeBlockRegions(colorData: SvgData, tileScale: Float, blockAnimationRegions: Set<RegionInfo>) {
        val decoder = colorData.decoder ?: return
        (colorData.tilesMap ?: return)[tileScale]?.forEach { tile ->
            // 可见的 或 包含需要block动画的region的, 需要进行绘制
            if (tile.visible || (tile.regions ?: return@forEach).intersect(blockAnimationRegions).isNotEmpty()) {
                // While loading is true, drawTile skips a non-default tile and isTileMissing
                // reports it, so the underlay shows until the new bitmap is set.
                tile.loading = true
                tile.bitmap = decoder.decodeBitmap(tile)
                tile.loading = false
            }
        }
    }

    /**
     * Locks are added only to default-scale tiles.
     */
    private fun initTileLocks(colorData: SvgData, tilesMap: LinkedHashMap<Float, List<PdfTile>>) {
        tilesMap[colorData.mDefaultScale]?.forEach { tile ->
            if (tile.lock == null) {
                tile.lock = ReentrantLock()
            }
        }
    }

    /**
     * Resets ready on every tile of every scale.
     */
    private fun clearTileFlags(colorData: SvgData) {
        // 清除 ready 标识
        colorData.tilesMap?.forEach {
            it.value.forEach { tile ->
                tile.ready = false
            }
        }
    }

    /**
     * Fills an 8-value array as top-left, top-right, bottom-right, bottom-left, since
     * setPolyToPoly pairs corners by position.
     */
    private fun setQuad(array: FloatArray, x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        // left top point
        array[0] = x0
        array[1] = y0
        // right top point
        array[2] = x1
        array[3] = y1
        // right bottom point
        array[4] = x2
        array[5] = y2
        // left bottom point
        array[6] = x3
        array[7] = y3
    }
    /**
     * Shared corner buffers for drawTile, rewritten for every tile.
     */
    private val srcPoints: FloatArray = FloatArray(8)
    private val dstPoints: FloatArray = FloatArray(8)

    /**
     * Writes the mapped rectangle into tile.vRect as a side effect, so the last matrix used
     * decides vRect until drawTile remaps it. A tile missing either rect counts as invisible.
     */
    private fun isTileVisible(tile: PdfTile, matrix: Matrix): Boolean {
        var vRect = tile.vRect
        return if(vRect != null && tile.sRect != null) {
            matrix.mapRect(vRect, tile.sRect)
            RectF.intersects(vRect, mVisibleRectF)
        } else false
    }

    /**
     * Decodes only the target region into the tile, and only when no full decode is running and
     * the decoder is not released; otherwise it does nothing.
     */
    private fun decodeTileRegion(
        tile: PdfTile,
        colorData: SvgData,
        targetRegion: RegionInfo,
        defaultScaleTile: Boolean
    ) {
        if (!tile.loading) {
            colorData.decoder?.let { decoder ->
                if (!decoder.isReleased) {
                    decoder.decodeRegion(tile, targetRegion, defaultScaleTile)
                }
            }
        }
    }

    private fun createLinePaint(): Paint {
        return Paint()
    }

    /**
     * Green 2 px outline with bitmap filtering on.
     */
    private fun createDebugPaint(): Paint {
        val paint = Paint()
        with(paint) {
            isFilterBitmap = true
            color = Color.GREEN
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }
        return paint
    }
}
