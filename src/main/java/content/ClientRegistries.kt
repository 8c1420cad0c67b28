/*
 * Declares top-level event definitions, each fixed to one payload type; failures travel as a
 * ResponseFailure pairing the response with its cause.
 */
package content

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.events.EventDefinition

/**
 * The request and response registries both hold HttpRequestBuilder entries.
 */
val requestRegistry = EventDefinition<HttpRequestBuilder>()
val responseRegistry = EventDefinition<HttpRequestBuilder>()
val handlerRegistry = EventDefinition<HttpResponse>()
val processorRegistry = EventDefinition<ResponseFailure>()
val contentRegistry = EventDefinition<HttpResponse>()
