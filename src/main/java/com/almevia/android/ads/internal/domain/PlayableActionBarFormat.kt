/*
 * Lists the action-bar formats a Playable can carry, and BOTTOM is the only one.
 */
package com.almevia.android.ads.internal.domain

internal enum class PlayableActionBarFormat {
    BOTTOM
}
