package app.preview

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.abtest.ABTestManager2
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.log.Log
import app.paint.PaintConfig
import app.paint.model.ColorSize
import app.util2.LoggingExceptionHandler
import com.cyvinex.paintcolor.config.BlockFillAnimationStyle
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.PaintMode
import com.cyvinex.paintcolor.entity.ColorData
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.ParamsData
import com.cyvinex.paintcolor.replay.ReplayView
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import paint.operator.ColorPanelCallback

/**
 * ReplayHelper is responsible for replay-related logic.
 *
 * This helper encapsulates the complexity of:
 * - ReplayView initialization and configuration.
 * - Replay playback control (play, stop).
 * - Replay animation state management.
 * - Thumbnail generation for replay animations.
 *
 * Usage:
 * 1. Create an instance: val replayHelper = ReplayHelper(id, lifecycleOwner, replayView, thumbView, endCallback)
 * 2. Load replay data: replayHelper.loadReplay(imgDetail) { count -> ... }
 * 3. Start playback: replayHelper.play { ... }
 * 4. Stop playback when needed: replayHelper.stopPlay()
 * 5. Clean up resources: replayHelper.release()
 */
class ReplayHelper(
    private val id: String,
    private val lifecycleOwner: LifecycleOwner,
    private val replayView: ReplayView,
    private val thumbView: AppCompatImageView,
    private val endCallback: (() -> Unit)? = null
) : LifecycleEventObserver {

    /**
     * Becomes true only in onSuccess. Until then play() only records the request in isTriedToPlay.
     */
    private var isReplayToPlay = false
    @Volatile
    private var isPlayingReplay = false

    /**
     * Lifecycle registration.
     */
    private fun registerLifecycle() {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Load replay data and configure ReplayView.
     *
     * @param imgDetail Image detail (may be null).
     * @param saveThumb Whether to save thumbnail (default: false).
     * @param source Color data passed to the replay (optional).
     * @param initSuccess Callback with the number of panel colors once loading succeeds.
     * @param thumbCallback Thumbnail complete callback.
     */
    fun loadReplay(
        imgDetail: ImgDetailEntity?,
        saveThumb: Boolean = false,
        source: ColorData? = null,
        initSuccess: ((Int) -> Unit),
        thumbCallback: ((Bitmap) -> Unit)? = null
    ) {
        val paintConfig = PaintConfig(PaintMode.AUTO)
        paintConfig.fillAnimationStyle = BlockFillAnimationStyle.NONE

        // Colored lines need both region loading enabled and an image whose lines are hidden. A
        // null imgDetail keeps the default line mode.
        if (ColorSourceLoadHelper.isRegionEnabled() && imgDetail?.hiddenLine == true) {
            paintConfig.lineMode = LineMode.LINE_COLORED
        }

        // The value "a" gives 40; any other value, including a missing flag, gives 20.
        paintConfig.duration = if (ABTestManager2.getString("progress_video") == "a") {
            40L
        } else {
            20L
        }

        // Small screens use a 512x512 palette and others use 1024x1024. The saved thumbnail is
        // always 1024x1024.
        paintConfig.palette = if (App.isSmallScreen) {
            ColorSize(512, 512)
        } else {
            ColorSize(1024, 1024)
        }

        // A null detail or null list yields an empty list. The values are copied into a new list,
        // so the replay never holds imgDetail's own list.
        val replayColored = imgDetail?.coloredNumbers ?: ArrayList()
        val coloredNumbers = ArrayList<Int>().apply {
            addAll(replayColored)
        }

        val folder = ColorFlowFiles.getColorDirCreated(id)
        val paramsData = ParamsData(id, folder, coloredNumbers, source)

        replayView.load(
            lifecycleOwner,
            paintConfig,
            paramsData,
            null,
            object : ColorPanelCallback {
                override fun onError(e: Exception) {
                    Log.error("ReplayHelper", e.message.toString())
                }

                override fun onSuccess(mColorPanel: List<ColorOfPanel>) {
                    if (saveThumb) {
                        val file = ColorFlowFiles.getThumbFile(id)
                        replayView.exportToFile(
                            file,
                            true,
                            LineMode.LINE_NORMAL,
                            ColorSize(1024, 1024),
                            thumbCallback
                        )
                    }

                    // Marked ready before initSuccess runs, so a play() call from inside that
                    // callback starts at once.
                    isReplayToPlay = true
                    thumbView.isEnabled = true
                    initSuccess(mColorPanel?.size ?: 0)

                    // A play() that arrived while loading was still in progress is carried out
                    // here.
                    if (isTriedToPlay) {
                        play(triedPlayEnd)
                    }
                }
            })

        // The observer is registered only after initReplay has been called, so lifecycle pause and
        // resume apply once a load has started.
        registerLifecycle()
    }

    /**
     * Release replay resources and cleanup lifecycle bindings.
     */
    fun release() {
        replayView.release()
        // Once destroyed, the observer has already removed itself in onStateChanged.
        if (lifecycleOwner.lifecycle.currentState != ON_DESTROY.targetState) {
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    }

    private var isTriedToPlay = false
    private var triedPlayEnd: (() -> Unit)? = null

    /**
     * Play replay animation.
     *
     * Example:
     * replayHelper.play()
     * replayHelper.play { ... }
     *
     * Behavior:
     * - If the replay is ready (isReplayToPlay == true), start playback immediately.
     * - If replay data is still preparing, mark isTriedToPlay = true (keeping playEnd) and wait.
     *   When loadReplay's onSuccess is called, it will automatically start playback.
     *
     * @param playEnd Callback after playback ends (optional).
     */
    fun play(playEnd: (() -> Unit)? = null) {
        if (isReplayToPlay) {
            isPlayingReplay = true
            replayView.alpha = 1f
            replayView.runAfterRender {
                isPlayingReplay = false
                endCallback?.invoke()
                playEnd?.invoke()
            }
        } else {
            isTriedToPlay = true
            triedPlayEnd = playEnd
        }
    }

    /**
     * Stop replay playback.
     *
     * Example:
     * replayHelper.stopPlay()
     * replayHelper.stopPlay(isExit = true)
     *
     * @param isExit Whether stopping is triggered by exiting the page (default: false).
     *              - When true: skip clearEquipState() call.
     */
    fun stopPlay(isExit: Boolean = false) {
        Log.error("ReplayHelper", "stopPlay")
        // Unless playback is running, this only logs, so stopping an idle or unloaded replay is
        // harmless.
        if (isPlayingReplay) {
            // Stop playing replay.
            replayView.stopRendering()
            isPlayingReplay = false
            // Clear equip state asynchronously.
            if (!isExit) {
                // clearEquipState runs on IO, off the main thread. It is skipped when the page is
                // exiting.
                lifecycleOwner.lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler) + Dispatchers.IO) {
                    replayView.awaitReady()
                }
            }
            Log.error("ReplayHelper", "stopPlay end")
        }
    }

    private var isWantToPlayWhenResume = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            ON_RESUME -> {
                if (isWantToPlayWhenResume) {
                    // Cleared before play(), so one stop leads to at most one automatic restart.
                    isWantToPlayWhenResume = false
                    play()
                }
            }
            ON_STOP -> {
                // Remembers that playback was running so ON_RESUME can restart it. This stop is
                // not an exit, so equip state is cleared.
                if (isPlayingReplay) isWantToPlayWhenResume = true
                stopPlay()
            }
            ON_DESTROY -> {
                // Removes itself so the destroyed owner no longer delivers events to this helper.
                lifecycleOwner.lifecycle.removeObserver(this)
            }
            else -> Unit
        }
    }
}
