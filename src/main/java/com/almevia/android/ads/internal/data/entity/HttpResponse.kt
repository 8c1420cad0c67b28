/*
 * Wraps a response status code, message and typed payload.
 */
package com.almevia.android.ads.internal.data.entity

internal data class HttpResponse<out T>(
        val code: Int,
        val message: String,
        val payload: T
) {
    /**
     * Only code 0 counts as success; any other code, positive or negative, is a failure.
     */
    fun isSuccessful() = code == 0
}
