/*
 * One candidate value, its default flag and whether it is selected.
 */
package com.cyvinex.color.common.abtest.debug

data class DebugValueBean(
    val value: String? = "",
    val default: Boolean = false,
) {
    var selected = false
}
