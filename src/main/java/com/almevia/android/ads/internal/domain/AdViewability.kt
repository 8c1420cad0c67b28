/*
 * Holds raw viewport, view-bounds and visible-time numbers, and flattens them into comma-joined
 * strings for viewability extras.
 */
package com.almevia.android.ads.internal.domain

data class AdViewability(
    val viewportWidth: Int,
    val viewportHeight: Int,
    val viewTop: Int,
    val viewLeft: Int,
    val viewRight: Int,
    val viewBottom: Int,
    val visibleTime100: Long,
    val visibleTime75: Long,
    val visibleTime50: Long,
    val visibleTime25: Long,
    val visibleTime1: Long
) {
    /**
     * The order here is top, left, bottom, right, for example "10,0,60,320".
     */
    val viewPosition get() = "$viewTop,$viewLeft,$viewBottom,$viewRight"
    val viewportSize get() = "$viewportWidth,$viewportHeight"
    val visibleTimes get() = "$visibleTime100,$visibleTime75,$visibleTime50,$visibleTime25,$visibleTime1"
}
