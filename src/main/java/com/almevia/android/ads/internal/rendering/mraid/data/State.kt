/*
 * Enumerates the states an MRAID ad view can be in.
 */
package com.almevia.android.ads.internal.rendering.mraid.data

internal enum class State {
    LOADING,
    DEFAULT,
    EXPANDED,
    RESIZED,
    HIDDEN;
}
