/*
 * Grows an axis-aligned bounding box as points are recorded and reports its size and corners as
 * integers at full, half or quarter scale.
 */
package com.cyvinex.paintcolor.pdf.entity

data class AreaEntity(var minX: Float = 0f, var minY: Float = 0f, var maxX: Float = 0f, var maxY: Float = 0f) {

    /**
     * Bounds default to 0, so the box keeps the origin unless the constructor gives other starting
     * values.
     */
    fun record(x: Float, y: Float) {
        if (x < minX) {
            minX = x
        }
        if (x > maxX) {
            maxX = x
        }
        if (y < minY) {
            minY = y
        }
        if (y > maxY) {
            maxY = y
        }
    }

    fun getWidth(): Int {
        return (maxX - minX).toInt()
    }

    fun getHeight(): Int {
        return (maxY - minY).toInt()
    }

    fun getIntArray(): IntArray {
        return intArrayOf(minX.toInt(), minY.toInt(), maxX.toInt(), maxY.toInt())
    }

    fun getReplayIntArray(): IntArray {
        // Truncates, then halves: 7.9 becomes 3.
        return intArrayOf(minX.toInt() / 2, minY.toInt() / 2, maxX.toInt() / 2, maxY.toInt() / 2)
    }

    fun getPoorReplayIntArray(): IntArray {
        return intArrayOf(minX.toInt() / 4, minY.toInt() / 4, maxX.toInt() / 4, maxY.toInt() / 4)
    }

}
