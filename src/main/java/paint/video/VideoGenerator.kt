/*
 * Builds a video from coloring parameters in two coroutine stages on GlobalScope. The first loads
 * or reuses VideoData and opens the output through a FrameRenderer. The second encodes frames one
 * at a time on Dispatchers.Default. Progress, error and completion callbacks from the coroutines
 * are posted to a main-looper Handler, so cancel can drop pending ones. The volatile flags are
 * read by the encode loop, and generate resets them after cancelling any earlier job, so one
 * instance can run again with its loaded VideoData kept.
 */
package paint.video

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.svg.entity.SvgData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paint.operator.PaintModeDetector
import paint.video.config.ColorConfig
import paint.video.data.VideoData

class VideoGenerator(private val params: ParamsData, val config: ColorConfig) {
    /**
     * Written by cancel and generate on the caller's thread and read by the encode loop on a
     * Default worker.
     */
    @Volatile
    private var cancelled = false

    @Volatile
    private var finished = false

    private var generating = false

    private var videoData: VideoData? = null

    private var renderer: FrameRenderer? = null

    /**
     * Frames handed to the renderer in the current run; generate resets it to 0.
     */
    private var encodedCount = 0

    private var generateJob: Job? = null

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }


    val isFinished: Boolean
        get() = finished

    val isCancelled: Boolean
        get() = cancelled

    fun cancel() {
        // Clearing the queue first keeps progress or error callbacks already posted for the old
        // run from being delivered.
        handler.removeCallbacksAndMessages(null)
        cancelled = true
        generateJob?.apply {
            if (isActive) {
                cancel()
            }
        }
    }

    fun generate(outPath: String, listener: GenerateListener?) {
        if (TextUtils.isEmpty(outPath)) {
            listener?.onError(201, "outPath is empty")
            return
        }
        // Reset comes after cancel because cancel sets cancelled to true.
        cancel()
        encodedCount = 0
        cancelled = false
        finished = false
        generateJob = GlobalScope.launch {
            // Previously loaded data is reused; its SVG line bitmap is restored first
            val localData = videoData?.also { cachedData ->
                if (cachedData.colorData is SvgData) {
                    val svgData = cachedData.colorData as SvgData
                    svgData.resetLineBitmap(svgData.mInBitmap)
                }
            } ?: let {
                // AUTO is resolved from the files in params.dir and written back, so renderer
                // creation below and later runs use the concrete mode.
                val paintMode = if (config.paintMode == PaintMode.AUTO) {
                    PaintModeDetector.detectPaintMode(params.dir)
                } else {
                    config.paintMode
                }
                config.paintMode = paintMode
                // A load failure is posted with code 500 and ends the job without caching any
                // data.
                try {
                    FrameEncoder.create(paintMode).buildVideoData(params, paintMode, config)
                } catch (e: Exception) {
                    handler.post {
                        listener?.onError(500, e.message?: "load data error")
                    }
                    return@launch
                }
            }
            videoData = localData
            // A stored renderer is reused; otherwise one is made for the resolved mode.
            val currRenderer = renderer ?: FrameRenderer.create(config.paintMode)
            val encodeReady = currRenderer.encodeVideo(localData, outPath)

            // A null result or a false second value ends the run with no listener call; first is
            // the total frame count.
            if (encodeReady == null || !encodeReady.second) {
                return@launch
            }

            // The encode stage runs on Main so onStart reaches the listener on the main thread,
            // and it replaces generateJob so cancel reaches this job.
            generateJob = GlobalScope.launch(Dispatchers.Main) {
                addEncodeTask(listener, encodeReady.first, localData, currRenderer)
            }
        }

    }

    private suspend fun addEncodeTask(listener: GenerateListener?, frameCount: Int, videoData: VideoData, renderer: FrameRenderer) {

        listener?.onStart()
        generating = true
        withContext(Dispatchers.Default) {
            try {
                var currFrameIndex = 0
                val frameIndexArr = mutableListOf<Int>()
                while (!cancelled && !finished && encodedCount < frameCount && !Thread.currentThread().isInterrupted && isActive) {
                    // Uses the entry before encodedCount. With frameIndexes [0, 3, 7], passes
                    // encode index 0, 0, then 3. An out-of-range index keeps the previous value.
                    val frameIndex = encodedCount - 1
                    if (frameIndex >= 0) {
                        val frameIndexes = videoData.frameIndexes
                        if (frameIndexes != null && frameIndex < frameIndexes.size) {
                            currFrameIndex = frameIndexes[frameIndex]
                            frameIndexArr.add(currFrameIndex)
                        }
                    }
                    val stroke = renderer.encodeFrame(videoData, currFrameIndex)
                    // A negative result cancels this coroutine, posts that value as the error code
                    // and destroys the renderer before returning, skipping the onDestroy below.
                    if (stroke < 0) {
                        this.cancel()
                        handler.post { listener?.onError(stroke, "encodeOneFrame error") }
                        renderer.onDestroy()
                        return@withContext
                    }
                    // Captured before the increment, so the first frame reports 0 of frameCount.
                    val current = encodedCount
                    handler.post { listener?.onProgress(current, frameCount) }
                    encodedCount++
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.post { listener?.onError(500, e.message ?: "encodeOneFrame error") }
                this.cancel()
            }
            if (finished) {
                this@VideoGenerator.videoData?.recycle()
            }
            renderer.onDestroy()
        }
        // generating is cleared once this is posted, which can be before the listener receives it.
        handler.post {
            listener?.onComplete()
        }
        generating = false
    }

}
