/*
 * Sends HTTP requests that ignore the reply. A POST carries a byte body and a GET carries none.
 * Both use one shared client and the system agent string, and each response is closed unread.
 */
package com.almevia.mes.android

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

abstract class Tracker {

    @Throws(IOException::class)
    fun track(url: String, mediaType: String, body: ByteArray) {
        // This blocks the calling thread until the reply arrives, and use then closes it. Only
        // transport failures throw; HTTP error codes do not.
        okHttpClient.newCall(Request.Builder().url(url).header(
            "User-Agent", httpAgent
        ).post(
            body.toRequestBody(
                mediaType.toMediaType()
            )
        ).build()).execute().use { }
    }

    @Throws(IOException::class)
    fun track(url: String) {
        okHttpClient.newCall(
            Request.Builder().url(url).header(
                "User-Agent", httpAgent
            ).build()
        ).execute().use { }
    }

    companion object {
        /**
         * Built once on first use; the client from MesConfig wins when it is non-null.
         */
        private val okHttpClient by lazy {
            MesConfig.okHttpClient ?: OkHttpClient.Builder()
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .build()
        }
        private val httpAgent by lazy {
            System.getProperty("http.agent") ?: ""
        }
    }
}
