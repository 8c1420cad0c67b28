/*
 * Samples how much of one view is on screen and feeds the visible percentage to a
 * VisibleTimeCounter built with the thresholds 100, 75, 50, 25 and 1, which getState later
 * queries. Callers poll hasChanged, which takes a fresh snapshot and reports whether the counter
 * changed or the view became visible for the first time. They then read getState for the latest
 * geometry and per-threshold visible times. reset clears the snapshot, the first-visible flag and
 * the counter so measurement starts over.
 */
package com.almevia.android.ads.internal.util.viewability

import android.graphics.Rect
import android.view.View

class ViewabilityChecker(private val view: View) {

    /**
     * These buffers are reused on every sample instead of being allocated per snapshot.
     */
    private val tempRect = Rect()
    private val tempLocation = intArrayOf(0, 0)
    private val counter = VisibleTimeCounter(100, 75, 50, 25, 1)
    private var snapshot: Snapshot? = null
    private var firstVisibleNotified = false

    private val viewabilitySnapshot: Snapshot get() {
        val dm = view.resources?.displayMetrics
        // If the view is hidden, its window lacks focus or is not visible, or no part of it is on
        // screen, the visible rect is emptied so the snapshot reports no visible area.
        if (!view.isShown || !view.hasWindowFocus() || view.windowVisibility != View.VISIBLE || !view.getGlobalVisibleRect(tempRect)) {
            tempRect.setEmpty()
        }
        view.getLocationOnScreen(tempLocation)
        val viewLeft = tempLocation[0]
        val viewTop = tempLocation[1]
        // The view bounds come from getLocationOnScreen plus the view size, while the visible
        // bounds come from getGlobalVisibleRect. Missing display metrics give zero density and a
        // zero-sized viewport.
        return Snapshot(
            updatedAt = System.currentTimeMillis(),
            density = dm?.density ?: 0f,
            viewportWidth = dm?.widthPixels ?: 0,
            viewportHeight = dm?.heightPixels ?: 0,
            viewTop = viewTop,
            viewLeft = viewLeft,
            viewRight = viewLeft + view.width,
            viewBottom = viewTop + view.height,
            visibleTop = tempRect.top,
            visibleLeft = tempRect.left,
            visibleRight = tempRect.right,
            visibleBottom = tempRect.bottom
        )
    }

    fun hasChanged(): Boolean {
        val new = viewabilitySnapshot
        var changed = counter.update(new.visiblePercent, new.updatedAt)
        // always report for the first visible time
        if (!firstVisibleNotified && new.visiblePixels > 0L) {
            firstVisibleNotified = true
            changed = true
        }
        // Stored for getState, so calling getState before the first hasChanged returns zeros for
        // all geometry.
        snapshot = new
        return changed
    }

    fun getState(): ViewabilityState {
        return ViewabilityState(
            viewportWidth = snapshot?.viewportWidth ?: 0,
            viewportHeight = snapshot?.viewportHeight ?: 0,
            viewTop = snapshot?.viewTop ?: 0,
            viewLeft = snapshot?.viewLeft ?: 0,
            viewRight = snapshot?.viewRight ?: 0,
            viewBottom = snapshot?.viewBottom ?: 0,
            visibleTop = snapshot?.visibleTop ?: 0,
            visibleLeft = snapshot?.visibleLeft ?: 0,
            visibleRight = snapshot?.visibleRight ?: 0,
            visibleBottom = snapshot?.visibleBottom ?: 0,
            visibleTime100 = counter.getVisibleTime(100),
            visibleTime75 = counter.getVisibleTime(75),
            visibleTime50 = counter.getVisibleTime(50),
            visibleTime25 = counter.getVisibleTime(25),
            visibleTime1 = counter.getVisibleTime(1),
        )
    }

    fun reset() {
        firstVisibleNotified = false
        snapshot = null
        counter.reset()
    }

}
