/*
 * Coordinates one coloring session's interaction. Taps and long presses become region searches on
 * the ColorData, and the hit region is filled or revoked, with an optional fill animation. It also
 * drives hint and block animations on the panel views and renders or saves thumbnails. Its
 * ColorPainter, ViewsCreator, Painter and thumb-updater methods forward to the constructor's
 * collaborators, which create2 builds from the paint mode when no delegate group supplies them.
 * Views are reached only through the tag-keyed provider. Async work sets busy, and releaseData
 * waits until that work calls flushPendingRelease.
 */
package paint.operator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import paint.color3.Painter
import paint.color3.RegionFillAnimator
import com.cyvinex.color.crypt.DataLib
import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.HintAnimationStyle
import com.cyvinex.paintcolor.config.HintSelectType
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.pdf.entity.PdfRegionInfo
import com.cyvinex.paintcolor.view.BaseDrawView
import com.cyvinex.paintcolor.view.EditCanvasView
import app.paint3.PaintConfig
import app.paint3.RegionPainter
import app.paint3.Painter as ThumbUpdater
import app.image2.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paint.color2.ColorPainter
import logging.isEnabled
import logging.logger2
import logging.warn
import app.paint.model.ColorConfig
import app.paintview.SvgEditView
import views.ViewsCreator
import java.io.File

/**
 * 处理触摸事件与交互控制
 */
