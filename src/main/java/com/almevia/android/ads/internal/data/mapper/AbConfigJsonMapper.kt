/*
 * Copies a JSON object into a string-to-string map, keeping only keys whose values are strings.
 */
package com.almevia.android.ads.internal.data.mapper

import org.json.JSONObject

internal object AbConfigJsonMapper : JsonMapper<Map<String, String>> {
    override fun map(source: JSONObject) =
        mutableMapOf<String, String>().apply {
            val abConfig = source
            for (key in abConfig.keys()) {
                // Numbers, booleans, nested objects and JSON null fail the String cast and are
                // skipped rather than converted.
                abConfig.opt(key)?.run { (this as? String) }?.let { value ->
                    put(key, value)
                }
            }
        }
}
