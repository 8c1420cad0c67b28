/*
 * Holds the optional listeners the MRAID code invokes for open, close, unload, fatal error and
 * ready events. clear drops all of them so later events reach no listener.
 */
package com.almevia.android.ads.internal.rendering.mraid

internal class MraidCallback {
    var onOpen: ((url: String) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onUnload: (() -> Unit)? = null
    var onFatalError: ((reason: String) -> Unit)? = null
    var onReady: (() -> Unit)? = null

    internal fun clear() {
        onOpen = null
        onClose = null
        onUnload = null
        onFatalError = null
        onReady = null
    }
}
