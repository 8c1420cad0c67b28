/*
 * Supplies a new zero-filled array on each call, sized for the nine values of a 3x3 matrix.
 */
package com.cyvinex.paintcolor.view

object MatrixFactory : () -> FloatArray {
    override fun invoke(): FloatArray = FloatArray(9)
}
