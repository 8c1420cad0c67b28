/*
 * Wires a WebView into an MRAID session by registering the script-to-native bridge, installing a
 * custom WebView client, and recording touch times so gesture-gated commands can pass. When the
 * page finishes loading, handlePageFinished moves state from LOADING to DEFAULT once. It then
 * pushes placement type, state and orientation to the page, fires ready, and starts exposure and
 * volume monitors that keep the page updated. destroy must run on the main thread; it stops both
 * monitors, removes the bridge and clears the listeners.
 */
package com.almevia.android.ads.internal.rendering.mraid

import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import com.almevia.android.ads.internal.rendering.mraid.data.MraidCommand
import com.almevia.android.ads.internal.rendering.mraid.data.PlacementType
import com.almevia.android.ads.internal.rendering.mraid.data.State
import com.almevia.android.ads.internal.rendering.mraid.util.AudioVolumeMonitor
import com.almevia.android.ads.internal.rendering.mraid.util.ViewExposureMonitor
import com.almevia.android.ads.internal.util.mainHandler
import java.util.concurrent.atomic.AtomicReference

internal class MraidController(
    private val view: WebView,
    private val placementType: PlacementType,
    private val callback: MraidCallback,
) {
    companion object {
        private const val JAVASCRIPT_INTERFACE_NAME = "MRAIDNativeBridge"
        /**
         * Window in milliseconds after the last touch down or up during which a command counts as
         * user-initiated.
         */
        private const val GESTURE_TIMEOUT = 2000L
    }

    /**
     * Volatile because touches are written on the UI thread while the gesture check can run on the
     * bridge's calling thread.
     */
    @Volatile
    private var lastUserInteractionTime: Long = 0

    private val bridge = MraidNativeToJsBridge(view)
    private val commandHandler =
        MraidCommandHandler(bridge, callback, ::hasRecentUserGesture)
    private val state = AtomicReference(State.LOADING)

    private val exposureMonitor: ViewExposureMonitor =
        ViewExposureMonitor(view, mainHandler) { exposure ->
            bridge.setViewable(exposure.exposedPercentage >= 50f)
            bridge.setCurrentExposure(
                exposure.exposedPercentage,
                exposure.visibleRectangle,
                null
            )

        }

    private val audioVolumeMonitor: AudioVolumeMonitor =
        AudioVolumeMonitor(view.context.applicationContext, mainHandler) { volume ->
            bridge.setAudioVolumePercentage(volume)
        }

    init {
        view.addJavascriptInterface(
            MraidJsToNativeBridge(view, commandHandler),
            JAVASCRIPT_INTERFACE_NAME
        )
        view.webViewClient = MraidWebViewClient(this)
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP) {
                lastUserInteractionTime = SystemClock.elapsedRealtime()
            }
            // Returning false leaves the touch unconsumed, so the WebView still handles it
            // normally.
            false
        }
    }

    private fun hasRecentUserGesture(): Boolean {
        // A touch at 10000 ms and a command at 11500 ms differ by 1500, so the command is allowed;
        // at 12000 ms the difference is exactly 2000 and it is refused.
        return (SystemClock.elapsedRealtime() - lastUserInteractionTime) < GESTURE_TIMEOUT
    }

    fun destroy() {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "destroy() must be called from the main thread"
        }
        exposureMonitor.stopTracking()
        audioVolumeMonitor.stopTracking()
        view.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME)
        callback.clear()
    }

    internal fun handleMraidCommand(command: MraidCommand) {
        commandHandler.handleMraidCommand(command)
    }

    internal fun handlePageFinished() {
        // compareAndSet lets the setup below run only once, even if the page-finished callback
        // fires more than once.
        val success = state.compareAndSet(State.LOADING, State.DEFAULT)
        if (!success) {
            return
        }

        // Enum names are lowercased to match the page-side strings, so DEFAULT is sent as default.
        bridge.setPlacementType(placementType.name.lowercase())
        bridge.setState(State.DEFAULT.name.lowercase())

        val orientation =
            if (view.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                "landscape"
            } else {
                "portrait"
            }
        bridge.setCurrentAppOrientation(orientation, true)

        bridge.fireReadyEvent()
        callback.onReady?.invoke()

        // Monitors start only after the ready event, so exposure and volume updates follow the
        // initial state sent above.
        exposureMonitor.startTracking()
        audioVolumeMonitor.startTracking()
    }

    internal fun handleFatalError(reason: String) {
        callback.onFatalError?.invoke(reason)
    }
}
