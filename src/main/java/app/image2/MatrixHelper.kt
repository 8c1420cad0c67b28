/*
 * Reads values out of an android.graphics.Matrix. A null matrix gives zeros or leaves the caller's
 * array untouched.
 */
package app.image2

import android.graphics.Matrix

object MatrixHelper {

    /**
     * Fills and returns the caller's array; Matrix.getValues needs at least 9 slots.
     */
    fun getMatrixValues(matrix: Matrix?, float: FloatArray): FloatArray {
        matrix?.getValues(float)
        return float
    }

    fun getScaleXY(matrix: Matrix?): FloatArray {
        return if (matrix == null) {
            FloatArray(2)
        } else {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            // These are the raw MSCALE entries, so with rotation or skew they do not equal the
            // visual scale.
            floatArrayOf(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y])
        }
    }

    fun getTranslationXY(matrix: Matrix?): FloatArray {
        return if (matrix == null) {
            FloatArray(2)
        } else {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            floatArrayOf(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y])
        }
    }
}
