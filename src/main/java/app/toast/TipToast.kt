/*
 * Shows one tip bubble inside a layout and takes it down again. showTip first removes any tip
 * already up. It then builds a vertical LinearLayout holding a rounded TextView and, if asked, a
 * triangular arrow, and adds it to the parent with params from layoutParams. The shown view and
 * its dismiss callback are kept in shared fields. dismissTip clears them, and it is run by a tap,
 * by a delayed hideRunnable, or by a caller.
 */
package app.toast

import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.getSkinColor
import app.lifecycle.RootApplication
import app.log.Log
import app.res.ColorResources
import app.util2.toPx

/**
 * A tip bubble placed inside a page's layout (one at a time): [gravity] places the text in the
 * bubble, [arrowGravity] places the bubble in the parent, and the arrow sits on that side's edge.
 */
object TipToast {
    /**
     * This holds the tip now on screen, and null once it is dismissed, which makes dismissTip
     * return at once.
     */
    private var tipView: View? = null
    private var onDismiss: (() -> Unit)? = null
    /**
     * A single Runnable is kept in a field so that removeCallbacks cancels the same instance that
     * postDelayed queued.
     */
    private val hideRunnable = Runnable { dismissTip() }

    /**
     * Returns false also for a tip that was added to a parent that is not attached to a window.
     */
    fun isShowing(): Boolean = tipView?.isAttachedToWindow == true

    /**
     * [rootView] null puts the tip in the top activity's content frame. A negative [duration] keeps
     * it until dismissed; a [touchable] tip is taken down by a tap, others let touches through.
     */
    fun showTip(
        rootView: ConstraintLayout?, text: String?, touchable: Boolean = false,
        gravity: Int = Gravity.CENTER, arrowGravity: Int = Gravity.CENTER,
        offsetX: Int = 0, marginEnd: Int = 0, marginTop: Int = 0, marginBottom: Int = 0,
        duration: Long = 2000L, showArrow: Boolean = false, tag: String? = null, onDismiss: (() -> Unit)? = null,
    ) {
        // The previous tip is taken down first, so its onDismiss runs before this tip's callback
        // is stored.
        dismissTip()
        // With no root and no top activity nothing is shown, but the old tip has already been
        // removed.
        val parent: ViewGroup = rootView
            ?: RootApplication.getTopActivity()?.findViewById<FrameLayout>(android.R.id.content) ?: return
        val context = parent.context
        val color = getSkinColor(ColorResources.primary_01)
        val bubble = TextView(context).apply {
            this.text = text
            this.gravity = gravity
            setTextColor(getSkinColor(ColorResources.white))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, ColorToast.textSizeGet)
            maxWidth = ColorToast.maxWidthGet
            setPadding(16.toPx(), 10.toPx(), 16.toPx(), 10.toPx())
            background = GradientDrawable().apply { cornerRadius = 12.toPx().toFloat(); setColor(color) }
        }
        // When the placement is BOTTOM, the arrow is drawn after the bubble and points down.
        // Otherwise it comes first and points up.
        val below = arrowGravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM
        // Start and end are resolved to left and right with the parent's layout direction, so
        // START becomes RIGHT in a right-to-left layout.
        val side = Gravity.getAbsoluteGravity(arrowGravity, parent.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
        val tip = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bubble)
            if (showArrow) {
                val size = 12.toPx()
                val path = Path().apply {
                    // The points lie in a 1 by 1 box, which PathShape(path, 1f, 1f) scales to the
                    // arrow's bounds.
                    if (below) { moveTo(0f, 0f); lineTo(1f, 0f); lineTo(0.5f, 1f) } else { moveTo(0.5f, 0f); lineTo(1f, 1f); lineTo(0f, 1f) }
                    close()
                }
                val arrow = ImageView(context).apply {
                    setImageDrawable(ShapeDrawable(PathShape(path, 1f, 1f)).apply { paint.color = color; intrinsicWidth = size; intrinsicHeight = size })
                }
                val lp = LinearLayout.LayoutParams(size, size).apply {
                    // A left or right placement puts the arrow at that edge of the bubble, 12dp
                    // in; any other value centres it.
                    this.gravity = if (side == Gravity.RIGHT) Gravity.RIGHT else if (side == Gravity.LEFT) Gravity.LEFT else Gravity.CENTER_HORIZONTAL
                    leftMargin = 12.toPx(); rightMargin = 12.toPx()
                }
                // Index 1 puts the arrow under the bubble and index 0 puts it above.
                addView(arrow, if (below) 1 else 0, lp)
            }
            // Without this listener the layout is not clickable, so touches go to the views
            // beneath it.
            if (touchable) setOnClickListener { dismissTip() }
        }
        parent.addView(tip, layoutParams(parent, arrowGravity, offsetX, marginEnd, marginTop, marginBottom))
        tipView = tip
        this.onDismiss = onDismiss
        Log.info("TipToast", "show:", tag.toString(), text.toString())
        // A negative duration posts nothing, so the tip stays until dismissTip is called.
        if (duration >= 0) tip.postDelayed(hideRunnable, duration)
    }

    /**
     * In a ConstraintLayout each side is pinned to the parent unless the gravity points the other
     * way. RIGHT pins only the end, and CENTER pins all four sides, which centres the tip. Any
     * other parent gets FrameLayout params with the raw gravity.
     */
    private fun layoutParams(parent: ViewGroup, gravity: Int, start: Int, end: Int, top: Int, bottom: Int): ViewGroup.LayoutParams {
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val params = if (parent is ConstraintLayout) ConstraintLayout.LayoutParams(wrap, wrap).apply {
            val h = Gravity.getAbsoluteGravity(gravity, parent.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            val v = gravity and Gravity.VERTICAL_GRAVITY_MASK
            val p = ConstraintLayout.LayoutParams.PARENT_ID
            if (h != Gravity.RIGHT) startToStart = p
            if (h != Gravity.LEFT) endToEnd = p
            if (v != Gravity.BOTTOM) topToTop = p
            if (v != Gravity.TOP) bottomToBottom = p
        } else FrameLayout.LayoutParams(wrap, wrap, gravity)
        // Margins are applied to either kind of params. Start and end follow the layout direction.
        return params.apply { marginStart = start; marginEnd = end; topMargin = top; bottomMargin = bottom }
    }

    /** Takes the tip down and runs its dismiss callback once. */
    fun dismissTip() {
        val tip = tipView ?: return
        // The field is cleared before removal, so a call made again from inside the callback finds
        // no tip.
        tipView = null
        tip.removeCallbacks(hideRunnable)
        (tip.parent as? ViewGroup)?.removeView(tip)
        // The callback is taken and cleared before it runs. It runs at most once, and a tip shown
        // from inside it keeps its own callback.
        onDismiss.also { onDismiss = null }?.invoke()
    }
}
