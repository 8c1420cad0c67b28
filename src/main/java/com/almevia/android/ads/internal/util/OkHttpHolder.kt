package com.almevia.android.ads.internal.util

import d80.z_2
import java.util.concurrent.TimeUnit

internal object OkHttpHolder {

    val okHttpClient by lazy {
        z_2.a_2()
            .f(4, TimeUnit.SECONDS)
            .T(8, TimeUnit.SECONDS)
            .R(8, TimeUnit.SECONDS)
            .c()
    }

    /**
     * Empty string when the system property is unset.
     */
    val httpAgent by lazy { System.getProperty("http.agent") ?: "" }
}
