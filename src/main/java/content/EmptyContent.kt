/*
 * Outgoing request body with no content and a declared length of zero.
 */
package content

import io.ktor.http.content.OutgoingContent

internal data object EmptyContent : OutgoingContent.NoContent() {

    override val contentLength: Long = 0

    override fun toString(): String = "EmptyContent"
}
