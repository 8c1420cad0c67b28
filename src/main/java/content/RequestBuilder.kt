/*
 * Configures a fresh HttpRequestBuilder with the block and returns the request data built from it.
 */
package content

import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpRequestBuilder

internal fun buildRequest(block: HttpRequestBuilder.() -> Unit): HttpRequestData {
    val builder = HttpRequestBuilder()
    builder.block()
    return builder.build()
}
