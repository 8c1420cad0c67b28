/*
 * Sets a Playable's click area mode to either MEDIA or ALL.
 */
package com.almevia.android.ads.internal.domain

internal enum class PlayableClickAreaMode {
    MEDIA, ALL
}
