/*
 * Gives BaseDialog subclasses a quadratic Bezier point helper that writes into a caller-owned
 * PointF, and makes close do nothing.
 */
package app.achievement

import android.graphics.PointF
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialog

abstract class BezierBase<BINDING : ViewDataBinding>(mActivity: FragmentActivity) : BaseDialog<BINDING>(mActivity) {

    /**
     * An empty body means close has no effect unless a subclass overrides it.
     */
    override fun close() {}

    /**
     * 二次贝塞尔曲线在 t 处的点，写入 result
     */
    protected fun computeBezierPoint(
        start: PointF, end: PointF,
        control: PointF, t: Float, result: PointF,
    ) {
        // This uses the same weights as the manager's helper: t = 0 gives start and t = 1 gives
        // end.
        val x = ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x)
        val y = ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y)
        result.x = x
        result.y = y
    }
}
