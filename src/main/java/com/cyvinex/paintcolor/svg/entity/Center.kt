/*
 * Holds a mutable point x, y together with a third float s.
 */
package com.cyvinex.paintcolor.svg.entity

data class Center(
    var x: Float,
    var y: Float,
    var s: Float
)
