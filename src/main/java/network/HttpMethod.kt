/*
 * Lists the two HTTP verbs a NetworkRequest can carry.
 */
package network

enum class HttpMethod {
    GET,
    POST,
}
