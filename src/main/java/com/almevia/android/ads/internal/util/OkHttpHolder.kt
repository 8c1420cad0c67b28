/*
 * Holds one lazily built OkHttpClient, with a 4 s connect timeout and 8 s read/write timeouts,
 * plus the system http.agent string.
 */
package com.almevia.android.ads.internal.util

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal object OkHttpHolder {

    val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Empty when the property is unset.
     */
    val httpAgent by lazy { System.getProperty("http.agent") ?: "" }
}
