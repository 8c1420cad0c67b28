/*
 * Supplies a new Point at 0,0 on each call.
 */
package com.cyvinex.paintcolor.view

import android.graphics.Point

object PointFactory : () -> Point {
    override fun invoke(): Point = Point()
}
