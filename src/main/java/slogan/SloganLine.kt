/*
 * Holds one laid-out slogan line with its index, width and y.
 */
package slogan

data class SloganLine(val line: Int, val lineText : String, val lineWidth : Float, val lineY : Float)
