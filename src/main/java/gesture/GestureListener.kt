/*
 * Base gesture callbacks for subclasses to override. Down, scroll and both tap switches report
 * false, long press does nothing, and show press only logs.
 */
package gesture

import android.view.MotionEvent
import logging.Logger2

open class GestureListener {

    open fun onDown(e: MotionEvent?): Boolean = false

    open fun onShowPress(e: MotionEvent?) {
        Logger2.log("onShowPress")
    }

    open fun onScroll(e1: MotionEvent?, e2: MotionEvent?,
                      distanceX: Float, distanceY: Float): Boolean = false

    open fun onLongPress(e: MotionEvent?) {
    }

    open fun onFling(e1: MotionEvent?, e2: MotionEvent?,
                     velocityX: Float, velocityY: Float): Boolean = throw NullPointerException()

    open fun onSingleTapConfirmed(e: MotionEvent?): Boolean = throw NullPointerException()

    /**
     * Tap handling stays off unless a subclass enables it.
     */
    open fun isTapEnabled(): Boolean = false

    open fun isDoubleTapEnabled(): Boolean = false
}
