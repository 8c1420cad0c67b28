package content

import hooks.RequestHook
import response.HttpResponse
import events.Registry

/**
 * The request and response registries both hold RequestHook entries.
 */
val requestRegistry = Registry<RequestHook>()
val responseRegistry = Registry<RequestHook>()
val handlerRegistry = Registry<HttpResponse>()
val processorRegistry = Registry<ResponseFailure>()
val contentRegistry = Registry<HttpResponse>()
