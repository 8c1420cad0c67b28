/*
 * Hands any BaseEvent to AnalyzeModule.sendEvent, either as an extension or as a plain top-level
 * function.
 */
@file:JvmName("DisposeExtKt")

package app.extensions

import app.event.BaseEvent
import modules.AnalyzeModule

/**
 * 发送该事件
 */
fun <T : BaseEvent> T.send() {
    // Send the event
    AnalyzeModule.sendEvent(this)
}

fun sendEvent(event: BaseEvent) = event.send()
