/*
 * Holds one A/B test key name and its candidate values.
 */
package com.cyvinex.color.common.abtest.debug

data class DebugKeyBean(
    val name: String? = "",
    val values: ArrayList<DebugValueBean>? = arrayListOf()
) {

}
