/*
 * Groups a player's position, volume and playWhenReady flag into one value.
 */
package com.almevia.android.ads.internal.rendering.video

data class PlayerState(val position: Long, val volume: Float, val playWhenReady: Boolean)
