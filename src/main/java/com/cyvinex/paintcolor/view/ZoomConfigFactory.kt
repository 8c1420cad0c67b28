/*
 * Supplies a new CanvasInfo with default values on each call.
 */
package com.cyvinex.paintcolor.view

object ZoomConfigFactory : () -> CanvasInfo {
    override fun invoke(): CanvasInfo = CanvasInfo()
}
