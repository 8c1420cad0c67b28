/*
 * Private singleton function object that returns a new Point on every call.
 */
package paint.operator

import android.graphics.Point

private object PointSupplierAlt : () -> Point {
    override fun invoke(): Point {
        return Point()
    }
}
