/*
 * Turns a URI or a JSON object into an MraidMessage. The action name comes from the URI host or
 * from the JSON "action" string.
 */
@file:JvmName("MraidMessageKt")

package com.almevia.android.ads.internal.rendering.mraid.data

import android.net.Uri
import org.json.JSONObject

internal fun Uri.toMraidMessage(): MraidMessage? {
    val action = host ?: return null
    // Each query parameter name maps to its first value as a string.
    val params: Map<String, Any?> = queryParameterNames.associate { it to getQueryParameter(it) }
    return MraidMessage(action, params)
}

internal fun JSONObject.toMraidMessage(): MraidMessage {
    val action = getString("action")
    val params = optJSONObject("params")?.let { paramsObj ->
        buildMap<String, Any?> {
            paramsObj.keys().forEach { put(it, paramsObj.get(it)) }
        }
    }
    return MraidMessage(action, params)
}
