/*
 * One selectable debug option whose value defaults to convertToValue of its text.
 */
package com.almevia.msp.debug.models

import com.almevia.msp.debug.convertToValue

data class AdDebugResource(
    val text: String,
    val value: String = convertToValue(text),
    val selected: Boolean = false,
)
