/*
 * Replays a picture's colored regions one at a time and can render a thumbnail of the current
 * colour data to a file. Painting and loading calls are forwarded to the painter and loader passed
 * in. startReplay walks coloredRegions on a background dispatcher and calls fillRegion for each
 * region, pacing them by the returned animation time. The loop polls stopped, resetting and
 * destroyed to end early, and busy holds off checkRelease so colorData is released only when no
 * fill or thumbnail work is running. colorData must be set and registerRegions called before a
 * replay can fill anything.
 */
package com.cyvinex.paintcolor.replay

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.image2.DeviceUtils
import logging.Logger2
import app.paint.DelegateGroup
import app.paint.PaintConfig
import app.paint.PainterFactory
import app.paint.model.ColorSize
import app.paint2.SvgLoader
import app.paint3.RegionPainter
import app.paint3.Painter as ThumbRenderer
import com.cyvinex.color.crypt.DataLib
import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.error.ColorInitError
import com.cyvinex.paintcolor.svg.entity.SvgData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paint.color2.ColorPainter
import paint.operator.PaintModeDetector

/**
 * Replays the filled regions of a picture with block fill animations and renders local thumbnails.
 */
class ReplayOperator(private val lifecycleOwner: LifecycleOwner, val mode: PaintMode, val config: PaintConfig,
                        val loader: ColorPainter, private val replayPainter: Painter, private val blockAnimation: CircleAnimator) :
    ColorPainter by loader, Painter by replayPainter {
    /**
     * Created on first use by fillRegion to prepare each animated region's bitmap.
     */
    private val painter by lazy { RegionPainter() }
    var colorData: ColorData? = null
    /**
     * Running animators. They are added on the main thread when an animation starts and removed
     * when it ends.
     */
    private val animators = ArrayList<ValueAnimator>()
    private val regionMap = ArrayMap<Int, RegionInfo>()
    @Volatile
    var stopped = false
    @Volatile
    var resetting = false
        private set
    /**
     * Invoked on every animation update, after each instant fill and after a reset that cleared
     * fills.
     */
    var completeCallback: (() -> Unit)? = null
    private var replayJob: Job? = null
    // non-zero once a replay has started, cleared again by resetState
    private var replayedCount = 0
    @Volatile
    private var destroyed = false
    private var replayCancelled = false
    @Volatile
    private var busy = false
    companion object {
        var lastStateIndex = 0
        var lastEventIndex = 0
        fun create(context: Context, lifecycleOwner: LifecycleOwner, config: PaintConfig, source: ParamsData?, replayDelegateGroup: DelegateGroup?): ReplayOperator {
            // Screen width goes into lastEventIndex and screen height into lastStateIndex, shared
            // by all instances.
            lastEventIndex = DeviceUtils.getScreenWidth(context)
            lastStateIndex = DeviceUtils.getScreenHeight(context)
            // AUTO is resolved from the source directory only when a source is given; otherwise
            // config.mode is used as it is.
            val mode = if (config.mode == PaintMode.AUTO && source != null) PaintModeDetector.detectPaintMode(source.dir) else config.mode
            return ReplayOperator(lifecycleOwner, mode, config,
                PainterFactory.createPainter(mode),
                Painter.create(mode), CircleAnimator())
        }
    }

    /**
     * Indexes regions by b so fillRegion can find them by the ids in coloredRegions. A later
     * region with the same b replaces an earlier one.
     */
    fun registerRegions(colorData: ColorData) {
        for (region in colorData.allRegions) {
            regionMap[region.b] = region
        }
    }

    /**
     * Runs on the main thread, like the animation callbacks. Release happens only after destroy,
     * only when nothing is busy, and only once, because replayCancelled blocks repeats.
     */
    private fun checkRelease() {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (destroyed && !busy && !replayCancelled) {
                replayCancelled = true
                colorData?.release()
                colorData = null
                runCatching { animators.clear() }
            }
        }
    }

    private suspend fun fillRegionSuspend(regionInfo: RegionInfo) {
        colorData?.fillRegion(regionInfo, false)
    }

    /**
     * Returns the animation length in milliseconds, or 0 when the fill was applied at once or the
     * region is unknown. With an animation style, the fill, complete and the removal from
     * mRegionAnimList all happen when the animation ends.
     */
    private suspend fun fillRegion(id: Int, complete: () -> Unit): Long {
        busy = true
        val regionInfo : RegionInfo = regionMap[id] ?: return 0L
        if (config.fillAnimationStyle != BlockFillAnimationStyle.NONE) {
            val colorData1 = colorData ?: return 0L
            painter.generateBitmap(regionInfo, colorData1)
            val size = blockAnimation.radiusFor(regionInfo)
            val duration = blockAnimation.getDuration(size)
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val animator = blockAnimation.createAnimation(size, duration, regionInfo, animationUpdate = {
                    completeCallback?.invoke()
                }) { animator1: ValueAnimator? ->
                    animator1?.let { animators.remove(it) }
                    lifecycleOwner.lifecycleScope.launch {
                        busy = false
                        if (stopped) {
                            colorData?.mRegionAnimList?.remove(regionInfo)
                            checkRelease()
                            return@launch
                        }
                        // After destroy the fill is skipped and release is retried now that busy
                        // is cleared.
                        if (destroyed) {
                            checkRelease()
                            return@launch
                        }
                        fillRegionSuspend(regionInfo)
                        complete()
                        colorData?.mRegionAnimList?.remove(regionInfo)
                    }
                }
                // The region stays in mRegionAnimList from here until its animation ends.
                regionInfo.filling = true
                colorData?.mRegionAnimList?.add(regionInfo)
                animator?.let { animators.add(it) }
            }
            return duration
        }
        fillRegionSuspend(regionInfo)
        busy = false
        completeCallback?.invoke()
        complete()
        checkRelease()
        return 0L
    }

    /**
     * Cancels running animators, then clears replay fills only if a replay ran since the last
     * reset. A reset already underway returns at once. Setting resetting also stops the replay
     * loop at its next region.
     */
    suspend fun resetState() {
        if (resetting)
            return
        withContext(Dispatchers.Main) {
            // Cancels from a copy so removals made by an animation's end callback don't disturb
            // the iteration.
            val temp = ArrayList<ValueAnimator>()
            temp.addAll(animators)
            for (animator in temp) {
                animator.cancel()
            }
        }
        resetting = true
        stopped = false
        if (replayedCount <= 0) {
            resetting = false
            return
        }
        replayedCount = 0
        colorData?.resetReplayFill()
        completeCallback?.invoke()
        resetting = false
    }

    /**
     * Stops work before marking destroyed. If something is still busy, its completion calls
     * checkRelease again.
     */
    fun destroy() {
        if (destroyed) return
        stopAll()
        destroyed = true
        checkRelease()
    }

    /**
     * Does nothing until colorData is set. The volatile flags are how stopAll, resetState and
     * destroy reach the background loop.
     */
    fun startReplay(complete: (() -> Unit)? = null) {
        val colorData = colorData ?: return
        replayJob = lifecycleOwner.lifecycleScope.launch {
            try {
                stopped = false
                withContext(Dispatchers.Default) {
                    // Lets resetState know there are replay fills to clear.
                    replayedCount = 1
                    val coloredRegions = colorData.coloredRegions ?: return@withContext
                    val regions = ArrayList(coloredRegions)
                    var count = 0
                    // Runs once per finished region. complete fires when the count reaches the
                    // current size of coloredRegions, for example on the third call for three
                    // regions.
                    val finish: () -> Unit = {
                        if (count == 0) {
                            Logger2.debug("[finish] replay start!!!!")
                        }
                        count++
                        val coloredRegions1 = colorData.coloredRegions
                        if (coloredRegions1 != null && count == coloredRegions1.size) {
                            Logger2.debug("[finish] replay complete!!!!")
                            complete?.invoke()
                        }
                    }
                    for (region in regions) {
                        // Checked before each region, so a stop takes effect between regions.
                        if (stopped || destroyed || resetting) {
                            checkRelease()
                            return@withContext
                        }
                        val start = System.currentTimeMillis()
                        val d = fillRegion(region, finish)
                        val elapsed = System.currentTimeMillis() - start
                        // With lineWidth above zero, the wait scales the animation time: d = 300
                        // and lineWidth 2 wait 600 ms minus what fillRegion took. An instant fill
                        // returns 0, so the result is negative and delay returns at once.
                        if (config.lineWidth > 0) {
                            delay((d*config.lineWidth).toLong() - elapsed)
                        } else if (config.duration > 0) {
                            delay(config.duration - elapsed)
                        }
                    }
                }
                // Reached when the loop ends, normally or early. resetState then cancels any
                // animators still running and clears replay fills.
                resetState()
                checkRelease()
            } catch (e: Exception) {
                Logger2.error("ReplayOperator", e.message)
                checkRelease()
            }
        }
    }

    /**
     * stopped is set first so the loop and ending animations see it before the job and animators
     * are cancelled.
     */
    fun stopAll() {
        stopped = true
        replayJob?.let {
            if (it.isActive)
                it.cancel()
        }
        val temp = ArrayList<ValueAnimator>()
        temp.addAll(animators)
        for (animator in temp) {
            animator.cancel()
        }
    }

    /**
     * busy holds off release while the thumbnail renders off the main thread. The callback
     * receives the bitmap or null on the lifecycle scope, and release is retried afterwards.
     */
    fun updateLocalThumb(file: File, encrypt: Boolean, lineMode: LineMode, thumbSize: ColorSize, callback: ((Bitmap?) -> Unit)?) {
        busy = true
        lifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                makeThumbnail(file, thumbSize, lineMode, encrypt)
            }
            busy = false
            callback?.invoke(result)
            checkRelease()
        }
    }

    private suspend fun makeThumbnail(file: File, thumbSize: ColorSize, lineMode: LineMode, encrypt: Boolean): Bitmap? {
        val colorData = colorData
        // Debug builds throw without colorData; other builds return null.
        if (colorData == null) {
            if (Logger2.isDebug())
                throw RuntimeException(ColorInitError.COLOR_DATA_ERROR.MSG)
            return null
        }
        colorData.preFill()
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }
        // Explicit thumbSize width and height win when both are positive. Otherwise a scale other
        // than 1 multiplies the data size, so 1000×800 at 0.5 gives 500×400. Failing both, the
        // data's own size is used.
        var width = colorData.w
        var height = colorData.h
        if (thumbSize.width > 0 && thumbSize.height > 0) {
            width = thumbSize.width
            height = thumbSize.height
        }else if (thumbSize.scale != 1f) {
            width = (colorData.w * thumbSize.scale).toInt()
            height = (colorData.h * thumbSize.scale).toInt()
        }
        if (loader is SvgLoader && colorData is SvgData)loader.setup(colorData)
        val bitmap = ThumbRenderer.create(mode).renderFile(file, width, height, lineMode, colorData)
        // The file is encrypted in place, and only when rendering returned a bitmap.
        if (encrypt && bitmap != null) {
            DataLib.encryptPicFile(file.absolutePath, file.absolutePath)
        }
        return bitmap
    }

    /**
     * Uses this operator's config and draws nothing while colorData is null.
     */
    fun drawReplay(canvas: Canvas, matrix: Matrix) {
        val colorData = colorData
        colorData?.let { draw(canvas, matrix, config, it) }
    }
}
