/*
 * Pairs an HTTP response with a throwable cause as one value.
 */
package content

import io.ktor.client.statement.HttpResponse

class ResponseFailure(
    val response: HttpResponse,
    val cause: Throwable
)