class PaintOperator(
    private val lifecycleOwner: LifecycleOwner,
    val paintMode: PaintMode,
    val config: ColorConfig,
    private val loader: ColorPainter,
    private val viewsCreator: ViewsCreator,
    private val regionCalculator: RegionPainter,
    private val regionFillAnimation: RegionFillAnimator,
    private val hintChangeAnimation: Painter,
    private val thumbUpdater: ThumbUpdater
) : ColorPainter, ViewsCreator, Painter, ThumbUpdater {

    /**
     * Receives fill, progress, selection and touch callbacks; releaseData sets it to null.
     */
    var listener: PaintListener? = null

    /**
     * Most methods do nothing or return a default when this is null; releaseData(true) releases it
     * and sets it to null.
     */
    var colorData: ColorData? = null
    /**
     * While null, every getPanelView returns null, so view refreshes and animations are skipped.
     */
    private var panelViewProvider: ((ViewTag) -> BaseDrawView?)? = null

    /**
     * True while a search, render or selection runs; during that time releaseData only records the
     * request.
     */
    private var busy = false
    /**
     * Set by playHintAnimation and startBlockAnimation, cleared by resetBlockAnimation;
     * startBlockAnimation skips re-preparing while it is true unless restart is requested.
     */
    private var visible = false
    /**
     * The deferred release request and its flag, replayed by flushPendingRelease.
     */
    private var pendingRelease = false
    private var releaseData = true
    private val matrix = Matrix()
    private val pointBuffer = floatArrayOf(0f, 0f)
    /**
     * The same two Point objects are overwritten on every fill and passed to the listener.
     * fillPoint holds the region center; searchPoint holds the touch position.
     */
    private val fillPoint: Point by lazy { Point() }
    private val searchPoint: Point by lazy { Point() }

    companion object {

        /**
         * Overwritten from the screen size on each create2 and shared by all instances.
         */
        var sharedWidth = 0

        var sharedHeight = 0

        /** Half the screen width: a fill ripple this wide on screen takes the full duration. */
        fun getBaseRadius(): Float = (sharedWidth / 2f).coerceAtLeast(1f)

        /**
         * AUTO is resolved from source.dir by PaintModeDetector. Each collaborator comes from
         * delegateGroup when it is non-null there, otherwise from a default built for the resolved
         * mode.
         */
        fun create2(
            context: Context,
            lifecycleOwner: LifecycleOwner,
            config: ColorConfig,
            source: ParamsData,
            delegateGroup: PaintConfig?
        ): PaintOperator {
            val realPaintMode = if (config.mode == PaintMode.AUTO) PaintModeDetector
                .detectPaintMode(source.dir) else config.mode
            sharedWidth = DeviceUtils.getScreenWidth(context)
            sharedHeight = DeviceUtils.getScreenHeight(context)
            logger2("paint_operator", "mode $realPaintMode")
            return PaintOperator(
                lifecycleOwner,
                realPaintMode,
                config,
                loader = delegateGroup?.loader ?: ColorPainter.createPainter(realPaintMode),
                viewsCreator = delegateGroup?.viewsCreator ?: ViewsCreator.create(realPaintMode),
                regionCalculator = delegateGroup?.regionCalculator ?: RegionPainter(),
                regionFillAnimation = delegateGroup?.regionFillAnimation ?: RegionFillAnimator(),
                hintChangeAnimation = delegateGroup?.hintChangeAnimation ?: Painter.create(realPaintMode),
                thumbUpdater = delegateGroup?.thumbUpdater ?: ThumbUpdater.create(realPaintMode)
            )
        }
    }

    /**
     * busy is cleared first, so the replayed releaseData actually releases instead of deferring
     * again. Every exit of a busy operation must call this, or a requested release stays pending.
     */
    private fun flushPendingRelease() {
        busy = false
        if (pendingRelease) {
            releaseData(releaseData)
        }
    }

    private fun getPanelView(tag: ViewTag): BaseDrawView? = panelViewProvider?.invoke(tag)

    private fun invalidateView(tag: ViewTag) {
        getPanelView(tag)?.invalidate()
    }


    /**
     * Only an SvgEditView receives the region's fill bitmap; other edit views are left unchanged.
     */
    private suspend fun updateEditFillBitmap(regionInfo: RegionInfo) {
        val editView = getPanelView(ViewTag.EDIT)
        if (editView is SvgEditView) {
            editView.updateFillBitmap(regionInfo)
        }
    }

    /**
     * Callers pass the region center as clickX/clickY and the original touch as drawX/drawY.
     */
    private suspend fun fillRegionInfo(
        regionInfo: RegionInfo, clickX: Int, clickY: Int, drawX: Int, drawY: Int
    ) {
        // A region already mid-fill is ignored, so a second tap does not start a second animation.
        if (regionInfo.filling == true) return

        fillPoint.x = clickX
        fillPoint.y = clickY
        searchPoint.x = drawX
        searchPoint.y = drawY

        logger2("paint_operator", "fill block: " + regionInfo.b + " x " + clickX + " y " + clickY)
        // preFillRegion runs before either branch, so the region counts as filling before any
        // listener callback.
        colorData?.preFillRegion(regionInfo)

        if (config.blockFillStyle != BlockFillAnimationStyle.NONE) {
            // 播放区域填充动画
            val currentScale: Float = getPanelView(ViewTag.EDIT)?.mCurrentScale ?: 1f

            // The region bitmap is built off the main thread and must exist before the edit view
            // refreshes and the animation starts.
            withContext(Dispatchers.IO) {
                regionCalculator.generateBitmap(regionInfo, colorData!!)
            }

            updateEditFillBitmap(regionInfo)
            // Regions added here are what hasRegionAnimating inspects; this class never removes
            // them.
            colorData?.mRegionAnimList?.add(regionInfo)
            invalidateView(ViewTag.EDIT)
            invalidateView(ViewTag.NUM)

            // startFill returns the animation duration. Its callback does the real fill and
            // fillRegionEnd only after the animation ends.
            val duration = regionFillAnimation.startFill(
                getPanelView(regionFillAnimation.getTagForMode(paintMode)), clickX, clickY, currentScale, regionInfo
            ) {
                // 动画结束后真正填充该区块
                realFillBlock(regionInfo) {
                    colorData?.fillRegionEnd(regionInfo)
                }
            }

            // onRegionFill is posted after the animation starts, with enterTime set to its
            // duration and filledOrFillingCount so the in-progress region is included.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                colorData?.colorPanel?.get(regionInfo.n)?.let { cellContent ->
                    listener?.onRegionFill(
                        regionInfo = regionInfo,
                        filledCount = cellContent.filledOrFillingCount,
                        regionCount = cellContent.regionsCount,
                        enterTime = duration,
                        fillPoint = fillPoint,
                        searchPoint = searchPoint
                    )
                }
            }
        } else {
            // Without animation, the listener is told first with enterTime 0, then the region is
            // filled at once.
            colorData?.colorPanel?.get(regionInfo.n)?.let { cellContent ->
                listener?.onRegionFill(
                    regionInfo = regionInfo,
                    filledCount = cellContent.filledOrFillingCount,
                    regionCount = cellContent.regionsCount,
                    enterTime = 0,
                    fillPoint = fillPoint,
                    searchPoint = searchPoint
                )
            }
            updateEditFillBitmap(regionInfo)
            realFillBlock(regionInfo) {
                colorData?.fillRegionEnd(regionInfo)
            }
            invalidateView(ViewTag.NUM)
        }
    }

    private fun realFillBlock(
        regionInfo: RegionInfo, onDone: (() -> Unit)? = null
    ) {
        logger2("paint_operator", "real fill block n " + regionInfo.n + " b " + regionInfo.b)

        // Fill and callbacks run on the main thread, and only if the region's number has a panel
        // cell. Progress is reported even when there is no cell.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            colorData?.colorPanel?.get(regionInfo.n)?.let { cellContent ->
                colorData?.fillRegion(regionInfo)
                invalidateView(regionFillAnimation.getTagForMode(paintMode))
                // onDone runs before onRegionComplete, so fillRegionEnd has finished before the
                // listener sees the completed count.
                onDone?.invoke()
                listener?.onRegionComplete(
                    regionInfo,
                    cellContent.filledCount,
                    cellContent.regionsCount
                )
            }
            listener?.onProgressChanged(colorData?.progressAndFillingEnd ?: 0f)
        }

    }

    /**
     * Undoes a fill, refreshes the edit, number and hint views, and reports the cell's counts
     * through onRegionProgress.
     */
    private suspend fun revokeFillRegionInfo(
        regionInfo: RegionInfo, clickX: Int, clickY: Int, drawX: Int, drawY: Int
    ) {
        logger2("paint_operator", "revoke block: " + regionInfo.b + " x " + clickX + " y " + clickY)


        colorData?.revokeFillRegion(regionInfo)
        updateEditFillBitmap(regionInfo)
        invalidateView(ViewTag.EDIT)
        invalidateView(ViewTag.NUM)
        invalidateView(ViewTag.HINT)
        colorData?.colorPanel?.get(regionInfo.n)?.let { cellContent ->
            listener?.onRegionProgress(
                regionInfo,
                cellContent.filledCount,
                cellContent.regionsCount
            )
        }
    }

    /**
     * Only an EditCanvasView is reset; any other edit view is left as is.
     */
    private fun clearHintAnimation() {
        when (val view = getPanelView(ViewTag.EDIT)) {
            is EditCanvasView -> {
                view.onEditReady()
            }
        }
    }

    fun checkTipEnable(regionInfo: RegionInfo?): Boolean = colorData?.checkTipEnable(regionInfo) ?: false

    /**
     * Target size: hintSize width and height win when both are positive. Otherwise a scale other
     * than 1 multiplies the data size, e.g. 1000×800 at 0.5 gives 500×400. Any exception becomes
     * null, and the finally block always clears busy and runs any pending release.
     */
    suspend fun createLineThumb(): Bitmap? = try {
        busy = true
        withContext(Dispatchers.IO) {
            val data = colorData ?: run {
                // With logging enabled, a missing colorData throws, and the catch below prints it
                // and returns null. Otherwise null is returned directly.
                if (isEnabled) throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG)
                return@withContext null
            }
            var targetWidth = data.w
            var targetHeight = data.h
            config.hintSize?.let {
                if (it.width > 0 && it.height > 0) {
                    targetWidth = it.width
                    targetHeight = it.height
                } else if (it.scale != 1.0f) {
                    targetWidth = (data.w * it.scale).toInt()
                    targetHeight = (data.h * it.scale).toInt()
                }
            }

            renderBitmap(targetWidth, targetHeight, data)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } finally {
        flushPendingRelease()
    }


    /**
     * Fills unfilled regions until remainCount are left. fillTotal is computed at call time, e.g.
     * 10 unfilled with remainCount 3 fills 7. Zero or a negative value fills nothing, and complete
     * is never called when colorPanel is null.
     */
    fun notifyRemainCount(remainCount: Int, complete: () -> Unit) {
        var filledCount = 0
        val fillTotal: Int = (colorData?.notFilledRegions?.size ?: 0) - remainCount

        colorData?.colorPanel?.let { panel ->
            lifecycleOwner.lifecycleScope.launch {
                // 依次填充未填充的区块，直到只剩 remainCount 个
                val regions = colorData?.notFilledRegions?.toList() ?: emptyList()
                // The loop runs over a copy taken when the coroutine starts. Regions without a
                // panel cell are skipped and not counted toward fillTotal.
                for (regionInfo in regions) {
                    if (filledCount >= fillTotal) break
                    val cell = panel.getOrNull(regionInfo.n) ?: continue
                    // A fill's steps as a tap's (pre-fill, the region drawn, fill, end), told to the listener.
                    colorData?.preFillRegion(regionInfo)
                    updateEditFillBitmap(regionInfo)
                    colorData?.fillRegion(regionInfo)
                    colorData?.fillRegionEnd(regionInfo)
                    listener?.onRegionFill(regionInfo, cell.filledCount, cell.regionsCount, 0, fillPoint, searchPoint)
                    filledCount++
                }
                invalidateView(ViewTag.EDIT)
                invalidateView(ViewTag.NUM)
                listener?.onProgressChanged(colorData?.progressAndFillingEnd ?: 0f)
                complete()
            }
        }
    }

    /**
     * Fills every unfilled region whose number is below numCount, e.g. 2 covers numbers 0 and 1.
     * Unlike notifyRemainCount, it skips preFillRegion, per-region callbacks and the progress
     * report; complete is skipped when colorPanel is null.
     */
    fun notifyNumCount(numCount: Int, complete: () -> Unit) {
        colorData?.colorPanel?.let { panel ->
            lifecycleOwner.lifecycleScope.launch {
                // 填充前 numCount 个颜色编号下的全部区块
                val regions = colorData?.notFilledRegions?.toList() ?: emptyList()
                for (regionInfo in regions) {
                    if (regionInfo.n >= numCount || panel.getOrNull(regionInfo.n) == null) continue
                    colorData?.fillRegion(regionInfo)
                }
                invalidateView(ViewTag.EDIT)
                invalidateView(ViewTag.NUM)
                complete()
            }
        }
    }

    fun getNextNotFillRegion(): RegionInfo? = colorData?.nextNotFillRegion

    fun getFillProgress(): Float {
        return colorData?.fillProgress ?: 0f
    }

    fun getSelectMaxNotFillBlock(): RegionInfo? = colorData?.selectMaxNotFillBlock

    fun hintColorNum(colorIndex: Int?, hintSelectType: HintSelectType) {
        logger2("paint_operator", "hint color num num $colorIndex lastNum ${colorData?.mSelectedNum}")
        // Selecting the current number again does nothing, and null equal to null also returns
        // early.
        if (colorData?.mSelectedNum == colorIndex) return
        val shouldHintAnimation = config.hintAnimation == HintAnimationStyle.ANIMATION_ALPHA
        val view = getPanelView(ViewTag.HINT)

        // The alpha hint animation starts before the selection changes and is reset inside the
        // coroutine after it.
        if (colorIndex != null && shouldHintAnimation && view != null) {
            paint(view)
        }

        busy = true
        lifecycleOwner.lifecycleScope.launch {
            colorData?.selectNum(colorIndex)
            invalidateView(ViewTag.HINT)
            invalidateView(ViewTag.EDIT)
            if (colorIndex != null) {
                if (shouldHintAnimation) {
                    view?.let { reset(it) }
                }
            }
            listener?.onColorSelected(colorIndex)
            // The pending release is replayed before onNumSelected. If it clears the listener, the
            // long-press notification is not delivered.
            flushPendingRelease()
            if (colorIndex != null) {
                if (hintSelectType == HintSelectType.LONG_PRESS) {
                    listener?.onNumSelected(colorIndex)
                }
            }
        }
    }

    /**
     * Returns null when there is no listener, otherwise the listener's answer.
     */
    fun touchDown(x: Float, y: Float): Boolean? {
        return listener?.onTouchDown(x, y)
    }

    fun hasRegionAnimating(): Boolean {
        // Only regions whose animator is running are counted.
        val animCount = colorData?.mRegionAnimList?.count { regionInfo ->
            regionInfo.regionAnimTask?.animator?.isRunning == true
        } ?: 0
        return animCount > 0
    }

    /**
     * clickX/clickY is the screen touch and searchX/searchY the position used for the hit search.
     * The found region's center becomes the fill origin.
     */
    fun onClickArea(
        clickX: Int, clickY: Int, searchX: Int, searchY: Int
    ) {
        logger2("paint_operator", "click area x $searchX y $searchY")

        // With no selected number, the listener gets onReset and busy is never set.
        if (colorData?.mSelectedNum == null) {
            logger2("paint_operator", "click area not select num")
            listener?.onReset()
            return
        }

        // busy is set before launch, so a release requested during the search waits for this
        // coroutine.
        busy = true
        lifecycleOwner.lifecycleScope.launch {
            val data = colorData ?: run {
                flushPendingRelease()
                return@launch
            }
            val scale = getPanelView(ViewTag.EDIT)?.mCurrentScale ?: 1f
            val defaultScale = getPanelView(ViewTag.EDIT)?.mDefaultScale ?: 1f
            // The search runs on the IO dispatcher using both the default and current zoom scale
            // of the edit view.
            val region = withContext(Dispatchers.IO) {
                // 从点击选中屏幕位置获取块信息
                data.searchHotRegion(searchX, searchY, defaultScale, scale)
            }

            if (region == null) {
                logger2("paint_operator", "search hot block fail x $searchX y $searchY")
                listener?.onTouchUp()
                flushPendingRelease()
                return@launch
            }

            val regionInfo = region.first
            val centerPoint = region.second
            logger2("paint_operator", "search hot block success block: " + regionInfo.b + " x " + searchX + " y " + searchY)

            // In revocable mode, a tap on a filled or filling region undoes it; otherwise the
            // region is filled.
            if (data.mRevocable && (regionInfo.filled == true || regionInfo.filling == true)) {
                revokeFillRegionInfo(regionInfo, centerPoint.x, centerPoint.y, clickX, clickY)
            } else {
                fillRegionInfo(regionInfo, centerPoint.x, centerPoint.y, clickX, clickY)
            }
            flushPendingRelease()
        }
    }

    /**
     * Only notifies the listener; touchDown is the variant that returns the listener's result.
     */
    fun onTouchDown(
        searchX: Int, searchY: Int
    ) {
        listener?.onPointClicked(searchX, searchY)
    }

    fun onLongPress(searchX: Int, searchY: Int) {
        logger2("paint_operator", "long press x $searchX y $searchY")

        lifecycleOwner.lifecycleScope.launch {
            // Unlike onClickArea, busy is set inside the coroutine, and the search runs on the
            // Default dispatcher.
            busy = true

            val data = colorData ?: run {
                flushPendingRelease()
                return@launch
            }

            val zoomScale = getPanelView(ViewTag.EDIT)?.mCurrentScale ?: 1f
            val defaultScale = getPanelView(ViewTag.EDIT)?.mDefaultScale ?: 1f

            val region = withContext(Dispatchers.Default) {
                // 从点击选中屏幕位置获取块信息
                data.searchHotRegion(searchX, searchY, defaultScale, zoomScale)
            }

            if (region != null) {
                val regionInfo = region.first
                val centerPoint = region.second
                val messageArgs = arrayOf(
                    regionInfo.n, regionInfo.b, centerPoint.x, centerPoint.y
                )
                warn("onLongPress search ok", *messageArgs)
                // A long-press hit selects the region's number as a LONG_PRESS selection, which
                // also sends onNumSelected.
                hintColorNum(regionInfo.n, HintSelectType.LONG_PRESS)
            } else {
                warn("onLongPress search fail")
            }
            flushPendingRelease()
        }
    }

    /**
     * The request is always recorded, but it takes effect only when not busy. A true flag releases
     * the thumb updater and colorData; either flag drops the view provider and listener.
     */
    fun releaseData(releaseData: Boolean) {
        this.releaseData = releaseData
        this.pendingRelease = true
        if (!busy) {
            pendingRelease = false
            if (releaseData) {
                release()
                colorData?.release()
                colorData = null
            }
            panelViewProvider = null
            listener = null
        }
    }

    fun onTouchMove(x: Float, y: Float) {
        listener?.onTouchMove(x, y)
    }

    /**
     * This and the following overrides forward to the constructor's collaborators, so the operator
     * can stand in for those interfaces.
     */
    override suspend fun renderFile(
        file: File, width: Int, height: Int, lineMode: LineMode, colorData: ColorData
    ): Bitmap? = thumbUpdater.renderFile(file, width, height, lineMode, colorData)

    /**
     * This paint(View) overload runs the hint animation; paint(ParamsData…) below loads color
     * data.
     */
    override fun paint(view: View) = hintChangeAnimation.paint(view)

    fun resetLastTipRegion() {
        colorData?.resetLastTipRegion()
    }

    override fun reset(view: View) = hintChangeAnimation.reset(view)

    override suspend fun renderBitmap(width: Int, height: Int, colorData: ColorData): Bitmap? =
        thumbUpdater.renderBitmap(width, height, colorData)

    override fun createViews(
        context: Context, colorData: ColorData, config: ColorConfig
    ): List<BaseDrawView> = viewsCreator.createViews(context, colorData, config)

    override suspend fun paint(
        source: ParamsData,
        config: ColorConfig,
        mode: PaintMode
    ): ColorData = loader.paint(source, config, mode)

    fun setPanelViewProvider(provider: ((ViewTag) -> BaseDrawView?)?) {
        panelViewProvider = provider
    }


    /**
     * Has no effect while colorData is null; onClickArea reads the flag to choose between revoke
     * and fill.
     */
    fun setRevocable(revocable: Boolean) {
        colorData?.mRevocable = revocable
    }


    /**
     * In non-simple mode, the target is the HINT view for SVG and the ANIMATION view otherwise,
     * and nothing happens if it is missing. Simple mode touches only the HINT view's animator and
     * leaves visible and the block state alone.
     */
    fun playHintAnimation(
        animationInterceptor: ((View) -> AnimatorSet)?,
        refreshBlocks: Boolean,
        simpleMode: Boolean
    ) {
        if (!simpleMode) {
            val isSvgMode = paintMode == PaintMode.SVG
            val targetView = if (isSvgMode) getPanelView(ViewTag.HINT) else getPanelView(ViewTag.ANIMATION)
            if (targetView != null) {
                lifecycleOwner.lifecycleScope.launch {
                    // refreshBlocks turns on block animation: SVG updates the edit view's tiles,
                    // other modes mark the state on colorData and reset an EditCanvasView's hint.
                    if (refreshBlocks) {
                        // 刷新区块的动画状态
                        if (isSvgMode) {
                            val editView = getPanelView(ViewTag.EDIT)
                            if (editView is SvgEditView) {
                                editView.updateBlockAnimatingTiles(lifecycleOwner, true)
                            }
                        } else {
                            colorData?.setBlockAnimatingState(true)
                            clearHintAnimation()
                        }
                    }
                    visible = true
                    // The interceptor's AnimatorSet is attached to the view; with no interceptor,
                    // the view's current animator is cancelled.
                    if (animationInterceptor != null) {
                        targetView.mAnimatorSet = animationInterceptor(targetView)
                    } else {
                        targetView.cancelAnimator()
                    }
                }
            }
        } else {
            getPanelView(ViewTag.HINT)?.let { view ->
                if (animationInterceptor != null) {
                    view.mAnimatorSet = animationInterceptor(view)
                } else {
                    view.cancelAnimator()
                }
            }
        }
    }

    fun stopRippleAnimation() {
        colorData?.stopRippleAnimation()
    }

    fun resetBlockAnimation() {
        // visible is always cleared, but the rest runs only when a HINT view exists.
        visible = false
        getPanelView(ViewTag.HINT)?.let { hintView ->
            hintView.resetHint()
            // The ANIMATION view is hidden through alpha 0, not removed.
            getPanelView(ViewTag.ANIMATION)?.alpha = 0f
            if (paintMode == PaintMode.SVG) {
                val editView = getPanelView(ViewTag.EDIT)
                if (editView is SvgEditView) {
                    editView.updateBlockAnimatingTiles(lifecycleOwner, false)
                }
            } else {
                colorData?.setBlockAnimatingState(false)
                colorData?.selectRegions?.forEach { regionInfo ->
                    if (regionInfo is PdfRegionInfo && regionInfo.filling == false) {
                        regionInfo.bitmap?.recycle()
                    }
                }
            }
        }
    }

    fun tipRegion(regionInfo: RegionInfo?) {
        colorData?.tipsRegion(regionInfo)
    }


    /**
     * Uses the same sizing rules as createLineThumb, creates missing parent directories, and
     * renders into the file. Errors become null, and busy is always cleared.
     */
    suspend fun updateLocalThumb(file: File, needEncrypt: Boolean, mode: LineMode): Bitmap? {
        return try {
            busy = true

            withContext(Dispatchers.IO) {
                val data = colorData ?: run {
                    if (isEnabled) throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG)
                    return@withContext null
                }

                file.parentFile?.let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }

                var width = data.w
                var height = data.h
                config.hintSize?.let {
                    if (it.width > 0 && it.height > 0) {
                        width = it.width
                        height = it.height
                    } else if (it.scale != 1.0f) {
                        width = (data.w * it.scale).toInt()
                        height = (data.h * it.scale).toInt()
                    }
                }

                val bmp: Bitmap? = renderFile(
                    file, width, height, mode, data
                )

                if (needEncrypt && bmp != null) {
                    // Encryption runs only when rendering returned a bitmap, and it writes back to
                    // the same path it reads.
                    DataLib.encryptPicFile(file.absolutePath, file.absolutePath)
                }
                bmp
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            flushPendingRelease()
        }
    }

    /**
     * Releases only the thumb updater; colorData is released by releaseData.
     */
    override fun release() {
        thumbUpdater.release()
    }


    fun blockColorAnimation(
        currentColor: Int,
        targetColor: Int,
        animationInterceptor: ((View) -> AnimatorSet)?
    ) {
        // Without an interceptor, no region is marked and no bitmap is generated.
        if (animationInterceptor == null) {
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            val view = getPanelView(ViewTag.ANIMATION) ?: return@launch
            val data: ColorData = colorData ?: return@launch
            // Targets the first selected region whose b equals currentColor; the coroutine ends if
            // there is none.
            val info = data.selectRegions?.firstOrNull { it.b == currentColor } ?: return@launch
            info.blockAnimatingColor = targetColor
            info.blockAnimating = true

            // The bitmap is generated after the animating color and flag are set, so it is built
            // with them.
            withContext(Dispatchers.IO) {
                // 生成区块动画所需的位图
                regionCalculator.generateBitmap(info, data)
            }

            view.invalidate()
            val animatorSet = animationInterceptor(view)
            // The listener clears blockAnimating on both end and cancel, so the region does not
            // stay in its animating state. It is attached before the set is handed to the view.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    info.blockAnimating = false
                    view.invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    info.blockAnimating = false
                    view.invalidate()
                }
            })
            view.mAnimatorSet = animatorSet
        }
    }

    /**
     * 块状页动画
     */
    private suspend fun startBlockAnimation(restart: Boolean, intoEdit: Boolean, animatorSetCreator: ((View) -> AnimatorSet?)?, drawView: BaseDrawView){
        // Block state is prepared only on restart or when not already visible. SVG edit views
        // update their tiles; otherwise every selected region gets an animation bitmap on the
        // Default dispatcher before one redraw.
        if (restart || !visible) {
            if (intoEdit) {
                val view = getPanelView(ViewTag.EDIT)
                if (view is SvgEditView)
                    view.updateBlockAnimatingTiles(lifecycleOwner, true)
            } else {
                val uiImp = getPanelView(ViewTag.ANIMATION)
                if (uiImp != null) {
                    val regions = colorData?.selectRegions?.toList()
                    colorData?.setBlockAnimatingState(true)
                    withContext(Dispatchers.Default) { // 避免主线程阻塞
                        regions?.forEach {
                            regionCalculator.generateAnimationBitmap(it, colorData!!)
                        }
                    }
                    // 直接绘制
                    uiImp.invalidate()
                }
            }
            visible = true
        }
        // The drawView's animator is replaced whether or not preparation ran above; a null creator
        // cancels it.
        if (animatorSetCreator != null)
            drawView.mAnimatorSet = animatorSetCreator.invoke(drawView)
        else
            drawView.cancelAnimator()
    }

    private suspend fun findLongPressRegion(
        touchPointX: Int,
        touchPointY: Int,
        bitmapX: Float,
        bitmapY: Float,
        colorData: ColorData
    ): Pair<RegionInfo?, Point?> {
        val regionCalculator = regionCalculator
        val colorIndex = config.colorIndex
        // The search runs over a fresh copy of notFilledRegions with the configured color index. A
        // null result is turned into a pair of nulls.
        val bestInfo = regionCalculator.findRegion(
            touchPointX, touchPointY,
            colorIndex, bitmapX, bitmapY,
            colorData, ArrayList<RegionInfo>().apply {
                addAll(colorData.notFilledRegions)
            }) ?: Pair(null, null)
        return bestInfo
    }
}
