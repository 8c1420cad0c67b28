/*
 * Holds an optional width and height, each 2048 unless given.
 */
package com.cyvinex.paintcolor.svg.entity

data class RegionSize(
    var w: Int? = 2048,
    var h: Int? = 2048
)
