/*
 * Signs every outgoing request by hashing its body text, the current Unix time in seconds and a
 * fixed suffix, then adds timestamp and sign query parameters to the URL.
 */
package app.net

import app.storage.HashUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class SignatureInterceptor: Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // make a signature
        val timestamp = System.currentTimeMillis() / 1000
        val buffer  = Buffer()
        // A request without a body hashes an empty body string.
        originalRequest.body?.writeTo(buffer)
        val body = buffer.readUtf8()
        val string = "$body" + "${timestamp}" + "YOUR_SIGN_SECRET"
        val sign = HashUtil.md5(string)
        val newUrl = originalRequest.url.newBuilder()
            .addQueryParameter("timestamp", timestamp.toString())
            .addQueryParameter("sign", sign)
            .build()
        val newRequest = originalRequest.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }
    
}
