/*
 * One rendered option row, whose onSelect takes a string and does nothing by default.
 */
package com.almevia.msp.debug.state

data class AdDebugItemUiState(
    val text: String,
    val value: String,
    val selected: Boolean = false,
    val onSelect: (String) -> Unit = {},
)
