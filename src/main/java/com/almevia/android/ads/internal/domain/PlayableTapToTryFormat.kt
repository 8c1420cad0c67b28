/*
 * Lists the three tap-to-try formats a Playable can carry.
 */
package com.almevia.android.ads.internal.domain

internal enum class PlayableTapToTryFormat {
    ANIM, GAMEPAD, GAMEPAD_WITH_TEXT
}
