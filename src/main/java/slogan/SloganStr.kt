/*
 * Holds a slogan text piece with its width and start coordinates.
 */
package slogan

data class SloganStr(val str : String, val strWidth : Float, val startX : Float, val startY: Float)
