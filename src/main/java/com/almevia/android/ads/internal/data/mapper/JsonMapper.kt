/*
 * Specialises Mapper to JSON objects and adds a JSONArray overload.
 */
package com.almevia.android.ads.internal.data.mapper

import org.json.JSONArray
import org.json.JSONObject

internal interface JsonMapper<T>: Mapper<JSONObject, T> {
    override fun map(source: JSONObject): T

    /**
     * Maps elements in order. A non-object element makes getJSONObject throw, failing the whole
     * array.
     */
    fun map(source: JSONArray): List<T> = mutableListOf<T>().apply {
        repeat(source.length()) { index ->
            add(this@JsonMapper.map(source.getJSONObject(index)))
        }
    }
}
