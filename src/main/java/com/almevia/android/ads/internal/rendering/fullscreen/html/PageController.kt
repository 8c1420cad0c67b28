/*
 * Shows one adapter item at a time inside the container. Each page's view is built on demand and
 * slides in, while the previous view slides out and is removed when its animation ends. nextPage
 * and previousPage both go through setCurrentPage, which clamps the index, updates the tracked
 * index and view, and then reports the selected page.
 */
package com.almevia.android.ads.internal.rendering.fullscreen.html

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Adapter

internal class PageController(
    private val container: ViewGroup,
    private val adapter: Adapter,
    private val onPageSelected: ((Int) -> Unit)? = null,
) {

    /**
     * Starts at -1 so the first call to setCurrentPage, even for index 0, is never treated as a
     * repeat.
     */
    private var currentIndex = -1
    private var currentView: View? = null

    val currentPage
        get() = currentIndex

    fun nextPage() {
        setCurrentPage(currentIndex + 1)
    }

    fun previousPage() {
        setCurrentPage(currentIndex - 1)
    }

    fun setCurrentPage(index: Int) {

        if (adapter.isEmpty) return

        // Out-of-range requests land on the nearest end. With 5 items, 7 becomes 4 and -1 becomes
        // 0, and the equality check below then makes a repeat a no-op.
        val clampedIndex = index.coerceIn(0, adapter.count - 1)

        if (clampedIndex == currentIndex) return

        val oldView = currentView
        // No convertView is passed, so the adapter builds a fresh view for every page change.
        val newView = adapter.getView(clampedIndex, null, container)

        if (newView != null) {
            container.addView(newView)
        }

        // The first page has no old view, so it appears in place without any animation.
        if (oldView != null) {
            runSlideAnimation(
                oldView = oldView,
                newView = newView,
                forward = clampedIndex > currentIndex,
            ) {
                container.removeView(oldView)
            }
        }

        currentIndex = clampedIndex
        currentView = newView

        onPageSelected?.invoke(clampedIndex)
    }

    private fun runSlideAnimation(
        oldView: View,
        newView: View?,
        forward: Boolean,
        onEnd: () -> Unit
    ) {

        val width = container.width.toFloat()
        val direction = if (forward) 1 else -1

        newView?.translationX = direction * width

        newView?.animate()
            ?.translationX(0f)
            ?.setDuration(250)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.start()

        oldView.animate()
            .translationX(-width * direction)
            .setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction(onEnd)
            .start()
    }
}
