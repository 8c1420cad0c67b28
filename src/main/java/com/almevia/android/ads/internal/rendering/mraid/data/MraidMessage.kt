/*
 * Holds one parsed MRAID command: its action name and optional parameters.
 */
package com.almevia.android.ads.internal.rendering.mraid.data

internal data class MraidMessage(
    val action: String,
    val params: Map<String, Any?>? = null
)
