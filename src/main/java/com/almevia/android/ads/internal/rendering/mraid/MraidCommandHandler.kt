/*
 * Executes MRAID commands arriving from the page's script. A command flagged as needing a gesture
 * is rejected unless hasGesture reports a recent one, and the rejection goes back to the page as
 * an error event. Open, close and unload reach the MraidCallback listeners on the main thread, and
 * close and unload first set the page's state to hidden. Every other command is answered with a
 * not-supported error event naming its action.
 */
package com.almevia.android.ads.internal.rendering.mraid

import android.os.Looper
import com.almevia.android.ads.internal.rendering.mraid.data.MraidCommand
import com.almevia.android.ads.internal.rendering.mraid.data.action
import com.almevia.android.ads.internal.rendering.mraid.data.requiresGesture
import com.almevia.android.ads.internal.util.mainHandler

internal class MraidCommandHandler(
    private val bridge: MraidNativeToJsBridge,
    private val callback: MraidCallback,
    private val hasGesture: () -> Boolean,
) {

    fun handleMraidCommand(command: MraidCommand) {
        // Because of the short-circuit, hasGesture is called only for commands that require a
        // gesture.
        if (command.requiresGesture && hasGesture().not()) {
            bridge.fireErrorEvent(
                description = "Action requires user gesture",
                action = command.action
            )
        } else {
            when (command) {
                is MraidCommand.Open -> open(url = command.url)

                is MraidCommand.Close -> close()

                is MraidCommand.Unload -> unload()

                is MraidCommand.CreateCalendarEvent -> createCalendarEvent(command.params)

                is MraidCommand.Expand -> expand(url = command.url)

                is MraidCommand.Resize -> resize()

                is MraidCommand.PlayVideo -> playVideo(command.uri)

                is MraidCommand.StorePicture -> storePicture(command.uri)

                is MraidCommand.Unknown -> handleUnknownCommand(command)
            }
        }
    }

    private fun open(url: String) {
        // Calls the listener directly when already on the main thread and otherwise posts it
        // there, so it always runs on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onOpen?.invoke(url)
        } else {
            mainHandler.post {
                callback.onOpen?.invoke(url)
            }
        }
    }

    private fun playVideo(uri: String) {
        bridge.fireErrorEvent("playVideo is not supported", "playVideo")
    }

    private fun close() {
        // The page is told it is hidden before the close listener is invoked or posted.
        bridge.setState("hidden")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onClose?.invoke()
        } else {
            mainHandler.post { callback.onClose?.invoke() }
        }
    }

    private fun unload() {
        bridge.setState("hidden")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onUnload?.invoke()
        } else {
            mainHandler.post { callback.onUnload?.invoke() }
        }
    }

    private fun createCalendarEvent(parameters: Map<String, Any>) {
        bridge.fireErrorEvent("createCalendarEvent is not supported", "createCalendarEvent")
    }

    private fun resize() {
        bridge.fireErrorEvent("resize is not supported", "resize")
    }

    private fun expand(url: String) {
        bridge.fireErrorEvent("expand is not supported", "expand")
    }

    private fun storePicture(uri: String) {
        bridge.fireErrorEvent("storePicture is not supported", "storePicture")
    }

    private fun handleUnknownCommand(command: MraidCommand.Unknown) {
        // Passes the unknown command's own action name so the error event tells the page which
        // call failed.
        bridge.fireErrorEvent("Unsupported MRAID command", command.action)
    }
}
