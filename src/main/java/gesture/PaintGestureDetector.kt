/*
 * Wraps a platform GestureDetector but times long presses itself. The wrapped detector's own long
 * press is switched off on every event. Instead, a main-thread Runnable calls listener.onLongPress
 * with a copy of the down event once the set delay has passed. All other gestures still come from
 * the wrapped detector through the same listener.
 */
package gesture

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

/** The canvas's gesture detector: a GestureDetector whose long press delay can be set. */
class PaintGestureDetector(context: Context, private val listener: GestureDetector.OnGestureListener) {
    private val detector = GestureDetector(context, listener)
    private val handler = Handler(Looper.getMainLooper())
    private var longPressEnabled = true
    private var longPressDuration = ViewConfiguration.getLongPressTimeout().toLong()
    /**
     * A copy owned by this class, recycled when the next down replaces it, so it is still valid
     * when the delayed Runnable reads it.
     */
    private var downEvent: MotionEvent? = null
    private val longPress = Runnable { downEvent?.let { listener.onLongPress(it) } }

    fun setIsLongpressEnabled(enabled: Boolean) {
        longPressEnabled = enabled
    }

    fun setLongPressDuration(duration: Long) {
        longPressDuration = duration
    }

    /** Long presses are timed here, after longPressDuration without a move past the touch slop or a lift. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        // Any action other than down or move cancels the pending press, including a lift, a cancel
        // and a second pointer going down.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
                handler.removeCallbacks(longPress)
                // Any earlier pending press is removed first, so each down restarts the timer.
                // Turning long press off affects only downs that come after the change.
                if (longPressEnabled) handler.postDelayed(longPress, longPressDuration)
            }
            MotionEvent.ACTION_MOVE -> downEvent?.let {
                // For example, a move of 10 px by 13 px from the down point is about 16.4 px,
                // which is past the slop and cancels the press. Moving back inside the slop does
                // not rearm it.
                if (Math.hypot((event.x - it.x).toDouble(), (event.y - it.y).toDouble()) > SLOP) handler.removeCallbacks(longPress)
            }
            else -> handler.removeCallbacks(longPress)
        }
        // Set on every event so that the wrapped detector does not also report a long press
        // through the same listener.
        detector.setIsLongpressEnabled(false)
        return detector.onTouchEvent(event)
    }

    private companion object {
        /**
         * Compared with raw pixel distance, so it is not scaled by screen density.
         */
        const val SLOP = 16.0
    }
}
