/*
 * Horizontal strip of category tabs that builds its own adapter and StartLayoutManager. When the
 * guide AB setting is enabled, a gradient mask fades the right edge. selectPosition keeps the tab
 * next to the chosen one in view, and scheduleScrollToSelected posts a jump to the saved
 * selection.
 */
package com.minovex.bussiness.library.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import category.CategoryGuide
import app.log.Log
import app.ui2.ItemAdapter2
import app.res.DimenIds
import app.tabs.CategoryTabItem
import app.util2.lazyValue

class TabRecyclerView constructor(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    private val paintLazy = lazyValue { createPaint() }
    private val rectLazy = lazyValue { createRect() }

    private val adapterLazy = lazy { createAdapter(this) }
    private val layoutManagerLazy = lazy { createLayoutManager(this) }

    /**
     * Changed only in selectPosition; read by scrollToSelected.
     */
    private var selectedPosition = 0
    /**
     * Width of the right-edge fade; stays 0 when the guide setting is off.
     */
    private var tabPaddingPx = 0

    init {
        if (CategoryGuide.isGuideAbEnabled()) {
            // The DST_IN mask in draw is applied to this view's software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tabPaddingPx = resources.getDimensionPixelSize(DimenIds.s40)
        }
        adapter = adapterLazy.value
        layoutManager = layoutManagerLazy.value
    }

    private fun createAdapter(recyclerView: TabRecyclerView) = ItemAdapter2<CategoryTabItem>(recyclerView.context, mutableListOf())

    private fun createLayoutManager(recyclerView: TabRecyclerView) = StartLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

    private fun createPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private fun createRect() = Rect()

    private fun scrollToSelected(recyclerView: TabRecyclerView) {
        recyclerView.scrollToPosition(recyclerView.selectedPosition)
    }

    private fun smoothScrollToTarget(recyclerView: TabRecyclerView, target: Int) {
        recyclerView.smoothScrollToPosition(target)
    }

    /**
     * Draws the mask after the children, so it only changes how much of their pixels stays
     * visible.
     */
    override fun draw(c: Canvas) {
        super.draw(c)
        if (CategoryGuide.isGuideAbEnabled()) {
            c.drawRect(rectLazy.value, paintLazy.value)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (CategoryGuide.isGuideAbEnabled()) {
            rectLazy.value.set(0, 0, w, h)
            // Opaque up to w − tabPaddingPx, fading to transparent at w; CLAMP keeps everything to
            // the left fully visible. Example: w 1080 and padding 120 fade from 960 to 1080.
            paintLazy.value.shader = LinearGradient(
                    (w - tabPaddingPx).toFloat(), 0.toFloat(), w.toFloat(), 0.toFloat(),
                    Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Sets the slop to 10 px; any failure is only logged, and the default slop stays.
     */
    fun setTouchSlop() { // overrides RecyclerView's private touch slop via reflection
        try {
            val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            field.isAccessible = true
            field[this] = 10
        } catch (e: Exception) {
            Log.error("LibCoordinatorLayout_tab", "changeViewTouchSlop")
        }
    }

    /** The tabs are in: the selected one is brought into view. */
    fun initTabs() = scheduleScrollToSelected()

    /** After a rotation: the tabs are bound again and the selected one brought into view. */
    fun resetLayout() {
        // Rebinds every tab before the posted scroll runs.
        adapterLazy.value.notifyDataSetChanged()
        scheduleScrollToSelected()
    }

    /**
     * Clears the backing list in place and appends the new tabs; selectedPosition is not reset.
     */
    fun setItems(tabs: List<CategoryTabItem>) {
        adapterLazy.value.getItems().clear()
        adapterLazy.value.addAll(tabs)
    }

    /**
     * Targets the tab after pos when moving forward and the one before when moving back, clamped
     * to the list. Example: from 2 to 4 with 10 tabs gives 5; from 2 to 1 gives 0.
     */
    fun selectPosition(pos: Int, needAnim: Boolean = true) {
        var scrollDelta = 0
        runCatching {
            scrollDelta = if (pos > this.selectedPosition) {
                (pos + 1).coerceAtMost(adapterLazy.value.getItems().size - 1)
            } else {
                (pos - 1).coerceAtLeast(0)
            }
            this.selectedPosition = pos
        }.onFailure {
            // On failure it falls back to pos itself, and selectedPosition keeps its old value.
            scrollDelta = pos
        }
        if (needAnim) {
            // Jumps to pos first, then posts a smooth scroll to the neighbour so it runs after
            // this layout.
            scrollToPosition(pos)
            post { smoothScrollToTarget(this, scrollDelta) }
        } else {
            scrollToPosition(scrollDelta)
        }
    }

    fun scheduleScrollToSelected() {
        kotlin.runCatching {
            // Posting defers the jump until after the pending layout pass.
            post { scrollToSelected(this) }
        }
    }

}
