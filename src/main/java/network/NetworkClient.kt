/*
 * Declares sending a request to a URL, and treats status codes 200 to 299 as success.
 */
package network

import java.net.URL

interface NetworkClient {
    fun execute(url: URL, request: NetworkRequest): NetworkResponse

    companion object HttpStatus {
        fun isSuccess(responseCode: Int): Boolean {
            return responseCode in IntRange(200, 299)
        }
    }
}
