/*
 * Serializes a protobuf message to bytes and hands them, labelled as protobuf, to Tracker's
 * byte-based track.
 */
package com.almevia.mes.android

import com.google.protobuf.MessageLite
import java.io.IOException

object EventTracker : Tracker() {
    @Throws(IOException::class)
    fun track(url: String, msg: MessageLite) {
        val data = msg.toByteArray()
        track(url, "application/x-protobuf", data)
    }
}
