/*
 * Holds a status code and the response body text, empty unless given.
 */
package network

data class NetworkResponse(val code: Int,
                           val data: String = "")
