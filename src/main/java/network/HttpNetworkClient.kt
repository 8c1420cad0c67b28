/*
 * Sends a NetworkRequest over HttpURLConnection and returns the status code and body text as a
 * NetworkResponse. It sets the method and a JSON Accept header, adds the caller's headers, and
 * writes any body as UTF-8. It then reads the input or error stream, depending on the status.
 * Subclasses can override openConnection.
 */
package network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

open class HttpNetworkClient : NetworkClient {
    private fun HttpMethod.toMethodName(): String {
        return when (this) {
            HttpMethod.POST -> "POST"
            HttpMethod.GET -> "GET"
        }
    }

    open fun openConnection(url: URL): HttpURLConnection {
        return url.openConnection() as HttpURLConnection
    }

    override fun execute(url: URL, request: NetworkRequest): NetworkResponse {
        try {
            val connection = openConnection(url = url)
            connection.requestMethod = request.type.toMethodName()
            connection.setRequestProperty("Accept", "application/json")
            request.headers.forEach {
                connection.addRequestProperty(it.key, it.value)
            }
            request.data?.let { data ->
                connection.doOutput = true
                connection.outputStream.use {
                    it.write(data.toByteArray(Charsets.UTF_8))
                }
            }
            val code = connection.responseCode
            val inputStream = if (NetworkClient.isSuccess(code)) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            // A failed read, or a null error stream, gives an empty body instead of failing the
            // call.
            val data = runCatching {
                inputStream.bufferedReader().use {
                     it.readText()
                }
            }.getOrDefault("")
            return NetworkResponse(code, data)
        } catch (e: IOException) {
            return NetworkResponse(500)
        }
    }
}
