/*
 * Holds a URL with click-area and tap-to-try settings, and an action-bar format that may be null.
 */
package com.almevia.android.ads.internal.domain

internal data class Playable(
    val url: String,
    val clickAreaMode: PlayableClickAreaMode,
    val tapToTryFormat: PlayableTapToTryFormat,
    val actionBarFormat: PlayableActionBarFormat?
)
