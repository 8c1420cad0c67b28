/*
 * Wraps a string map for lookup only; get returns null for absent keys.
 */
package com.almevia.android.ads.internal.domain

/**
 * A/B configs.
 */
data class AbConfig(
    private val entries: Map<String, String>
) {
    fun get(key: String): String? = entries[key]

    fun has(key: String): Boolean = entries.containsKey(key)
}
