/*
 * Holds the method, headers and optional text body of an outgoing request.
 */
package network

data class NetworkRequest(
    val type: HttpMethod,
    val headers: Map<String, String>,
    val data: String?,
)
