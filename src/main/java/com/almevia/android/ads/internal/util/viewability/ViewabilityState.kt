/*
 * Immutable snapshot of a view's screen geometry and per-threshold visible times, as produced by
 * ViewabilityChecker.getState.
 */
package com.almevia.android.ads.internal.util.viewability

data class ViewabilityState(
    val viewportWidth: Int,
    val viewportHeight: Int,
    val viewTop: Int,
    val viewLeft: Int,
    val viewRight: Int,
    val viewBottom: Int,
    val visibleTop: Int,
    val visibleLeft: Int,
    val visibleRight: Int,
    val visibleBottom: Int,
    val visibleTime100: Long,
    val visibleTime75: Long,
    val visibleTime50: Long,
    val visibleTime25: Long,
    val visibleTime1: Long
) {
    /**
     * Viewable once any of the 100, 75 or 50 percent times reaches 1000. The 25 and 1 percent
     * times are ignored.
     */
    val viewable: Boolean get() = visibleTime100 >= 1000 || visibleTime75 >= 1000 || visibleTime50 >= 1000
    /**
     * True only for a non-empty visible rect, so an emptied or all-zero rect gives false.
     */
    val visible: Boolean get() = visibleRight > visibleLeft && visibleBottom > visibleTop
}
