package scaling

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/** The canvas's pinch detector; quick scale (double tap and drag) is off. */
class PaintScaleGestureDetector(context: Context, listener: ScaleGestureDetector.OnScaleGestureListener) {
    private val detector = ScaleGestureDetector(context, listener).apply { isQuickScaleEnabled = false }

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
