package content

import io.ktor.client.request.HttpRequestBuilder as RequestHook
import io.ktor.client.statement.HttpResponse
import io.ktor.events.EventDefinition as Registry

/**
 * The request and response registries both hold RequestHook entries.
 */
val requestRegistry = Registry<RequestHook>()
val responseRegistry = Registry<RequestHook>()
val handlerRegistry = Registry<HttpResponse>()
val processorRegistry = Registry<ResponseFailure>()
val contentRegistry = Registry<HttpResponse>()
